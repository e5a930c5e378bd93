package az.ustad.arabul;

import az.ustad.arabul.Util.BaseActivity;

/**
 * The settings, opened from the main menu.
 */
public class SettingsActivity extends BaseActivity {
}
