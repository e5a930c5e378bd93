package az.ustad.arabul;

import az.ustad.arabul.Util.BaseActivity;

/**
 * The choice of the player's location, opened from the main menu.
 */
public class UpdateLocationActivity extends BaseActivity {
}
