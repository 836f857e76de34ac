/*
 * Declares the bank-entry row's view holder: three views taken from the inflated layout plus a
 * bindable CustomerBankEntry that a subclass writes into them. The view references are final and
 * set once in the constructor; only mBankEntry changes over the binding's life.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.brinerex.sellforge.maintenance.models.CustomerBankEntry;

public abstract class CustomerBankBinding extends ViewDataBinding {

    @NonNull
    public final com.brinerex.materialwidgets.widget.MaterialTextView ibanText;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final com.brinerex.materialwidgets.widget.MaterialTextView nameText;

    /**
     * Assigned by the subclass's setBankEntry, which also marks the row dirty; it may be null, in
     * which case every view receives null.
     */
    @Bindable
    protected CustomerBankEntry mBankEntry;

    protected CustomerBankBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.brinerex.materialwidgets.widget.MaterialTextView ibanText
        , ImageView imageView
        , com.brinerex.materialwidgets.widget.MaterialTextView nameText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ibanText = ibanText;
        this.imageView = imageView;
        this.nameText = nameText;
    }
}
