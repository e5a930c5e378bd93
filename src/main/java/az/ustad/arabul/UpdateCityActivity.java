package az.ustad.arabul;

import az.ustad.arabul.Util.BaseActivity;

/**
 * The choice of the player's city, opened from the main menu.
 */
public class UpdateCityActivity extends BaseActivity {
}
