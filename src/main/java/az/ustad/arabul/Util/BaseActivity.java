/*
 * Applies the stored language to each screen's resources before any subclass code runs, and adds
 * ilog, which logs values under the screen's class name.
 */
package az.ustad.arabul.Util;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;

import az.ustad.arabul.R;
import az.ustad.arabul.data.Settings;

/**
 * Base of every screen: shows it in the app language the user chose, and logs.
 */
public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String language = Settings.getStringValue(this, getString(R.string.pref_key_language), "");
        // An empty value leaves the device's own locale in place.
        if (!language.equals("")) {
            Configuration configuration = getResources().getConfiguration();
            configuration.setLocale(new Locale(language));
            // Subclasses must call super.onCreate before inflating views, so that the views get
            // the chosen language.
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        }
    }

    public void ilog(String... values) {
        // ilog("a", "b") logs "a | b".
        Log.i(getClass().getSimpleName(), TextUtils.join(" | ", values));
    }
}
