/*
 * Shows each AppItem in the platform's one-line list row; the base adapter recycles the row and
 * only its text is changed.
 */
package az.ustad.arabul.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import az.ustad.arabul.Model.AppItem;

/**
 * The gift list: one row per app, showing its name.
 */
public class AppListAdapter extends ArrayAdapter<AppItem> {

    public AppListAdapter(Context context, List<AppItem> apps) {
        super(context, android.R.layout.simple_list_item_1, apps);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The simple_list_item_1 layout is a single TextView, so the cast holds, and the base
        // adapter's toString text is then replaced with Name.
        TextView row = (TextView) super.getView(position, convertView, parent);
        row.setText(getItem(position).Name);
        return row;
    }
}
