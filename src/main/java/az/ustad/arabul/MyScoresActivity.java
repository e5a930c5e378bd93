package az.ustad.arabul;

import az.ustad.arabul.Util.BaseActivity;

/**
 * The player's own scores, opened from the main menu.
 */
public class MyScoresActivity extends BaseActivity {
}
