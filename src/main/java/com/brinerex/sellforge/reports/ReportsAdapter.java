/*
 * Feeds a RecyclerView with report rows showing a title, a description and, when enabled, a button
 * naming the chosen export format. setItems copies entries into the adapter's own list and redraws
 * everything. onCreateViewHolder hands each ReportViewHolder the shared MultiSelector and toggle
 * flag. Stable ids come from each entry's reportId.
 */
package com.brinerex.sellforge.reports;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.reports.holder.ReportViewHolder;
import com.brinerex.sellforge.utils.recycler_selector.MultiSelector;

import java.util.ArrayList;

public class ReportsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private Context context;

  /**
   * The adapter owns this list; setItems replaces its contents but never the reference.
   */
  private ArrayList<ReportEntry2> items;
  private boolean toggleEnabled;
  private MultiSelector listener;
  // Export format labels, indexed by [formatIndex - 1][selectedIndex]
  private String[][] exportFormats = new String[][] {
          {"HTML", "PDF"},
          {"Excel", "Excel 2007"}};

  /**
   * formatIndex 0 means the row has no format button. selectedIndex starts at 0, the first label
   * of the row's pair.
   */
  public static class ReportEntry2 {
    public String title;
    public String description;
    public int formatIndex;
    public int selectedIndex = 0;
    public int reportId = 0;
  }

  public ReportsAdapter(Context context, MultiSelector listener, boolean toggleEnabled) {
    // Stable ids come from reportId, so each entry needs a distinct reportId; entries left at the
    // default 0 would share an id.
    this.setHasStableIds(true);
    this.context = context;
    this.listener = listener;
    this.toggleEnabled = toggleEnabled;
    items = new ArrayList<>();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(context);
    return new ReportViewHolder(inflater.inflate(R.layout.adapter_reports, parent, false), listener, toggleEnabled);
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    ReportViewHolder viewHolder = (ReportViewHolder) holder;
    ReportEntry2 entry = items.get(position);
    viewHolder.nameView.setText(entry.title);
    viewHolder.descriptionView.setText(entry.description);
    // The entry is stored as the button tag so the holder's click handler can read and change it.
    // GONE is set explicitly because a recycled holder may still show the button from an earlier
    // row.
    if (toggleEnabled && entry.formatIndex > 0) {
      viewHolder.toggleButton.setText(exportFormats[entry.formatIndex - 1][entry.selectedIndex]);
      viewHolder.toggleButton.setTag(entry);
      viewHolder.toggleButton.setVisibility(View.VISIBLE);
    } else {
      viewHolder.toggleButton.setVisibility(View.GONE);
    }
  }

  @Override
  public int getItemCount() {
    return items != null ? items.size() : 0;
  }

  @Override
  public long getItemId(int position) {
    return items != null ? items.get(position).reportId : -1;
  }

  /**
   * Returns null for positions at or past the end; a negative position throws from ArrayList.
   */
  public ReportEntry2 getItem(int position) {
    if (position < items.size()) {
      return items.get(position);
    } else {
      return null;
    }
  }

  /**
   * Copies the entries, so later changes to the caller's list do not reach the adapter; null just
   * empties it. notifyDataSetChanged rebinds every row.
   */
  public void setItems(ArrayList<ReportEntry2> objs) {
    items.clear();
    if (objs != null) {
      items.addAll(objs);
    }
    notifyDataSetChanged();
  }

}
