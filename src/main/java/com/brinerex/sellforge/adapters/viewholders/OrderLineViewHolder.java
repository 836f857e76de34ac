/*
 * Fills one order line row from the cursor's current row, with the product name, size, colour,
 * code, units, boxes, prices, discounts, subtotal and total, and a product picture or a coloured
 * placeholder. Numbers are formatted with the decimal counts the dealer of the row has for
 * quantities, prices and discounts, and amounts end with the currency symbol. Every view is set on
 * every call, including empty text for values that are not positive, so nothing from a row shown
 * earlier remains. The caller positions the cursor, and clicks are handled by the child holder it
 * extends.
 */
package com.brinerex.sellforge.adapters.viewholders;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.adapters.viewholders.base.ChildViewHolder;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.DecimalPlacesCache;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;
import com.brinerex.sellforge.utils.bitmap.ImageWorker;

import java.io.File;
import java.math.BigDecimal;

public class OrderLineViewHolder extends ChildViewHolder {

    private ImageView imageView;
    private MaterialTextView nameText;
    private MaterialTextView sizeText;
    private MaterialTextView colourText;
    private MaterialTextView codeText;
    private MaterialTextView unitsText;
    private MaterialTextView boxesText;
    private MaterialTextView priceText;
    private MaterialTextView priceModText;
    private MaterialTextView subtotalText;
    private MaterialTextView discountsText;
    private MaterialTextView totalText;

    public OrderLineViewHolder(@NonNull View itemView) {
        super(itemView);
        this.imageView = itemView.findViewById(R.id.image);
        this.codeText = itemView.findViewById(R.id.code);
        this.nameText = itemView.findViewById(R.id.name);
        this.sizeText = itemView.findViewById(R.id.size);
        this.colourText = itemView.findViewById(R.id.colour);
        this.priceText = itemView.findViewById(R.id.price);
        this.priceModText = itemView.findViewById(R.id.pricemod);
        this.unitsText = itemView.findViewById(R.id.units);
        this.boxesText = itemView.findViewById(R.id.boxes);
        this.subtotalText = itemView.findViewById(R.id.subtotal);
        this.discountsText = itemView.findViewById(R.id.discounts);
        this.totalText = itemView.findViewById(R.id.total);
    }

