package az.ustad.arabul;

import az.ustad.arabul.Util.BaseActivity;

/**
 * The duel, opened from the main menu.
 */
public class DuelMainActivity extends BaseActivity {
}
