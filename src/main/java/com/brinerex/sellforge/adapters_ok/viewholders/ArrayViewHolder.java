/*
 * Binds one list row's image and name views and passes a click on the row to the adapter's
 * listener as the row's adapter position.
 */
package com.brinerex.sellforge.adapters_ok.viewholders;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.adapters_ok.ArrayRecyclerAdapter;

public class ArrayViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private final ArrayRecyclerAdapter.OnArrayRecyclerAdapterListener listener;

    public final ImageView image;
    public final MaterialTextView name;

    public ArrayViewHolder(View itemView, ArrayRecyclerAdapter.OnArrayRecyclerAdapterListener listener) {
        super(itemView);

        itemView.setOnClickListener(this);
        // The row is made long-clickable, but no long-click listener is set in this class.
        itemView.setLongClickable(true);

        image = itemView.findViewById(R.id.image);
        name = itemView.findViewById(R.id.name);

        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // With a null listener, clicks are ignored; getAdapterPosition can return
        // RecyclerView.NO_POSITION (-1) when the row is no longer bound.
        if (listener != null)
            listener.onItemClick(getAdapterPosition());
    }
}
