/*
 * Robolectric tests of the main menu's buttons and start-up prompts: the new game and duel offer,
 * the game exit notice, sound, rating, help, news, privacy opt buttons, gift apps, sharing,
 * settings and store, categories, city and location lists, language change and the new game
 * button's press effect. Each test starts MainActivity through the base class and sets static
 * ConfigHelper values or stored data. It then reads the latest dialog, the next started intent or
 * the stored data. Once-only prompts are checked by restarting and asserting the latest dialog is
 * the same object, so no new one appeared.
 */
package az.ustad.arabul;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import az.ustad.arabul.Service.LocalDataHelper;
import az.ustad.arabul.Service.UtilHelper;
import az.ustad.arabul.Util.ConfigHelper;
import az.ustad.arabul.activity.DifficultyActivity;
import az.ustad.arabul.data.Settings;
import az.ustad.arabul.dialog.HelpDialog;
import az.ustad.arabul.game.SoundPlayer;

public class MenuTest extends MainActivityTestBase {

    private static Dialog dialog() {
        // The most recently shown dialog. It remains the same object when no new dialog appears,
        // which the once-only checks rely on.
        return ShadowDialog.getLatestDialog();
    }

    private static String webContent(Dialog dialog) {
        // Returns the HTML last passed to the dialog's web view through loadData, which is how the
        // news and exit texts are shown.
        return shadowOf((WebView) dialog.findViewById(R.id.dialognews_webContent)).getLastLoadData().data;
    }

    // A second launch applies the config the first one fetched: these prompts come before the
    // one a test waits for.
    private static void seenHelpAndNews() {
        setData("showHelp", "0");
        setData(LocalDataHelper.KeyLastShowNewsId, "99");
    }

