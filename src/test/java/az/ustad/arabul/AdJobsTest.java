/*
 * Robolectric tests for the main screen's ad-linked actions. They cover the new game and duel
 * buttons with interstitials, the list screens, rewarded videos that add bonus points through the
 * game server, and ad start-up and the banner against the remove-ads purchase. Each test starts
 * logged in through the base class and sets static ConfigHelper flags. It then counts what was
 * logged under the AdMost tag and checks which activity the screen started.
 */
package az.ustad.arabul;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;


import admost.sdk.AdMostInterstitial;
import az.ustad.arabul.Service.BillingHelper;
import az.ustad.arabul.Service.LocalDataHelper;
import az.ustad.arabul.Util.ConfigHelper;
import az.ustad.arabul.activity.DifficultyActivity;

public class AdJobsTest extends MainActivityTestBase {

    // What the AdMost stand-in logged as shown, by kind ("interstitial", "rewarded video", "init").
    private static long adsShown(String kind) {
        // The counts add up over the whole test, so assertions compare totals. For example, two
        // ShowVideoAd calls give 2 rewarded videos whether or not the second was watched to the
        // end.
        return ShadowLog.getLogsForTag("AdMost").stream().filter(item -> item.msg.startsWith(kind)).count();
    }

    @Test
    public void newGamePlaysTheClickCountsThePopupAndStartsTheGame() throws Exception {
        startLoggedIn();
        ConfigHelper.IsEnableDuelButton = false;
        ConfigHelper.AdinPopup = true;
        // With AdFrequency 2, the first press shows no interstitial and the second shows one,
        // which the asserts trace as 0 and then 1.
        ConfigHelper.AdFrequency = 2;
        activity.NewGame(view(R.id.main_btnNewGame));
        assertTrue(clickPlayed());
        // started() takes the next started intent off the shadow, so each check consumes one
        // launch.
        assertEquals(DifficultyActivity.class.getName(), started());
        assertEquals(0, adsShown("interstitial"));
        activity.NewGame(view(R.id.main_btnNewGame));
        assertEquals(1, adsShown("interstitial"));
        assertEquals(DifficultyActivity.class.getName(), started());
    }

    @Test
    public void duelOpensOnceThePopupClosedAndNeedsAConnection() {
        startLoggedIn();
        ConfigHelper.AdinPopup = true;
        // With frequency 1, the first press already shows an interstitial, and the duel screen
        // opens once it closes.
        ConfigHelper.AdFrequency = 1;
        activity.Duello(view(R.id.main_btnDuel));
        assertEquals(1, adsShown("interstitial"));
        assertEquals(DuelMainActivity.class.getName(), started());
        // Offline, the duel press starts nothing and shows the internet warning toast instead.
        goOffline();
        activity.Duello(view(R.id.main_btnDuel));
        assertNull(started());
        assertEquals(activity.getString(R.string.str_internetwarning), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listScreensOpenWhenThePopupCloses() {
        startLoggedIn();
        setData(LocalDataHelper.KeyGuestName, "Ann");
        activity.ShowRichList(view(R.id.main_btnTopList));
        Intent list = nextStarted();
        assertEquals(FacebookScoresActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("Rich", list.getStringExtra("ListType"));
        assertEquals("All", list.getStringExtra("FilterType"));
        assertEquals("", list.getStringExtra("FilterValue"));
        activity.onMyScores(view(R.id.main_btnMyScores));
        assertEquals(MyScoresActivity.class.getName(), started());
    }

    @Test
    public void videoWatchedToTheEndAddsTheBonusAndAnUnfinishedOneNothing() throws Exception {
        startLoggedIn();
        // Moves the looper clock 4 s so that work the screen scheduled after login has run before
        // the video button is used.
        advance(4000);
        ConfigHelper.QRefreshAdinVideo = true;
        activity.ShowVideoAd(view(R.id.main_btnExtraPoints));
        // The watched video adds 20 to the 200 total, so the footer reads 220 and the hint counter
        // reads 8.
        waitUntil(() -> text(R.id.tvTotal).equals("220"));
        assertEquals(View.VISIBLE, view(R.id.main_infoPanel_layout_add).getVisibility());
        assertEquals("Total: + 20 pts = 220 pts", text(R.id.main_infoPanel_text_footer_add));
        assertEquals("8", text(R.id.hint_icon_value));

        // An unfinished video still counts as shown, but it adds nothing, so the total stays at
        // 220.
        AdMostInterstitial.watchToEnd = false;
        activity.ShowVideoAd(view(R.id.main_btnExtraPoints));
        settle();
        assertEquals(2, adsShown("rewarded video"));
        assertEquals("220", text(R.id.tvTotal));

        // A bonus the server refuses takes the progress cover off again.
        AdMostInterstitial.watchToEnd = true;
        setData(LocalDataHelper.KeyUserId, "unknown");
        activity.ShowVideoAd(view(R.id.main_btnExtraPoints));
        waitUntil(() -> GameServerProcess.log().contains("/AddScore refused"));
        // settle waits until the server log has been still for 300 ms, so the refused reply has
        // been handled before the visibility check.
        settle();
        assertEquals(View.GONE, view(R.id.main_layoutProgress).getVisibility());
    }

    @Test
    public void adsStartAndTheBannerShowsOnlyWhileRemovingAdsIsNotBought() {
        // init is logged once by the first start. After the restart with the purchase flag set the
        // count is still 1, so the restart starts no ads and adds no banner.
        ConfigHelper.AdinPopup = true;
        start();
        assertEquals(1, adsShown("init"));
        activity.AddBanner();
        RelativeLayout layoutAd = view(R.id.main_layoutAd);
        assertEquals(1, layoutAd.getChildCount());
        assertTrue(layoutAd.getChildAt(0) instanceof AdView);

        // The purchase flag is static, so it survives the destroy; the base class resets it before
        // the next test.
        BillingHelper.GetCurrentStatus().IsBuyRemoveAd = true;
        controller.pause().stop().destroy();
        start();
        assertEquals(1, adsShown("init"));
        activity.AddBanner();
        assertEquals(0, ((RelativeLayout) view(R.id.main_layoutAd)).getChildCount());
    }
}
