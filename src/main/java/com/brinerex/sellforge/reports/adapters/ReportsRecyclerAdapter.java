/*
 * Shows report entries in a RecyclerView, binding each entry's name and description, plus an
 * optional format label. setData replaces the whole list. Element ids serve as stable item ids.
 * getSelectedItemInJson turns the MultiSelector's selected positions into a JSON array of those
 * entries.
 */
package com.brinerex.sellforge.reports.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.reports.adapters.viewholders.ReportsViewHolder;
import com.brinerex.sellforge.utils.recycler_selector.MultiSelector;

import java.util.ArrayList;

public class ReportsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Indexed as [type - 1][typeFormat], so type 2 with typeFormat 1 gives "Excel 2007". Only
     * types 1–2 and formats 0–1 have labels.
     */
    private String[][] formatNames = new String[][]{{"HTML", "PDF"}, {"Excel", "Excel 2007"}};
    private MultiSelector selector;
    private ArrayList<ReportsListAdapterElement> elements;
    private boolean showToggle;

    public ReportsRecyclerAdapter(Context context, MultiSelector multiSelector, boolean showToggle) {
        // Stable ids make RecyclerView key items by getItemId, which returns each element's own
        // id.
        setHasStableIds(true);
        this.context = context;
        selector = multiSelector;
        this.showToggle = showToggle;
        elements = new ArrayList<>();
    }

    /**
     * A position at or past the end returns null instead of throwing.
     */
    public ReportsListAdapterElement getItem(int position) {
        if (position < elements.size()) {
            return elements.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return elements != null ? elements.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return elements != null ? elements.get(position).id : -1;
    }

    public String getSelectedItemInJson() {
        StringBuilder builder = new StringBuilder();
        for (Integer value : selector.getSelectedPositions()) {
            builder.append("{\"id\":");
            builder.append(elements.get(value).id);
            builder.append(",\"type\":");
            builder.append(elements.get(value).type);
            builder.append(",\"format\":");
            builder.append(elements.get(value).typeFormat);
            builder.append("},");
        }
        // "[" is inserted first, so the trailing comma sits at the new last index and becomes "]".
        // One selected entry with id 5, type 1 and format 0 yields [{"id":5,"type":1,"format":0}].
        // No selection yields an empty string, not "[]".
        return builder.length() > 0 ? builder.insert(0, "[").replace(builder.length() - 1, builder.length(), "]").toString() : "";
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ReportsViewHolder reportsViewHolder = (ReportsViewHolder) viewHolder;
        ReportsListAdapterElement reportsListAdapterElement = elements.get(position);
        reportsViewHolder.name.setText(reportsListAdapterElement.name);
        reportsViewHolder.description.setText(reportsListAdapterElement.description);
        // Returning early skips setting text and tag, so a hidden toggle keeps whatever it was
        // last bound with.
        if (!showToggle || reportsListAdapterElement.type <= 0) {
            reportsViewHolder.toggleStyle.setVisibility(View.GONE);
            return;
        }
        reportsViewHolder.toggleStyle.setText(formatNames[reportsListAdapterElement.type - 1][reportsListAdapterElement.typeFormat]);
        // The tag ties the toggle view back to the element it shows.
        reportsViewHolder.toggleStyle.setTag(reportsListAdapterElement);
        reportsViewHolder.toggleStyle.setVisibility(View.VISIBLE);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new ReportsViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_reports, viewGroup, false), selector, showToggle);
    }

    /**
     * Elements are copied into the adapter's own list, so a null argument simply empties it.
     */
    public void setData(ArrayList<ReportsListAdapterElement> arrayList) {
        elements.clear();
        if (arrayList != null) {
            elements.addAll(arrayList);
        }
        notifyDataSetChanged();
    }

    public static class ReportsListAdapterElement {
        public String description;
        public int id = 0;
        public String name;
        public int type;
        public int typeFormat = 0;
    }
}
