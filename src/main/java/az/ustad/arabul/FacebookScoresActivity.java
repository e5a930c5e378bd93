package az.ustad.arabul;

import az.ustad.arabul.Util.BaseActivity;

/**
 * A score list (ListType, FilterType and FilterValue extras), opened from the main menu.
 */
public class FacebookScoresActivity extends BaseActivity {
}
