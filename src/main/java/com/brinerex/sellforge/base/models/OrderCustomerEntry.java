/*
 * Represents one customer's line within a multi-order and keeps its unit quantity in step with the
 * multiorders_line table. The constructor reads the row from a named cursor, looking up decimal
 * precision per dealer. It also builds a customer image URL and a letter placeholder. Each
 * quantity method turns boxes or units into a new absolute unit count and hands it to updateUnits.
 * updateUnits writes that count to the database and notifies the binding layer.
 */
package com.brinerex.sellforge.base.models;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.databinding.Bindable;

import com.brinerex.materialwidgets.drawables.LetterDrawableBuilder;
import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.BR;
import com.brinerex.sellforge.base.database.NamedCursor;
import com.brinerex.sellforge.utils.AppUtils;

import java.math.BigDecimal;

public class OrderCustomerEntry extends RecyclerListBaseObservable
{
    private long       mMultiOrderId;
    private String     mCode;
    private long       mProductId;
    private long       mSizeId;
    private long       mColourId;
    private BigDecimal mUnits;
    private BigDecimal mTotal;
    private BigDecimal mUnitsPerBox;
    private BigDecimal mPrice;
    private String     mImagePath;
    private Drawable   mPlaceholder;

    public OrderCustomerEntry(NamedCursor cursor)
    {
        setId(cursor.readLong("id"));
        setName(cursor.readString("name"));
        mMultiOrderId = cursor.readLong("multiorder_id");
        mProductId = cursor.readLong("products_id");
        mSizeId = cursor.readLong("sizes_id");
        mColourId = cursor.readLong("colours_id");
        mCode = cursor.readString("code");
        // The dealer id is read from the cursor again for each decimal field. Units and units per
        // box share one precision setting; total and price share another.
        mUnits = cursor.readDecimal("units", AppUtils.decimals.getDealerDecimals(cursor.readLong("dealers_id"), 2));
        mTotal = cursor.readDecimal("total", AppUtils.decimals.getDealerDecimals(cursor.readLong("dealers_id"), 1));
        mUnitsPerBox = cursor.readDecimal("units_per_box", AppUtils.decimals.getDealerDecimals(cursor.readLong("dealers_id"), 2));
        mPrice = cursor.readDecimal("price", AppUtils.decimals.getDealerDecimals(cursor.readLong("dealers_id"), 1));

        // URL imagen
        mImagePath = AppUtils.getCurrentDatasourcePath() + "/customers/images_main";
        // Imagen por defecto
        mPlaceholder = LetterDrawableBuilder.with(AppGlobal.getAppContext())
                .build(TextUtils.isEmpty(getName()) ? "*" : String.valueOf(getName().charAt(0)),
                               AppUtils.getColorForName(getImageUrl()));
    }

    @Bindable
    public long getMultiOrderId()
    {
        return mMultiOrderId;
    }

    @Bindable
    public String getCode()
    {
        return mCode;
    }

    @Bindable
    public BigDecimal getUnits()
    {
        return mUnits;
    }

    @Bindable
    public BigDecimal getTotal()
    {
        return mTotal;
    }

    @Bindable
    public String getImageUrl()
    {
        // Images are keyed by this row's own id under the customers folder.
        return mImagePath + "/" + getId() + ".jpg";
    }

    @Bindable
    public Drawable getPlaceholder()
    {
        return mPlaceholder;
    }

    /**
     * Replaces the quantity with units per box times boxes, so 12 per box and 3 boxes gives 36
     * units.
     */
    public void setBoxes(long productId, long sizeId, long colorId, BigDecimal boxes)
    {
        updateUnits(productId, sizeId, colorId, AppUtils.multiply(mUnitsPerBox, boxes));
    }

    public void setUnits(long productId, long sizeId, long colorId, BigDecimal units)
    {
        updateUnits(productId, sizeId, colorId, units);
    }

    /**
     * Adds whole boxes to the current units, so 10 units plus 2 boxes of 12 gives 34.
     */
    public void addBoxes(long productId, long sizeId, long colorId, BigDecimal boxes)
    {
        updateUnits(productId, sizeId, colorId, AppUtils.add(mUnits, AppUtils.multiply(mUnitsPerBox, boxes)));
    }

    public void addUnits(long productId, long sizeId, long colorId, BigDecimal units)
    {
        updateUnits(productId, sizeId, colorId, AppUtils.add(mUnits, units));
    }

    /**
     * Subtracts the units in the given boxes from the current count, so 30 units minus 2 boxes of
     * 12 gives 6.
     */
    public void substractBoxes(long productId, long sizeId, long colorId, BigDecimal boxes)
    {
        updateUnits(productId, sizeId, colorId, AppUtils.subtract(mUnits, AppUtils.multiply(mUnitsPerBox, boxes)));
    }

    public void substractUnits(long productId, long sizeId, long colorId, BigDecimal units)
    {
        updateUnits(productId, sizeId, colorId, AppUtils.subtract(mUnits, units));
    }

    /**
     * A product id of 0 means no line exists yet. The first call inserts a line and records the
     * product, size and colour keys. Every later call updates that same line and ignores the ids
     * passed in.
     */
    private void updateUnits(long productId, long sizeId, long colorId, BigDecimal units)
    {
        // The in-memory count is set before the write, so it holds the new value whichever branch
        // runs.
        mUnits = units;
        if (mProductId == 0)
        {
            // The insert stores the current total as read from the cursor, since this method never
            // changes mTotal.
            mProductId = productId;
            mSizeId = sizeId;
            mColourId = colorId;
            AppUtils.database.execute("INSERT INTO multiorders_line (multiorders_header_id, products_id, sizes_id, " +
                                              "colours_id, units, total) VALUES (?, ?, ?, ?, ?, ?)", mMultiOrderId,
                                      mProductId, mSizeId, mColourId, mUnits, mTotal);
        }
        else
            AppUtils.database.execute("UPDATE multiorders_line SET units = ? WHERE multiorders_header_id = ? AND " +
                                              "products_id = ? AND sizes_id = ? AND colours_id = ?", mUnits,
                                      mMultiOrderId, mProductId, mSizeId, mColourId);
        // Data binding property id of the units
        notifyPropertyChanged(BR.units);
    }
}
