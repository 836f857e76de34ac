/*
 * Supplies seven tinted vector icons to a spinner-style list. The constructor builds them once,
 * and getView draws each into a single-image row that is reused through a view holder. The
 * drop-down rows look exactly like the collapsed row.
 */
package com.brinerex.sellforge.main.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.utils.AppUtils;

import java.util.ArrayList;

public class ListTypeAdapter extends ArrayAdapter<VectorDrawableCompat> {
    /**
     * The icons live here rather than in the ArrayAdapter's own item list, so getCount and getView
     * are overridden to read from this list. Each icon's position is its index in this list.
     */
    private ArrayList<VectorDrawableCompat> items = new ArrayList<>();
    private LayoutInflater inflater;

    public ListTypeAdapter(Context context) {
        super(context, R.layout.adapter_list_type);

        // The order of these adds fixes the positions callers see: position 0 shows
        // ic_view_headline_black_24dp, position 1 shows ic_view_grid_black_24dp, and so on up to
        // position 6. Reordering the adds changes what a stored position means.
        items.add(AppUtils.getTintedVectorDrawable(context, R.drawable.ic_view_headline_black_24dp));
        items.add(AppUtils.getTintedVectorDrawable(context, R.drawable.ic_view_grid_black_24dp));
        items.add(AppUtils.getTintedVectorDrawable(context, R.drawable.ic_view_module_black_24dp));
        items.add(AppUtils.getTintedVectorDrawable(context, R.drawable.ic_view_day3));
        items.add(AppUtils.getTintedVectorDrawable(context, R.drawable.ic_view_day2));
        items.add(AppUtils.getTintedVectorDrawable(context, R.drawable.ic_menu_catalogue_black_24dp));
        items.add(AppUtils.getTintedVectorDrawable(context, R.drawable.ic_find_in_page_black_24dp));

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A row is inflated only when no recycled view is passed in. The holder stored as the
        // view's tag saves a findViewById call each time the row is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_list_type, parent, false);

            holder = new ViewHolder();
            holder.icon = convertView.findViewById(R.id.image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.icon.setImageDrawable(items.get(position));
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The drop-down reuses getView, so the open list shows the same icon rows as the closed
        // spinner.
        return getView(position, convertView, parent);
    }

    private static class ViewHolder {
        ImageView icon;
    }
}
