/*
 * Shows a fixed list of rows in a RecyclerView, each pairing a tinted icon with a text label.
 * Icons and labels are parallel arrays, read from resources or passed in, and index i of each
 * array belongs to row i. The click listener is handed to each view holder when the holder is
 * created, so it has to be set before the list creates its holders.
 */
package com.brinerex.sellforge.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.viewholder.ItemViewHolder;
import com.brinerex.sellforge.utils.AppUtils;

public class ArrayOptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private final Context context;
  private final ColorStateList defaultTint;
  private final String[] labels;
  private final int[] resourceIds;
  private ItemClickListener listener;

  public ArrayOptionAdapter(Context context, int arrayRes, int labelsRes) {
    setHasStableIds(true);
    this.context = context;
    defaultTint = ContextCompat.getColorStateList(context, R.color.text_available_default_accent);

    // Labels and icons come from two separate arrays, and getItemCount uses only the label count,
    // so the icon array must have at least as many entries or binding a row throws.
    labels = context.getResources().getStringArray(labelsRes);

    // An entry that is not a resource reference yields 0 here, and the TypedArray is recycled once
    // all ids have been copied out.
    TypedArray ta = context.getResources().obtainTypedArray(arrayRes);
    int length = ta.length();
    resourceIds = new int[length];
    for (int i = 0; i < length; ++i) {
      resourceIds[i] = ta.getResourceId(i, 0);
    }
    ta.recycle();
  }

  public ArrayOptionAdapter(Context context, int[] ids, String[] labels) {
    setHasStableIds(true);
    this.context = context;
    defaultTint = ContextCompat.getColorStateList(context, R.color.text_available_default_accent);

    this.labels = labels;
    resourceIds = ids;
  }

  /**
   * Sets the item click listener
   *
   * @param listener listener object
   */
  public void setOnItemClickListener(ItemClickListener listener) {
    this.listener = listener;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_array, parent, false), listener);
  }


  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    ItemViewHolder viewHolder = (ItemViewHolder) holder;
    // Every icon gets the same default tint.
    AppUtils.setTintedImage(context, viewHolder.imageView, resourceIds[position], defaultTint);
    viewHolder.nameView.setText(labels[position]);
  }

  @Override
  public int getItemCount() {
    if (labels != null)
      return labels.length;
    return 0;
  }

  @Override
  public long getItemId(int position) {
    // The position doubles as the stable id, which holds because rows are never added, removed or
    // reordered.
    return position;
  }

  public String getLabel(int index) {
    // Only the upper bound is checked, so an index past the end returns an empty string and a
    // negative index throws.
    if (index < labels.length) {
      return labels[index];
    }
    return "";
  }

  public void setLabel(int index, String label) {
    // An out-of-range index leaves the labels unchanged.
    if (index < labels.length) {
      labels[index] = label;
    }
    notifyItemChanged(index);
  }

  public interface ItemClickListener {
    void onItemClick(int position);
  }
}
