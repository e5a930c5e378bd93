/*
 * Checks MainActivity's Google and Facebook sign-ins, its profile dialog and its two list buttons.
 * The sign-in screens are never shown: each test takes the request the activity started for a
 * result from Robolectric's ShadowActivity and hands back a result Intent. The extras of that
 * Intent carry the account in the form the Google and Facebook classes in use read it. Results are
 * then checked in local data, in view visibility, in the toast and dialog shadows, under the
 * Answers log tag and, through waitForServer, in the game server's log.
 */
package az.ustad.arabul;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import az.ustad.arabul.Service.LocalDataHelper;

public class SignInTest extends MainActivityTestBase {

    /**
     * The four local keys that hold a cached Google account. A cancelled sign-in must leave all of
     * them empty, and a logout must empty all of them again.
     */
    private static final String[] GOOGLE_CACHE = {LocalDataHelper.KeyCacheGoogleUserId, LocalDataHelper.KeyCacheGoogleName,
            LocalDataHelper.KeyCacheGoogleEmail, LocalDataHelper.KeyCacheGooglePictureUrl};

    /**
     * Passes the resource entry name as the message, so a failure names the view and not just the
     * numbers.
     */
    private void assertVisibility(int visibility, int... ids) {
        for (int id : ids) {
            assertEquals(activity.getResources().getResourceEntryName(id), visibility, view(id).getVisibility());
        }
    }

    // Clicks the Google button and hands back what the sign-in screen returns.
    private void signInWithGoogle(int resultCode, Intent data) {
        view(R.id.main_googleLogin).performClick();
        // Takes the started request off the queue, so each call needs a new click to find one. The
        // app asks with request code 0 and the Google sign-in action, and receiveResult sends the
        // reply to the activity's onActivityResult.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(0, request.requestCode);
        assertEquals(GoogleSignInApi.ACTION_SIGN_IN, request.intent.getAction());
        shadowOf(activity).receiveResult(request.intent, resultCode, data);
    }

