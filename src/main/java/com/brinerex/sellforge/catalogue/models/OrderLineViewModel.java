/*
 * Builds the display state of one catalogue product inside an order. Each cursor column is turned
 * into text for a catalogue column, and that text plus the bound order line is assembled into a
 * styled title, subtitle and footer. The constructor fills every column through fillLines, binds
 * the order line found or added for this product (which builds the subtitle) and then builds the
 * title and footer. A property callback on the current order line rebuilds the subtitle, and the
 * title or footer according to the catalogue's stock placement flags, whenever the line changes.
 * The column text, the total field and the four scales are state shared by all three builders.
 * Rate columns are expanded from packed token strings and template tags by addRateLines and
 * formatRates.
 */
package com.brinerex.sellforge.catalogue.models;

import android.database.Cursor;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;

import androidx.core.content.ContextCompat;
import androidx.databinding.Bindable;
import androidx.databinding.Observable;

import com.brinerex.materialwidgets.util.TypefaceColorSpan;
import com.brinerex.materialwidgets.util.ShadowSpan;
import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.BR;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.database.NamedCursor;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.catalogue.CatalogueFormatter;
import com.brinerex.sellforge.catalogue.CatalogueHelper;
import com.brinerex.sellforge.catalogue.models.CatalogueModel.CatalogueColumn;
import com.brinerex.sellforge.orders.models.OrderEntry;
import com.brinerex.sellforge.orders.models.OrderLine2;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.EAN13CodeBuilder;
import com.brinerex.sellforge.utils.DecimalPlacesCache;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.TreeMap;

public class OrderLineViewModel extends BaseCatalogueItem {
    //region Fields
    public  ArrayList<Integer>       skippedIds       = new ArrayList<>();
    /**
     * Owning order. It supplies the catalogue layout through getDetails, the header names, the box
     * list, the dealer, customer and header ids, and the per-product units and totals used when
     * sizes and colours are in play.
     */
    public  OrderEntry               order;
    public  CatalogueHelper.CatalogueRegion catalogueColumns;
    /**
     * Order line currently bound to this product, or null. Replacing it through setOrderLine moves
     * propertyCallback along with it, so changes to the line keep driving rebuilds.
     */
    private OrderLine2               orderLine;
    /**
     * Stock figure used by the stock columns when no order line is bound. fillLines sets it from
     * the cursor's "stock" column. setOrderLine then overwrites it with stock plus units, or with
     * the order's units for this product, when the order is open.
     */
    private BigDecimal               total;
    /**
     * Decimal scales for this order's dealer, read once in the constructor. The code uses
     * unitScale for prices, priceScale for box quantities and minimum units, percentScale for
     * discounts and the markup factor, and totalScale for the tax percentage.
     */
    private final int                priceScale;
    private final int                unitScale;
    private final int                percentScale;
    private final int                totalScale;
    /**
     * Kept as one instance so that setOrderLine can detach exactly the callback it attached to the
     * previous line.
     */
    private final Observable.OnPropertyChangedCallback propertyCallback;
    /**
     * Row-level flag captured at construction. usesSizesColours() additionally requires the
     * catalogue flag at call time.
     */
    private final boolean useSizesColours;
    private boolean statusEnabled;
    /**
     * Starts from the is_favorite column when the cursor has one, otherwise false. After that it
     * changes only through toggleFavorite.
     */
    private boolean                  favorite;
    //endregion

