/*
 * Swatch item for a catalogue sub-item tied to an order. It stores the sub-item's name and
 * previewUrl as values 0 and 1, and derives the image URL, caption and text colour for binding
 * from them and from app settings.
 */
package com.brinerex.sellforge.catalogue.models;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.databinding.Bindable;

import java.io.File;

import com.brinerex.sellforge.catalogue.CatalogueFormatter.CatalogueSubitem;
import com.brinerex.sellforge.orders.models.OrderEntry;
import com.brinerex.sellforge.utils.AppUtils;

/**
 * Swatch for a sub-item of a product, using the sub image folder; values hold the source's name at 0
 * (the preview text) and its colour code (color_code) at 1.
 */
public class NamedSwatchEntry extends BaseCatalogueItem {

    private OrderEntry order;

    private long parentId;

    public NamedSwatchEntry(CatalogueSubitem cs, OrderEntry order) {
        super(cs.id, 3);
        this.order = order;

        parentId = cs.parentId;

        setValues(new String[] {cs.name, cs.previewUrl});
    }

    @Bindable
    public String getImageUrl() {
        return getDetails().getSubImageUrl() + '/' + getItemId() + ".jpg";
    }

    @Override
    @Bindable
    public CatalogueModel getDetails() {
        return this.order.getCatalogue();
    }

    @Bindable
    public String getPreviewUrl() {
        // getImageUrl is checked as a file path. With the image present and showRootName off the
        // caption is empty; otherwise it is value 0.
        if(new File(getImageUrl()).exists() && !AppUtils.settings.showRootName)
            return "";
        return getValue(0);
    }

    @Bindable
    public String getName() {
        return getValue(1);
    }

    @Bindable
    public int getTextColor() {
        if(TextUtils.isEmpty(getValue(1)))
            return AppUtils.settings.rootNameInBlack ? Color.BLACK : Color.WHITE;
        // Value 1 is read as hex RGB made opaque, so "336699" becomes "#ff336699". Light colours
        // get black text and others white, and a string Color.parseColor cannot read throws.
        boolean invertText = AppUtils.isLightColor(Color.parseColor("#ff" + getValue(1)));
        return invertText ? Color.BLACK : Color.WHITE;
    }


}
