/*
 * Declares the six view slots and two bindable variables of a dealer contact row: mDealerContact
 * supplies the texts and image URL, and mImageSource the image source passed with them to the
 * image loader. The subclass fills the final view fields through the constructor and changes the
 * variables only through its setters, each of which asks for a rebind.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.base.models.OrderRowLabels;
import com.brinerex.sellforge.maintenance.models.DealerContactEntry;

public abstract class DealerContactItemBinding extends ViewDataBinding {

    @Bindable
    protected OrderRowLabels mImageSource;
    @Bindable
    protected DealerContactEntry mDealerContact;
    public final MaterialTextView cityText;
    public final ImageView image;
    public final MaterialTextView nameText;
    public final MaterialTextView phoneText;
    public final MaterialTextView stateText;
    public final MaterialTextView streetText;

    protected DealerContactItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            MaterialTextView cityText, ImageView image, MaterialTextView nameText,
            MaterialTextView phoneText, MaterialTextView stateText, MaterialTextView streetText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cityText = cityText;
        this.image = image;
        this.nameText = nameText;
        this.phoneText = phoneText;
        this.stateText = stateText;
        this.streetText = streetText;
    }
}