    // Neither privacy opt button shows (news, game exit, or privacy with the service off).
    private static void assertNoOptButtons(Dialog dialog) {
        assertEquals(View.GONE, dialog.findViewById(R.id.dialognews_btnIn).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.dialognews_btnOut).getVisibility());
    }

    private int background(int id) {
        // Returns the drawable resource a view's background was created from, which tells, for
        // example, sound on from sound off.
        return shadowOf(view(id).getBackground()).getCreatedFromResId();
    }

    private String viewUri() {
        // Consumes the next started intent, requires it to be a VIEW intent and returns its URI
        // text.
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void newGameOffersADuelAtMostEveryFiveDaysUnlessTheGameIsClosed() {
        startLoggedIn();
        ConfigHelper.IsEnableDuelButton = true;
        activity.NewGameStart();
        // The duel offer depends on the day of the month. After the 4th it appears and its duel
        // button opens the duel screen; on days 1 to 4 the game goes straight to difficulty
        // selection.
        if (Calendar.getInstance().get(Calendar.DAY_OF_MONTH) > 4) {
            dialog().findViewById(R.id.dialogconfirm_btnDuel).performClick();
            assertEquals(DuelMainActivity.class.getName(), started());
        } else {
            assertEquals(DifficultyActivity.class.getName(), started());
        }
        // A second start right after the offer goes straight to difficulty selection with the
        // slide-in animation.
        activity.NewGameStart();
        assertEquals(DifficultyActivity.class.getName(), started());
        assertEquals(R.anim.slide_right_to_left_1, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());

        // A GamePermission text other than exit is shown by CheckGameExit as HTML. "exit" instead
        // blocks new games and shows the unpublished notice, whose OK button finishes the
        // activity.
        ConfigHelper.GamePermission = "<p>Closed today</p>";
        activity.CheckGameExit();
        assertEquals("<p>Closed today</p>", webContent(dialog()));
        ConfigHelper.GamePermission = "exit";
        activity.NewGameStart();
        assertNull(started());
        assertTrue(webContent(dialog()).contains("Game is unpublished"));
        assertNoOptButtons(dialog());
        dialog().findViewById(R.id.dialognews_btnOk).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void soundButtonTogglesTheClickAndARestartKeepsTheChoice() throws Exception {
        startLoggedIn();
        // The toggle stores SOUND as 0 or 1 and swaps the background. With sound off,
        // ShowFriendList plays no click.
        view(R.id.btnSound).performClick();
        assertEquals("0", data("SOUND"));
        assertEquals(R.drawable.new_soundoff, background(R.id.btnSound));
        activity.ShowFriendList(null);
        assertFalse(clickPlayed());
        controller.pause().stop().destroy();
        // volumeOn is forced back to true before the restart, so reading false afterwards proves
        // the stored SOUND value was loaded.
        SoundPlayer.volumeOn = true;
        start();
        assertEquals(false, SoundPlayer.volumeOn);
        assertEquals(R.drawable.new_soundoff, background(R.id.btnSound));
        view(R.id.btnSound).performClick();
        assertEquals("1", data("SOUND"));
        assertEquals(R.drawable.new_soundon, background(R.id.btnSound));
        activity.ShowFriendList(null);
        assertTrue(clickPlayed());
    }

    @Test
    public void rateYesOpensTheStoreAppOrElseItsWebPage() {
        startLoggedIn();
        activity.newRate(null);
        // The 500 ms advance lets the rate dialog appear before its yes button is pressed.
        advance(500);
        dialog().findViewById(R.id.dialogRate_yes).performClick();
        assertEquals("market://details?id=az.ustad.arabul", viewUri());

        String web = "https://play.google.com/store/apps/details?id=az.ustad.arabul";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the web page URL resolves to an activity here, and with activity checks on, an
        // intent that resolves to nothing can't start, so Rate falls back to the web page.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.Rate(null);
        assertEquals(web, viewUri());
    }

    @Test
    public void startupRateBoxComesWithItsCounterAndNeverOnceDeclined() {
        // Stored at 19, above RateBoxFrequency 10, the counter is set back to 0 by the start, and
        // the rate box is the dialog shown 600 ms later.
        setData("ratebox", "19");
        start();
        waitUntil(() -> data("ratebox").equals("0"));
        advance(600);
        Dialog rate = dialog();
        // After No, a restart with the counter again at 19 shows nothing new: the latest dialog is
        // still the declined box.
        rate.findViewById(R.id.dialogRate_no).performClick();
        controller.pause().stop().destroy();
        setData("ratebox", "19");
        seenHelpAndNews();
        start();
        // Waiting for fblogin to be stored as 1, then 600 ms more, gives start-up time to show any
        // prompt before the check.
        waitUntil(() -> data("fblogin").equals("1"));
        advance(600);
        assertSame(rate, dialog());
    }

    @Test
    public void helpOpensByItselfOnlyOnTheFirstLaunchAndFromItsButton() {
        // With help enabled, the first launch shows HelpDialog by itself. The second launch, with
        // news marked seen, shows nothing new, while the help button opens a fresh HelpDialog.
        ConfigHelper.IsEnableShowHelp = true;
        start();
        waitUntil(() -> dialog() instanceof HelpDialog);
        Dialog firstHelp = dialog();
        controller.pause().stop().destroy();
        setData(LocalDataHelper.KeyLastShowNewsId, "99");
        start();
        waitUntil(() -> data("fblogin").equals("1"));
        advance(600);
        assertSame(firstHelp, dialog());
        view(R.id.btnHelp).performClick();
        assertTrue(dialog() instanceof HelpDialog);
        assertNotSame(firstHelp, dialog());
    }

    @Test
    public void newerNewsShowsOnceAtStart() throws Exception {
        // With the server down, the start keeps the static NewsId and NewsText set here.
        GameServerProcess.stop();
        ConfigHelper.NewsId = 5;
        ConfigHelper.NewsText = "<p>Two new categories</p>";
        // The stored 4 is below NewsId 5, so the news shows without opt buttons and the stored id
        // becomes 5. The restart then shows no new dialog.
        setData(LocalDataHelper.KeyLastShowNewsId, "4");
        start();
        waitUntil(() -> data(LocalDataHelper.KeyLastShowNewsId).equals("5"));
        advance(600);
        Dialog news = dialog();
        assertEquals("<p>Two new categories</p>", webContent(news));
        assertNoOptButtons(news);
        controller.pause().stop().destroy();
        start();
        waitUntil(() -> data("ratebox").equals("1"));
        advance(600);
        assertSame(news, dialog());
    }

    @Test
    public void privacyOptOutAndInSwapAndAreStored() {
        startLoggedIn();
        // With the service on, the privacy page loads from its URL and shows only the opt-out
        // button. Opting out stores 10 and swaps to opt-in; opting in stores 0 and swaps back.
        ConfigHelper.AnagogService = true;
        view(R.id.btnPrivacy).performClick();
        Dialog privacy = dialog();
        assertEquals("http://app.example/game/all/privacy4.html",
                shadowOf((WebView) privacy.findViewById(R.id.dialognews_webContent)).getLastLoadedUrl());
        View optIn = privacy.findViewById(R.id.dialognews_btnIn);
        View optOut = privacy.findViewById(R.id.dialognews_btnOut);
        assertEquals(View.GONE, optIn.getVisibility());
        optOut.performClick();
        assertEquals("10", data(LocalDataHelper.AnagogService));
        assertEquals(View.VISIBLE, optIn.getVisibility());
        assertEquals(View.GONE, optOut.getVisibility());
        optIn.performClick();
        assertEquals("0", data(LocalDataHelper.AnagogService));
        assertEquals(View.VISIBLE, optOut.getVisibility());

        ConfigHelper.AnagogService = false;
        view(R.id.btnPrivacy).performClick();
        assertNoOptButtons(dialog());
    }

    @Test
    public void giftOpensTheAppListOrTheGiftLinkAndStopsPulsing() {
        startLoggedIn();
        // Pressing gift sets the plain apps background and clears the pulse animation before
        // listing GiftApps.
        view(R.id.btnGift).performClick();
        assertEquals(R.drawable.new_apps, background(R.id.btnGift));
        assertNull(view(R.id.btnGift).getAnimation());
        ListView apps = dialog().findViewById(R.id.dialogapps_lvApps);
        assertEquals("Word Hunt", ((TextView) apps.getAdapter().getView(0, null, apps)).getText().toString());
        // The first app opens as a store URI built from its package, and the second opens its web
        // link as given.
        apps.performItemClick(null, 0, 0);
        assertEquals("market://details?id=com.example.wordhunt", viewUri());
        apps.performItemClick(null, 1, 1);
        assertEquals("https://publisher.example/puzzle", viewUri());

        // Without GiftApps, GiftUrl is treated as a package name and opened in the store.
        ConfigHelper.GiftApps = null;
        ConfigHelper.GiftUrl = "com.example.gift";
        view(R.id.btnGift).performClick();
        assertEquals("market://details?id=com.example.gift", viewUri());
    }

    @Test
    public void shareSendsTheStoreLinkInTheAppLanguage() {
        startLoggedIn();
        activity.ShareApp(null);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent is wrapped in a chooser, and its text is the store link with hl set to
        // the app language, en here.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=az.ustad.arabul&hl=en", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void settingsAndStoreOpenTheirScreensAndTheStoreShowsTheFlag() {
        startLoggedIn();
        // After this login the store button shows the US flag.
        assertEquals(R.drawable.flag_us, background(R.id.main_btnStore));
        view(R.id.btnSettings).performClick();
        assertEquals(SettingsActivity.class.getName(), started());
        // The button's tag is appended to the tracked event name, so sMain_storeFromMain appears
        // in the trackEvent log.
        view(R.id.main_btnStore).setTag("storeFromMain");
        view(R.id.main_btnStore).performClick();
        assertEquals(StoreActivity.class.getName(), started());
        assertTrue(ShadowLog.getLogsForTag("trackEvent").stream().anyMatch(item -> item.msg.contains("sMain_storeFromMain")));
    }

    @Test
    public void categoriesStopAtEitherEndAndFetchScoresAgain() {
        startLoggedIn();
        UtilHelper.settings.GameMode = "1";
        TextView category = view(R.id.main_tvCategory);
        // The bar starts at Animals, the first category, so the previous arrow is dimmed to 0.3.
        assertEquals("Animals", category.getText().toString());
        assertEquals(0.3f, view(R.id.main_imgBtnPrevCategory).getAlpha(), 0);
        activity.OnNextCategory(null);
        assertEquals("Cities", category.getText().toString());
        // Changing category fetches the scores again. Once this user's total=200 line appears, the
        // count of AddScore lines is taken so the next fetch can be detected.
        waitForServer("total=200");
        long fetches = GameServerProcess.log().lines().filter(line -> line.startsWith("/AddScore")).count();
        activity.OnNextCategory(null);
        // Two more steps reach Food, the last category, where the next arrow dims to 0.3. Three
        // steps back return to Animals and restore it to 1.
        activity.OnNextCategory(null);
        assertEquals("Food", category.getText().toString());
        assertEquals(0.3f, view(R.id.main_imgBtnNextCategory).getAlpha(), 0);
        waitUntil(() -> GameServerProcess.log().lines().filter(line -> line.startsWith("/AddScore")).count() > fetches);
        for (int i = 0; i < 3; i++) {
            activity.OnPrevCategory(null);
        }
        assertEquals("Animals", category.getText().toString());
        assertEquals(1f, view(R.id.main_imgBtnNextCategory).getAlpha(), 0);
    }

    @Test
    public void cityLocationAndTopListsOpenTheirScreens() {
        startLoggedIn();
        setData(LocalDataHelper.KeyGuestName, "Ann");
        // With no city cached, city scores open UpdateCityActivity with filter City. A rich list
        // press right after opens nothing; advancing 1000 ms lets the next press through.
        activity.ShowCityScores(view(R.id.main_btnCityScores));
        Intent city = nextStarted();
        assertEquals(UpdateCityActivity.class.getName(), city.getComponent().getClassName());
        assertEquals("City", city.getStringExtra("FilterType"));
        activity.ShowRichList(view(R.id.main_btnTopList));
        assertNull(started());

        advance(1000);
        // The cached city 12,Baku shows its name part on the button and is passed whole as the
        // filter value.
        setData(LocalDataHelper.KeyCacheMyCity, "12,Baku");
        activity.RefreshCity();
        assertEquals("Baku", text(R.id.main_btnCityScores_txt));
        activity.ShowCityScores(view(R.id.main_btnCityScores));
        assertEquals("12,Baku", nextStarted().getStringExtra("FilterValue"));

        // With no cached latitude, location opens UpdateLocationActivity with filter 999; once a
        // latitude is stored, it opens the scores list.
        activity.onLocation(view(R.id.main_btnLocation));
        Intent location = nextStarted();
        assertEquals(UpdateLocationActivity.class.getName(), location.getComponent().getClassName());
        assertEquals("999", location.getStringExtra("FilterValue"));
        setData(LocalDataHelper.KeyCacheMyLocationLat, "40.4");
        activity.onLocation(view(R.id.main_btnLocation));
        assertEquals(FacebookScoresActivity.class.getName(), started());

        advance(1000);
        // Offline, the rich list opens nothing and shows the internet warning toast.
        goOffline();
        activity.ShowRichList(view(R.id.main_btnTopList));
        assertNull(started());
        assertEquals(activity.getString(R.string.str_internetwarning), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void languageChoiceReloadsTheScreenInIt() {
        // Robolectric's recreate needs the new window's frames to run as they are asked for.
        ShadowChoreographer.setPaused(false);
        startLoggedIn();
        activity.ShowLanguageDialog();
        Spinner languages = dialog().findViewById(R.id.dialoglanguage_spinnerLanguage);
        // Four languages are offered, with the first selected. Choosing position 1 stores az at
        // once, and OK recreates the activity.
        assertEquals(4, languages.getCount());
        assertEquals(0, languages.getSelectedItemPosition());
        languages.setSelection(1);
        advance(100);
        assertEquals("az", data(LocalDataHelper.KeyLanguage));
        dialog().findViewById(R.id.dialoglanguage_btnOk).performClick();
        // Pausing and resuming lets Robolectric finish the recreate, and controller.get() then
        // returns the new activity showing its label in az.
        controller.pause().resume();
        advance(100);
        MainActivity reloaded = controller.get();
        assertEquals("Yeni oyun", ((Button) reloaded.findViewById(R.id.main_btnNewGame)).getText().toString());
    }

    @Test
    @Config(qualifiers = "fr")
    public void aDeviceLanguageTheAppLacksIsSavedAsEnglish() {
        start();
        assertEquals("en", data(LocalDataHelper.KeyLanguage));
    }

    @Test
    public void pressingNewGameShrinksItAndTheClickStillRuns() {
        startLoggedIn();
        // With the duel button off, New Game goes straight to difficulty selection.
        ConfigHelper.IsEnableDuelButton = false;
        View newGame = view(R.id.main_btnNewGame);
        long now = SystemClock.uptimeMillis();
        // ACTION_DOWN scales the button to 0.9 and ACTION_UP restores 1. The click still fires,
        // and difficulty selection starts within 100 ms.
        newGame.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(0.9f, newGame.getScaleX(), 0);
        newGame.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(1f, newGame.getScaleX(), 0);
        advance(100);
        assertEquals(DifficultyActivity.class.getName(), started());
    }
}
