/*
 * Reads and writes string values through Settings, using the context AppController passes in, with
 * one named key constant per stored value. Every value is kept as text: numbers are saved as their
 * decimal string and read back through GetDataInt, and a key never written reads as the empty
 * string.
 */
package az.ustad.arabul.Service;

import android.content.Context;

import az.ustad.arabul.data.Settings;

/**
 * String values kept on the device, in the same store as {@link Settings}.
 */
public class LocalDataHelper {

    public static final String AnagogService = "AnagogService";
    public static final String CacheServiceUrl = "CacheServiceUrl";
    public static final String DailyBonus = "DailyBonus";
    public static final String DayNumber = "DayNumber";
    public static final String KeyCacheGoogleEmail = "KeyCacheGoogleEmail";
    public static final String KeyCacheGoogleName = "KeyCacheGoogleName";
    public static final String KeyCacheGooglePictureUrl = "KeyCacheGooglePictureUrl";
    public static final String KeyCacheGoogleUserId = "KeyCacheGoogleUserId";
    public static final String KeyCacheMyCity = "KeyCacheMyCity";
    public static final String KeyCacheMyLocationLat = "KeyCacheMyLocationLat";
    public static final String KeyCacheMyLocationLon = "KeyCacheMyLocationLon";
    public static final String KeyCacheUserScore = "KeyCacheUserScore";
    public static final String KeyCountry = "KeyCountry";
    public static final String KeyGuestEmail = "KeyGuestEmail";
    public static final String KeyGuestName = "KeyGuestName";
    public static final String KeyIsUserLogin = "KeyIsUserLogin";
    // The same key as R.string.pref_key_language, so Settings and this class share the language.
    public static final String KeyLanguage = "language";
    public static final String KeyLastClickGiftUrl = "KeyLastClickGiftUrl";
    public static final String KeyLastShowNewsId = "KeyLastShowNewsId";
    public static final String KeyRefreshLanguage = "KeyRefreshLanguage";
    public static final String KeyRemoteConfig = "KeyRemoteConfig";
    public static final String KeyUserId = "KeyUserId";

    /**
     * AppController passes the Application here, which lives as long as the process.
     */
    private final Context context;

    public LocalDataHelper(Context context) {
        this.context = context;
    }

    public void SetData(String key, String value) {
        Settings.saveStringValue(context, key, value);
    }

    public String GetData(String key) {
        // A key never written reads as "", so callers test for "" rather than null.
        return Settings.getStringValue(context, key, "");
    }

    public int GetDataInt(String key) {
        try {
            // "12" gives 12, while an unset key ("") or text such as "abc" fails to parse and
            // gives 0, so 0 also stands for absent.
            return Integer.parseInt(GetData(key));
        } catch (NumberFormatException ex) {
            return 0;
        }
    }
}
