/*
 * Shows one product line read from a database cursor: name with optional description,
 * availability, size and colour badges, units, boxes, price, price modifier, discounts, subtotal,
 * total and a picture. The constructor caches the views, and bind fills them from the cursor's
 * current position. Each number is formatted with a decimal count looked up by dealers_id.
 * Optional fields are set to an empty string rather than skipped, so a recycled holder never keeps
 * an earlier row's text. Tap and long press reach the listener through SelectableViewHolder.
 */
package com.brinerex.sellforge.adapters2;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.adapters.viewholders.SelectableViewHolder;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.images.ImageCleaner;
import com.brinerex.sellforge.utils.images.ImageSource;

import java.io.File;
import java.math.BigDecimal;

public class ProductViewHolder
    extends SelectableViewHolder
{
    private ImageView image;
    private MaterialTextView code;
    private MaterialTextView name;
    private MaterialTextView size;
    private MaterialTextView colour;
    private MaterialTextView price;
    private MaterialTextView priceModifier;
    private MaterialTextView units;
    private MaterialTextView boxes;
    private MaterialTextView subtotal;
    private MaterialTextView discounts;
    private MaterialTextView total;


    public ProductViewHolder(View itemView) {
        super(itemView);
        image = itemView.findViewById(R.id.image);
        code = itemView.findViewById(R.id.code);
        name = itemView.findViewById(R.id.name);
        size = itemView.findViewById(R.id.size);
        colour = itemView.findViewById(R.id.colour);
        price = itemView.findViewById(R.id.price);
        priceModifier = itemView.findViewById(R.id.pricemod);
        units = itemView.findViewById(R.id.units);
        boxes = itemView.findViewById(R.id.boxes);
        subtotal = itemView.findViewById(R.id.subtotal);
        discounts = itemView.findViewById(R.id.discounts);
        total = itemView.findViewById(R.id.total);
    }

    public void bind(Context context, Cursor c, String imageFolder, ImageSource imageSource, int imageSize, String currencySymbol, Drawable defaultImage) {
        // get number of decimal places from cache
        int quantityDecimals = AppUtils.decimals.getDealerDecimals(c.getLong(c.getColumnIndex("dealers_id")), 2);
        int amountDecimals = AppUtils.decimals.getDealerDecimals(c.getLong(c.getColumnIndex("dealers_id")), 1);
        int discountDecimals = AppUtils.decimals.getDealerDecimals(c.getLong(c.getColumnIndex("dealers_id")), 3);

        // get textual data representation from cursor
        String tmpName = c.getString(c.getColumnIndex("description"));

        // With a description, the name reads as name [description], for example Shirt [Cotton];
        // with an empty one, only the name is shown.
        if (tmpName.length() > 0 )
            tmpName = c.getString(c.getColumnIndex("name")) + " [" + tmpName + "]";
        else
            tmpName = c.getString(c.getColumnIndex("name"));

        // assign proper data to views
        name.setText(tmpName);
        // Passes true only when status is exactly 1; any other value passes false.
        name.setAvailable(c.getInt(c.getColumnIndex("status")) == 1);

        // Both colors are parsed in one try block, so if either code fails, both badges take the
        // fallback, not just the failing one.
        int tmpSizeColor, tmpColourColor;

        // fall back to the primary color when a stored color code can't be parsed
        // add 'ff' alpha prefix to avoid transparency issues
        try {
            // For example, a stored 3366cc becomes #ff3366cc. A null code yields #ffnull, which
            // fails to parse and takes the fallback.
            tmpSizeColor = Color.parseColor("#ff" + c.getString(c.getColumnIndex("sizeColor")));
            tmpColourColor = Color.parseColor("#ff" + c.getString(c.getColumnIndex("colourColor")));
        } catch (Exception e) {
            tmpSizeColor = ContextCompat.getColor(context, R.color.material_colorPrimary);
            tmpColourColor = ContextCompat.getColor(context, R.color.material_colorPrimary);
        }

        AppUtils.setColoredText(size, tmpSizeColor, Color.WHITE, c.getString(c.getColumnIndex("sizeName")));
        AppUtils.setColoredText(colour, tmpColourColor, Color.WHITE, c.getString(c.getColumnIndex("colourName")));

        // assign proper data to views
        code.setText(c.getString(c.getColumnIndex("product_code")));
        // Units and boxes share the quantity decimal count. toPlainString keeps the text free of
        // exponent notation.
        units.setText(AppUtils.toBigDecimal(Double.valueOf(c.getDouble(c.getColumnIndex("units"))), quantityDecimals).toPlainString());
        boxes.setText(AppUtils.toBigDecimal(Double.valueOf(c.getDouble(c.getColumnIndex("boxes"))), quantityDecimals).toPlainString());

        tmpName = AppUtils.toBigDecimal(Double.valueOf(c.getDouble(c.getColumnIndex("price"))), amountDecimals).toPlainString() + " " + currencySymbol;
        price.setText(tmpName);

        BigDecimal pricemod = AppUtils.toBigDecimal(Double.valueOf(c.getDouble(c.getColumnIndex("pricemod"))), amountDecimals);

        // The modifier is shown only when strictly positive; zero or negative values clear the
        // field.
        if (pricemod.compareTo(BigDecimal.ZERO) > 0)
            tmpName = pricemod.toPlainString() + " " + currencySymbol;
        else
            tmpName = "";

        priceModifier.setText(tmpName);

        BigDecimal discount = AppUtils.toBigDecimal(Double.valueOf(c.getDouble(c.getColumnIndex("discount1"))), discountDecimals);

        // For values rendering as 10 and 5, the text is 10 % + 5 %. For 0 and 5 it is 5 %, for 10
        // and 0 it is 10 %, and when both are zero it is empty.
        if (discount.compareTo(BigDecimal.ZERO) > 0) {
            tmpName = discount.toPlainString() + " %";
            discount = AppUtils.toBigDecimal(Double.valueOf(c.getDouble(c.getColumnIndex("discount2"))), discountDecimals);

            if (discount.compareTo(BigDecimal.ZERO) > 0)
                tmpName += " + " + discount.toPlainString() + " %";

        } else {
            // discount2 is read in both branches because it is shown alone when discount1 is zero.
            discount = AppUtils.toBigDecimal(Double.valueOf(c.getDouble(c.getColumnIndex("discount2"))), discountDecimals);

            if (discount.compareTo(BigDecimal.ZERO) > 0)
                tmpName = discount.toPlainString() + " %";
            else
                tmpName = "";
        }

        // tmpName is reused as scratch text for each field in turn, so each assignment must come
        // right before its setText.
        discounts.setText(tmpName);
        tmpName = AppUtils.toBigDecimal(Double.valueOf(c.getDouble(c.getColumnIndex("subtotal"))), amountDecimals).toPlainString() + " " + currencySymbol;
        subtotal.setText(tmpName);
        tmpName = AppUtils.toBigDecimal(Double.valueOf(c.getDouble(c.getColumnIndex("total"))), amountDecimals).toPlainString() + " " + currencySymbol;
        total.setText(tmpName);


        // load image or default colored icon
        File productImage = new File(imageFolder + "/" + c.getLong(c.getColumnIndex("products_id")) + ".jpg");

        // The path is imageFolder/<products_id>.jpg. The color derived from this path goes to the
        // loader and also becomes the fallback background, so both cases use the same per-product
        // color.
        if (productImage.exists())
            imageSource.loadImage(productImage, imageSize, imageSize,
                    false, image, true, AppUtils.getColorForName(productImage.getPath()));
        else {
            // The view is reset before the default drawable is set, because a recycled holder
            // arrives with an earlier row's image.
            ImageCleaner.clear(image);
            image.setImageDrawable(defaultImage);
            image.setBackgroundColor(AppUtils.getColorForName(productImage.getPath()));
        }
    }
}
