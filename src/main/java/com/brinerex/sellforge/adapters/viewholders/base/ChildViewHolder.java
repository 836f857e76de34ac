/*
 * Base holder for child rows that registers itself for both click and long click on the whole item
 * view and passes the adapter position to a listener set later. Until a listener is set, clicks
 * are ignored.
 */
package com.brinerex.sellforge.adapters.viewholders.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brinerex.sellforge.adapters.listeners.OnChildClickListener;

public class ChildViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener{

    private OnChildClickListener childClickListener;

    public ChildViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The position may be RecyclerView.NO_POSITION while the item is being removed, and it is
        // passed on unchanged.
        if(childClickListener != null) childClickListener.onChildClick(getAdapterPosition());
    }

    @Override
    public boolean onLongClick(View v) {
        if(childClickListener != null) childClickListener.onChildLongClick(getAdapterPosition());
        // Returns true even with no listener, so a long press is consumed and no ordinary click
        // follows it.
        return true;
    }

    public void setOnChildClickListener(OnChildClickListener childClickListener){
        this.childClickListener = childClickListener;
    }
}
