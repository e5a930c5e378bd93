package az.ustad.arabul;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.facebook.AccessToken;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import admost.sdk.AdMostInterstitial;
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
    @Before
    public void resetSharedState() throws Exception {
        GameServerProcess.start();
        AccessToken.setCurrentAccessToken(null);
        BillingHelper.GetCurrentStatus().IsBuyRemoveAd = false;
        AdMostInterstitial.watchToEnd = true;
        SoundPlayer.volumeOn = true;
        ConfigHelper.IsEnableShowHelp = false;
        ConfigHelper.NewsText = "";
        ConfigHelper.RateBoxFrequency = 10;
    }

    protected MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    // Starts and waits for the config, the login, the reveal and the scores (with the first
    // launch's daily bonus).
    protected MainActivity startLoggedIn() {
        start();
        waitUntil(() -> data(LocalDataHelper.KeyIsUserLogin).equals("1"));
        advance(1600);
        waitUntil(() -> view(R.id.tvTotal).getVisibility() == View.VISIBLE && !data(LocalDataHelper.DailyBonus).isEmpty());
        return activity;
    }

    // Runs the main looper, without moving its clock, until the condition holds.
    protected static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting; server log:\n" + GameServerProcess.log());
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException ex) {
                throw new AssertionError(ex);
            }
        }
    }

    protected static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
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

    protected Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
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
