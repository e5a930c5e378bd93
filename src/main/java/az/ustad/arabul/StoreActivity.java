package az.ustad.arabul;

import az.ustad.arabul.Util.BaseActivity;

/**
 * The store, opened from the main menu.
 */
public class StoreActivity extends BaseActivity {
}
