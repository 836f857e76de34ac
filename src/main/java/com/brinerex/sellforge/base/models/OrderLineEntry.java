/*
 * Wraps one order line read from a database cursor as a data-binding model for a list row. The
 * constructor reads every column once, looks up per-dealer decimal scales, parses the badge
 * colours and builds the image folder paths. The bindable getters then derive display values from
 * those fields on each call. The money getters share one rule: catalogue lines show zero when
 * prices are hidden, and otherwise add the configured increment percentage. update copies edited
 * values from an order line model and fires change notifications so bound views read the getters
 * again.
 */
package com.brinerex.sellforge.base.models;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.databinding.Bindable;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.BR;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.database.NamedCursor;
import com.brinerex.sellforge.orders.models.OrderLine2;
import com.brinerex.sellforge.utils.AppUtils;

import java.io.File;
import java.math.BigDecimal;

public class OrderLineEntry extends RecyclerListBaseObservable {
    private String  mProductCode;
    private String  mDescription;
    private BigDecimal  mUnits;
    private BigDecimal  mBoxes;
    private BigDecimal  mPrice;
    private BigDecimal  mPriceMod;
    private BigDecimal  mDiscount1;
    private BigDecimal  mDiscount2;
    private BigDecimal  mSubtotal;
    private BigDecimal  mTotal;

    private String  mSizeName;
    private String  mColourName;
    private int     mStatus;
    private long    mProductId;
    private long    mProductsSizesColoursId;
    private boolean mFromCatalogue;

    private int     mSizeColor;
    private int     mColourColor;

    /**
     * Scales taken from the line's dealer. lineDecimals rounds every money value, including the
     * catalogue-adjusted results. discDecimals is used for the discounts and for the increment
     * fraction.
     */
    private int     lineDecimals;
    private int     discDecimals;

    private String      mImagePath;
    private String      mSizesColoursPath;
    private VectorDrawableCompat mPlaceholder;

    /**
     * Expects the cursor to be positioned on a row that has the columns read below. dealers_id is
     * read as a long for the decimal lookups and as a string to fill in the image paths.
     */
    public OrderLineEntry (NamedCursor cursor) {
        setId(cursor.readLong("id"));
        setName(cursor.readString("name"));

        // The same dealer id is asked for three scales. unitDecimals applies only to units and
        // boxes, so it is not kept as a field.
        int unitDecimals= AppUtils.decimals.getDealerDecimals(cursor.readLong("dealers_id"),2);
        lineDecimals    = AppUtils.decimals.getDealerDecimals(cursor.readLong("dealers_id"),1);
        discDecimals    = AppUtils.decimals.getDealerDecimals(cursor.readLong("dealers_id"),3);

        mProductId      = cursor.readLong("products_id");
        mProductCode    = cursor.readString("product_code");
        mDescription    = cursor.readString("description");
        mUnits          = cursor.readDecimal("units", unitDecimals);
        mBoxes          = cursor.readDecimal("boxes", unitDecimals);
        mPrice          = cursor.readDecimal("price", lineDecimals);
        mPriceMod       = cursor.readDecimal("pricemod", lineDecimals);
        mDiscount1      = cursor.readDecimal("discount1",discDecimals);
        mDiscount2      = cursor.readDecimal("discount2",discDecimals);
        mSubtotal       = cursor.readDecimal("subtotal", lineDecimals);
        mTotal          = cursor.readDecimal("total", lineDecimals);
        mSizeName       = cursor.readString("sizeName");
        mColourName     = cursor.readString("colourName");
        mStatus         = cursor.readInt("status");
        mProductsSizesColoursId =
                cursor.readLong("products_sizes_colours_id");
        mFromCatalogue  = cursor.readBoolean("fromCatalogue");

        // The stored colour is hex digits without alpha, and the #ff prefix makes it opaque, so
        // "1a2b3c" becomes "#ff1a2b3c". Any failure, such as a missing value or invalid hex, falls
        // back to the primary theme colour.
        try {
            mSizeColor = Color.parseColor("#ff" + cursor.readString("sizeColor"));
        } catch (Exception ex) {
            mSizeColor = ContextCompat.getColor(AppGlobal.getAppContext(),
                    R.color.material_colorPrimary);
        }
        try {
            // The colour badge uses the same parsing and fallback as the size badge.
            mColourColor = Color.parseColor("#ff" + cursor.readString("colourColor"));
        } catch (Exception ex) {
            mColourColor = ContextCompat.getColor(AppGlobal.getAppContext(),
                    R.color.material_colorPrimary);
        }
        // Substitutes the dealer id into the template, giving
        // datasourcePath/dealers/<dealers_id>/products/images_main; getImageUrl appends the file
        // name.
        mImagePath = AppUtils.getCurrentDatasourcePath() + "/" +
                "dealers/%ID%/products/images_main"
                .replace("%ID%",cursor.readString("dealers_id"));

        mSizesColoursPath = AppUtils.getCurrentDatasourcePath() + "/" +
                "dealers/%ID%/sizes_colours/images_main"
                        .replace("%ID%",cursor.readString("dealers_id"));

        // Created once per entry and returned unchanged by getPlaceholder.
        mPlaceholder = VectorDrawableCompat.create(
                AppGlobal.getAppContext().getResources(), R.drawable.ic_no_image_white_24dp, null
        );
    }

