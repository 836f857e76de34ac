/*
 * Shows one dealer row, with its open order if it has one, built from a named cursor. An order id
 * of 0 stands for no open order: the date text switches to a fixed message and getHasOrder returns
 * false. The row id serves as the dealer id, both for decimal precision and for the image URL. The
 * total can be replaced later, which sends a binding notification.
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
import com.brinerex.sellforge.utils.AppUtils;

import java.math.BigDecimal;

public class OrderDealerEntry extends RecyclerListBaseObservable
{
    private long       mOrderId;
    private boolean    mAllowAllCustomers;
    private int        mDate;
    private BigDecimal mTotal;
    private String     mImagePath;
    private Drawable   mPlaceholder;

    public OrderDealerEntry(NamedCursor c)
    {
        setId(c.readLong("id"));
        setName(c.readString("name"));
        mOrderId = c.readLong("orders_id");
        mAllowAllCustomers = c.readBoolean("allow_all_customers");
        mDate = c.readInt("date_order");
        // Decimal precision is looked up using the row id, read just above, as the dealer id.
        mTotal = c.readDecimal("grandtotal", AppUtils.decimals.getDealerDecimals(getId(), 0));

        // URL imagen
        mImagePath = AppUtils.getCurrentDatasourcePath() + "/dealers/images_main";
        // Imagen por defecto
        mPlaceholder = LetterDrawableBuilder.with(AppGlobal.getAppContext())
                .build(TextUtils.isEmpty(getName()) ? "*" : String.valueOf(getName().charAt(0)),
                               AppUtils.getColorForName(getImageUrl()));
    }

    @Bindable
    public long getOrderId()
    {
        return mOrderId;
    }

    @Bindable
    public boolean getAllowAllCustomers()
    {
        return mAllowAllCustomers;
    }

    @Bindable
    public String getDate()
    {
        // With no order, the stored date is not formatted and the localized no-open-orders text is
        // returned instead.
        if (mOrderId != 0)
            return AppUtils.formatDate(mDate, 2);
        return AppGlobal.getAppContext().getString(R.string.no_open_orders);
    }

    @Bindable
    public BigDecimal getTotal()
    {
        return mTotal;
    }

    @Bindable
    public boolean getHasOrder()
    {
        return mOrderId != 0;
    }

    @Bindable
    public String getImageUrl()
    {
        return mImagePath + "/" + getId() + ".jpg";
    }

    @Bindable
    public Drawable getPlaceholder()
    {
        return mPlaceholder;
    }

    @Bindable
    public void setTotal(BigDecimal total)
    {
        // compareTo ignores scale, so replacing 5.0 with 5.00 counts as no change and sends no
        // notification.
        if (total.compareTo(mTotal) != 0)
        {
            mTotal = total;
            // Data binding property id of the total
            notifyPropertyChanged(BR.total);
        }
    }
}
