/*
 * Shows a list of saved positions as rows labelled with the page each position falls on. setData
 * replaces the stored positions, setConfig or setItemsPerPage supplies the page size, and each of
 * these calls refreshes the list. getView turns each stored position into a page label and a
 * numbered badge, reusing row views through a view holder.
 */
package com.brinerex.sellforge.catalogue.adapters;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinerex.materialwidgets.util.RoundedBackgroundSpan;
import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.catalogue.models.CatalogueConfigEntry;
import com.brinerex.sellforge.utils.AppUtils;

import java.util.ArrayList;

public class BaseCatalogueFindHistoricAdapter extends BaseAdapter {
    /**
     * Raw positions in display order; each row's page comes from the stored value, not from the
     * row index.
     */
    private final ArrayList<Integer> positions = new ArrayList<>();
    private String pageLabel;
    /**
     * Page size that turns a position into a page number; it has to be non-zero before any row is
     * drawn, because getView divides by it.
     */
    private int itemsPerPage;

    public BaseCatalogueFindHistoricAdapter(Context context) {
        pageLabel = context.getString(R.string.page);
    }

    @Override
    public int getCount() {
        return positions.size();
    }

    @Override
    public Object getItem(int position) {
        return position < positions.size() ? positions.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The stored position doubles as the row id, widened to long; rows past the end get -1.
        return position < positions.size() ? positions.get(position) : -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_catalogue_find_historic, parent, false);

            holder = new ViewHolder();
            holder.imageView = convertView.findViewById(R.id.image);
            holder.positionView = convertView.findViewById(R.id.position);
            holder.nameView = convertView.findViewById(R.id.name);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Pages count from one: with 10 items per page, a stored position of 25 gives 25 / 10 + 1
        // = page 3.
        String name = pageLabel + " " + ((positions.get(position) / itemsPerPage) + 1);
        // The badge counts down from the list size, so with four entries the first row shows 4 and
        // the last shows 1; the spaces pad the rounded background.
        SpannableString positionString = new SpannableString(" " + (positions.size() - position) + " ");
        positionString.setSpan(new RoundedBackgroundSpan(parent.getContext(),
                R.color.material_colorAccent, android.R.color.white), 0, positionString.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        AppUtils.setTintedImage(parent.getContext(), holder.imageView, R.drawable.ic_no_image_white_24dp,
                android.R.color.white);
        // The tile colour is derived from the label text, so rows for the same page share a
        // colour.
        holder.imageView.setBackgroundColor(AppUtils.getColorForName(name));
        holder.positionView.setText(positionString, TextView.BufferType.SPANNABLE);
        holder.nameView.setText(name);

        return convertView;
    }

    public void setConfig(CatalogueConfigEntry config) {
        itemsPerPage = config.getItemsPerPage();
        notifyDataSetChanged();
    }

    public void setItemsPerPage(int itemsPerPage) {
        this.itemsPerPage = itemsPerPage;
        notifyDataSetChanged();
    }

    public void setData(ArrayList<Integer> data) {
        positions.clear();
        positions.addAll(data);
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        public ImageView imageView = null;
        public MaterialTextView positionView = null;
        public MaterialTextView nameView = null;
    }
}
