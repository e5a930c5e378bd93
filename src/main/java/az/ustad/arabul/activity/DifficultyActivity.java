package az.ustad.arabul.activity;

import az.ustad.arabul.Util.BaseActivity;

/**
 * The difficulty choice before a new game.
 */
public class DifficultyActivity extends BaseActivity {
}
