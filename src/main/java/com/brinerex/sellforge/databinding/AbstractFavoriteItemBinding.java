/*
 * Holds the view references and bound variables shared by a favorite-entry list row binding. A
 * subclass finds six views in the inflated layout and passes them up; the superclass keeps the
 * binding component, root view and observable slot count. The three bindable fields start null.
 * The subclass's setters fill them, and its rebind reads them from there.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.base.holder.RecyclerItemHolder;
import com.brinerex.sellforge.base.models.OrderRowLabels;
import com.brinerex.sellforge.catalogue.models.FavoriteEntry;

/**
 * Only the subclass's constructor can build it, so the views a subclass hands over here must match
 * its layout.
 */
public abstract class AbstractFavoriteItemBinding extends ViewDataBinding {

    @NonNull
    public final MaterialTextView codeView;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final MaterialTextView nameView;
    @NonNull
    public final ImageView actionButton;
    @NonNull
    public final MaterialTextView categoryView;
    @NonNull
    public final MaterialTextView subcategoryView;
    /**
     * ListCatalogueFavoritesBinding takes its title for each text binding and its image source
     * from this.
     */
    @Nullable
    @Bindable
    protected OrderRowLabels itemModel;
    /**
     * ListCatalogueFavoritesBinding reads this only inside its click callback, so it may stay null
     * until a click; with null, the click does nothing.
     */
    @Nullable
    @Bindable
    protected RecyclerItemHolder.ItemActionListener itemActionListener;
    @Nullable
    @Bindable
    protected FavoriteEntry favorite;

    protected AbstractFavoriteItemBinding(
            @NonNull Object _bindingComponent,
            @NonNull View _root,
            int _localFieldCount,
            @NonNull MaterialTextView codeView,
            @NonNull ImageView imageView,
            @NonNull MaterialTextView nameView,
            @NonNull ImageView actionButton,
            @NonNull MaterialTextView categoryView,
            @NonNull MaterialTextView subcategoryView
    ) {
        super(_bindingComponent, _root, _localFieldCount);

        this.codeView = codeView;
        this.imageView = imageView;
        this.nameView = nameView;
        this.actionButton = actionButton;
        this.categoryView = categoryView;
        this.subcategoryView = subcategoryView;
    }
}
