/*
 * Declares a sort-field row with one name text and a bindable OrderFieldSortEntry slot. A subclass
 * supplies the view once through the constructor and binds the entry's name to it.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.orders.models.OrderFieldSortEntry;

public abstract class OrderFieldSortBinding extends ViewDataBinding {

    public final MaterialTextView nameText;

    @Bindable
    protected OrderFieldSortEntry sortEntry;

    protected OrderFieldSortBinding(Object _bindingComponent, View _root, int _localFieldCount,
        MaterialTextView nameText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nameText = nameText;
    }
}
