/*
 * Row holder with no click handling or cached views, for rows that only show their inflated
 * layout.
 */
package com.brinerex.sellforge.adapters.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class PlainViewHolder
        extends RecyclerView.ViewHolder
{
    public PlainViewHolder(View itemView) {
        super(itemView);
    }
}
