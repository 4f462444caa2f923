/*
 * A spinner adapter over SearchQuery items. The closed view and the drop-down view both come from
 * ArrayAdapter's stock layouts, and then label rewrites their text. Each item reads as the query's
 * text followed by an arrow for its direction.
 */
package base.suvorov.com.translator.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import base.suvorov.com.translator.model.SearchQuery;

import java.util.List;

/**
 * The items are the SearchQuery objects themselves. Each label appears twice, so an arrow tells
 * the two directions apart.
 */
public class SortSpinnerAdapter extends ArrayAdapter<SearchQuery> {

    public SortSpinnerAdapter(Context context, List<SearchQuery> queries) {
        super(context, android.R.layout.simple_spinner_item, queries);
        // The drop-down list uses its own stock layout, while the closed spinner uses the one
        // passed to super.
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return label(position, super.getView(position, convertView, parent));
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return label(position, super.getDropDownView(position, convertView, parent));
    }

    /**
     * The stock layouts are single TextViews, so the cast holds. This replaces the toString text
     * ArrayAdapter set: a descending query with text T reads "T ↓", an ascending one "T ↑".
     */
    private View label(int position, View view) {
        SearchQuery query = getItem(position);
        ((TextView) view).setText(query.getText() + (query.isDescending() ? " ↓" : " ↑"));
        return view;
    }
}
