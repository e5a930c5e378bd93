package az.ustad.arabul;

import az.ustad.arabul.Util.BaseActivity;

/**
 * The game, opened from the main menu.
 */
public class GameActivity extends BaseActivity {
}
