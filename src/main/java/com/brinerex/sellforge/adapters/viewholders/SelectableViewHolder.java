/*
 * Row holder that handles both tap and long press on the whole item view and forwards each, as an
 * adapter position, to one optional ItemClickListener.
 */
package com.brinerex.sellforge.adapters.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brinerex.sellforge.listeners.ItemClickListener;

public class SelectableViewHolder
        extends RecyclerView.ViewHolder
        implements View.OnLongClickListener, View.OnClickListener
{
    private ItemClickListener itemListener;

    public SelectableViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if(itemListener != null) itemListener.onItemClick(getAdapterPosition());
    }

    @Override
    public boolean onLongClick(View view) {
        if(itemListener != null) itemListener.onItemLongClick(getAdapterPosition());
        // Returns true even with no listener set, so the long press is always consumed and no
        // ordinary click follows it.
        return true;
    }

    public void setItemListener(ItemClickListener itemListener) {
        this.itemListener = itemListener;
    }
}
