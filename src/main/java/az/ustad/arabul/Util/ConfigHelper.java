/*
 * Holds the remote config as public static fields read across the app, with defaults that stand
 * until a config arrives. GetRemoteConfig first applies the copy cached in LocalDataHelper, so the
 * values from the last run are in place at once, then fetches UtilHelper.settings.ConfigUrl
 * through the app's Volley queue. Apply turns each JSON entry into the matching field by
 * reflection, converting with Gson to the field's declared type.
 */
package az.ustad.arabul.Util;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import az.ustad.arabul.Model.AppItem;
import az.ustad.arabul.Service.AppController;
import az.ustad.arabul.Service.LocalDataHelper;
import az.ustad.arabul.Service.UtilHelper;

/**
 * The remote config. Each field of the config JSON sets the static field of the same name.
 */
public class ConfigHelper {

    /**
     * A field left out of a config keeps its current value, so these initializers hold until some
     * config sets them.
     */
    public static int AdFrequency = 3;
    public static boolean AdinBanner;
    public static boolean AdinPopup;
    public static boolean QRefreshAdinVideo;
    public static boolean QRefreshAdinVideo2;
    public static boolean AnagogService;
    public static boolean IsEnableDuelButton;
    public static boolean IsEnableExtraPointsButton;
    public static boolean IsEnableInappBilling;
    public static boolean IsEnableLocationButton;
    public static boolean IsEnableMyScoreButton;
    // On until a config says otherwise, so the very first launch can show how to play.
    public static boolean IsEnableShowHelp = true;
    public static boolean IsEnableShowPrivacy;
    public static boolean IsEnableSubScore;
    public static String GamePermission = "";
    public static String GiftUrl = "";
    public static String NewsText = "";
    public static int NewsId;
    public static int RateBoxFrequency = 10;
    /**
     * Null until a config provides it; WebServiceBusiness sends nothing while it is null.
     */
    public static String ServiceUrl;
    public static List<AppItem> GiftApps;

    public interface OnCompleteEventListener {
        void onEvent();
    }

    /**
     * Only one listener is held; setting another replaces it.
     */
    private static OnCompleteEventListener onCompleteEventListener;

    public static void setOnCompleteEventListener(OnCompleteEventListener listener) {
        onCompleteEventListener = listener;
    }

    /**
     * Applies the config fetched last, then fetches it again; a new config is applied, kept and
     * reported to the listener.
     */
    public static void GetRemoteConfig() {
        // On the first launch the cached copy is "", which Apply skips, so the defaults stand.
        Apply(UtilHelper.localDataHelper.GetData(LocalDataHelper.KeyRemoteConfig));
        StringRequest request = new StringRequest(UtilHelper.settings.ConfigUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Apply(response);
                UtilHelper.localDataHelper.SetData(LocalDataHelper.KeyRemoteConfig, response);
                if (onCompleteEventListener != null) {
                    onCompleteEventListener.onEvent();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("GetRemoteConfig", String.valueOf(error));
            }
        });
        // Stops Volley from answering out of its HTTP cache, so each call reaches the server.
        request.setShouldCache(false);
        AppController.getInstance().getRequestQueue().add(request);
    }

    private static void Apply(String json) {
        if (json.equals("")) {
            return;
        }
        for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(json).getAsJsonObject().entrySet()) {
            try {
                // getField sees only public fields, so a key that names no public field, such as
                // "Foo" or "onCompleteEventListener", is logged and skipped while the other keys
                // still apply.
                Field field = ConfigHelper.class.getField(entry.getKey());
                // The generic type lets Gson build a List<AppItem> for GiftApps; {"AdFrequency":5}
                // sets AdFrequency to 5.
                field.set(null, UtilHelper.gson.fromJson(entry.getValue(), field.getGenericType()));
            } catch (NoSuchFieldException | IllegalAccessException ex) {
                Log.e("GetRemoteConfig", "unknown field " + entry.getKey());
            }
        }
    }
}
