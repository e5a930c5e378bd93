/*
 * Builds a login request from the cached guest, Google and Facebook identity plus app and device
 * facts, sends it through WebServiceClientVolley, and stores the server's answer through
 * LocalDataHelper before telling the callback. Nothing is sent until the remote config has set
 * ConfigHelper.ServiceUrl. The isLoginInFlight flag, set just before sending and cleared by either
 * listener, holds back a second guest registration while one is pending; it covers only calls made
 * on the same instance.
 */
package az.ustad.arabul.Service;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.AccessToken;

import java.util.Locale;

import az.ustad.arabul.Util.ConfigHelper;
import az.ustad.arabul.webmodel.PwmReqUserLogin;
import az.ustad.arabul.webmodel.PwmRespUserLogin;
import az.ustad.arabul.webmodel.WebServiceClientVolley;

/**
 * Logs the user in to the game server and keeps what the server answers.
 */
public class WebServiceBusiness {

    public interface OnWebServiceBusinessCallback {
        void onLoginSuccess();
    }

    private OnWebServiceBusinessCallback callback;
    private boolean isLoginInFlight = false;

    public void SetOnWebServiceBusinessCallback(OnWebServiceBusinessCallback callback) {
        this.callback = callback;
    }

    public void UserLogin(boolean isSocialLogin, boolean isSetUsername) {
        // Read once, so the URL cached on success is the one this request used, even if a newer
        // config changes ServiceUrl in the meantime.
        final String serviceUrl = ConfigHelper.ServiceUrl;
        // Until the server has given an id, a second login sent before the first one answered
        // would register the new guest twice.
        if (serviceUrl == null || (isLoginInFlight && UtilHelper.GetUserId().equals(""))) {
            return;
        }
        final LocalDataHelper data = UtilHelper.localDataHelper;
        AccessToken token = AccessToken.getCurrentAccessToken();
        PwmReqUserLogin request = new PwmReqUserLogin();
        request.setUserId(UtilHelper.GetUserId());
        request.setUserName(data.GetData(LocalDataHelper.KeyGuestName));
        request.setEmail(data.GetData(LocalDataHelper.KeyGuestEmail));
        request.setGoogleId(data.GetData(LocalDataHelper.KeyCacheGoogleUserId));
        request.setGoogleName(data.GetData(LocalDataHelper.KeyCacheGoogleName));
        request.setGoogleEmail(data.GetData(LocalDataHelper.KeyCacheGoogleEmail));
        // Without a Facebook token the id is sent empty.
        request.setFacebookId(token == null ? "" : token.getUserId());
        request.setIsSocialLogin(isSocialLogin);
        request.setIsSetUsername(isSetUsername);
        request.setAppId(UtilHelper.GetWebServiceAppId());
        request.setAppVersion(UtilHelper.GetPackageVersionCode());
        request.setCountry(Locale.getDefault().getCountry());

        isLoginInFlight = true;
        new WebServiceClientVolley().userLogin(request, new Response.Listener<PwmRespUserLogin>() {
            @Override
            public void onResponse(PwmRespUserLogin response) {
                isLoginInFlight = false;
                data.SetData(LocalDataHelper.KeyUserId, response.getUserId());
                // The server's user name replaces the cached guest name only when no Facebook or
                // Google login is active, so a social name is left alone.
                if (AccessToken.getCurrentAccessToken() == null && !UtilHelper.GetIsLoginGoogle()) {
                    data.SetData(LocalDataHelper.KeyGuestName, response.getUserName());
                }
                data.SetData(LocalDataHelper.KeyCountry, response.getCountry());
                data.SetData(LocalDataHelper.KeyCacheMyCity, response.getCity());
                // Records that a login has succeeded at least once.
                data.SetData(LocalDataHelper.KeyIsUserLogin, "1");
                data.SetData(LocalDataHelper.CacheServiceUrl, serviceUrl);
                if (callback != null) {
                    callback.onLoginSuccess();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed login is only logged; the callback is not told.
                isLoginInFlight = false;
                Log.e("UserLogin", String.valueOf(error));
            }
        });
    }
}
