package az.ustad.arabul;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.facebook.AccessToken;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import admost.sdk.AdMostInterstitial;
import az.ustad.arabul.Service.AppController;
import az.ustad.arabul.Service.BillingHelper;
import az.ustad.arabul.Service.LocalDataHelper;
import az.ustad.arabul.Service.UtilHelper;
import az.ustad.arabul.Util.ConfigHelper;
import az.ustad.arabul.game.SoundPlayer;

/**
 * Starts MainActivity as Android does, with the game server stand-in running, and waits for what
 * the screen does on its own.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class MainActivityTestBase {

    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    // Static state outlives a test: each starts unpaid, logged out, with no startup prompt.
    // Robolectric moves its clock ahead for each frame an animation asks for; paused, it moves
    // only as the tests say, so delayed work keeps its real-time order against the replies.
    @Before
    public void resetSharedState() throws Exception {
        GameServerProcess.start();
        ShadowChoreographer.setPaused(true);
        AccessToken.setCurrentAccessToken(null);
        BillingHelper.GetCurrentStatus().IsBuyRemoveAd = false;
        AdMostInterstitial.watchToEnd = true;
        SoundPlayer.volumeOn = true;
        ConfigHelper.IsEnableShowHelp = false;
        ConfigHelper.NewsText = "";
        ConfigHelper.RateBoxFrequency = 10;
        ConfigHelper.GamePermission = "";
    }

    // Replies still on their way belong to this test's screens, not to the next test's.
    @After
    public void cancelRequests() {
        AppController.getInstance().getRequestQueue().cancelAll(request -> true);
        AppController.getInstance().getRequestQueue().stop();
    }

    protected MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    // Starts and waits for the config, the login and the scores (with the first launch's daily
    // bonus), then for the staged reveal and the logins it delays, until the server is quiet.
    protected MainActivity startLoggedIn() {
        start();
        waitUntil(() -> view(R.id.tvTotal).getVisibility() == View.VISIBLE && !data(LocalDataHelper.DailyBonus).isEmpty());
        advance(1600);
        settle();
        return activity;
    }

    protected static void settle() {
        String before;
        do {
            before = GameServerProcess.log();
            long quietUntil = System.currentTimeMillis() + 300;
            waitUntil(() -> System.currentTimeMillis() > quietUntil);
        } while (!before.equals(GameServerProcess.log()));
    }

    // Runs the main looper, its clock keeping pace with real time, until the condition holds.
    protected static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting; server log:\n" + GameServerProcess.log());
            }
            advance(10);
            try {
                Thread.sleep(10);
            } catch (InterruptedException ex) {
                throw new AssertionError(ex);
            }
        }
    }

    // Moves the main looper's clock in steps of a frame, running what falls due.
    protected static void advance(long millis) {
        for (long step = Math.min(millis, 10); millis > 0; millis -= step, step = Math.min(millis, 10)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
        }
    }

    protected static String data(String key) {
        return UtilHelper.localDataHelper.GetData(key);
    }

    protected static void setData(String key, String value) {
        UtilHelper.localDataHelper.SetData(key, value);
    }

    protected <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    protected Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    // The class of the screen started last, or null when none was.
    protected String started() {
        Intent intent = nextStarted();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    protected static boolean clickPlayed() throws Exception {
        Field pool = SoundPlayer.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        return shadowOf((SoundPool) pool.get(null)).wasResourcePlayed(R.raw.click);
    }

    protected void goOffline() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    // Waits for the server stand-in to print that it keeps the text for this user.
    protected static void waitForServer(String text) {
        String user = "user " + data(LocalDataHelper.KeyUserId) + " ";
        waitUntil(() -> GameServerProcess.log().lines().anyMatch(line -> line.contains(user) && line.contains(text)));
    }
}
