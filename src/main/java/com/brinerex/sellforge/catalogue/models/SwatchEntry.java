/*
 * Swatch item for a basic swatch source tied to an order, with its image taken from the
 * catalogue's main image folder. The constructor keeps the source's name and previewUrl as values,
 * which the getters turn into the caption, the colour code and the text colour.
 */
package com.brinerex.sellforge.catalogue.models;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.databinding.Bindable;

import java.io.File;

import com.brinerex.sellforge.catalogue.CatalogueFormatter.BasicSwatchSource;
import com.brinerex.sellforge.orders.models.OrderEntry;
import com.brinerex.sellforge.utils.AppUtils;

/**
 * Swatch item whose values hold the source's name at 0 (the preview text) and its colour code at 1
 * (the source's fourth column, color_code), which getName hands to the binding's colorCode.
 */
public class SwatchEntry extends BaseCatalogueItem {

    private OrderEntry order;

    public SwatchEntry(BasicSwatchSource cs, OrderEntry order) {
        super(cs.id, 2);
        this.order = order;

        setValues(new String[] {cs.name, cs.previewUrl});
    }

    @Bindable
    public String getImageUrl() {
        return getDetails().getMainImageUrl() + '/' + getItemId() +  ".jpg";
    }

    @Override
    @Bindable
    public CatalogueModel getDetails() {
        return this.order.getCatalogue();
    }

    @Bindable
    public String getPreviewUrl() {
        // An existing image file hides the text unless showRootName is set.
        if(new File(getImageUrl()).exists() && !AppUtils.settings.showRootName)
            return "";
        return getValue(0);
    }

    @Bindable
    public String getName() { return getValue(1); }

    @Bindable
    public int getTextColor() {
        // With no colour code the text colour follows rootNameInBlack. Otherwise it contrasts with
        // the opaque colour built from "#ff" and the code, black on light and white on dark.
        if(TextUtils.isEmpty(getValue(1)))
            return AppUtils.settings.rootNameInBlack ? Color.BLACK : Color.WHITE;
        boolean invertText = AppUtils.isLightColor(Color.parseColor("#ff" + getValue(1)));
        return invertText ? Color.BLACK : Color.WHITE;
    }
}
