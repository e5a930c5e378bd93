/*
 * Wraps the Facebook SDK's LoginManager: the constructor registers a callback that passes a
 * successful login to the listener set through setOnSuccessLogin, and SetFacebookButton turns a
 * LoginButton into a toggle that starts a login or logs out. A login result arrives later through
 * callbackManager, while a logout is reported at once from the click. Listeners may be set after
 * construction; an event that comes while no listener is set is dropped.
 */
package az.ustad.arabul.Service;

import android.app.Activity;
import android.view.View;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

import java.util.Arrays;

/**
 * Facebook login and logout, reported to the screen's listeners.
 */
public class FacebookLogin {

    public interface OnSuccessLogin {
        void onFacebookLoginComplete();
    }

    public interface OnSuccessLogout {
        void onFacebookLogoutComplete();
    }

    /**
     * The screen must pass its activity results to this manager, as the SDK requires, or onSuccess
     * never fires.
     */
    public CallbackManager callbackManager = CallbackManager.Factory.create();
    private OnSuccessLogin onSuccessLogin;
    private OnSuccessLogout onSuccessLogout;

    public FacebookLogin() {
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                // A cancelled login reports nothing to either listener.
                if (onSuccessLogin != null) {
                    onSuccessLogin.onFacebookLoginComplete();
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    public void Login(Activity activity) {
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "user_friends"));
    }

    // The button logs in when logged out and logs out when logged in.
    public void SetFacebookButton(LoginButton button) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AccessToken.getCurrentAccessToken() == null) {
                    // The button's context must be the Activity itself for this cast to hold.
                    Login((Activity) view.getContext());
                } else {
                    // Logging out clears the current token, so the next click starts a login
                    // again.
                    LoginManager.getInstance().logOut();
                    if (onSuccessLogout != null) {
                        onSuccessLogout.onFacebookLogoutComplete();
                    }
                }
            }
        });
    }

    public void setOnSuccessLogin(OnSuccessLogin onSuccessLogin) {
        this.onSuccessLogin = onSuccessLogin;
    }

    public void setOnSuccessLogout(OnSuccessLogout onSuccessLogout) {
        this.onSuccessLogout = onSuccessLogout;
    }
}
