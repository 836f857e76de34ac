/*
 * Holds the view references and bound variables shared by a product list row binding. A subclass
 * resolves six views from the layout and passes them up; the superclass keeps the binding
 * component, root and observable slot count. The two bindable fields start null. Subclass setters
 * assign them, and its rebind reads them.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.base.models.OrderRowLabels;
import com.brinerex.sellforge.maintenance.models.ProductEntry;

/**
 * Unlike the favorite row, this row has a barcodes view and no action button or listener.
 */
public abstract class AbstractProductItemBinding extends ViewDataBinding {

    @NonNull
    public final MaterialTextView barcodesView;
    @NonNull
    public final MaterialTextView codeView;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final MaterialTextView nameView;
    @NonNull
    public final MaterialTextView categoryView;
    @NonNull
    public final MaterialTextView subcategoryView;
    /**
     * ListCatalogueProductsBinding takes its title for every text binding and its image source
     * from this.
     */
    @Nullable
    @Bindable
    protected OrderRowLabels itemModel;
    /**
     * The product whose barcodes, code, name, category, subcategory, availability and image fill
     * the row.
     */
    @Nullable
    @Bindable
    protected ProductEntry product;

    protected AbstractProductItemBinding(
            @NonNull Object _bindingComponent,
            @NonNull View _root,
            int _localFieldCount,
            @NonNull MaterialTextView barcodesView,
            @NonNull MaterialTextView codeView,
            @NonNull ImageView imageView,
            @NonNull MaterialTextView nameView,
            @NonNull MaterialTextView categoryView,
            @NonNull MaterialTextView subcategoryView
    ) {
        super(_bindingComponent, _root, _localFieldCount);

        this.barcodesView = barcodesView;
        this.codeView = codeView;
        this.imageView = imageView;
        this.nameView = nameView;
        this.categoryView = categoryView;
        this.subcategoryView = subcategoryView;
    }
}
