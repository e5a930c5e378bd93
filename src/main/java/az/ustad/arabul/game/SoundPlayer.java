/*
 * A static sound pool: initSounds loads the click sound and maps its raw resource id to the pool's
 * sound id, which playSound looks up. Nothing plays before initSounds has run.
 */
package az.ustad.arabul.game;

import android.content.Context;
import android.media.SoundPool;
import android.util.SparseIntArray;

import az.ustad.arabul.R;

/**
 * The game's sounds, played only while the volume is on.
 */
public class SoundPlayer {

    public static boolean volumeOn = true;
    private static SoundPool soundPool;
    private static final SparseIntArray soundIds = new SparseIntArray();

    public static void initSounds(Context context) {
        soundPool = new SoundPool.Builder().setMaxStreams(4).build();
        soundIds.put(R.raw.click, soundPool.load(context, R.raw.click, 1));
    }

    public static void playSound(Context context, int rawId) {
        if (volumeOn && soundPool != null) {
            // Full volume on both channels, priority 1, no loop, normal rate.
            soundPool.play(soundIds.get(rawId), 1f, 1f, 1, 0, 1f);
        }
    }
}
