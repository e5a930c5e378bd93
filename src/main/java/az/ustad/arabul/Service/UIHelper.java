/*
 * Binds a Spinner to the language resources: the names array gives the visible rows, and the codes
 * array, read at the same indexes, gives the stored value. The selection starts at the stored
 * language, and picking a different one writes the new code and a refresh flag through
 * LocalDataHelper.
 */
package az.ustad.arabul.Service;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.Arrays;

import az.ustad.arabul.R;

public class UIHelper {

    private final Activity activity;

    public UIHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Lists the app's languages with the current one selected. Choosing another saves it and asks
     * the next resume to reload the screen.
     */
    public void SetLanguageSpinner(Spinner spinner) {
        // Must have as many entries as language_names, in the same order, since one position
        // indexes both arrays.
        final String[] codes = activity.getResources().getStringArray(R.array.language_codes);
        String[] names = activity.getResources().getStringArray(R.array.language_names);
        spinner.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_dropdown_item, names));
        spinner.setSelection(Arrays.asList(codes).indexOf(UtilHelper.localDataHelper.GetData(LocalDataHelper.KeyLanguage)));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinner also reports the initial selection; this check keeps that report, or
                // picking the current language again, from setting the refresh flag.
                if (!codes[position].equals(UtilHelper.localDataHelper.GetData(LocalDataHelper.KeyLanguage))) {
                    UtilHelper.localDataHelper.SetData(LocalDataHelper.KeyLanguage, codes[position]);
                    UtilHelper.localDataHelper.SetData(LocalDataHelper.KeyRefreshLanguage, "1");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
}
