/*
 * Checks that after a logged-in start and the staged reveal, each listed header, menu, logo, sound
 * and hint view is visible, and names any failing view by its resource entry name.
 */
package az.ustad.arabul;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;

public class MainScreenTest extends MainActivityTestBase {

    @Test
    public void startRevealsTheMenu() {
        startLoggedIn();
        for (int id : new int[]{R.id.lnHeader, R.id.lnicons, R.id.main_btnNewGame, R.id.lnLogin, R.id.main_btnTopList,
                R.id.main_btnCityScores, R.id.main_btnTopFriends, R.id.imgLogo, R.id.btnSound, R.id.hint_icon_value}) {
            assertEquals(activity.getResources().getResourceEntryName(id), View.VISIBLE, view(id).getVisibility());
        }
    }
}
