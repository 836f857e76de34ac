/*
 * Holds a category group row's three views and its two bindable models, ready for a subclass to
 * fill and observe. The constructor passes the root and the local-field count up, then stores the
 * views it is given. Both model fields stay null until a subclass setter assigns them.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

//CHECKSTYLE:OFF
public abstract class CategoryGroupItemBase extends ViewDataBinding {
    @NonNull
    public final com.brinerex.materialwidgets.widget.MaterialTextView detailText;
    @NonNull
    public final android.widget.ImageView imageView;
    @NonNull
    public final com.brinerex.materialwidgets.widget.MaterialTextView nameText;
    /**
     * Assigned and registered as local field 1 by the subclass's setPriceInfo.
     */
    @Bindable
    protected com.brinerex.sellforge.base.models.OrderRowLabels priceInfo;
    /**
     * Assigned and registered as local field 0 by the subclass's setGroup.
     */
    @Bindable
    protected com.brinerex.sellforge.maintenance.models.CategoryGroupEntry group;

    protected CategoryGroupItemBase(Object _bindingComponent, View _root, int _localFieldCount
        , com.brinerex.materialwidgets.widget.MaterialTextView detailText
        , android.widget.ImageView imageView
        , com.brinerex.materialwidgets.widget.MaterialTextView nameText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.detailText = detailText;
        this.imageView = imageView;
        this.nameText = nameText;
    }
}
//CHECKSTYLE:ON
