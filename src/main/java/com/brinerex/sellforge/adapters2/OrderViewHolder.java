/*
 * Shows one order row read from a database cursor: code, order date, customer, dealer, grand total
 * with currency symbol, two sent-status icons and a dealer picture or letter icon. The constructor
 * looks up the views and resolves two colors once; bind is then called for every row the holder is
 * recycled onto. bind reads only the cursor's current position. Every view is assigned on each
 * bind, so nothing from an earlier row stays visible. Taps reach the listener through
 * ClickableViewHolder.
 */
package com.brinerex.sellforge.adapters2;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.brinerex.materialwidgets.drawables.LetterDrawableBuilder;
import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.adapters.viewholders.ClickableViewHolder;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.images.ImageCleaner;
import com.brinerex.sellforge.utils.images.ImageSource;

import java.io.File;
import java.math.BigDecimal;

public class OrderViewHolder
    extends ClickableViewHolder
{
    private ImageView image;
    private MaterialTextView code;
    private MaterialTextView date;
    private MaterialTextView customerName;
    private MaterialTextView dealerName;
    private MaterialTextView total;
    private ImageView sentCustomerIcon;
    private ImageView sentDealerIcon;
    /**
     * Both colors are resolved once per holder and reused by setColoredText on every bind.
     */
    private int primaryTextColor;
    private int accentColor;


    public OrderViewHolder(View itemView) {
        super(itemView);
        image = itemView.findViewById(R.id.image);
        code = itemView.findViewById(R.id.code);
        date = itemView.findViewById(R.id.date);
        customerName = itemView.findViewById(R.id.customerName);
        dealerName = itemView.findViewById(R.id.dealerName);
        total = itemView.findViewById(R.id.total);
        sentCustomerIcon = itemView.findViewById(R.id.sendedCustomer);
        sentDealerIcon = itemView.findViewById(R.id.sendedDealer);
        accentColor = ContextCompat.getColor(itemView.getContext(), R.color.material_colorAccent);
        primaryTextColor = ContextCompat.getColor(itemView.getContext(), R.color.material_primary_text);
    }

    /**
     * Expects the cursor to be positioned on the row to show already; bind reads its columns but
     * never moves it.
     */
    public void bind(Context context, Cursor c, String dealersFolderName, ImageSource imageSource, int imageSide, String currencySymbol) {
        // get textual data representation from cursor
        String docId = c.getString(c.getColumnIndex("code"));
        String dealerName = c.getString(c.getColumnIndex("dealers_name"));
        // The grand total is converted with a decimal count looked up by dealers_id, so the same
        // amount can show a different precision for different dealers.
        BigDecimal amount = AppUtils.toBigDecimal(Double.valueOf(c.getDouble(c.getColumnIndex("grandtotal"))),
                AppUtils.decimals.getDealerDecimals(c.getLong(c.getColumnIndex("dealers_id")), 0));
        // The symbol follows after a space: an amount rendering as 12.50 with symbol EUR gives
        // 12.50 EUR.
        String total = amount.toPlainString() + " " + currencySymbol;


        // assign proper data to views
        if (docId.length() == 0)
            docId = c.getString(c.getColumnIndex("series_name"));

        // An empty dealer name becomes *, which also ensures that the charAt(0) used for the
        // letter icon below has a character.
        if (dealerName.length() == 0)
            dealerName = "*";

        // docId holds the order code, or series_name when the code was empty.
        code.setText(docId);
        date.setText(AppUtils.formatDate(
                c.getInt(c.getColumnIndex("date_order")), 2));
        customerName.setText(c.getString(c.getColumnIndex("customers_name")));
        this.dealerName.setText(dealerName);

        // A value above zero marks the order as sent. Zero or a negative value hides the icon with
        // GONE, so it takes no space in the row.
        if (c.getInt(c.getColumnIndex("date_sent_customer")) > 0)
            sentCustomerIcon.setVisibility(View.VISIBLE);
        else
            sentCustomerIcon.setVisibility(View.GONE);

        if (c.getInt(c.getColumnIndex("date_sent_dealer")) > 0)
            sentDealerIcon.setVisibility(View.VISIBLE);
        else
            sentDealerIcon.setVisibility(View.GONE);

        // this.total is the view and the local total is the formatted text.
        AppUtils.setColoredText(this.total, accentColor, primaryTextColor, total);

        // load and display icon
        File dealerIcon = new File(dealersFolderName + "/" + c.getString(c.getColumnIndex("dealers_id")) + ".jpg");

        // The picture is looked for at dealersFolderName/<dealers_id>.jpg. When it exists, it is
        // loaded square at imageSide through imageSource.
        if (dealerIcon.exists())
            imageSource.loadImage(dealerIcon, imageSide, imageSide, true, image, false, 0);
        else {
            // no dealer image: show the dealer's initial on a color derived from the path
            ImageCleaner.clear(image);
            // The path depends only on the folder and dealers_id, so a dealer keeps the same color
            // on every row. The letter comes from the name after any * substitution.
            image.setImageDrawable(LetterDrawableBuilder.with(context)
                    .build(String.valueOf(dealerName.charAt(0)),
                            AppUtils.getColorForName(dealerIcon.getPath())));
        }
    }
}
