/*
 * Sends each server call as a JSON POST through the app's shared Volley request queue. Each public
 * method only picks the call name and the reply class. Post builds the JsonRequest: its body is
 * the Gson form of the request object, and the reply text is parsed back with Gson into that class
 * before the listener receives it.
 */
package az.ustad.arabul.webmodel;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.nio.charset.StandardCharsets;

import az.ustad.arabul.Service.AppController;
import az.ustad.arabul.Service.UtilHelper;
import az.ustad.arabul.Util.ConfigHelper;

/**
 * The game server's calls: JSON posted to ConfigHelper.ServiceUrl plus the call's name.
 */
public class WebServiceClientVolley {

    public void userLogin(PwmReqUserLogin body, Response.Listener<PwmRespUserLogin> listener, Response.ErrorListener errorListener) {
        Post("UserLogin", body, PwmRespUserLogin.class, listener, errorListener);
    }

    public void addScore(PwmReqAddScore body, Response.Listener<PwmRespAddScore> listener, Response.ErrorListener errorListener) {
        Post("AddScore", body, PwmRespAddScore.class, listener, errorListener);
    }

    public void subScore(PwmReqSubScore body, Response.Listener<PwmRespSubScore> listener, Response.ErrorListener errorListener) {
        Post("SubScore", body, PwmRespSubScore.class, listener, errorListener);
    }

    private <T> void Post(String call, Object body, final Class<T> replyType, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // The call name is appended to ServiceUrl as it is, with no separator added here.
        JsonRequest<T> request = new JsonRequest<T>(Request.Method.POST, ConfigHelper.ServiceUrl + call, UtilHelper.gson.toJson(body), listener, errorListener) {
            @Override
            protected Response<T> parseNetworkResponse(NetworkResponse response) {
                // The reply bytes are always decoded as UTF-8. Gson matches keys by name, so a
                // reply key with no matching field is ignored, and a field missing from the reply
                // keeps its default.
                T reply = UtilHelper.gson.fromJson(new String(response.data, StandardCharsets.UTF_8), replyType);
                return Response.success(reply, HttpHeaderParser.parseCacheHeaders(response));
            }
        };
        // With caching off, a repeated call is never answered from Volley's cache.
        request.setShouldCache(false);
        AppController.getInstance().getRequestQueue().add(request);
    }
}
