/*
 * Static helpers over process-wide state: localDataHelper, set by AppController.onCreate, backs
 * the counters, the category choice and cached user data, while settings stays null until
 * LoadSettings runs and must be loaded before anything reads it. Device facts such as
 * connectivity, package name and version code come from the Application through GetContext.
 * Counters and the category id are stored as decimal text, so they survive restarts and read as 0
 * when unset.
 */
package az.ustad.arabul.Service;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;

import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import az.ustad.arabul.Model.AppSettings;
import az.ustad.arabul.R;

public class UtilHelper {

    public static LocalDataHelper localDataHelper;
    public static AppSettings settings;
    public static FacebookLogin FacebookLogin;
    public static Gson gson = new Gson();

    private static final String KeyCategoryId = "CategoryId";
    private static final String PassiveSuffix = "Passive";

    /**
     * Null until the Application's onCreate has run, so none of these helpers work before then.
     */
    private static Context GetContext() {
        return AppController.getInstance();
    }

    public static void LoadSettings() {
        Resources resources = GetContext().getResources();
        // Fills a fresh object and assigns it to settings only after every resource has been read.
        AppSettings loaded = new AppSettings();
        loaded.GameMode = resources.getString(R.string.settings_game_mode);
        loaded.IsShowFlags = resources.getBoolean(R.bool.settings_is_show_flags);
        loaded.IsVisibleSettingsButton = resources.getBoolean(R.bool.settings_is_visible_settings_button);
        loaded.SelectCategoryAtLogo = resources.getBoolean(R.bool.settings_select_category_at_logo);
        loaded.CheckGamePermission = resources.getBoolean(R.bool.settings_check_game_permission);
        loaded.AdmobBannerId = resources.getString(R.string.settings_admob_banner_id);
        loaded.AdmostId = resources.getString(R.string.settings_admost_id);
        loaded.ConfigUrl = resources.getString(R.string.settings_config_url);
        settings = loaded;
    }

    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) GetContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // False when there is no active network at all, as well as when it is not connected.
        return info != null && info.isConnected();
    }

    /**
     * Counts one more under the key and answers true when the count reaches the period, which
     * starts the count again. A key made passive never answers true.
     */
    public static boolean Counter(String key, int period) {
        // The passive flag is kept under the key plus "Passive", e.g. "adPopup_menuPassive" for
        // key "adPopup_menu".
        if (localDataHelper.GetData(key + PassiveSuffix).equals("1")) {
            return false;
        }
        // With period 3 the stored count goes 1, then 2, and the third call reaches 3, stores "0"
        // and answers true; a period of 1 or less answers true on every call.
        int count = localDataHelper.GetDataInt(key) + 1;
        if (count >= period) {
            localDataHelper.SetData(key, "0");
            return true;
        }
        localDataHelper.SetData(key, String.valueOf(count));
        return false;
    }

    public static void SetPassiveCounterRateBox(String key) {
        localDataHelper.SetData(key + PassiveSuffix, "1");
    }

    public static String[] GetCategories() {
        return GetContext().getResources().getStringArray(R.array.categories);
    }

    // Category ids run from 1 to the number of categories.
    public static int GetCurrentCategoryId() {
        // An unset id reads as 0 and is treated as the first category.
        int id = localDataHelper.GetDataInt(KeyCategoryId);
        return id == 0 ? 1 : id;
    }

    public static String GetCurrentCategoryName() {
        // Ids are 1-based, so id 1 reads array index 0.
        return GetCategories()[GetCurrentCategoryId() - 1];
    }

    public static void SetNextCategory() {
        // Stops at the last category instead of wrapping: with 4 categories, id 4 stays 4.
        if (GetCurrentCategoryId() < GetCategories().length) {
            localDataHelper.SetData(KeyCategoryId, String.valueOf(GetCurrentCategoryId() + 1));
        }
    }

    public static void SetPrevCategory() {
        // Likewise stops at 1 instead of wrapping.
        if (GetCurrentCategoryId() > 1) {
            localDataHelper.SetData(KeyCategoryId, String.valueOf(GetCurrentCategoryId() - 1));
        }
    }

    public static int GetCategoryIdForScore() {
        return GetCurrentCategoryId();
    }

    public static String GetGoogleUserId() {
        String id = localDataHelper.GetData(LocalDataHelper.KeyCacheGoogleUserId);
        // Turns the store's "" for an unset id into null, which GetIsLoginGoogle tests.
        return id.equals("") ? null : id;
    }

    public static boolean GetIsLoginGoogle() {
        return GetGoogleUserId() != null;
    }

    public static String GetUserId() {
        return localDataHelper.GetData(LocalDataHelper.KeyUserId);
    }

    public static String GetWebServiceAppId() {
        return GetContext().getString(R.string.settings_webservice_app_id);
    }

    public static String GetPackageName() {
        return GetContext().getPackageName();
    }

    public static int GetPackageVersionCode() {
        try {
            return GetContext().getPackageManager().getPackageInfo(GetPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException ex) {
            // A package that cannot be found gives version 0.
            return 0;
        }
    }

    // Groups thousands with commas: 1250 gives "1,250".
    public static String ToMoney(BigInteger value) {
        // Locale.US symbols keep the comma separator whatever the device locale is.
        return new DecimalFormat("#,##0", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }

    // Writes the digits 0-9 of the text in the digits of the app language.
    public static String convertNumbersToLocale(String text) {
        Locale locale = new Locale(localDataHelper.GetData(LocalDataHelper.KeyLanguage));
        char zero = DecimalFormatSymbols.getInstance(locale).getZeroDigit();
        StringBuilder converted = new StringBuilder(text);
        for (int i = 0; i < converted.length(); i++) {
            char c = converted.charAt(i);
            if (c >= '0' && c <= '9') {
                // Shifts each digit by its distance from '0' onto the locale's zero digit: if that
                // digit is U+0660, '7' becomes U+0667, and other characters are kept.
                converted.setCharAt(i, (char) (zero + c - '0'));
            }
        }
        return converted.toString();
    }

    // "10" under AnagogService is the user's opt-out.
    public static boolean isAnagogService() {
        // An unset value, or any value but "10", counts as on.
        return !localDataHelper.GetData(LocalDataHelper.AnagogService).equals("10");
    }
}