    @Bindable
    public String getProductCode() {
        return mProductCode;
    }

    @Override
    @Bindable
    public String getName() {
        // Appends the description in brackets when there is one, so name "Shirt" with description
        // "Blue" shows as "Shirt [Blue]". An empty or null description leaves the plain name.
        if (!TextUtils.isEmpty(mDescription))
            return super.getName()+" ["+mDescription+"]";
        else
            return super.getName();
    }

    @Bindable
    public BigDecimal getUnits() {
        return mUnits;
    }

    @Bindable
    public BigDecimal getBoxes() {
        return mBoxes;
    }

    @Bindable
    public BigDecimal getPrice() {
        BigDecimal newPrice = mPrice;
        // Catalogue lines either hide the amount or add the catalogue percentage
        if (mFromCatalogue) {
            if (AppUtils.settings.hidePrices)
                newPrice = BigDecimal.ZERO;
            else
                newPrice = newPrice.add(newPrice.multiply(
                        AppUtils.toBigDecimal(AppUtils.settings.incrementPrice / 100.0,
                                discDecimals))).setScale(lineDecimals, BigDecimal.ROUND_HALF_UP);
        }
        return newPrice;
    }

    @Bindable
    public BigDecimal getPricemod() {
        BigDecimal newPrice = mPriceMod;
        // A zero modified price returns null instead of zero, so a binding can tell that there is
        // no override. The catalogue adjustment applies only to non-zero values.
        if (newPrice.compareTo(BigDecimal.ZERO) == 0) {
            newPrice = null;
        } else if (mFromCatalogue) {
            if (AppUtils.settings.hidePrices)
                newPrice = BigDecimal.ZERO;
            else
                newPrice = newPrice.add(newPrice.multiply(
                        AppUtils.toBigDecimal(AppUtils.settings.incrementPrice / 100.0,
                                discDecimals))).setScale(lineDecimals, BigDecimal.ROUND_HALF_UP);
        }
        return newPrice;
    }

    @Bindable
    public BigDecimal getSubtotal() {
        BigDecimal newPrice = mSubtotal;
        // Applies the same catalogue rule as getPrice, here to the stored subtotal.
        if (mFromCatalogue) {
            if (AppUtils.settings.hidePrices)
                newPrice = BigDecimal.ZERO;
            else
                newPrice = newPrice.add(newPrice.multiply(
                        AppUtils.toBigDecimal(AppUtils.settings.incrementPrice / 100.0,
                                discDecimals))).setScale(lineDecimals, BigDecimal.ROUND_HALF_UP);
        }
        return newPrice;
    }

    @Bindable
    public BigDecimal getTotal() {
        BigDecimal newPrice = mTotal;
        if (mFromCatalogue) {
            if (AppUtils.settings.hidePrices)
                newPrice = BigDecimal.ZERO;
            else
                newPrice = newPrice.add(newPrice.multiply(
                        AppUtils.toBigDecimal(AppUtils.settings.incrementPrice / 100.0,
                                discDecimals))).setScale(lineDecimals,BigDecimal.ROUND_HALF_UP);
        }
        return newPrice;
    }

    @Bindable
    public SpannableString getSizeName() {
        // Uppercases the size and pads it with spaces, drawn as white text on the parsed size
        // colour. Returns null when the line has no size.
        if (mSizeName == null)
            return null;
        else
            return AppUtils.styledText(AppGlobal.getAppContext(), mSizeColor, Color.WHITE,
                    " "+mSizeName.toUpperCase()+" ");
    }

