/*
 * Base row holder that makes its whole item view clickable and forwards each tap, as an adapter
 * position, to the SelectionListener given through setClickListener.
 */
package com.brinerex.sellforge.adapters.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brinerex.sellforge.listeners.SelectionListener;

public abstract class ClickableViewHolder
        extends RecyclerView.ViewHolder
        implements View.OnClickListener
{
    private SelectionListener clickListener;

    public ClickableViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Taps that arrive before a listener is set are ignored instead of failing.
        if(clickListener != null) clickListener.onSelected(getAdapterPosition());
    }

    public void setClickListener(SelectionListener clickListener) {
        this.clickListener = clickListener;
    }
}
