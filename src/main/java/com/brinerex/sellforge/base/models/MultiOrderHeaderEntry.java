/*
 * Holds one multi-order header row read from a named cursor and exposes formatted, bindable values
 * for a list. The constructor copies the columns, then builds the dealer image URL and a letter
 * placeholder. Later, update copies the editable fields from an OrderHeader2 and notifies the
 * binding layer so the row redraws. The dealer id and name are fixed after construction, so the
 * image and placeholder never change.
 */
package com.brinerex.sellforge.base.models;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.databinding.Bindable;

import com.brinerex.materialwidgets.drawables.LetterDrawableBuilder;
import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.BR;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.database.NamedCursor;
import com.brinerex.sellforge.orders.models.OrderHeader2;
import com.brinerex.sellforge.utils.AppUtils;

public class MultiOrderHeaderEntry extends RecyclerListBaseObservable
{
    private long     mDealerId;
    private String   mCode;
    private int      mDate;
    private String   mCustomerCode;
    private String   mSerieName;
    private String   mDealerName;
    private String   mCustomerName;
    private int      mNumLines;
    private String   mImagePath;
    private Drawable mPlaceholder;

    /**
     * Expects the cursor to carry every column read below. The placeholder shows the first
     * character of the dealer name, or "*" when the name is empty, on a colour derived from the
     * image URL, so the same dealer always gets the same colour.
     */
    public MultiOrderHeaderEntry(NamedCursor c)
    {
        setId(c.readLong("id"));
        mDealerId = c.readLong("dealers_id");
        mCode = c.readString("code");
        mDate = c.readInt("date_order");
        mCustomerCode = c.readString("customers_code");
        mSerieName = c.readString("series_name");
        mDealerName = c.readString("dealers_name");
        mCustomerName = c.readString("customers_name");
        mNumLines = c.readInt("num_lines");

        // URL imagen
        mImagePath = AppUtils.getCurrentDatasourcePath() + "/dealers/images_main";
        // Imagen por defecto
        mPlaceholder = LetterDrawableBuilder.with(AppGlobal.getAppContext())
                .build(TextUtils.isEmpty(mDealerName) ? "*" : String.valueOf(mDealerName.charAt(0)),
                               AppUtils.getColorForName(getImageUrl()));
    }

    @Bindable
    public String getCode()
    {
        // Falls back to the series name while the order has no code, so an empty code with series
        // "A" shows "A".
        return TextUtils.isEmpty(mCode) ? mSerieName : mCode;
    }

    @Bindable
    public String getDate()
    {
        return AppUtils.formatDate(mDate, 2);
    }

    @Bindable
    public String getCustomerCode()
    {
        return mCustomerCode;
    }

    @Bindable
    public String getDealerName()
    {
        return mDealerName;
    }

    @Bindable
    public String getCustomerName()
    {
        return mCustomerName;
    }

    @Bindable
    public String getNumLines()
    {
        // Prefixes the line count with the localized label, giving "<label>: 3" for three lines.
        return AppGlobal.getAppContext().getString(R.string.lines) + ": " + mNumLines;
    }

    @Bindable
    public String getImageUrl()
    {
        return mImagePath + "/" + mDealerId + ".jpg";
    }

    @Bindable
    public Drawable getPlaceholder()
    {
        return mPlaceholder;
    }

    public void update(OrderHeader2 oh)
    {
        // The dealer, code and line count are not taken from the header, so the image, placeholder
        // and count stay as they were built.
        mDate = oh.getDateOrder();
        mCustomerCode = oh.getCustomerCode();
        mSerieName = oh.getSeriesName();
        mCustomerName = oh.getCustomerName();
        // Data binding property ids
        notifyPropertyChanged(BR.date);
        notifyPropertyChanged(BR.customerCode);
        notifyPropertyChanged(BR.serieName);
        notifyPropertyChanged(BR.customerName);
        notifyPropertyChanged(205);
        notifyPropertyChanged(204);
    }
}