    /**
     * Does not click: it expects a Facebook login already started, either by the button or by the
     * launch itself. A RESULT_OK carrying the user id extra makes CallbackManager set that id as
     * the current token and report a success.
     */
    private void loginWithFacebook(String userId) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginManager.ACTION_LOGIN, request.intent.getAction());
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_USER_ID, userId));
    }

    /**
     * Takes the newest dialog and checks that it has the username field, so any other dialog fails
     * here.
     */
    private Dialog profileDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog.findViewById(R.id.dialogprofile_txtUsername));
        return dialog;
    }

    @Test
    public void googleSignInCachesTheAccountAndLogsInSocially() {
        startLoggedIn();
        // A cancelled sign-in carries no account and caches nothing.
        signInWithGoogle(Activity.RESULT_CANCELED, new Intent());
        for (String key : GOOGLE_CACHE) {
            assertEquals("", data(key));
        }
        // The photo URL is stored with its size parameter raised, so "sz=50" becomes "sz=120".
        signInWithGoogle(Activity.RESULT_OK, new Intent().putExtra(GoogleSignInApi.EXTRA_ID, "g-42")
                .putExtra(GoogleSignInApi.EXTRA_NAME, "Ann").putExtra(GoogleSignInApi.EXTRA_EMAIL, "ann@example.com")
                .putExtra(GoogleSignInApi.EXTRA_PHOTO_URL, "https://photos.example/ann.jpg?sz=50"));
        assertEquals("g-42", data(LocalDataHelper.KeyCacheGoogleUserId));
        assertEquals("Ann", data(LocalDataHelper.KeyCacheGoogleName));
        assertEquals("ann@example.com", data(LocalDataHelper.KeyCacheGoogleEmail));
        assertEquals("https://photos.example/ann.jpg?sz=120", data(LocalDataHelper.KeyCacheGooglePictureUrl));
        // Once the user is signed in, both the Google login button and the profile button are
        // hidden.
        assertVisibility(View.GONE, R.id.main_googleLogin, R.id.main_imgBtnProfile);
        // The login is reported to Answers, which logs under this tag with the method in the
        // message.
        assertTrue(ShadowLog.getLogsForTag("Answers").stream().anyMatch(item -> item.msg.contains("Google Login")));
        // Waits until the social login reaches the server with the Google id.
        waitForServer("googleId=g-42");
    }

    @Test
    public void googleLogoutClearsTheAccountAndBringsBackTheButtons() {
        startLoggedIn();
        // An account with only an id is enough to sign in, so the logout has something to clear.
        signInWithGoogle(Activity.RESULT_OK, new Intent().putExtra(GoogleSignInApi.EXTRA_ID, "g-42"));
        view(R.id.main_googleLogout).performClick();
        for (String key : GOOGLE_CACHE) {
            assertEquals("", data(key));
        }
        assertVisibility(View.VISIBLE, R.id.main_googleLogin, R.id.main_imgBtnProfile);
    }

    /**
     * The same Facebook button logs in when there is no token and logs out when there is one.
     * While logged in, the profile button and both Google buttons are hidden; after the logout,
     * the profile and Google login buttons come back.
     */
    @Test
    public void facebookButtonLogsInSociallyAndOut() {
        startLoggedIn();
        view(R.id.main_facebookLoginButton).performClick();
        loginWithFacebook("fb-7");
        assertEquals("fb-7", AccessToken.getCurrentAccessToken().getUserId());
        assertVisibility(View.GONE, R.id.main_imgBtnProfile, R.id.main_googleLogin, R.id.main_googleLogout);
        waitForServer("facebookId=fb-7");

        view(R.id.main_facebookLoginButton).performClick();
        assertNull(AccessToken.getCurrentAccessToken());
        assertVisibility(View.VISIBLE, R.id.main_imgBtnProfile, R.id.main_googleLogin);
    }

    @Test
    public void startupCounterLogsInToFacebook() {
        // With a stored fblogin value of "11", the launch itself opens the Facebook login.
        // waitUntil is needed because that request need not exist yet when start returns.
        setData("fblogin", "11");
        start();
        waitUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        loginWithFacebook("fb-8");
        assertVisibility(View.GONE, R.id.main_imgBtnProfile, R.id.main_googleLogin);
    }

    /**
     * The dialog opens with the guest name filled in. An empty name only shows the warning toast
     * and keeps the default "User" name. A name with an email is saved to both keys and sent to
     * the server.
     */
    @Test
    public void profileDialogSavesANameAndLogsInWithIt() {
        startLoggedIn();
        view(R.id.main_imgBtnProfile).performClick();
        Dialog dialog = profileDialog();
        EditText name = dialog.findViewById(R.id.dialogprofile_txtUsername);
        assertEquals(data(LocalDataHelper.KeyGuestName), name.getText().toString());
        name.setText("");
        dialog.findViewById(R.id.dialogprofile_btnOk).performClick();
        assertEquals(activity.getString(R.string.str_warning_insert_name), ShadowToast.getTextOfLatestToast());
        assertTrue(data(LocalDataHelper.KeyGuestName).startsWith("User"));

        name.setText("Ann");
        ((EditText) dialog.findViewById(R.id.dialogprofile_txtEmail)).setText("ann@example.com");
        dialog.findViewById(R.id.dialogprofile_btnOk).performClick();
        assertEquals("Ann", data(LocalDataHelper.KeyGuestName));
        assertEquals("ann@example.com", data(LocalDataHelper.KeyGuestEmail));
        waitForServer("name=Ann email=ann@example.com");
    }

    @Test
    public void startupCounterAsksANamelessGuestForAName() {
        // A stored guestlogin value of "4" makes the launch open the profile dialog for a guest
        // who still has the default name.
        setData("guestlogin", "4");
        start();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        profileDialog();
    }

    /**
     * The stored ShowProfileDialog value decides what each press does. At "1" the top list opens
     * at once. At "3" the profile dialog shows first, nothing opens until a name is saved, and
     * then the list opens.
     */
    @Test
    public void listButtonAsksADefaultNamedGuestOnItsStepsThenOpensTheList() {
        startLoggedIn();
        setData("ShowProfileDialog", "1");
        activity.ShowRichList(view(R.id.main_btnTopList));
        assertEquals(FacebookScoresActivity.class.getName(), started());
        advance(1000);
        setData("ShowProfileDialog", "3");
        activity.ShowRichList(view(R.id.main_btnTopList));
        Dialog dialog = profileDialog();
        assertNull(nextStarted());
        advance(1000);
        ((EditText) dialog.findViewById(R.id.dialogprofile_txtUsername)).setText("Ann");
        dialog.findViewById(R.id.dialogprofile_btnOk).performClick();
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(FacebookScoresActivity.class.getName(), started());
    }

    /**
     * Without a Facebook token, the friend list button only toasts the login warning. With a token
     * and KeyIsUserLogin at "0", the press shows the progress layout. After a pause, a resume and
     * 600 ms, the list opens with FilterType "Friend" and the progress layout is hidden.
     */
    @Test
    public void friendListNeedsFacebookAndOpensAfterTheLogin() {
        startLoggedIn();
        activity.ShowFriendList(view(R.id.main_btnTopFriends));
        assertEquals(activity.getString(R.string.str_facebook_login_warning), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        AccessToken.setCurrentAccessToken(new AccessToken("fb-9"));
        setData(LocalDataHelper.KeyIsUserLogin, "0");
        activity.ShowFriendList(view(R.id.main_btnTopFriends));
        assertEquals(View.VISIBLE, view(R.id.main_layoutProgress).getVisibility());
        controller.pause().resume();
        advance(600);
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("Friend", nextStarted().getStringExtra("FilterType"));
        assertEquals(View.GONE, view(R.id.main_layoutProgress).getVisibility());
    }
}
