/*
 * Fills one order header row from the cursor's current row, with the document code, date, customer
 * and dealer names, the two sent-status icons, the total with its currency symbol, and a dealer
 * picture or a letter badge. The constructor looks up the views and two theme colours once, and
 * bind runs again each time the holder is reused for another row. Because of that reuse, every
 * view is set on every call, which clears values left by an earlier row. Bind only reads columns
 * by name, so the caller must position the cursor first.
 */
package com.brinerex.sellforge.adapters.viewholders;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.brinerex.materialwidgets.drawables.LetterDrawableBuilder;
import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.adapters.viewholders.base.GroupViewHolder;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;
import com.brinerex.sellforge.utils.bitmap.ImageWorker;

import java.io.File;

public class OrderHeaderViewHolder extends GroupViewHolder {

    /**
     * Resolved once in the constructor so that bind does not fetch them for each row; both are
     * handed to the total text.
     */
    private int accentColor;
    private int primaryTextColor;

    private ImageView imageView;
    private MaterialTextView codeText;
    private MaterialTextView dateText;
    private MaterialTextView customerNameText;
    private MaterialTextView dealerNameText;
    private MaterialTextView totalText;
    private ImageView customerSentIcon;
    private ImageView dealerSentIcon;

    public OrderHeaderViewHolder(@NonNull View itemView) {
        super(itemView);
        this.imageView = itemView.findViewById(R.id.image);
        this.codeText = itemView.findViewById(R.id.code);
        this.dateText = itemView.findViewById(R.id.date);
        this.customerNameText = itemView.findViewById(R.id.customerName);
        this.dealerNameText = itemView.findViewById(R.id.dealerName);
        this.totalText = itemView.findViewById(R.id.total);
        this.customerSentIcon = itemView.findViewById(R.id.sendedCustomer);
        this.dealerSentIcon = itemView.findViewById(R.id.sendedDealer);
        this.accentColor = ContextCompat.getColor(itemView.getContext(), R.color.material_colorAccent);
        this.primaryTextColor = ContextCompat.getColor(itemView.getContext(), R.color.material_primary_text);
    }

    /**
     * targetPath is the folder of dealer pictures named by dealer id, imageSize is used as both
     * the width and the height of the load, and textSymbol follows the total after a space.
     */
    public void bind(@NonNull Context context, @NonNull Cursor cursor, @NonNull String targetPath, @NonNull ImageResizer resizer, int imageSize, String textSymbol){
        String documentCode = cursor.getString(cursor.getColumnIndex("code"));
        String dealerName = cursor.getString(cursor.getColumnIndex("dealers_name"));
        double total = cursor.getDouble(cursor.getColumnIndex("grandtotal"));
        // The decimal count comes from the dealer; AppUtils.decimal is keyed by the dealer id and
        // the value 0 selects the setting used for totals.
        int orderDecimals = AppUtils.decimals.getDealerDecimals(cursor.getLong(cursor.getColumnIndex("dealers_id")), 0);
        String dsplTotal =  AppUtils.toBigDecimal(Double.valueOf(total), orderDecimals).toPlainString() + " " + textSymbol;
        // An empty code falls back to the series name, so the row still shows a label.
        if(documentCode.length() == 0) documentCode = cursor.getString(cursor.getColumnIndex("series_name"));
        // An empty dealer name becomes "*", which also keeps the later dealerName.charAt(0) from
        // throwing on an empty string.
        if(dealerName.length() == 0) dealerName = "*";

        codeText.setText(documentCode);
        dateText.setText(AppUtils.formatDate(cursor.getInt(cursor.getColumnIndex("date_order")), 2));
        customerNameText.setText(cursor.getString(cursor.getColumnIndex("customers_name")));
        dealerNameText.setText(dealerName);
        // A sent date above zero shows the icon, and zero or less hides it. Both branches are
        // needed because a recycled view keeps the visibility set for its last row.
        int customerSent = cursor.getInt(cursor.getColumnIndex("date_sent_customer"));
        if(customerSent > 0){
            customerSentIcon.setVisibility(View.VISIBLE);
        } else {
            customerSentIcon.setVisibility(View.GONE);
        }
        int hqSent = cursor.getInt(cursor.getColumnIndex("date_sent_dealer"));
        if(hqSent > 0){
            dealerSentIcon.setVisibility(View.VISIBLE);
        } else {
            dealerSentIcon.setVisibility(View.GONE);
        }

        AppUtils.setColoredText(totalText, accentColor, primaryTextColor, dsplTotal);

        // The picture file is named after the dealer id, so a targetPath with id 17 gives
        // targetPath + "/17.jpg".
        String imagePath = targetPath + "/" + cursor.getString(cursor.getColumnIndex("dealers_id")) + ".jpg";
        File imageFile = new File(imagePath);
        if(imageFile.exists()){
            resizer.loadImage(imageFile, imageSize, imageSize, true, imageView, false, 0);
        } else {
            // No dealer picture: show a round badge with the dealer's initial
            ImageWorker.cancelWork(imageView);
            imageView.setImageDrawable(LetterDrawableBuilder.with(context).build(String.valueOf(dealerName.charAt(0)), AppUtils.getColorForName(imageFile.getPath())));
        }
    }
}
