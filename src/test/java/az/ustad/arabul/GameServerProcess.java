/*
 * Starts the server script as a child Java process for the test JVM. A daemon thread copies its
 * combined output line by line into a shared buffer, and start blocks until that output says the
 * server is listening. start returns at once while the process is alive, stop ends the process and
 * waits for it, and log gives tests the text so far to poll.
 */
package az.ustad.arabul;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Runs the game server stand-in (stubs/server) for the tests, as the README starts it, and keeps
 * what it prints.
 */
final class GameServerProcess {

    private static Process process;
    /**
     * A StringBuffer, because the reader thread appends while test threads read it through log().
     */
    private static final StringBuffer log = new StringBuffer();

    static synchronized void start() throws Exception {
        if (process != null && process.isAlive()) {
            return;
        }
        // Clearing the log on a fresh start keeps the readiness check from matching an earlier
        // run's listening line.
        log.setLength(0);
        String java = System.getProperty("java.home") + "/bin/java";
        // Launches the single source file with the running JVM's java, and merges stderr so errors
        // also reach the log.
        Process started = new ProcessBuilder(java, "stubs/server/GameServer.java").redirectErrorStream(true).start();
        process = started;
        // The hook ends the server when the test JVM exits, even if stop is never called.
        Runtime.getRuntime().addShutdownHook(new Thread(started::destroy));
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(started.getInputStream()))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    log.append(line).append('\n');
                }
            } catch (IOException ignored) {
                // the server was stopped
            }
        });
        reader.setDaemon(true);
        reader.start();
        // Polls every 50 ms for up to 60 s. If the process exits or never prints the line, start
        // fails and reports the output so far.
        long deadline = System.currentTimeMillis() + 60_000;
        while (!log.toString().contains("GameServer listening")) {
            if (!started.isAlive() || System.currentTimeMillis() > deadline) {
                throw new IllegalStateException("the game server stand-in did not start:\n" + log);
            }
            Thread.sleep(50);
        }
    }

    static synchronized void stop() throws InterruptedException {
        if (process != null) {
            process.destroy();
            // Waiting for the exit lets a test that stops the server rely on it being down before
            // the screen starts.
            process.waitFor();
        }
    }

    static String log() {
        return log.toString();
    }
}
