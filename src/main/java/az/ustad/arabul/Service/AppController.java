package az.ustad.arabul.Service;

import android.app.Application;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The application: the context of the helpers, the local data and the network queue.
 */
public class AppController extends Application {

    private static AppController instance;
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        UtilHelper.localDataHelper = new LocalDataHelper(this);
    }

    public static AppController getInstance() {
        return instance;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    // No analytics service is reached: events are logged.
    public void trackEvent(String category, String action, String label) {
        Log.i("trackEvent", category + " " + action + " " + label);
    }
}
