/*
 * Abstract base holder for group rows. Taps on the whole item go to an optional listener with the
 * adapter position, and they are ignored while no listener is set.
 */
package com.brinerex.sellforge.adapters.viewholders.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brinerex.sellforge.adapters.listeners.OnGroupClickListener;

public abstract class GroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private OnGroupClickListener groupClickListener;

    public GroupViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if(groupClickListener != null) groupClickListener.onGroupClick(getAdapterPosition());
    }

    public void setOnGroupClickListener(OnGroupClickListener groupClickListener){
        this.groupClickListener = groupClickListener;
    }
}