    public OrderLineViewModel(long id, OrderEntry order, NamedCursor cursor) {
        // The order of steps matters. The values are sized to the catalogue's column count and
        // start as empty strings. The scales are read before fillLines, which rounds with them.
        // fillLines writes values and total before setOrderLine, which may overwrite total and
        // builds the subtitle. The last two calls build the title and footer.
        super(id, CatalogueHelper.TYPE_PRODUCT);
        this.order = order;

        String[] values = new String[order.getCatalogue().getColumns().size()];
        Arrays.fill(values, "");
        setValues(values);

        // Scales come from the shared AppUtils.decimals cache and are keyed by this order's dealer
        // id and a kind number.
        DecimalPlacesCache decimalPlaces = AppUtils.decimals;

        priceScale   = decimalPlaces.getDealerDecimals(order.getDealerId(), 2);
        unitScale    = decimalPlaces.getDealerDecimals(order.getDealerId(), 1);
        percentScale = decimalPlaces.getDealerDecimals(order.getDealerId(), 3);
        totalScale   = decimalPlaces.getDealerDecimals(order.getDealerId(), 4);
        // total starts as zero at priceScale, so it holds a value even when the cursor has no
        // stock column.
        total        = BigDecimal.ZERO.setScale(priceScale, BigDecimal.ROUND_HALF_UP);

        // Both the catalogue and this cursor row must enable sizes and colours. The row column is
        // read as an int, and any positive value counts as enabled.
        useSizesColours = getDetails().isUseSizesColours() && cursor.readInt("useSizesColours") > 0;
        statusEnabled = true;

        // Each status column that is present can only turn the flag off, so either column reading
        // false disables the product. A column missing from the cursor leaves the flag true.
        if (cursor.hasColumn("product_status")) {
            statusEnabled &= cursor.readBoolean("product_status");
        }

        if (cursor.hasColumn("status")) {
            statusEnabled &= cursor.readBoolean("status");
        }

        if (cursor.hasColumn("is_favorite")) {
            favorite = cursor.readBoolean("is_favorite");
        }

        // Runs on any property change of the bound order line, whatever the propertyId is, and
        // applies the same rebuild rules as refreshViews.
        propertyCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                CatalogueModel details = getDetails();
                buildSummaryText();

                if (details.isStockInBody())
                    buildStockText();

                if (details.isStockInFooter())
                    buildMarkupText();
            }
        };

        fillLines(cursor);
        // The result of findOrAddLine for this product id goes through setOrderLine, so the
        // callback, total and subtitle are set up the same way as on any later rebind.
        setOrderLine(order.findOrAddLine(id, 0, 0, false));
        // The title and footer are built here without checking the stock placement flags, unlike
        // in the callback, so both exist after construction.
        buildStockText();
        buildMarkupText();
    }

    /**
     * The path is the catalogue's image base, a slash, the product id and ".jpg". For example,
     * base "img" and id 42 give "img/42.jpg".
     */
    @Bindable
    public String getImagePath() {
        return getDetails().getProductImageUrl() + "/" + getItemId() + ".jpg";
    }

    /**
     * Always the catalogue of the owning order, read at call time, so the layout follows whatever
     * catalogue the order currently holds.
     */
    @Override
    @Bindable
    public CatalogueModel getDetails() {
        return order.getCatalogue();
    }

    /**
     * Rechecks the catalogue flag at call time on top of the flag captured from the cursor row.
     */
    public boolean usesSizesColours() {
        return getDetails().isUseSizesColours() && useSizesColours;
    }

    public boolean isStatusEnabled() {
        return statusEnabled;
    }

    @Bindable
    public boolean isFavorite() {
        return favorite;
    }

    /**
     * Only the favoriteColor binding is notified. The flag changes in memory, and nothing in this
     * class writes it back to the database.
     */
    public void toggleFavorite() {
        favorite = !favorite;
        notifyPropertyChanged(BR.favoriteColor);
    }

    /**
     * Returns the accent colour for a favourite and grey otherwise, resolved from app resources on
     * each call.
     */
    @Bindable
    public int getFavoriteColor() {
        return favorite
                ? ContextCompat.getColor(AppGlobal.getAppContext(), R.color.material_colorAccent)
                : ContextCompat.getColor(AppGlobal.getAppContext(), R.color.material_grey);
    }

    @Bindable
    public OrderLine2 getOrderLine() {
        return orderLine;
    }

    /**
     * The callback is detached from the old line first so that a replaced line no longer triggers
     * rebuilds here. With a line and an open order, total becomes the line's stock plus its units.
     * With no line, sizes and colours in use and an open order, total becomes the order's units
     * for this product. In any other case total is left as it was.
     */
    public void setOrderLine(OrderLine2 orderLine) {
        CatalogueModel details = getDetails();

        if (this.orderLine != null)
            this.orderLine.removeOnPropertyChangedCallback(propertyCallback);

        this.orderLine = orderLine;

        if (orderLine != null) {
            orderLine.addOnPropertyChangedCallback(propertyCallback);

            if (order.isOpen())
                total = AppUtils.add(this.orderLine.getStock(), this.orderLine.getUnits());

        } else if (usesSizesColours() && order.isOpen()) {
            total = order.getProductUnits(getItemId());
        }

        // The subtitle is rebuilt on every call because it reads the bound line directly. The
        // title and footer follow the stock placement flags.
        buildSummaryText();

        if (details.isStockInBody())
            buildStockText();

        if (details.isStockInFooter())
            buildMarkupText();
    }

    /**
     * Rebuilds the texts the same way the property callback does, without needing a property
     * change. The title is rebuilt only when stock sits in the body, and the footer only when it
     * sits in the footer.
     */
    public void refreshViews() {
        CatalogueModel details = getDetails();
        buildSummaryText();

        if (details.isStockInBody())
            buildStockText();

        if (details.isStockInFooter())
            buildMarkupText();
    }

    /**
     * Rebuilds all three texts regardless of the stock placement flags. It does not re-read the
     * cursor, so the column text written by fillLines stays as it was.
     */
    public void refreshAll() {
        buildSummaryText();
        buildStockText();
        buildMarkupText();
    }

    /**
     * Writes each catalogue column's text from the cursor column "f" plus the column index,
     * choosing the format by groupNum. Any exception is printed and ends the loop, so columns not
     * yet visited keep their earlier text. Examples are a bad number in a packed field or a
     * non-numeric prefix parsed as an id. Groups that are not handled are left unchanged.
     */
    private void fillLines(NamedCursor cursor) {
        // The currency is appended after prices. The two labels are resolved once per call rather
        // than once per column.
        String cur                 = AppUtils.settings.currency;
        String labelLastRatePrice  = AppGlobal.getAppContext().getString(R.string.last_rateprice);
        String labelUnits          = AppGlobal.getAppContext().getString(R.string.abb_units);
        CatalogueModel details     = getDetails();

        try {
            // Columns are visited in the iteration order of the catalogue's column map. This order
            // decides which ids end up in skippedIds.
            for (CatalogueColumn col : details.getColumns().values()) {
                String  variableName    = "f" + col.index;
                // Affixes are formatted once per column but used only by some groups. The rate
                // groups pass them on to addRateLines as template text.
                String  prefix          = CatalogueFormatter.formatAffix(col.prefix, this, details);
                String  postfix         = CatalogueFormatter.formatAffix(col.postfix, this, details);
                String  formattedValue  = "";
                boolean valueTestResult = false;
                BigDecimal decimalValue = null;

                switch (col.groupNum) {
                    case 1000: {
                        decimalValue = cursor.readDecimal(variableName, unitScale);
                        if (AppUtils.settings.hidePrices) {
                            decimalValue = BigDecimal.ZERO;
                        } else {
                            // The markup is a whole percentage. For example, incrementPrice 10 turns
                            // 12.50 into 12.50 + 12.50×0.10 = 13.75, rounded half-up to unitScale.
                            // When prices are hidden, zero is shown instead.
                            decimalValue = decimalValue.add(decimalValue.multiply(
                                    AppUtils.toBigDecimal(
                                            (double) AppUtils.settings.incrementPrice / 100.0D, percentScale + 2
                                    ))).setScale(unitScale, BigDecimal.ROUND_HALF_UP);
                        }
                        // Shows the header's rate name, the price without trailing zeros and the
                        // currency. For example, rate name "Retail", price 13.750 and currency "€"
                        // give "Retail: 13.75 €".
                        setValue(col.index, order.getHeader().getRateName() + ": "
                                + decimalValue.stripTrailingZeros().toPlainString() + " " + cur);
                        break;
                    }

                    case 1001: {
                        decimalValue = cursor.readDecimal(variableName, unitScale);
                        if (AppUtils.settings.hidePrices) {
                            decimalValue = BigDecimal.ZERO;
                        } else {
                            decimalValue = decimalValue.add(decimalValue.multiply(
                                    AppUtils.toBigDecimal(
                                            (double) AppUtils.settings.incrementPrice / 100.0D, percentScale + 2
                                    ))).setScale(unitScale, BigDecimal.ROUND_HALF_UP);
                        }
                        // Same price rule as group 1000, but shown under the last rate price label
                        // instead of the header's rate name.
                        setValue(col.index, labelLastRatePrice + ": "
                                + decimalValue.stripTrailingZeros().toPlainString() + " " + cur);
                        break;
                    }

                    case 1002: {
                        // The cursor string is shown as stored, not parsed, between the header's
                        // box name and the units abbreviation.
                        setValue(col.index, order.getHeader().getBoxName() + ": "
                                + AppUtils.emptyIfNull(cursor.readString(variableName)) + " " + labelUnits);
                        break;
                    }

                    case 1012: {
                        // Barcode text is stored as "TYPE;code" so that the title and footer
                        // builders can split it on ';' to pick the typeface and the displayed
                        // text. Only an all-numeric code of 12 or 13 characters goes through
                        // EAN13CodeBuilder. For example, "12345", or a 13-character code
                        // containing a letter, is stored as CODE128 with the code unchanged.
                        String code = AppUtils.emptyIfNull(cursor.readString(variableName));
                        if (TextUtils.isEmpty(code)) {
                            setValue(col.index, "");
                        } else if (AppUtils.isNumeric(code) && (code.length() == 12 || code.length() == 13)) {
                            setValue(
                                    col.index,
                                    "EAN13;" + EAN13CodeBuilder.getCode(code));
                        } else {
                            setValue(col.index, "CODE128;" + code);
                        }
                        break;
                    }

                    case 1015: {
                        // Entries have the form "boxId@quantity"
                        StringTokenizer tokenizer = new StringTokenizer(
                                AppUtils.emptyIfNull(cursor.readString(variableName)), ",");
                        if (tokenizer.countTokens() > 0) {
                            StringBuilder sb = new StringBuilder();
                            while (tokenizer.hasMoreTokens()) {
                                StringTokenizer entryParts = new StringTokenizer(tokenizer.nextToken(), "@");
                                if (entryParts.countTokens() == 2) {
                                    // Long.parseLong throws on a non-numeric box id, which ends
                                    // fillLines for every remaining column. Entries that do not
                                    // split into exactly two '@' parts, or whose box is not
                                    // listed, are skipped.
                                    long boxId = Long.parseLong(entryParts.nextToken());
                                    RecyclerListBaseObservable boxItem = order.getBoxList().getItemById(boxId);
                                    if (boxItem != null) {
                                        String boxName = boxItem.getName();
                                        BigDecimal box = AppUtils.toBigDecimal(
                                                entryParts.nextToken(), priceScale);

                                        sb.append(boxName)
                                                .append(": ")
                                                .append(
                                                        box.stripTrailingZeros().toPlainString()
                                                )
                                                .append(" ")
                                                .append(labelUnits)
                                                .append("\n");
                                    }
                                }
                            }
                            // Only the trailing "\n" is dropped. If the field holds tokens but no
                            // box id matches a listed box, sb is empty and the value stays empty.
                            if (sb.length() > 0)
                                setValue(col.index, sb.substring(0, sb.length() - 1));
                        }
                        break;
                    }
                    case 1011: {
                        // Fetches up to three lines for this product from this dealer's other
                        // orders with the same customer, newest first by date_order. The current
                        // order is excluded by its header id.
                        String queryStr = "" +
                                "SELECT h.code, h.date_order, l.units, l.price, l.pricemod FROM orders_header h " +
                                "INNER JOIN orders_line l ON l.orders_header_id = h.id " +
                                "WHERE h.dealers_id = " + order.getDealerId() + " " +
                                "AND h.id != " + order.getHeaderId() + " " +
                                "AND h.customers_id = " + order.getCustomerId() + " " +
                                "AND l.products_id = " + getItemId() + " " +
                                "ORDER BY h.date_order DESC " +
                                "LIMIT 0, 3";
                        Cursor cursor2 = AppUtils.database.rawQuery(queryStr);

                        // A null cursor leaves the column text untouched.
                        if (cursor2 != null) {
                            StringBuilder sb = new StringBuilder();
                            DateFormat mediumDate = android.text.format.DateFormat.getMediumDateFormat(AppGlobal.getAppContext());

                            // Each row becomes "date: units u. price" followed directly by the
                            // currency, with newlines only between rows. Column 2 holds the units,
                            // column 3 the list price and column 4 the pricemod.
                            while (!cursor2.isAfterLast()) {
                                if (sb.length() > 0)
                                    sb.append("\n");

                                BigDecimal temp = AppUtils.toBigDecimal(cursor2.getDouble(3), unitScale);
                                if (AppUtils.settings.hidePrices) {
                                    temp = BigDecimal.ZERO;
                                } else {
                                    temp = temp.add(temp.multiply(
                                            AppUtils.toBigDecimal(
                                                    (double) AppUtils.settings.incrementPrice / 100.0D, percentScale + 2
                                            ))).setScale(unitScale, BigDecimal.ROUND_HALF_UP);
                                }

                                // date_order is read as an int and converted to milliseconds by
                                // AppUtils.toMillis before being formatted as a medium date for
                                // the app context's locale.
                                sb.append(mediumDate.format(new Date(AppUtils.toMillis(cursor2.getInt(1)))));
                                sb.append(": ");
                                sb.append(cursor2.getString(2));
                                sb.append("u. ");
                                // A non-zero pricemod is printed as stored in place of the list
                                // price. The markup and hidePrices rules therefore reach only rows
                                // whose pricemod is zero.
                                sb.append(cursor2.getDouble(4) == 0
                                        ? temp.stripTrailingZeros().toPlainString()
                                        : cursor2.getString(4));
                                sb.append(cur);
                                cursor2.moveToNext();
                            }
                            // When there are no rows, the column text is set to an empty string.
                            setValue(col.index, sb.toString());
                            cursor2.close();
                        }
                        break;
                    }
                    case 1016:
                        // For each rate group, the boolean says whether the header has that kind
                        // of rate data, and the string names the cursor column family. The
                        // column's formatted prefix and postfix are passed as the template.
                        addRateLines(order.getHeader().getDiscountHeaderId() > 0, col.index, "fdl", prefix, postfix, cursor);
                        break;
                    case 1017:
                        addRateLines(order.getHeader().hasCustomerDiscounts(), col.index, "fcd", prefix, postfix, cursor);
                        break;
                    case 1018:
                        addRateLines(order.getHeader().hasDealerLineDiscounts(), col.index, "fdd", prefix, postfix, cursor);
                        break;
                    case 1008:
                    case 1010:
                        // Ids here are the column's raw prefix parsed as an Integer. For groups
                        // 1008 and 1010, an id is collected when the row's column value is
                        // positive and either the cursor has no "fa" column or "fa" or "fb" reads
                        // zero.
                        if (!cursor.hasColumn("fa") || (cursor.readInt("fa") == 0 || cursor.readInt("fb") == 0)) {
                            if (cursor.readInt(variableName) > 0)
                                skippedIds.add(Integer.valueOf(col.prefix));
                        }
                        break;
                    case 1009:
                        // Group 1009 applies when "fa" exists and either "fa" or "fb" is positive.
                        // It discards the ids collected by columns visited earlier and keeps only
                        // its own, although columns visited later can still add ids.
                        if (cursor.hasColumn("fa") && (cursor.readInt("fa") > 0 || cursor.readInt("fb") > 0)) {
                            skippedIds.clear();
                            skippedIds.add(Integer.valueOf(col.prefix));
                        }
                        break;
                    case 1014:
                        decimalValue = cursor.readDecimal(variableName, unitScale);
                        if (AppUtils.settings.hidePrices) {
                            decimalValue = BigDecimal.ZERO;
                        } else {
                            decimalValue = decimalValue.add(decimalValue.multiply(
                                    AppUtils.toBigDecimal(
                                            (double) AppUtils.settings.incrementPrice / 100.0D, percentScale + 2
                                    ))).setScale(unitScale, BigDecimal.ROUND_HALF_UP);
                        }
                        // Same price rule as group 1000, but framed by the column's own prefix and
                        // postfix with no space inserted between them.
                        setValue(col.index, prefix + decimalValue.stripTrailingZeros().toPlainString() + postfix);
                        break;
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 1003: {
                        // Plain column value, formatted by its data type
                        switch (col.dataType) {
                            // Data types 3 to 8 are read as decimals, with col.valueKind as the
                            // scale, and are tested later by matchesNumber. Type 0 is read as an
                            // int, and every other type is read as text. Only the int and text
                            // paths use matchesText.
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                            case 7:
                            case 8:
                                decimalValue   = cursor.readDecimal(variableName, col.valueKind);
                                formattedValue = "";
                                valueTestResult = false;
                                break;
                            case 0:
                                int intVal = cursor.readInt(variableName);
                                // The int is passed through AppUtils.padLeft with width 3 for
                                // display, while matchesText tests the unpadded digits.
                                formattedValue = AppUtils.padLeft(String.valueOf(intVal), 3);
                                valueTestResult = col.matchesText(
                                        String.valueOf(intVal), this, details);
                                break;
                            default:
                                formattedValue = AppUtils.emptyIfNull(cursor.readString(variableName));
                                valueTestResult = col.matchesText(
                                        formattedValue, this, details);
                                break;
                        }

                        if (decimalValue != null) {
                            // Only the price and lastprice fields get the markup or the hidePrices
                            // zero. Other decimal fields are shown as read.
                            switch (col.field) {
                                case "price":
                                case "lastprice":
                                    if (AppUtils.settings.hidePrices) {
                                        decimalValue = BigDecimal.ZERO;
                                    } else {
                                        decimalValue = decimalValue.add(decimalValue.multiply(
                                                AppUtils.toBigDecimal(
                                                        (double) AppUtils.settings.incrementPrice / 100.0D, percentScale + 2
                                                ))).setScale(unitScale, BigDecimal.ROUND_HALF_UP);
                                    }
                                    break;
                            }

                            // Zero is written out as "0", so a zero read at any scale, such as
                            // 0.000, does not depend on how stripTrailingZeros renders it.
                            formattedValue = BigDecimal.ZERO.compareTo(decimalValue) == 0
                                    ? "0"
                                    : decimalValue.stripTrailingZeros().toPlainString();
                            valueTestResult = col.matchesNumber(decimalValue, this, details);
                        }

                        // The stock column's text is not set here. Its value is kept in total, and
                        // buildStockText or buildMarkupText writes the text later.
                        if (col.field.compareTo("stock") == 0) {
                            total = decimalValue;
                        } else if (!TextUtils.isEmpty(formattedValue) && valueTestResult) {
                            // Text is set only when it is non-empty and passes the column's match
                            // test; otherwise it stays as it was. With hideValue, only the affixes
                            // remain: prefix "Ref" and postfix "kg" give "Ref  kg", because the
                            // spaces around the empty value are kept. trim removes only the outer
                            // spaces.
                            setValue(col.index, String.format("%s %s %s", prefix,
                                    col.hideValue ? "" : formattedValue, postfix).trim());
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the title from the left columns. Stock columns are recomputed each time from the
     * bound line's stock if there is one. Otherwise the value is total minus the order's units for
     * this product when sizes and colours are used and the order is open, and total itself in
     * every other case. A stock value that fails the column's number match blanks that column.
     */
    private void buildStockText() {
        CatalogueModel details = getDetails();

        //Build title text
        SpannableStringBuilder sb = new SpannableStringBuilder();
        for (CatalogueColumn col : details.getLeftColumns().values()) {
            // Left columns other than stock keep the text fillLines gave them. Only stock columns
            // are rewritten on each build.
            if (col.field.compareTo("stock") == 0) {
                String prefix  = CatalogueFormatter.formatAffix(col.prefix, this, details);
                String postfix = CatalogueFormatter.formatAffix(col.postfix, this, details);
                BigDecimal value = this.orderLine != null
                        ? this.orderLine.getStock()
                        : usesSizesColours() && order.isOpen()
                        ? AppUtils.subtract(total, order.getProductUnits(getItemId()))
                        : total;
                boolean valueIsInRange = col.matchesNumber(value, this, details);

                if (valueIsInRange) {
                    setValue(col.index, String.format("%s %s %s", prefix,
                            col.hideValue ? "" : value.stripTrailingZeros().toPlainString(), postfix)
                            .trim());
                } else {
                    setValue(col.index, "");
                }
            }

            // A column is only laid out when it has text and its visibility allows the current
            // grid mode for a product.
            if (!TextUtils.isEmpty(getValue(col.index))
                    && CatalogueHelper.isFieldVisible(col.visibility, details.getGridMode(), CatalogueHelper.TYPE_PRODUCT)) {
                //Create a span for this line value
                int len = sb.length();
                // Barcode values carry the "TYPE;text" form written by fillLines, and only the
                // text after ';' is shown. EAN13 uses the regular typeface and CODE128 uses the
                // bold typeface.
                if (col.groupNum == 1012) {
                    String[] s3barcode = getValue(col.index).split(";");
                    sb.append(s3barcode[1]).append("\n");
                    switch (s3barcode[0]) {
                        case "EAN13":
                            sb.setSpan(
                                    new TypefaceColorSpan(
                                            col.typeface, col.textColor
                                    ), len, sb.length(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            );
                            break;

                        case "CODE128":
                            sb.setSpan(
                                    new TypefaceColorSpan(
                                            col.boldTypeface,
                                            col.textColor
                                    ), len, sb.length(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            );
                            break;
                    }
                } else {
                    sb.append(getValue(col.index)).append("\n");
                }

                // Every span covers the value plus its trailing newline, from len to the new end,
                // so the background and size also apply to the line break.
                sb.setSpan(
                        new BackgroundColorSpan(col.backgroundColor),
                        len, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                sb.setSpan(
                        new AbsoluteSizeSpan(col.textSize), len, sb.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Bold columns get a ShadowSpan with fixed 1.3F parameters and a fixed shadow
                // colour instead of the plain TypefaceColorSpan. Barcodes already received their
                // typeface span above, so a bold barcode carries both spans.
                if (col.bold) {
                    sb.setSpan(
                            new ShadowSpan(
                                    col.typeface, col.textColor, 1.3F, 1.3F, 1.3F, Color.parseColor(
                                    "#ff555555")),
                            len, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                } else if (col.groupNum != 1012) {
                    sb.setSpan(
                            new TypefaceColorSpan(
                                    col.typeface,
                                    col.textColor
                            ), len, sb.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    );
                }
            }
        }

        // The final newline is removed so the title has no trailing blank line, and a title with
        // no visible columns is set to null rather than empty text. For example, values "A" and
        // "B" build "A\nB\n", which becomes "A\nB".
        if (sb.length() > 0) {
            setTitle(sb.delete(sb.length() - 1, sb.length()));
        } else {
            setTitle(null);
        }
    }

    /**
     * Builds the subtitle from the right columns, recomputing every right column's text each time.
     * A column with nothing to show is set to empty, so text from an earlier line does not linger.
     */
    private void buildSummaryText() {
        CatalogueModel details = getDetails();

        //Build subtitle text
        SpannableStringBuilder sb = new SpannableStringBuilder();
        for (CatalogueColumn col : details.getRightColumns().values()) {
            String prefix = CatalogueFormatter.formatAffix(col.prefix, this, details);
            String postfix = CatalogueFormatter.formatAffix(col.postfix, this, details);
            String value = "";

            // With sizes and colours, the figures come from the order's per-product units and
            // total rather than from the bound line, and every right column stays empty while the
            // product's units are zero. Group 5 uses affixes and hideValue, but only for the units
            // and total fields. Groups 1005 and 1007 use fixed labels.
            if (usesSizesColours()) {
                if (BigDecimal.ZERO.compareTo(order.getProductUnits(getItemId())) != 0) {
                    switch (col.groupNum) {
                        case 5:
                            if (col.field.compareTo("units") == 0) {
                                value = String.format("%s %s %s", prefix, col.hideValue
                                        ? ""
                                        : order.getProductUnits(getItemId()).stripTrailingZeros()
                                        .toPlainString(), postfix).trim();
                            } else if (col.field.compareTo("total") == 0) {
                                value = String.format("%s %s %s", prefix, col.hideValue
                                        ? ""
                                        : order.getProductTotal(getItemId()).stripTrailingZeros()
                                        .toPlainString(), postfix).trim();
                            }
                            break;
                        case 1005:
                            value = order.getProductUnits(getItemId()).stripTrailingZeros()
                                    .toPlainString().concat(" ")
                                    .concat(AppGlobal.getAppContext().getString(R.string.abb_units));
                            break;
                        case 1007:
                            value = AppGlobal.getAppContext().getString(R.string.total) + ": " +
                                    order.getProductTotal(getItemId()).stripTrailingZeros()
                                            .toPlainString() + " " + AppUtils.settings.currency;
                            break;
                    }
                }
            } else if (orderLine != null) {
                // Without sizes and colours, the bound line formats its own field named by the
                // column. When no line is bound, every right column is left blank.
                value = String.format(
                        "%s %s %s", prefix,
                        col.hideValue ? "" : orderLine.getFormattedField(col.field),
                        postfix).trim();
            }

            setValue(col.index, value);

            if (getValue(col.index).length() > 0
                    && CatalogueHelper.isFieldVisible(col.visibility, details.getGridMode(), CatalogueHelper.TYPE_PRODUCT)) {
                //Create a span for this line value
                int len = sb.length();
                sb.append(getValue(col.index)).append("\n");

                sb.setSpan(
                        new BackgroundColorSpan(col.backgroundColor),
                        len, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                sb.setSpan(
                        new AbsoluteSizeSpan(
                                col.textSize), len, sb.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Styling matches the title builder, except that there is no barcode case here, so
                // every non-bold value gets a TypefaceColorSpan.
                if (col.bold) {
                    sb.setSpan(
                            new ShadowSpan(
                                    col.typeface,
                                    col.textColor,
                                    1.3F, 1.3F, 1.3F, Color.parseColor("#ff555555")),
                            len, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    sb.setSpan(new TypefaceColorSpan(
                                    col.typeface,
                                    col.textColor
                            ), len, sb.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    );
                }
            }
        }

        // Drops the trailing newline the same way the title does, and sets the subtitle to null
        // when nothing is shown.
        if (sb.length() > 0) {
            setSubtitle(sb.delete(sb.length() - 1, sb.length()));
        } else {
            setSubtitle(null);
        }
    }

    /**
     * Builds the footer from the footer columns, with the same stock recomputation as
     * buildStockText, so a stock column shown in the footer stays in step with the bound line.
     */
    private void buildMarkupText() {
        CatalogueModel details = getDetails();

        //Build footer text
        SpannableStringBuilder sb = new SpannableStringBuilder();
        for (CatalogueColumn col : details.getFooterColumns().values()) {
            if (col.field.compareTo("stock") == 0) {
                String prefix  = CatalogueFormatter.formatAffix(col.prefix, this, details);
                String postfix = CatalogueFormatter.formatAffix(col.postfix, this, details);
                BigDecimal value = this.orderLine != null
                        ? this.orderLine.getStock()
                        : usesSizesColours() && order.isOpen()
                        ? AppUtils.subtract(total, order.getProductUnits(getItemId()))
                        : total;
                boolean valueIsInRange = col.matchesNumber(value, this, details);

                if (valueIsInRange) {
                    setValue(col.index, String.format("%s %s %s", prefix,
                            col.hideValue ? "" : value.stripTrailingZeros().toPlainString(), postfix)
                            .trim());
                } else {
                    setValue(col.index, "");
                }
            }

            if (getValue(col.index).length() > 0
                    && CatalogueHelper.isFieldVisible(col.visibility, details.getGridMode(), CatalogueHelper.TYPE_PRODUCT)) {

                //Create a span for this line value
                int len = sb.length();
                // Barcode values are split on ';' and only the text part is shown. Other values
                // are appended as they are.
                sb.append(col.groupNum == 1012 ? getValue(col.index).split(";")[1] : getValue(col.index)).append("\n");

                sb.setSpan(
                        new BackgroundColorSpan(col.backgroundColor),
                        len, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                sb.setSpan(
                        new AbsoluteSizeSpan(
                                col.textSize), len, sb.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Unlike in the title, a bold barcode here gets only the ShadowSpan. The EAN13 or
                // CODE128 typeface choice applies only to non-bold barcodes.
                if (col.bold) {
                    sb.setSpan(
                            new ShadowSpan(
                                    col.typeface,
                                    col.textColor,
                                    1.3F, 1.3F, 1.3F, Color.parseColor("#ff555555")),
                            len, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    if (col.groupNum == 1012) {
                        switch (getValue(col.index).split(";")[0]) {
                            case "EAN13":
                                sb.setSpan(
                                        new TypefaceColorSpan(
                                                col.typeface,
                                                col.textColor
                                        ), len, sb.length(),
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                );
                                break;

                            case "CODE128":
                                sb.setSpan(
                                        new TypefaceColorSpan(
                                                col.boldTypeface, col.textColor
                                        ), len, sb.length(),
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                );
                                break;
                        }
                    } else {
                        sb.setSpan(
                                new TypefaceColorSpan(
                                        col.typeface,
                                        col.textColor
                                ), len, sb.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        );
                    }
                }
            }
        }

        // Drops the trailing newline, and sets the footer to null when no column is shown.
        if (sb.length() > 0) {
            setFooter(sb.delete(sb.length() - 1, sb.length()));
        } else {
            setFooter(null);
        }
    }

    /**
     * Collects the packed rate tokens for one rate column and formats them into that column's
     * text. prefix names the cursor column family, and fb plus gd, the column's formatted prefix
     * and postfix, together form the template. When neither source yields a token, a template
     * containing [FPZ] or [FTZ] still gets one synthetic token.
     */
    private void addRateLines(boolean haveRateData, int index, String prefix, String fb,
                              String gd, NamedCursor cursor) {
        String combined = fb + gd;
        String tempS;
        StringTokenizer tokenizer = null;
        if (haveRateData) {
            // Rate entries are read from the columns prefix3 .. prefix0
            StringBuilder test = new StringBuilder();
            // For example, fdl3 empty, fdl2 "5@10@-1@1@7@5" and fdl1 and fdl0 empty give
            // ",5@10@-1@1@7@5". The leading comma is cut off below.
            for (int i = 3; i > -1; i--) {
                tempS = cursor.readString(prefix + i);
                if (tempS != null && tempS.length() > 0) {
                    test.append(",").append(tempS);
                }
            }
            tempS = test.toString();
            if (tempS.length() > 0) {
                tempS = tempS.substring(1);
                tokenizer = new StringTokenizer(tempS, ",");
            } else if (combined.contains("[FPZ]") || combined.contains("[FTZ]")) {
                // The synthetic token marks the price, both discounts and the minimum units as
                // absent (-1) and sets the rate id to 0. formatRates then falls back to the base
                // price read from the prefix plus "Price" column, with "0" as the default.
                tokenizer = new StringTokenizer(
                        "-1@-1@-1@-1@0@"
                                + cursor.readStringOrDefault(
                                prefix + "Price", "0"
                        ), ","
                );
            }
        } else if (combined.contains("[FPZ]") || combined.contains("[FTZ]")) {
            // Without rate data, only a template that asks for [FPZ] or [FTZ] produces a line. Any
            // other template leaves the column unchanged.
            tokenizer = new StringTokenizer(
                    "-1@-1@-1@-1@0@"
                            + cursor.readStringOrDefault(prefix + "Price",
                            "0"
                    ), ","
            );
        }

        // With no token, the column keeps its earlier text. The tax percent and the tax-included
        // flag come from the family's tax1 and is_taxincluded columns.
        if (tokenizer != null && tokenizer.countTokens() > 0) {
            setValue(index, formatRates(
                    tokenizer, fb, gd, cursor.readString(prefix + "tax1"),
                    cursor.readBoolean(prefix + "is_taxincluded")
            ));
        }
    }

    /**
     * Formats each packed rate token into one line and returns the lines joined by newlines,
     * sorted by minimum units. Without a template, a standard line is built; with one, the
     * template's tags are replaced. A token with fewer than six '@' parts throws
     * NoSuchElementException, and a non-numeric rate id throws NumberFormatException. Either
     * exception ends the fillLines loop.
     */
    private String formatRates(StringTokenizer tokenizer, String fb, String gd,
                               String tax, boolean taxIncluded) {
        //Each token has the form "price@discount1@discount2@minUnits@rateId@basePrice"
        TreeMap<BigDecimal, String> treeMap = new TreeMap<>();
        String retVal, tempS;
        BigDecimal price, discount1, discount2, minUnits, basePrice, taxPercent;
        long rateId;
        StringTokenizer parts;
        BigDecimal minusOne = new BigDecimal(-1);
        StringBuilder stringBuilder = new StringBuilder();

        // Each pattern allows up to scale fractional digits and drops trailing zeros. Scale 2
        // gives "0.##", which prints 12.5 as "12.5" and 12 as "12", while scale 0 gives "0".
        // DecimalFormat rounds any extra digits half-even by default and uses the default locale's
        // decimal separator.
        if (unitScale > 0) {
            stringBuilder.append("0.");

            for (int i = 0; i < unitScale; i++) {
                stringBuilder.append("#");
            }

        } else {
            stringBuilder.append("0");
        }

        // decimalFormatUnits, built from unitScale, prints prices. pf, built from percentScale,
        // prints discounts. priceFormat, built from priceScale, prints minimum units.
        DecimalFormat decimalFormatUnits = new DecimalFormat(stringBuilder.toString());
        stringBuilder = new StringBuilder();

        if (percentScale > 0) {
            stringBuilder.append("0.");

            for (int i = 0; i < percentScale; i++) {
                stringBuilder.append("#");
            }

        } else {
            stringBuilder.append("0");
        }

        DecimalFormat pf = new DecimalFormat(stringBuilder.toString());
        stringBuilder = new StringBuilder();

        if (priceScale > 0) {
            stringBuilder.append("0.");

            for (int i = 0; i < priceScale; i++) {
                stringBuilder.append("#");
            }

        } else {
            stringBuilder.append("0");
        }

        DecimalFormat priceFormat = new DecimalFormat(stringBuilder.toString());
        String label_units = AppGlobal.getAppContext().getString(R.string.abb_units);
        // An [FP] rate lookup can change taxIncluded, so the flag is reset from the row value at
        // the start of each token.
        final boolean rowTaxIncluded = taxIncluded;
        while (tokenizer.hasMoreTokens()) {
            taxIncluded = rowTaxIncluded;
            parts = new StringTokenizer(tokenizer.nextToken(), "@");
            // Parts are read in the fixed order price, discount1, discount2, minUnits, rateId,
            // basePrice. A value of -1 in the price, a discount or minUnits means absent.
            price = AppUtils.toBigDecimal(parts.nextToken(), unitScale);
            discount1 = AppUtils.toBigDecimal(parts.nextToken(), percentScale);
            discount2 = AppUtils.toBigDecimal(parts.nextToken(), percentScale);
            minUnits = AppUtils.toBigDecimal(parts.nextToken(), priceScale);
            rateId = Long.parseLong(parts.nextToken());
            basePrice = AppUtils.toBigDecimal(parts.nextToken(), unitScale);
            // The tax string is the same for every token and is parsed again on each iteration.
            taxPercent = AppUtils.toBigDecimal(tax, totalScale);

            boolean discount1Null = discount1.compareTo(minusOne) == 0;
            boolean discount2Null = discount2.compareTo(minusOne) == 0;

            if (fb.length() == 0 && gd.length() == 0) {
                //If no continuation text is defined, then build with standard text
                if (minUnits.compareTo(minusOne) != 0) {
                    // For example, with label "un", currency "€", minUnits 10, price 4.5,
                    // discount1 5 and discount2 absent, the line is "> 10 un 4.5€5% ". The
                    // discount follows the currency with no space between them.
                    retVal = "> ".concat(priceFormat.format(minUnits))
                            .concat(" ")
                            .concat(label_units)
                            .concat(" ");
                } else {
                    retVal = "> ".concat("0 ").concat(label_units).concat(" ");
                }

                if (price.compareTo(minusOne) != 0) {
                    retVal = retVal.concat(decimalFormatUnits.format(price))
                            .concat(AppUtils.settings.currency);
                }
                if (!discount1Null) {
                    retVal = retVal.concat(pf.format(discount1))
                            .concat("% ");
                }
                if (!discount2Null) {
                    retVal = retVal.concat(pf.format(discount2))
                            .concat("%");
                }

            } else {
                //we need to build this with the supplied text
                retVal = fb + gd;
                if (retVal.length() > 0) {
                    if (retVal.contains("[DD]")) {
                        // [DD] joins the discounts that are present with '+'. Discounts 5 and 2
                        // give "5+2", only 2 gives "2", and neither gives "0".
                        StringBuilder sb = new StringBuilder();
                        if (!discount1Null)
                            sb.append(pf.format(discount1));

                        if (!discount2Null) {
                            if (sb.length() > 0)
                                sb.append("+");
                            sb.append(pf.format(discount2));
                        }

                        if (sb.length() == 0)
                            sb.append("0");

                        retVal = retVal.replace("[DD]", sb.toString());
                    }

                    // [D1] and [D2] each show one discount, or "0" when that discount is absent.
                    if (retVal.contains("[D1]")) {
                        retVal = (!discount1Null
                                ? retVal.replace("[D1]", pf.format(discount1))
                                : retVal.replace("[D1]", "0"));
                    }

                    if (retVal.contains("[D2]")) {
                        retVal = (!discount2Null
                                ? retVal.replace("[D2]", pf.format(discount2))
                                : retVal.replace(
                                "[D2]", "0"));
                    }

                    // [PR] is replaced before the [FP] step can change price, so it shows the
                    // token's own price, or "0" when the price is absent.
                    if (retVal.contains("[PR]")) {
                        retVal = price.compareTo(minusOne) != 0
                                ? retVal.replace("[PR]", decimalFormatUnits.format(price))
                                : retVal.replace("[PR]", "0");
                    }

                    boolean fpApplied = false;
                    // [FP] and [FPZ] get the final price. That is the token's price when present;
                    // otherwise it is the product's price for the token's rate from rates_prices
                    // (default "0") when rateId is positive, and the base price when it is not.
                    // Each present, non-zero discount is then applied in turn.
                    if (retVal.contains("[FP]") || retVal.contains("[FPZ]")) {
                        //Find out if a price is fixed
                        if (price.compareTo(minusOne) == 0) {
                            //No price....get the price rate
                            if (rateId > 0) {
                                // This lookup changes taxIncluded for this token's [FT] step
                                // below. It is based on the rates.price column of the rate row,
                                // compared with 1.
                                taxIncluded = AppUtils.database.selectInteger("rates",
                                        "price", "id", rateId, 0) == 1;
                                tempS = AppUtils.database.selectString(
                                        "rates_prices",
                                        "price",
                                        new String[]{"products_id", "rates_id"},
                                        new long[]{getItemId(), rateId}, "0"
                                );

                                price = AppUtils.toBigDecimal(tempS, unitScale);
                            } else {
                                price = basePrice;
                            }
                        }

                        //Apply the discount rate
                        if (!discount1Null && BigDecimal.ZERO.compareTo(discount1) != 0) {
                            price = AppUtils.applyDiscount(price, discount1);
                        }

                        if (!discount2Null && BigDecimal.ZERO.compareTo(discount2) != 0) {
                            price = AppUtils.applyDiscount(price, discount2);
                        }

                        tempS = decimalFormatUnits.format(price);
                        retVal = retVal.replace("[FP]", tempS)
                                .replace("[FPZ]", tempS);
                        // fpApplied tells the [FT] step that price already includes the discounts.
                        // price itself also keeps any rate or base price found here.
                        fpApplied = true;
                    }

                    // price may already carry the [FP] discounts when the template has both tags. In
                    // that case the discounts are not applied again here, and tax is added on
                    // top only when it is not already included.
                    if (retVal.contains("[FT]") || retVal.contains("[FTZ]")) {
                        //Get the discounted price (if possible), and the tax,
                        if (price.compareTo(minusOne) == 0) {
                            // When price is still absent here, the same rate or base price
                            // fallback as [FP] is used. This lookup does not read rates.price, so
                            // taxIncluded keeps its current value.
                            if (rateId > 0) {
                                tempS = AppUtils.database.selectString(
                                        "rates_prices",
                                        "price",
                                        new String[]{"products_id", "rates_id"},
                                        new long[]{getItemId(), rateId}, "0");
                                price = AppUtils.toBigDecimal(tempS, unitScale);
                            } else {
                                price = basePrice;
                            }
                        }

                        if (!fpApplied && !discount1Null && BigDecimal.ZERO.compareTo(discount1) != 0) {
                            price = AppUtils.applyDiscount(price, discount1);
                        }
                        if (!fpApplied && !discount2Null && BigDecimal.ZERO.compareTo(discount2) != 0) {
                            price = AppUtils.applyDiscount(price, discount2);
                        }
                        // Tax is added only when it is not already included. taxIncluded holds
                        // either the row's is_taxincluded value or, after an [FP] rate lookup in
                        // this token, the rate's flag.
                        if (!taxIncluded) {
                            price = AppUtils.applyTax(price, taxPercent);
                        }
                        tempS = decimalFormatUnits.format(price);
                        retVal = retVal.replace("[FT]", tempS)
                                .replace("[FTZ]", tempS);
                    }
                    // [MU] prints the minimum units with priceFormat, or "0" when they are absent.
                    if (retVal.contains("[MU]")) {
                        retVal =
                                minUnits.compareTo(minusOne) != 0 ? retVal.replace("[MU]", priceFormat.format(minUnits))
                                        : retVal.replace("[MU]", "0");
                    }
                    // [RP] reads the rate price straight from rates_prices as a double, default 0,
                    // and applies no discounts or tax. Without a positive rateId, the tag is left
                    // in the text as it is.
                    if (retVal.contains("[RP]")) {
                        if (rateId > 0) {
                            retVal = retVal.replace(
                                    "[RP]",
                                    decimalFormatUnits.format(
                                            AppUtils.database.selectDouble(
                                                    "rates_prices",
                                                    "price",
                                                    new String[]{"products_id", "rates_id"},
                                                    new long[]{getItemId(), rateId}, 0D
                                            )
                                    )
                            );
                        }
                    }
                }
            }

            // Entries are keyed and sorted by the minimum units. Two tokens with the same
            // minUnits keep only the last one, and tokens without a minimum (-1) all share one key and
            // sort first.
            treeMap.put(minUnits, retVal);
        }

        // The caller passes only tokenizers with at least one token, so the map has at least one
        // entry and sb ends with exactly one newline, which substring then drops.
        StringBuilder sb = new StringBuilder();
        for (String s1 : treeMap.values()) {
            sb.append(s1);
            sb.append("\n");
        }
        retVal = sb.substring(0, sb.length() - 1);
        return retVal;
    }
}