    @Bindable
    public SpannableString getColourName() {
        // Uses black text on very light colours (luminance above 0.8) and white text otherwise, so
        // the label stays readable on its colour background.
        if (mColourName == null)
            return null;
        else if (ColorUtils.calculateLuminance(mColourColor) > .8f)
            return AppUtils.styledText(AppGlobal.getAppContext(), mColourColor, Color.BLACK,
                    " "+mColourName.toUpperCase()+" ");
        else
            return AppUtils.styledText(AppGlobal.getAppContext(), mColourColor, Color.WHITE,
                    " "+mColourName.toUpperCase()+" ");
    }

    @Bindable
    public String getDiscounts() {
        String discounts = "";
        // Joins the two discount percentages: 10 and 5 give "10+5%", 10 and 0 give "10%", 0 and 5
        // give "5%", and two zeros give an empty string. Values go through toPlainString, so the
        // scale read from the cursor shows as stored.
        if (mDiscount1.compareTo(BigDecimal.ZERO) == 0) {
            if (mDiscount2.compareTo(BigDecimal.ZERO) != 0)
                discounts = mDiscount2.toPlainString()+"%";
        } else {
            discounts = mDiscount1.toPlainString();
            if (mDiscount2.compareTo(BigDecimal.ZERO) != 0)
                discounts += "+"+mDiscount2.toPlainString()+"%";
            else
                discounts += "%";
        }
        return discounts;
    }

    @Bindable
    public BigDecimal getCurrentPrice() {
        // The modified price wins whenever it is non-zero, and the catalogue rule is then applied
        // to whichever value was chosen.
        BigDecimal newPrice = (mPriceMod.compareTo(BigDecimal.ZERO) != 0)
                ? mPriceMod : mPrice;
        if (mFromCatalogue) {
            if (AppUtils.settings.hidePrices)
                newPrice = BigDecimal.ZERO;
            else
                newPrice = newPrice.add(newPrice.multiply(
                        AppUtils.toBigDecimal(AppUtils.settings.incrementPrice / 100.0,
                                discDecimals))).setScale(lineDecimals,BigDecimal.ROUND_HALF_UP);
        }
        return newPrice;
    }

    @Bindable
    public BigDecimal getDiscountAmount() {
        // Uses the adjusted getters, so with hidden catalogue prices both sides are zero and the
        // result is zero. Each side is rounded on its own before the subtraction.
        return getSubtotal().subtract(getTotal());
    }

    @Bindable
    public boolean getAvailable() {
        // Only status 1 counts as available.
        return (mStatus == 1);
    }

    @Bindable
    public String getImageUrl() {

        // A non-zero size/colour id prefers that variant's image if its file exists on disk, which
        // is checked on every call. Otherwise, and for lines without a variant, the product image
        // path is returned without checking that it exists.
        if (mProductsSizesColoursId != 0) {
            if (new File(mSizesColoursPath + "/" + mProductsSizesColoursId + ".jpg").exists())
                return mSizesColoursPath + "/" + mProductsSizesColoursId + ".jpg";
            else
                return mImagePath + "/" + mProductId + ".jpg";
        } else {
            return mImagePath + "/" + mProductId + ".jpg";
        }
    }

    @Bindable
    public Drawable getPlaceholder() { return mPlaceholder; }

    public long getProductId() {
        return mProductId;
    }

    public void update(OrderLine2 model) {
        // Only the description and the quantity, price, discount and total fields are replaced.
        // Name, product, size, colour, status and image data keep the values read by the
        // constructor.
        mDescription    = model.getDescription();
        mUnits          = model.getUnits();
        mBoxes          = model.getBoxes();
        mPrice          = model.getPrice();
        mPriceMod       = model.getPriceMod();
        mDiscount1      = model.getDiscount1();
        mDiscount2      = model.getDiscount2();
        mSubtotal       = model.getSubtotal();
        mTotal          = model.getTotal();

        // Notifies the bindable getters that change here.
        notifyPropertyChanged(BR.description);
        notifyPropertyChanged(BR.units);
        notifyPropertyChanged(BR.boxes);
        notifyPropertyChanged(BR.pricemod);
        notifyPropertyChanged(BR.discount1);
        notifyPropertyChanged(BR.discount2);
        notifyPropertyChanged(BR.discounts);
        notifyPropertyChanged(97);
        notifyPropertyChanged(BR.subtotal);
        notifyPropertyChanged(BR.total);
    }
}
