/*
 * Drives MainActivity against the running game server process and checks the launch, the score
 * display and the SubScore charge. Each test starts from the MainActivityTestBase helpers, mostly
 * startLoggedIn, and then reads views, local data and the server's log. Where a result depends on
 * a server reply, the tests use waitUntil or Thread.sleep instead of a fixed advance. Scores are
 * set by writing the cached score JSON and calling RefreshScores. Server calls are counted by
 * matching log lines for the current user id, and the last test stops the server before launch.
 */
package az.ustad.arabul;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.animation.Animation;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import az.ustad.arabul.Service.LocalDataHelper;
import az.ustad.arabul.Service.UtilHelper;
import az.ustad.arabul.Util.ConfigHelper;
import az.ustad.arabul.activity.DifficultyActivity;

public class ServerJobsTest extends MainActivityTestBase {

    /**
     * Stores a score record as JSON under KeyCacheUserScore and has the activity redraw from it;
     * dayScore and dayRecord stay 1. For cacheScores(1250, 2000, 3) the record is
     * {"totalScore":1250,"totalRecord":2000,"totalRecordCounter":3,"dayScore":1,"dayRecord":1}.
     */
    private void cacheScores(int total, int best, int bestCount) {
        setData(LocalDataHelper.KeyCacheUserScore, "{\"totalScore\":" + total + ",\"totalRecord\":" + best
                + ",\"totalRecordCounter\":" + bestCount + ",\"dayScore\":1,\"dayRecord\":1}");
        activity.RefreshScores();
    }

    /**
     * Counts the server log lines of one call by the current user. The prefix is the call, " user
     * ", the id and a space, so "/SubScore user 17 " matches no line of user 170.
     */
    private long serverCalls(String call) {
        String user = call + " user " + data(LocalDataHelper.KeyUserId) + " ";
        return GameServerProcess.log().lines().filter(line -> line.startsWith(user)).count();
    }

    /**
     * A first launch shows the animated gift button and the help, privacy and store buttons. It
     * creates a user whose guest name is "User" plus its id, and it pays 200 points and 8 hints
     * with a bonus panel that is gone 4 seconds later.
     */
    @Test
    public void launchBindsTheConfigLogsInAndGivesTheDailyBonusOncePerDay() {
        startLoggedIn();
        View gift = view(R.id.btnGift);
        assertEquals(View.VISIBLE, gift.getVisibility());
        assertEquals(R.drawable.new_appsred, shadowOf(gift.getBackground()).getCreatedFromResId());
        assertEquals(Animation.INFINITE, gift.getAnimation().getRepeatCount());
        for (int id : new int[]{R.id.btnHelp, R.id.btnPrivacy, R.id.main_btnStore}) {
            assertEquals(View.VISIBLE, view(id).getVisibility());
        }
        String userId = data(LocalDataHelper.KeyUserId);
        assertFalse(userId.isEmpty());
        assertEquals("User" + userId, data(LocalDataHelper.KeyGuestName));
        assertEquals("200", text(R.id.tvTotal));
        assertEquals("8", text(R.id.hint_icon_value));
        assertEquals(View.VISIBLE, view(R.id.main_infoPanel_layout_add).getVisibility());
        advance(4000);
        assertEquals(View.GONE, view(R.id.main_infoPanel_layout_add).getVisibility());

        // A second launch of the same user on the same day keeps the id and the totals and shows
        // no bonus panel, so the bonus is paid once.
        controller.pause().stop().destroy();
        startLoggedIn();
        assertEquals(userId, data(LocalDataHelper.KeyUserId));
        assertEquals("200", text(R.id.tvTotal));
        assertEquals("8", text(R.id.hint_icon_value));
        assertEquals(View.GONE, view(R.id.main_infoPanel_layout_add).getVisibility());
    }

    /**
     * With a game mode other than "4", the totals go through the text templates with each thousand
     * group split by a space: 1250 reads "Total: 1 250", and a best of 2000 reached 3 times reads
     * "Best: 2 000 (3)".
     */
    @Test
    public void outsideModeFourTheTotalsUseTheTemplatesWithSpacedThousands() {
        startLoggedIn();
        UtilHelper.settings.GameMode = "1";
        cacheScores(1250, 0, 0);
        assertEquals("Total: 1 250", text(R.id.tvTotal));
        assertEquals("Best: 0", text(R.id.tvBest));
        assertEquals(View.VISIBLE, view(R.id.tvBest).getVisibility());
        cacheScores(1250, 2000, 3);
        assertEquals("Best: 2 000 (3)", text(R.id.tvBest));
    }

    @Test
    public void subScoreChargesOnceThenStartsTheGame() throws Exception {
        startLoggedIn();
        // Lets the bonus panel close before the charge panel is checked.
        advance(4000);
        ConfigHelper.IsEnableSubScore = true;
        activity.SubScore();
        // The second press comes before the first charge is answered and takes nothing: 200 less
        // one charge of 22 leaves 178, and the server log shows a single /SubScore.
        activity.SubScore();
        waitUntil(() -> view(R.id.main_infoPanel_layout_sub).getVisibility() == View.VISIBLE);
        assertEquals("178", text(R.id.tvTotal));
        assertEquals("Total: - 22 pts = 178 pts", text(R.id.main_infoPanel_text_footer_sub));
        assertNull(nextStarted());
        // The game screen opens only after the charge panel has shown for 2 seconds.
        advance(2000);
        assertEquals(DifficultyActivity.class.getName(), started());
        // Gives the server time to write its log before the calls are counted.
        Thread.sleep(300);
        assertEquals(1, serverCalls("/SubScore"));

        // A charge the server refuses leaves the next press free to charge.
        String userId = data(LocalDataHelper.KeyUserId);
        setData(LocalDataHelper.KeyUserId, "unknown");
        activity.SubScore();
        waitUntil(() -> GameServerProcess.log().contains("/SubScore refused"));
        settle();
        setData(LocalDataHelper.KeyUserId, userId);
        activity.SubScore();
        // The charge now goes through: 178 less 22 is 156.
        waitUntil(() -> text(R.id.tvTotal).equals("156"));
    }

    /**
     * With charging off, a press opens the game screen at once. With charging on and a total of
     * 22, the video offer panel shows instead and no screen opens. Offline, the press only toasts
     * the no-connection text.
     */
    @Test
    public void subScoreWithoutChargeStartsTheGameOffersTheVideoOrWarns() {
        startLoggedIn();
        advance(4000);
        ConfigHelper.IsEnableSubScore = false;
        activity.SubScore();
        assertEquals(DifficultyActivity.class.getName(), started());
        ConfigHelper.IsEnableSubScore = true;
        cacheScores(22, 200, 1);
        activity.SubScore();
        assertEquals(View.VISIBLE, view(R.id.main_infoPanel_layout_AD).getVisibility());
        assertNull(nextStarted());
        goOffline();
        activity.SubScore();
        assertEquals(activity.getString(R.string.str_noconnection), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverDownStillOpensTheScreenWithTotalsHidden() throws Exception {
        // With the server stopped before launch, twenty rounds of 100 ms of looper time and 50 ms
        // of real sleep give the failing login time to come back. The new game button still shows,
        // the total stays invisible and KeyIsUserLogin is "0".
        GameServerProcess.stop();
        start();
        for (int i = 0; i < 20; i++) {
            advance(100);
            Thread.sleep(50);
        }
        assertEquals(View.VISIBLE, view(R.id.main_btnNewGame).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.tvTotal).getVisibility());
        assertEquals("0", data(LocalDataHelper.KeyIsUserLogin));
    }
}
