/*
 * Base for catalogue entries observed by data binding. Each entry holds an id, a numeric type code
 * set by its subclass, a string array of fields and three styled text slots. Subclasses supply the
 * config and image URL. The text-slot setters notify bound views.
 */
package com.brinerex.sellforge.catalogue.models;

import android.text.SpannableStringBuilder;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

public abstract class CatalogueItem extends BaseObservable {

    private long id;
    private int type;
    private String[] fields;
    private SpannableStringBuilder upperLeft, upperRight, bottom;

    public CatalogueItem(long id, int type) {
        this.id = id;
        this.type = type;
    }

    @Bindable
    public abstract CatalogueConfigEntry getConfig();
    @Bindable
    public abstract String getImageUrl();

    @Bindable
    public SpannableStringBuilder getBottom() {
        return bottom;
    }

    /**
     * fields stays null until setFields is called, so getField and setField throw before that. An
     * index outside the array also throws.
     */
    public String getField(int index) {
        return fields[index];
    }

    /**
     * Returns the held array itself, so writes through it change this item.
     */
    public String[] getFields() {
        return fields;
    }

    @Bindable
    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    @Bindable
    public SpannableStringBuilder getUpperLeft() {
        return upperLeft;
    }

    @Bindable
    public SpannableStringBuilder getUpperRight() {
        return upperRight;
    }

    public void setBottom(SpannableStringBuilder spannableBottom) {
        this.bottom = spannableBottom;
        notifyPropertyChanged(219);
    }

    public void setField(int index, String value) {
        fields[index] = value;
    }

    /**
     * Stores a copy, so later changes to the caller's array do not reach this item.
     */
    public void setFields(String[] fields) {
        this.fields = fields.clone();
    }

    public void setUpperLeft(SpannableStringBuilder spannableUpperLeft) {
        this.upperLeft = spannableUpperLeft;
        notifyPropertyChanged(70);
    }

    public void setUpperRight(SpannableStringBuilder spannableUpperRight) {
        this.upperRight = spannableUpperRight;
        notifyPropertyChanged(82);
    }

}
