package az.ustad.arabul.Model;

/**
 * The build's settings, read from the settings_* resources by UtilHelper.LoadSettings.
 */
public class AppSettings {
    public String GameMode;
    public boolean IsShowFlags;
    public boolean IsVisibleSettingsButton;
    public boolean SelectCategoryAtLogo;
    public boolean CheckGamePermission;
    public String AdmobBannerId;
    public String AdmostId;
    public String ConfigUrl;

    public boolean IsCheckGamePermission() {
        return CheckGamePermission;
    }
}
