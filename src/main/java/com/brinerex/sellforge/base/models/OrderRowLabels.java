package com.brinerex.sellforge.base.models;

import android.graphics.drawable.Drawable;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;

/**
 * Label holder for an order row header. Text that depends on settings and resources is read once,
 * at construction.
 */
public class OrderRowLabels extends BaseObservable {
    private ImageResizer mSource;
    private Drawable leftIcon;
    private Drawable rightIcon;
    private String mTitle;
    private String currencySymbol;
    private String boxesAbbr;
    private String unitsAbbr;
    private String ratesAbbr;

    public OrderRowLabels(ImageResizer source) {
        mSource = source;
        // The currency symbol is copied when the object is built, so later changes to the setting
        // do not reach an existing instance. Lists shown before a datasource is open (the
        // datasource hub) have no settings yet, as BaseActivity allows for, and get no symbol.
        currencySymbol = AppUtils.settings != null ? AppUtils.settings.currency : "";
        boxesAbbr = AppGlobal.getAppContext().getString(R.string.abb_boxes);
        unitsAbbr = AppGlobal.getAppContext().getString(R.string.abb_units);
        ratesAbbr = AppGlobal.getAppContext().getString(R.string.abb_rates);
    }

    /**
     * Icons are optional. The single-argument constructor leaves both of them null.
     */
    public OrderRowLabels(ImageResizer source, Drawable left, Drawable right) {
        this(source);
        leftIcon = left;
        rightIcon = right;
    }

    @Bindable
    public ImageResizer getSource() { return mSource; }

    @Bindable
    public String getTitle() { return mTitle; }

    @Bindable
    public String getCurrencySymbol() { return currencySymbol; }

    @Bindable
    public String getBoxesAbbr() { return boxesAbbr; }

    @Bindable
    public String getUnitsAbbr() { return unitsAbbr; }

    @Bindable
    public String getRatesAbbr() { return ratesAbbr; }

    @Bindable
    public Drawable getLeftIcon() { return leftIcon; }

    @Bindable
    public Drawable getRightIcon() { return rightIcon; }

    /**
     * The title is not followed by a property-change notification, so it should be set before
     * binding.
     */
    public void setTitle(String value) {mTitle = value; }

}
