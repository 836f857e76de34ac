/*
 * Declares the three view slots and the bindable bank entry of a dealer bank row; the subclass
 * passes the views through the constructor, and its setDealerBank stores the entry that feeds the
 * name, IBAN and image views.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.maintenance.models.DealerBankEntry;

public abstract class DealerBankItemBinding extends ViewDataBinding {

    @Bindable
    protected DealerBankEntry mDealerBank;
    public final MaterialTextView ibanText;
    public final ImageView image;
    public final MaterialTextView nameText;

    protected DealerBankItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            MaterialTextView ibanText, ImageView image, MaterialTextView nameText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ibanText = ibanText;
        this.image = image;
        this.nameText = nameText;
    }
}
