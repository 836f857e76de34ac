/*
 * Holds the loading row of the catalogue list: a spinner and a text view are looked up once in the
 * constructor, then shown or hidden by bind. It always reports itself as unmarked and of the
 * loading view type.
 */
package com.brinerex.sellforge.catalogue.adapters.viewholders;

import android.view.View;

import androidx.annotation.NonNull;

import com.github.ybq.android.spinkit.SpinKitView;
import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.catalogue.models.CatalogueItem;

public class CatalogueLoadingViewHolder extends CatalogueViewHolder {

    public SpinKitView progress;
    public MaterialTextView text;

    public CatalogueLoadingViewHolder(@NonNull View itemView) {
        super(itemView);

        progress = itemView.findViewById(R.id.loadingProgress);
        text = itemView.findViewById(R.id.loadingText);
    }

    @Override
    public void bind(CatalogueItem item, Object... objects) {
        // The item is ignored, and only whether any extra argument was passed matters: bind(item)
        // hides both views, while bind(item, anything) shows them.
        if (objects.length == 0) {
            this.progress.setVisibility(View.GONE);
            this.text.setVisibility(View.GONE);
        } else {
            this.progress.setVisibility(View.VISIBLE);
            this.text.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean isMarked() {
        return false;
    }

    @Override
    public int getType() {
        return TYPE_LOADING;
    }
}
