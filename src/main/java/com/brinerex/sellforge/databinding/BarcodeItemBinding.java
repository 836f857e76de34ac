/*
 * Declares a barcode row's view fields and two bindable model slots, a BarcodeEntry and an
 * OrderRowLabels, which a subclass turns into view content. The subclass supplies the barcode
 * text, box text and drawable icon once, through the constructor.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.base.models.OrderRowLabels;
import com.brinerex.sellforge.maintenance.models.BarcodeEntry;

public abstract class BarcodeItemBinding extends ViewDataBinding {

    @Bindable
    protected BarcodeEntry barcodeEntry;

    @Bindable
    protected OrderRowLabels itemInfo;

    public final MaterialTextView barcodeText;

    public final MaterialTextView boxText;

    public final ImageView drawableIcon;

    /**
     * _localFieldCount is the number of observable objects the subclass watches. The view
     * arguments arrive already found in the inflated layout.
     */
    protected BarcodeItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
        MaterialTextView barcodeText, MaterialTextView boxText, ImageView drawableIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.barcodeText = barcodeText;
        this.boxText = boxText;
        this.drawableIcon = drawableIcon;
    }
}
