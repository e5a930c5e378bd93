package az.ustad.arabul;

import az.ustad.arabul.Util.BaseActivity;

/**
 * The game in mode 3, opened from the main menu.
 */
public class GameActivity3 extends BaseActivity {
}
