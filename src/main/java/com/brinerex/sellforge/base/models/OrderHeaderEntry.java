/*
 * Holds one order header row for a list, read from a named cursor and exposed as bindable,
 * display-ready values. The constructor copies the columns and masks the customer for
 * multi-orders. It also turns the stored label colour into an Android colour and builds the dealer
 * image URL, a letter placeholder and a green sent icon. Later, update refreshes the editable
 * fields from an OrderHeader2 and notifies the binding layer. The code, dealer, label and
 * multi-order flag keep their constructed values.
 */
package com.brinerex.sellforge.base.models;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;

import androidx.databinding.Bindable;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.brinerex.materialwidgets.drawables.LetterDrawableBuilder;
import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.BR;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.database.NamedCursor;
import com.brinerex.sellforge.orders.models.OrderHeader2;
import com.brinerex.sellforge.utils.AppUtils;

import java.math.BigDecimal;

public class OrderHeaderEntry extends RecyclerListBaseObservable
{
    public static final int STATUS_OPENED    = 0;
    public static final int STATUS_NOEXPORTED = 1;
    public static final int STATUS_EXPORTED  = 2;
    public static final int STATUS_DELETED   = 999;

    private long        mDealerId;
    private String      mCode;
    private int         mDate;
    private String      mCustomerCode;
    private String      mSerieName;
    private String      mDealerName;
    private String      mCustomerName;
    private String      mCity;
    private int         mDateSentDealer;
    private int         mDateSentCustomer;
    private BigDecimal  mSubtotalDiscount;
    private BigDecimal  mGrandTotal;
    private String      mLabelName;
    private boolean     mIsMultiorder;
    private int         mLabelColor;
    private VectorDrawableCompat mSendedDrawable;
    private String      mImagePath;
    private Drawable    mPlaceholder;

    public OrderHeaderEntry(NamedCursor cursor)
    {
        setId(cursor.readLong("id"));
        mDealerId = cursor.readLong("dealers_id");
        mCode = cursor.readString("code");
        mDate = cursor.readInt("date_order");
        mCustomerCode = cursor.readString("customers_code");
        mSerieName = cursor.readString("series_name");
        mDealerName = cursor.readString("dealers_name");
        mCustomerName = cursor.readString("customers_name");
        mCity = cursor.readString("city");
        mDateSentDealer = cursor.readInt("date_sent_dealer");
        mDateSentCustomer = cursor.readInt("date_sent_customer");
        // Both amounts use the precision configured for this order's dealer.
        mSubtotalDiscount = cursor.readDecimal("subtotal_discount", AppUtils.decimals.getDealerDecimals(mDealerId, 0));
        mGrandTotal = cursor.readDecimal("grandtotal", AppUtils.decimals.getDealerDecimals(mDealerId, 0));
        mLabelName = cursor.readString("label_name");

        mIsMultiorder = cursor.readBoolean("multiorder");
        // A multi-order has no single customer, so the code is blanked and the name is replaced by
        // the localized multi-order word in upper case. update keeps these values.
        if (mIsMultiorder)
        {
            mCustomerCode = "";
            mCustomerName = AppGlobal.getAppContext().getString(R.string.multiorder).toUpperCase();
        }

        // Color etiqueta
        try
        {
            // Pads the hex form with zeros and keeps the last six digits, so 255 gives "0000ff".
            // Any alpha byte above those digits is dropped before parsing as #RRGGBB.
            String hexColour = "000000" + Integer.toHexString(cursor.readInt("label_color"));
            mLabelColor = Color.parseColor("#" + hexColour.substring(hexColour.length() - 6));
        }
        catch (Exception e)
        {
            // If reading or parsing the colour throws, the label name is cleared, so getLabelName
            // returns null.
            mLabelName = null;
        }

        // URL imagen
        mImagePath = AppUtils.getCurrentDatasourcePath() + "/dealers/images_main";
        // Imagen por defecto
        mPlaceholder = LetterDrawableBuilder.with(AppGlobal.getAppContext())
                .build(TextUtils.isEmpty(mDealerName) ? "*" : String.valueOf(mDealerName.charAt(0)),
                               AppUtils.getColorForName(getImageUrl()));
        // Icono enviados
        mSendedDrawable = AppUtils.getTintedVectorDrawable(AppGlobal.getAppContext(), R.drawable.ic_menu_order_send_black_24dp,
                                                 R.color.material_green);
    }

    @Bindable
    public String getCode()
    {
        // Falls back to the series name while the order has no code.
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
    public String getCity()
    {
        return mCity;
    }

    @Bindable
    public boolean isSendedDealer()
    {
        // A sent date above 0 counts as sent; 0 or a negative value means not sent.
        return mDateSentDealer > 0;
    }

    @Bindable
    public boolean isSendedCustomer()
    {
        return mDateSentCustomer > 0;
    }

    @Bindable
    public boolean isMultiorder()
    {
        return mIsMultiorder;
    }

    @Bindable
    public BigDecimal getSubtotalDiscount()
    {
        // Returns null when the discounted subtotal equals the grand total, ignoring scale, so a
        // value is returned only when the two differ. A subtotal of 120 against 100 gives 120,
        // while 100.00 against 100 gives null.
        return (mGrandTotal.compareTo(mSubtotalDiscount) != 0 ? mSubtotalDiscount : null);
    }

    @Bindable
    public BigDecimal getGrandTotal()
    {
        return mGrandTotal;
    }

    @Bindable
    public SpannableString getLabelName()
    {
        // Pads the upper-cased label with a space on each side and styles it with the label colour
        // and white.
        return (mLabelName == null ? null : AppUtils.styledText(AppGlobal.getAppContext(), mLabelColor, Color
                .WHITE,
                                                                     " " + mLabelName.toUpperCase() + " "));
    }

    @Bindable
    public String getImageUrl()
    {
        // Images are keyed by the dealer id, not the order id.
        return mImagePath + "/" + mDealerId + ".jpg";
    }

    @Bindable
    public Drawable getPlaceholder()
    {
        return mPlaceholder;
    }

    @Bindable
    public Drawable getSendedDrawable()
    {
        return mSendedDrawable;
    }

    public void update(OrderHeader2 oh)
    {
        mDate = oh.getDateOrder();
        // For a multi-order, the masked customer code and name set in the constructor are kept
        // rather than overwritten.
        mCustomerCode = mIsMultiorder ? mCustomerCode : oh.getCustomerCode();
        mSerieName = oh.getSeriesName();
        mCustomerName = mIsMultiorder ? mCustomerName : oh.getCustomerName();
        mCity = oh.getCustomerContactCity();
        mDateSentDealer = oh.getDateSentDealer();
        mDateSentCustomer = oh.getDateSentCustomer();
        mSubtotalDiscount = oh.getSubtotalDiscount();
        mGrandTotal = oh.getGrandTotal();
        // Data binding property ids
        notifyPropertyChanged(BR.date);
        notifyPropertyChanged(BR.customerCode);
        notifyPropertyChanged(BR.serieName);
        notifyPropertyChanged(BR.customerName);
        notifyPropertyChanged(BR.city);
        notifyPropertyChanged(BR.sendedDealer);
        notifyPropertyChanged(BR.sendedCustomer);
        notifyPropertyChanged(BR.subtotalDiscount);
        notifyPropertyChanged(BR.grandTotal);
    }
}
