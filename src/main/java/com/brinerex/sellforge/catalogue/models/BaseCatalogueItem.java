/*
 * Abstract data-binding model shared by catalogue grid items: it keeps a fixed item id and type
 * code, three styled text lines and an indexed array of string values. Each subclass supplies
 * getDetails, the catalogue model it draws from, and the text setters push change notifications so
 * bound views redraw.
 */
package com.brinerex.sellforge.catalogue.models;

import android.text.SpannableStringBuilder;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

public abstract class BaseCatalogueItem extends BaseObservable {
    private long itemId;
    private SpannableStringBuilder title;
    private SpannableStringBuilder subtitle;
    private SpannableStringBuilder footer;

    private int type;
    /**
     * Null until setValues runs, so getValue and setValue throw before then, and indexes outside
     * the array throw too.
     */
    private String[] values;

    public BaseCatalogueItem(long itemId, int type) {
        this.itemId = itemId;
        this.type = type;
    }

    @Bindable
    public long getItemId() { return itemId; }

    @Bindable
    public SpannableStringBuilder getTitle() { return title; }

    @Bindable
    public SpannableStringBuilder getSubtitle() { return subtitle; }

    @Bindable
    public SpannableStringBuilder getFooter() { return footer; }

    public int getType() { return type; }

    @Bindable
    public abstract CatalogueModel getDetails();

    public String getValue(int index) { return values[index]; }
    public void setValue(int index, String value) { values[index] = value; }
    public void setValues(String[] newValues) {
        // Cloning means later writes to the caller's array do not reach this item, though setValue
        // still writes into the copy.
        values = newValues.clone();
    }

    public void setTitle(SpannableStringBuilder title) {
        this.title = title;
        notifyPropertyChanged(252);
    }

    public void setSubtitle(SpannableStringBuilder subtitle) {
        this.subtitle = subtitle;
        notifyPropertyChanged(253);
    }

    public void setFooter(SpannableStringBuilder footer) {
        this.footer = footer;
        notifyPropertyChanged(17);
    }
}
