/*
 * Declares a bank detail view holder: an image view and a title text view from the layout, plus
 * two bindable values, an OrderRowLabels model and a CustomerBankEntry, for a subclass to write
 * into those views. The view references are final and are set once in the constructor.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.brinerex.sellforge.base.models.OrderRowLabels;
import com.brinerex.sellforge.maintenance.models.CustomerBankEntry;

public abstract class CustomerBankDetailBinding extends ViewDataBinding {

    @NonNull
    public final ImageView imageView;
    @NonNull
    public final com.brinerex.materialwidgets.widget.MaterialTextView titleText;

    @Bindable
    protected OrderRowLabels mModel;
    @Bindable
    protected CustomerBankEntry mBankEntry;

    protected CustomerBankDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView imageView
        , com.brinerex.materialwidgets.widget.MaterialTextView titleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.titleText = titleText;
    }
}
