/*
 * Holds the loading row's view, with no binding or click handling.
 */
package com.brinerex.sellforge.adapters.viewholders.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class LoadingViewHolder extends RecyclerView.ViewHolder{

    public LoadingViewHolder(View itemView) {
        super(itemView);
    }
}