    /**
     * background is the placeholder drawable used when the product has no picture file, and it may
     * be shared by all rows.
     */
    public void bind(@NonNull Context context, @NonNull Cursor cursor, @NonNull String targetPath, @NonNull ImageResizer resizer, int imageSize, String textSymbol, @NonNull Drawable background){
        DecimalPlacesCache decimal = AppUtils.decimals;
        long dealerId = cursor.getLong(cursor.getColumnIndex("dealers_id"));

        // The counts are read once per bind and reused below, and boxes use the same count as
        // units.
        int mDecimalsUnits = decimal.getDealerDecimals(dealerId, 2);
        int mDecimalsPrice = decimal.getDealerDecimals(dealerId, 1);
        int mDecimalsDis = decimal.getDealerDecimals(dealerId, 3);

        String description = cursor.getString(cursor.getColumnIndex("description"));

        // A non-empty description is added in brackets after the name, for example "Shirt [long
        // sleeve]".
        if(description.length() > 0){
            String dspDescription = cursor.getString(cursor.getColumnIndex("name")) + " [" + description + "]";
            nameText.setText(dspDescription);
        } else {
            nameText.setText(cursor.getString(cursor.getColumnIndex("name")));
        }

        // Only status 1 marks the name as available, and any other value marks it unavailable.
        nameText.setAvailable((cursor.getInt(cursor.getColumnIndex("status"))) == 1);

        int sizeColor;
        int colourColor;
        // The stored six-digit hex gets an opaque alpha prefix, so "3366cc" becomes "#ff3366cc".
        // If either value fails to parse, both colours fall back to the primary colour, even the
        // one that parsed.
        try{
            sizeColor = Color.parseColor("#ff" + cursor.getString(cursor.getColumnIndex("sizeColor")));
            colourColor = Color.parseColor("#ff" + cursor.getString(cursor.getColumnIndex("colourColor")));
        } catch (Exception e){
            sizeColor = ContextCompat.getColor(context, R.color.material_colorPrimary);
            colourColor = ContextCompat.getColor(context, R.color.material_colorPrimary);
        }
        AppUtils.setColoredText(sizeText, sizeColor, -1, cursor.getString(cursor.getColumnIndex("sizeName")));
        AppUtils.setColoredText(colourText, colourColor, -1, cursor.getString(cursor.getColumnIndex("colourName")));
        codeText.setText(cursor.getString(cursor.getColumnIndex("product_code")));
        double unitsValue = cursor.getDouble(cursor.getColumnIndex("units"));
        unitsText.setText(AppUtils.toBigDecimal(Double.valueOf(unitsValue), mDecimalsUnits).toPlainString());
        double boxesValue = cursor.getDouble(cursor.getColumnIndex("boxes"));
        boxesText.setText(AppUtils.toBigDecimal(Double.valueOf(boxesValue), mDecimalsUnits).toPlainString());
        String priceValue = AppUtils.toBigDecimal(Double.valueOf(cursor.getDouble(cursor.getColumnIndex("price"))), mDecimalsPrice).toPlainString() + " " + textSymbol;
        priceText.setText(priceValue);
        BigDecimal priceMod = AppUtils.toBigDecimal(Double.valueOf(cursor.getDouble(cursor.getColumnIndex("pricemod"))), mDecimalsPrice);
        // A modified price appears only when it is above zero; zero or negative leaves the text
        // empty.
        String priceModValue = priceMod.compareTo(BigDecimal.ZERO) > 0 ? priceMod.toPlainString() + " " + textSymbol : "";
        priceModText.setText(priceModValue);
        // Only discounts above zero are listed. Both give "d1 % + d2 %", one gives just that one,
        // and none gives an empty string that clears the previous row's text.
        String discountsValue = "";
        BigDecimal discount1 = AppUtils.toBigDecimal(Double.valueOf(cursor.getDouble(cursor.getColumnIndex("discount1"))), mDecimalsDis);
        if(discount1.compareTo(BigDecimal.ZERO) > 0){
            discountsValue = discount1.toPlainString() + " %";
            BigDecimal discount2 = AppUtils.toBigDecimal(Double.valueOf(cursor.getDouble(cursor.getColumnIndex("discount2"))), mDecimalsDis);
            if(discount2.compareTo(BigDecimal.ZERO) > 0) discountsValue += " + " + discount2.toPlainString() + " %";
        } else {
            BigDecimal discount2 = AppUtils.toBigDecimal(Double.valueOf(cursor.getDouble(cursor.getColumnIndex("discount2"))), mDecimalsDis);
            if(discount2.compareTo(BigDecimal.ZERO) > 0) discountsValue = discount2.toPlainString() + " %";
        }

        discountsText.setText(discountsValue);

        String subtotalValue = AppUtils.toBigDecimal(Double.valueOf(cursor.getDouble(cursor.getColumnIndex("subtotal"))), mDecimalsPrice).toPlainString() + " " + textSymbol;
        subtotalText.setText(subtotalValue);

        String totalValue = AppUtils.toBigDecimal(Double.valueOf(cursor.getDouble(cursor.getColumnIndex("total"))), mDecimalsPrice).toPlainString() + " " + textSymbol;
        totalText.setText(totalValue);

        // Product pictures are named by product id, so id 42 gives targetPath + "/42.jpg".
        String imagePath = targetPath + "/" + cursor.getLong(cursor.getColumnIndex("products_id")) + ".jpg";
        File imageFile = new File(imagePath);
        if(imageFile.exists()){
            // The colour derived from the path is passed to the load as well, so the row gets the
            // same colour the placeholder branch would use.
            resizer.loadImage(imageFile, imageSize, imageSize, false, imageView, true, AppUtils.getColorForName(imageFile.getPath()));
        } else {
            // No product picture: show the placeholder drawable on a colour derived from the path
            ImageWorker.cancelWork(imageView);
            imageView.setImageDrawable(background);
            imageView.setBackgroundColor(AppUtils.getColorForName(imageFile.getPath()));
        }
    }
}
