/*
 * Holds the image and name views of one list row, and reports clicks on the whole row to an
 * optional listener as the row's adapter position.
 */
package com.brinerex.sellforge.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.adapter.ArrayOptionAdapter;

public class ItemViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener {

    public final ImageView imageView;
    public final MaterialTextView nameView;
    private final ArrayOptionAdapter.ItemClickListener clickListener;

    public ItemViewHolder(View itemView, ArrayOptionAdapter.ItemClickListener clickListener) {
        super(itemView);
        itemView.setOnClickListener(this);
        itemView.setLongClickable(true);
        imageView = itemView.findViewById(R.id.image);
        nameView = itemView.findViewById(R.id.name);
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View view) {
        // A null listener makes clicks do nothing. The position is read at click time, so it
        // follows moves since binding, and can be RecyclerView.NO_POSITION while the row is being
        // removed.
        if (clickListener != null){
            clickListener.onItemClick(getAdapterPosition());
        }
    }
}
