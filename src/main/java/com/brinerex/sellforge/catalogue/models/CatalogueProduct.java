/*
 * Turns one product row from a database cursor, together with the current order, into the text
 * shown on a catalogue product card. The constructor reads status and favorite flags, formats
 * every configured custom field through loadFields, binds the order line found or added for the
 * product, and then builds the card's three styled text blocks. buildUpperLeft, buildUpperRight
 * and buildBottom each walk one of the config's field lists, write each field's text back with
 * setField, and pass a SpannableStringBuilder to setUpperLeft, setUpperRight or setBottom. The
 * stock value, the bound line and the marks list are shared state: loadFields must run before the
 * builders, and setLine registers a callback so that property changes on the line rebuild the
 * blocks. Discount fields are turned into rule strings by loadDiscountField and rendered one line
 * per rule by formatDiscounts.
 */
package com.brinerex.sellforge.catalogue.models;

import android.database.Cursor;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;

import androidx.core.content.ContextCompat;
import androidx.databinding.Bindable;
import androidx.databinding.Observable;

import com.brinerex.materialwidgets.util.ShadowSpan;
import com.brinerex.materialwidgets.util.TypefaceColorSpan;
import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.database.ExtendedCursor;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.catalogue.CatalogueHelper;
import com.brinerex.sellforge.orders.models.OrderEntry;
import com.brinerex.sellforge.orders.models.OrderLine2;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.DecimalPlacesCache;
import com.brinerex.sellforge.utils.EAN13CodeBuilder;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.TreeMap;

public class CatalogueProduct extends CatalogueItem {

    /**
     * Kept as a field so that setLine can detach this exact instance from the previous line before
     * attaching it to the new one. Without that, an old line would keep rebuilding this card.
     */
    private final Observable.OnPropertyChangedCallback propertyCallback;
    /**
     * Per-product flag read from the cursor. getShowSizesColours is true only when both this flag
     * and the config setting are on.
     */
    private final boolean sizesColours;
    /**
     * Decimal counts are fetched once for the order's dealer. They set the BigDecimal scale used
     * when parsing and the number of '#' digits in the DecimalFormat patterns built in
     * formatDiscounts.
     */
    private final int unitDecimals;
    private final int priceDecimals;
    private final int percentDecimals;
    private final int taxDecimals;
    /**
     * Starts true and is ANDed with each status column the cursor has, so a product is active only
     * if none of its present status columns is false.
     */
    private boolean active;
    private boolean favorite;
    private OrderLine2 line;
    /**
     * Base stock for the product. It starts at zero at unit scale, can be replaced by a "stock"
     * custom field in loadFields, and can be replaced again by setLine.
     */
    private BigDecimal stock;
    public CatalogueHelper.CatalogueRegion region;
    public OrderEntry order;
    /**
     * Integers taken from the prefixes of mark-type fields in loadFields, in the order the fields
     * are visited.
     */
    public ArrayList<Integer> marks = new ArrayList<>();

    public CatalogueProduct(long productId, OrderEntry order, ExtendedCursor cursor) {
        super(productId, 4);
        this.order = order;
        // One empty string is allocated per configured custom field, so a field that loadFields
        // never sets reads as "" rather than null. The builders call length() on field values.
        String[] _customFields = new String[order.getConfig().getCustomFields().size()];
        Arrays.fill(_customFields, "");
        setFields(_customFields);
        DecimalPlacesCache decimal = AppUtils.decimals;
        unitDecimals = decimal.getDealerDecimals(order.getDealerId(), 2);
        priceDecimals = decimal.getDealerDecimals(order.getDealerId(), 1);
        percentDecimals = decimal.getDealerDecimals(order.getDealerId(), 3);
        taxDecimals = decimal.getDealerDecimals(order.getDealerId(), 4);
        // With no stock column the stock shows as 0, at the dealer's unit scale.
        stock = BigDecimal.ZERO.setScale(unitDecimals, BigDecimal.ROUND_HALF_UP);
        // The useSizesColours column is only read when the config enables sizes and colours;
        // otherwise the flag is false.
        if (getConfig().useSizesColours()) {
            sizesColours = cursor.getInt("useSizesColours") > 0;
        } else {
            sizesColours = false;
        }
        // Example: product_status true and status false leaves active false. If neither column
        // exists, active stays true.
        active = true;
        if (cursor.hasColumn("product_status")) {
            active &= cursor.getBoolean("product_status");
        }
        if (cursor.hasColumn("status")) {
            active &= cursor.getBoolean("status");
        }
        if (cursor.hasColumn("is_favorite")) {
            favorite = cursor.getBoolean("is_favorite");
        }
        // Rebuilds the upper-right block on every change to the line's properties. The upper-left
        // and bottom blocks are rebuilt only when the config places stock there, because only
        // their stock fields depend on the line.
        propertyCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                CatalogueConfigEntry config = getConfig();
                buildUpperRight();
                if (config.isStockRight()) {
                    buildUpperLeft();
                }
                if (config.isStockBottom()) {
                    buildBottom();
                }
            }
        };
        // The order of these calls matters. Fields must be loaded before setLine triggers its
        // builders. The two unconditional builds afterwards make sure the upper-left and bottom
        // blocks exist even when the config puts stock in neither place.
        loadFields(cursor);
        setLine(order.findOrAddLine(productId, 0L, 0L, false));
        buildUpperLeft();
        buildBottom();
    }

    @Override
    @Bindable
    public CatalogueConfigEntry getConfig() {
        // Delegates to the order each time, so the card always uses the order's current config.
        return order.getConfig();
    }

    @Bindable
    public int getFavoriteColor() {
        return ContextCompat.getColor(AppGlobal.getAppContext(), favorite ? R.color.material_colorAccent : R.color.material_grey);
    }

    @Bindable
    @Override
    public String getImageUrl() {
        // Example: a product image path of "/img" and id 42 give "/img/42.jpg".
        return getConfig().getProductImagePath() + "/" + super.getId() + ".jpg";
    }

    @Bindable
    public OrderLine2 getLine() {
        return line;
    }

    public boolean getShowSizesColours() {
        // Both the global config switch and the per-product flag must be set.
        return (getConfig().useSizesColours() && sizesColours);
    }

    public boolean isActive() {
        return active;
    }

    @Bindable
    public boolean isFavorite() {
        return favorite;
    }

    public void refresh() {
        // Performs the same rebuild as the property callback; it can be called when the displayed
        // data changed without a line property event.
        CatalogueConfigEntry config = getConfig();
        buildUpperRight();
        if (config.isStockRight()) {
            buildUpperLeft();
        }
        if (config.isStockBottom()) {
            buildBottom();
        }
    }

    public void refreshForced() {
        // Rebuilds all three blocks, ignoring the config's stock placement.
        buildUpperRight();
        buildUpperLeft();
        buildBottom();
    }

    public void setLine(final OrderLine2 value) {
        CatalogueConfigEntry config = getConfig();
        // The callback is detached from the old line first, so only the current line can trigger
        // rebuilds.
        if (line != null) {
            line.removeOnPropertyChangedCallback(propertyCallback);
        }
        line = value;
        if (line != null) {
            line.addOnPropertyChangedCallback(propertyCallback);
            // When the header's isStockDown is set and a line is attached, the base stock becomes
            // the line's stock plus its units.
            if (order.getHeader().isStockDown()) {
                stock = AppUtils.add(line.getStock(), line.getUnits());
            }
        } else if (getShowSizesColours() && order.getHeader().isStockDown()) {
            stock = order.getProductUnits(getId());
        }
        // Blocks are rebuilt after the swap because the values they show come from the new line.
        buildUpperRight();
        if (config.isStockRight()) {
            buildUpperLeft();
        }
        if (config.isStockBottom()) {
            buildBottom();
        }
    }

    public void toggleFavorite() {
        // Flips the flag and raises a data-binding property notification with a fixed id.
        favorite = !favorite;
        notifyPropertyChanged(148);
    }

    /**
     * Visits every configured custom field, reads column "f" plus the field id, and stores
     * formatted text with setField, or updates stock and marks. The whole loop is inside one try:
     * an exception prints its stack trace and skips the remaining fields, while fields already set
     * keep their text.
     */
    private void loadFields(ExtendedCursor productsData) {
        String curr = AppUtils.settings.currency;
        String myLastPrice = AppGlobal.getAppContext().getString(R.string.last_rateprice);
        String myUnits = AppGlobal.getAppContext().getString(R.string.abb_units);
        String myField, _value, _pre, _post;
        BigDecimal _number;
        boolean _okToProcess;
        try {
            CatalogueConfigEntry config = getConfig();
            for (CatalogueConfigEntry.CustomField field : config.getCustomFields().values()) {
                // Example: field id 7 reads column "f7".
                myField = "f" + String.valueOf(field.id);
                // Prefix and postfix may contain placeholders, which CatalogueHelper expands
                // against this product before the value is placed between them.
                _pre = CatalogueHelper.replaceCustomFields(field.prefix, this, config);
                _post = CatalogueHelper.replaceCustomFields(field.postfix, this, config);
                // These groups share generic handling, where the field's data type decides how the
                // column is read and how visibility is checked.
                switch (field.group) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 1003:
                        _number = null;
                        switch (field.dataType) {
                            case 0:
                                // date stored as an integer
                                int _date = productsData.getInt(myField);
                                // Visibility is tested on the raw integer as a string, not on the
                                // formatted date.
                                _value = AppUtils.formatDate(_date, 3);
                                _okToProcess = field.isVisible(String.valueOf(_date), this, config);
                                break;
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                            case 7:
                            case 8:
                                // Numeric data types are read as BigDecimal at the field's own
                                // decimals. Visibility is decided later, after any price
                                // adjustment.
                                _value = "";
                                _number = productsData.getBigDecimal(myField, field.decimals);
                                _okToProcess = false;
                                break;
                            default:
                                _value = AppUtils.emptyIfNull(productsData.getString(myField));
                                _okToProcess = field.isVisible(_value, this, config);
                                break;
                        }
                        // Price and last-price numbers are forced to zero when the zeroPrice
                        // setting is on. Otherwise they are raised by incrementPrice percent.
                        // Example: 10.00 with incrementPrice 5 gives 10 + 10 × 0.05 = 10.50 at
                        // priceDecimals 2.
                        if (_number != null) {
                            switch (field.field) {
                                case "price":
                                case "lastprice":
                                    if (AppUtils.settings.zeroPrice) {
                                        _number = BigDecimal.ZERO;
                                    } else {
                                        _number = _number.add(_number.multiply(AppUtils.toBigDecimal((AppUtils.settings.incrementPrice / 100.), percentDecimals + 2))).setScale(priceDecimals, BigDecimal.ROUND_HALF_UP);
                                    }
                                    break;
                            }
                            // Zero is written as the literal "0". Other values drop trailing zeros
                            // in plain notation, e.g. 10.50 becomes "10.5" and 100.00 becomes
                            // "100" rather than "1E+2".
                            _value = BigDecimal.ZERO.compareTo(_number) == 0 ? "0" : _number.stripTrailingZeros().toPlainString();
                            _okToProcess = field.isVisible(_number, this, config);
                        }
                        // A "stock" field is never stored as text here. Its number goes into the
                        // stock field, and the builders format it with the current line data.
                        if (field.field.compareTo("stock") == 0) {
                            stock = _number;
                        } else if (!TextUtils.isEmpty(_value) && _okToProcess) {
                            // Pre, value and post are joined with spaces and trimmed. Example: pre
                            // "Ref", value "A12" and empty post give "Ref A12". When hideValue is
                            // set, only pre and post remain.
                            setField(field.id, String.format("%s %s %s", _pre, field.hideValue ? "" : _value, _post).trim());
                        }
                        break;
                    case 1008:
                        // Skipped when the fa column exists and both fa and fb are nonzero.
                        // Otherwise a positive column value adds the field's prefix, parsed as an
                        // integer, to marks.
                        if (productsData.hasColumn("fa") && productsData.getInt("fa") != 0 && productsData.getInt("fb") != 0) {
                            break;
                        }
                        if (productsData.getInt(myField) > 0) {
                            marks.add(Integer.valueOf(field.prefix));
                        }
                        break;
                    case 1009:
                        // replaces any other mark
                        if (productsData.hasColumn("fa") && (productsData.getInt("fa") > 0 || productsData.getInt("fb") > 0)) {
                            marks.clear();
                            marks.add(Integer.valueOf(field.prefix));
                        }
                        break;
                    case 1014:
                        // Same zeroPrice and increment rule as above, but read at the dealer's
                        // price decimals and written as pre + number + post with no spaces.
                        _number = productsData.getBigDecimal(myField, priceDecimals);
                        if (AppUtils.settings.zeroPrice) {
                            _number = BigDecimal.ZERO;
                        } else {
                            _number = _number.add(_number.multiply(AppUtils.toBigDecimal((AppUtils.settings.incrementPrice / 100.), percentDecimals + 2))).setScale(priceDecimals, BigDecimal.ROUND_HALF_UP);
                        }
                        setField(field.id, _pre + _number.stripTrailingZeros().toPlainString() + _post);
                        break;
                    case 1001:
                        _number = productsData.getBigDecimal(myField, priceDecimals);
                        if (AppUtils.settings.zeroPrice) {
                            _number = BigDecimal.ZERO;
                        } else {
                            _number = _number.add(_number.multiply(AppUtils.toBigDecimal((AppUtils.settings.incrementPrice / 100.), percentDecimals + 2))).setScale(priceDecimals, BigDecimal.ROUND_HALF_UP);
                        }
                        // Written as the localized last-price label, the adjusted number and the
                        // currency.
                        setField(field.id, myLastPrice + ": " + _number.stripTrailingZeros().toPlainString() + " " + curr);
                        break;
                    case 1000:
                        _number = productsData.getBigDecimal(myField, priceDecimals);
                        if (AppUtils.settings.zeroPrice) {
                            _number = BigDecimal.ZERO;
                        } else {
                            _number = _number.add(_number.multiply(AppUtils.toBigDecimal((AppUtils.settings.incrementPrice / 100.), percentDecimals + 2))).setScale(priceDecimals, BigDecimal.ROUND_HALF_UP);
                        }
                        // Written as the header's rate name, the adjusted price and the currency.
                        setField(field.id, order.getHeader().getRateName() + ": " + _number.stripTrailingZeros().toPlainString() + " " + curr);
                        break;
                    case 1002:
                        // Written as the header's box name, the raw column text and the units
                        // abbreviation.
                        setField(field.id, order.getHeader().getBoxName() + ": " + AppUtils.emptyIfNull(productsData.getString(myField)) + " " + myUnits);
                        break;
                    case 1010:
                        // Adds a mark when the column is positive and either the fa column is
                        // missing or fa or fb is zero. This is the opposite of the skip condition
                        // used for group 1008.
                        if (productsData.getInt(myField) > 0 &&
                                (!productsData.hasColumn("fa") || (productsData.getInt("fa") == 0 || productsData.getInt("fb") == 0))) {
                            marks.add(Integer.valueOf(field.prefix));
                        }
                        break;
                    case 1011: {
                        // last three orders of this product for the same customer
                        String query = "SELECT h.code, h.date_order, l.units, l.price, l.pricemod FROM orders_header h INNER JOIN orders_line l ON l.orders_header_id = h.id WHERE h.dealers_id = "
                                + order.getDealerId() + " AND h.id != " + order.getHeaderId()
                                + " AND h.customers_id = " + order.getCustomerId()
                                + " AND l.products_id = " + getId()
                                + " ORDER BY h.date_order DESC LIMIT 0, 3";
                        // The query excludes the current order header. Rows come newest first,
                        // with at most three returned.
                        Cursor lastOrders = AppUtils.db().getData(query);
                        if (lastOrders != null) {
                            StringBuilder history = new StringBuilder();
                            DateFormat dateFormat = android.text.format.DateFormat.getMediumDateFormat(AppGlobal.getAppContext());
                            // The loop reads from the cursor's current position without moving to
                            // the first row beforehand.
                            while (!lastOrders.isAfterLast()) {
                                if (history.length() > 0) {
                                    history.append("\n");
                                }
                                // The price column goes through the same zeroPrice and increment
                                // rule as the catalogue prices.
                                _number = AppUtils.toBigDecimal(Double.valueOf(lastOrders.getDouble(3)), priceDecimals);
                                if (AppUtils.settings.zeroPrice) {
                                    _number = BigDecimal.ZERO;
                                } else {
                                    _number = _number.add(_number.multiply(AppUtils.toBigDecimal((AppUtils.settings.incrementPrice / 100.), percentDecimals + 2))).setScale(priceDecimals, BigDecimal.ROUND_HALF_UP);
                                }
                                history.append(dateFormat.format(new Date(AppUtils.toMillis(lastOrders.getInt(1)))));
                                history.append(": ");
                                history.append(lastOrders.getString(2));
                                history.append("u. ");
                                // When the pricemod column is 0, the adjusted price is shown.
                                // Otherwise the pricemod column text is shown as stored. The
                                // currency follows directly with no space.
                                history.append(lastOrders.getDouble(4) == 0.0
                                        ? _number.stripTrailingZeros().toPlainString() : lastOrders.getString(4));
                                history.append(curr);
                                lastOrders.moveToNext();
                            }
                            setField(field.id, history.toString());
                            lastOrders.close();
                        }
                        break;
                    }
                    case 1016:
                        // Groups 1016, 1017 and 1018 differ only in the header flag that enables
                        // them and in the column prefix: "fdl", "fcd" or "fdd".
                        loadDiscountField(order.getHeader().getDiscountHeaderId() > 0, field.id, "fdl", _pre, _post, productsData);
                        break;
                    case 1017:
                        loadDiscountField(order.getHeader().hasCustomerDiscounts(), field.id, "fcd", _pre, _post, productsData);
                        break;
                    case 1018:
                        loadDiscountField(order.getHeader().hasDealerLineDiscounts(), field.id, "fdd", _pre, _post, productsData);
                        break;
                    case 1012:
                        // barcode, stored as "<type>;<code>"
                        _value = AppUtils.emptyIfNull(productsData.getString(myField));
                        // An empty barcode is stored as "", so the builders skip it and never
                        // split it.
                        if (TextUtils.isEmpty(_value)) {
                            setField(field.id, "");
                        } else {
                            // Numeric values of 12 or 13 digits are stored as "EAN13;" plus the
                            // builder's code. Anything else is stored as "CODE128;" plus the raw
                            // value.
                            if (AppUtils.isNumeric(_value) && (_value.length() == 12 || _value.length() == 13)) {
                                setField(field.id, "EAN13;" + EAN13CodeBuilder.getCode(_value));
                            } else {
                                setField(field.id, "CODE128;" + _value);
                            }
                        }
                        break;
                    case 1015:
                        // stock per box, stored as "boxId@units,boxId@units"
                        StringBuilder bLines = new StringBuilder();
                        StringTokenizer boxes = new java.util.StringTokenizer(AppUtils.emptyIfNull(productsData.getString(myField)), ",");
                        StringTokenizer details;
                        RecyclerListBaseObservable entry;
                        String boxName;
                        BigDecimal boxStock;
                        if (boxes.countTokens() > 0) {
                            while (boxes.hasMoreTokens()) {
                                details = new StringTokenizer(boxes.nextToken(), "@");
                                // Tokens that do not split into exactly two parts are skipped, as
                                // are box ids missing from the order's box list. An id that is not
                                // a number makes parseLong throw, which ends loadFields through
                                // the outer catch.
                                if (details.countTokens() == 2) {
                                    entry = order.getBoxList().getItemById(Long.parseLong(details.nextToken()));
                                    if (entry != null) {
                                        boxName = entry.getName();
                                        boxStock = AppUtils.toBigDecimal(details.nextToken(), unitDecimals);
                                        bLines.append(boxName);
                                        bLines.append(": ");
                                        bLines.append(boxStock.stripTrailingZeros().toPlainString());
                                        bLines.append(" ");
                                        bLines.append(myUnits);
                                        bLines.append("\n");
                                    }
                                }
                            }
                            if (bLines.length() > 0) {
                                // Removes the final newline. If no box matched, the field is left
                                // untouched.
                                setField(field.id, bLines.substring(0, bLines.length() - 1));
                            }
                        }
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the upper-left block from the config's right-field list. Each visible, non-empty
     * field becomes one line whose spans cover its text and its newline.
     */
    private void buildUpperLeft() {
        CatalogueConfigEntry config = getConfig();
        SpannableStringBuilder text = new SpannableStringBuilder();
        int start;
        BigDecimal stock;

        for (CatalogueConfigEntry.CustomField field : config.getRightFields().values()) {
            if (field.field.compareTo("stock") == 0) {
                String _pre = CatalogueHelper.replaceCustomFields(field.prefix, this, config);
                String _post = CatalogueHelper.replaceCustomFields(field.postfix, this, config);
                // Stock is recomputed on every build. An attached line supplies its own stock.
                // Otherwise, with sizes and colours shown and isStockDown set, the order's units
                // for the product are subtracted from the base stock, e.g. 20 − 3 = 17. In all
                // other cases the base stock is used.
                if (line != null) {
                    stock = line.getStock();
                } else if (getShowSizesColours() && order.getHeader().isStockDown()) {
                    BigDecimal total = order.getProductUnits(getId());
                    stock = AppUtils.subtract(this.stock, total);
                } else {
                    stock = this.stock;
                }
                // A stock value that fails its visibility test is written as "", which also keeps
                // it out of the block below.
                setField(field.id, field.isVisible(stock, this, config)
                        ? String.format("%s %s %s", _pre, field.hideValue ? "" : stock.stripTrailingZeros().toPlainString(), _post).trim() : "");
            }

            if (!TextUtils.isEmpty(getField(field.id)) && CatalogueHelper.isFieldVisible(field.visibility, config.getItemsPerPage(), CatalogueHelper.TYPE_PRODUCT)) {
                start = text.length();
                // For barcodes, only the text after the ';' is shown. The stored type picks the
                // typeface: the normal typeface for EAN13 and barcodeTypeface for CODE128.
                if (field.group == 1012) {
                    String[] parts = getField(field.id).split(";");
                    text.append(parts[1]).append("\n");
                    switch (parts[0]) {
                        case "EAN13":
                            text.setSpan(new TypefaceColorSpan(field.typeface, field.textColor), start, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            break;
                        case "CODE128":
                            text.setSpan(new TypefaceColorSpan(field.barcodeTypeface, field.textColor), start, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            break;
                    }
                } else {
                    text.append(getField(field.id)).append("\n");
                }
                text.setSpan(new BackgroundColorSpan(field.background), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                text.setSpan(new AbsoluteSizeSpan(field.textSize), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The shadow span is added on top of any barcode typeface span. Non-barcode fields
                // without a shadow get their typeface and colour span here instead.
                if (field.textShadow) {
                    text.setSpan(new ShadowSpan(field.typeface, field.textColor, 1.3f, 1.3f, 1.3f, Color.parseColor("#ff555555")), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (field.group != 1012) {
                    text.setSpan(new TypefaceColorSpan(field.typeface, field.textColor), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        // Drops the last newline. A null block is passed when no field produced text.
        if (text.length() > 0) {
            setUpperLeft(text.delete(text.length() - 1, text.length()));
        } else {
            setUpperLeft(null);
        }
    }

    /**
     * Builds the upper-right block from the config's middle-field list. Each field's value is
     * recomputed and written with setField on every call, so a field left without a source is
     * cleared to "".
     */
    private void buildUpperRight() {
        CatalogueConfigEntry config = getConfig();
        SpannableStringBuilder text = new SpannableStringBuilder();
        int start;

        for (CatalogueConfigEntry.CustomField field : config.getMiddleFields().values()) {
            String _pre = CatalogueHelper.replaceCustomFields(field.prefix, this, config);
            String _post = CatalogueHelper.replaceCustomFields(field.postfix, this, config);
            String _value = "";
            // In sizes-and-colours mode, values are filled only while the order holds nonzero
            // units for the product. Group 1007 shows a total label, group 5 shows units or total
            // depending on the field name, and group 1005 shows units with the abbreviation.
            if (getShowSizesColours()) {
                if (BigDecimal.ZERO.compareTo(order.getProductUnits(getId())) != 0) {
                    switch (field.group) {
                        case 1007:
                            _value = AppGlobal.getAppContext().getString(R.string.total) + ": " + order.getProductTotal(getId()).stripTrailingZeros().toPlainString() + " " + AppUtils.settings.currency;
                            break;
                        case 5:
                            if (field.field.compareTo("units") == 0) {
                                _value = String.format("%s %s %s", _pre, field.hideValue ? "" : order.getProductUnits(getId()).stripTrailingZeros().toPlainString(), _post).trim();
                            } else if (field.field.compareTo("total") == 0) {
                                _value = String.format("%s %s %s", _pre, field.hideValue ? "" : order.getProductTotal(getId()).stripTrailingZeros().toPlainString(), _post).trim();
                            }
                            break;
                        case 1005:
                            _value = order.getProductUnits(getId()).stripTrailingZeros().toPlainString().concat(" ").concat(AppGlobal.getAppContext().getString(R.string.abb_units));
                            break;
                    }
                }
            } else if (line != null) {
                // Without sizes and colours, the value comes from the attached line's formatted
                // field. With no line, the value stays "".
                _value = String.format("%s %s %s", _pre, field.hideValue ? "" : line.getFormattedField(field.field), _post).trim();
            }
            setField(field.id, _value);
            if (getField(field.id).length() > 0 && CatalogueHelper.isFieldVisible(field.visibility, config.getItemsPerPage(), CatalogueHelper.TYPE_PRODUCT)) {
                start = text.length();
                text.append(getField(field.id)).append("\n");
                text.setSpan(new BackgroundColorSpan(field.background), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                text.setSpan(new AbsoluteSizeSpan(field.textSize), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (field.textShadow) {
                    text.setSpan(new ShadowSpan(field.typeface, field.textColor, 1.3f, 1.3f, 1.3f, Color.parseColor("#ff555555")), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    text.setSpan(new TypefaceColorSpan(field.typeface, field.textColor), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        if (text.length() > 0) {
            setUpperRight(text.delete(text.length() - 1, text.length()));
        } else {
            setUpperRight(null);
        }
    }

    /**
     * Builds the bottom block from the config's bottom-field list, with the same stock computation
     * as buildUpperLeft.
     */
    private void buildBottom() {
        CatalogueConfigEntry config = getConfig();
        SpannableStringBuilder text = new SpannableStringBuilder();
        int start;
        BigDecimal stock;

        for (CatalogueConfigEntry.CustomField field : config.getBottomFields().values()) {
            if (field.field.compareTo("stock") == 0) {
                String _pre = CatalogueHelper.replaceCustomFields(field.prefix, this, config);
                String _post = CatalogueHelper.replaceCustomFields(field.postfix, this, config);
                if (line != null) {
                    stock = line.getStock();
                } else if (getShowSizesColours() && order.getHeader().isStockDown()) {
                    BigDecimal total = order.getProductUnits(getId());
                    stock = AppUtils.subtract(this.stock, total);
                } else {
                    stock = this.stock;
                }
                setField(field.id, field.isVisible(stock, this, config)
                        ? String.format("%s %s %s", _pre, field.hideValue ? "" : stock.stripTrailingZeros().toPlainString(), _post).trim() : "");
            }
            if (getField(field.id).length() > 0 && CatalogueHelper.isFieldVisible(field.visibility, config.getItemsPerPage(), CatalogueHelper.TYPE_PRODUCT)) {
                start = text.length();
                // Barcode fields show only the text after the ';'.
                text.append(field.group == 1012 ? getField(field.id).split(";")[1] : getField(field.id)).append("\n");
                text.setSpan(new BackgroundColorSpan(field.background), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                text.setSpan(new AbsoluteSizeSpan(field.textSize), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (field.textShadow) {
                    text.setSpan(new ShadowSpan(field.typeface, field.textColor, 1.3f, 1.3f, 1.3f, Color.parseColor("#ff555555")), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (field.group == 1012) {
                    String[] parts = getField(field.id).split(";");
                    switch (parts[0]) {
                        case "EAN13":
                            text.setSpan(new TypefaceColorSpan(field.typeface, field.textColor), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            break;
                        case "CODE128":
                            text.setSpan(new TypefaceColorSpan(field.barcodeTypeface, field.textColor), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            break;
                    }
                } else {
                    text.setSpan(new TypefaceColorSpan(field.typeface, field.textColor), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        if (text.length() > 0) {
            setBottom(text.delete(text.length() - 1, text.length()));
        } else {
            setBottom(null);
        }
    }

    /**
     * Collects discount rules from columns discountName+"3" down to discountName+"0", skipping
     * empty ones and joining the rest with commas. Example: fdl2 = "a" and fdl0 = "b" give "a,b".
     */
    private void loadDiscountField(boolean hasDiscount, int fieldId, String discountName, String pre, String post, ExtendedCursor productsData) {
        String data = null;
        StringBuilder rules;
        String format = pre + post;

        if (hasDiscount) {
            rules = new StringBuilder();
            for (int i = 3; i > -1; i--) {
                String rule = productsData.getString(discountName + i);
                if (rule != null && rule.length() > 0) {
                    rules.append(",").append(rule);
                }
            }
            if (rules.length() > 0) {
                data = rules.substring(1);
            } else if (format.contains("[FPZ]") || format.contains("[FTZ]")) {
                data = "-1@-1@-1@-1@0@" + productsData.getString(discountName + "Price", "0");
            }
        } else if (format.contains("[FPZ]") || format.contains("[FTZ]")) {
            data = "-1@-1@-1@-1@0@" + productsData.getString(discountName + "Price", "0");
        }
        if (data != null) {
            java.util.StringTokenizer tokens = new java.util.StringTokenizer(data, ",");
            if (tokens.countTokens() > 0) {
                // The tax percent and the tax-included flag come from the same column prefix and
                // apply to every rule.
                String taxPercent1 = productsData.getString(discountName + "tax1");
                boolean taxInc = productsData.getBoolean(discountName + "is_taxincluded");
                setField(fieldId, formatDiscounts(tokens, pre, post, taxPercent1, taxInc));
            }
        }
    }

    /**
     * Each rule is six '@'-separated parts: price, discount 1, discount 2, minimum units, rate id
     * and base price. A value of -1 means unset. The rendered lines are kept in a TreeMap keyed by
     * minimum units, so output is sorted by ascending units. A later rule with the same units
     * replaces an earlier one, and unset units (-1) sort first.
     */
    private String formatDiscounts(StringTokenizer discounts, String pre, String post, String taxPercent, boolean taxInc) {
        final TreeMap<BigDecimal, String> lines = new TreeMap<>();
        final BigDecimal _unset = new BigDecimal(-1);
        BigDecimal discount1;
        BigDecimal discount2;
        BigDecimal discountsUnits;
        BigDecimal discountPrice;
        Long discountRateId;
        BigDecimal basePrice;
        BigDecimal taxPercentDecimal;
        // The patterns look like "0.##" for two decimals: at least one integer digit, at most N
        // decimals, and no trailing zeros. Example: 12.50 formats as "12.5" and 3.00 as "3".
        StringBuilder priceFormat = new StringBuilder("0");
        if (priceDecimals > 0) {
            priceFormat.append(".");
            for (int i = 0; i < priceDecimals; i++) {
                priceFormat.append("#");
            }
        }
        DecimalFormat priceNumber = new DecimalFormat(priceFormat.toString());
        StringBuilder percentFormat = new StringBuilder("0");
        if (percentDecimals > 0) {
            percentFormat.append(".");
            for (int i = 0; i < percentDecimals; i++) {
                percentFormat.append("#");
            }
        }
        DecimalFormat percentNumber = new DecimalFormat(percentFormat.toString());
        StringBuilder unitsFormat = new StringBuilder("0");
        if (unitDecimals > 0) {
            unitsFormat.append(".");
            for (int i = 0; i < unitDecimals; i++) {
                unitsFormat.append("#");
            }
        }
        DecimalFormat unitsNumber = new DecimalFormat(unitsFormat.toString());
        final boolean _taxInc = taxInc;
        while (discounts.hasMoreTokens()) {
            String rule;
            // taxInc is reset for each rule because the [FP] path can overwrite it from the rates
            // table.
            taxInc = _taxInc;
            String units = AppGlobal.getAppContext().getString(R.string.abb_units);
            java.util.StringTokenizer items = new java.util.StringTokenizer(discounts.nextToken(), "@");
            discountPrice = AppUtils.toBigDecimal(items.nextToken(), priceDecimals);
            discount1 = AppUtils.toBigDecimal(items.nextToken(), percentDecimals);
            discount2 = AppUtils.toBigDecimal(items.nextToken(), percentDecimals);
            discountsUnits = AppUtils.toBigDecimal(items.nextToken(), unitDecimals);
            discountRateId = Long.parseLong(items.nextToken());
            basePrice = AppUtils.toBigDecimal(items.nextToken(), priceDecimals);
            taxPercentDecimal = AppUtils.toBigDecimal(taxPercent, taxDecimals);
            // With no prefix or postfix, a default text is built. Example: rule "9.5@5@-1@10@0@12"
            // with currency "EUR" and abbreviation "u" gives "> 10 u 9.5EUR5% ".
            if (pre.length() == 0 && post.length() == 0) {
                if (discountsUnits.compareTo(_unset) != 0) {
                    rule = "> ".concat(unitsNumber.format(discountsUnits)).concat(" ").concat(units).concat(" ");
                } else
                    rule = "> ".concat("0 ").concat(units).concat(" ");
                if (discountPrice.compareTo(_unset) != 0) {
                    rule = rule.concat(priceNumber.format(discountPrice)).concat(AppUtils.settings.currency);
                }
                if (discount1.compareTo(_unset) != 0) {
                    rule = rule.concat(percentNumber.format(discount1)).concat("% ");
                }
                if (discount2.compareTo(_unset) != 0) {
                    rule = rule.concat(percentNumber.format(discount2)).concat("%");
                }
            } else {
                // Otherwise the joined prefix and postfix act as a template. Each placeholder
                // present is replaced, and unset values become "0".
                rule = pre + post;
                if (rule.length() > 0) {
                    if (rule.contains("[DD]")) {
                        // [DD] shows both discounts joined by "+", e.g. "5+2". It shows only the
                        // one that is set, or "0" when neither is set.
                        StringBuilder tmp = new StringBuilder();
                        if (discount1.compareTo(_unset) != 0) {
                            tmp.append(percentNumber.format(discount1));
                        }
                        if (discount2.compareTo(_unset) != 0) {
                            if (tmp.length() > 0) tmp.append("+");
                            tmp.append(percentNumber.format(discount2));
                        }
                        if (tmp.length() == 0) tmp.append("0");
                        rule = rule.replace("[DD]", tmp.toString());
                    }
                    if (rule.contains("[D1]")) {
                        if (discount1.compareTo(_unset) != 0) {
                            rule = rule.replace("[D1]", percentNumber.format(discount1));
                        } else
                            rule = rule.replace("[D1]", "0");
                    }
                    if (rule.contains("[D2]")) {
                        if (discount2.compareTo(_unset) != 0) {
                            rule = rule.replace("[D2]", percentNumber.format(discount2));
                        } else
                            rule = rule.replace("[D2]", "0");
                    }
                    if (rule.contains("[PR]")) {
                        if (discountPrice.compareTo(_unset) != 0) {
                            rule = rule.replace("[PR]", priceNumber.format(discountPrice));
                        } else
                            rule = rule.replace("[PR]", "0");
                    }
                    // [FP] and [FPZ] show the final price. Without an explicit price, it comes
                    // from the rates_prices table when the rate id is positive, which also reads
                    // whether that rate is tax-included. Otherwise it is the base price. Each
                    // nonzero discount that is set is then applied in turn.
                    if (rule.contains("[FP]") || rule.contains("[FPZ]")) {
                        if (discountPrice.compareTo(_unset) == 0) {
                            if (discountRateId > 0) {
                                taxInc = AppUtils.db().getSingleIntValue("rates", "price", "id", discountRateId, 0) == 1;
                                discountPrice = AppUtils.toBigDecimal(AppUtils.db().getSingleStringValue("rates_prices", "price", new String[]{"products_id", "rates_id"}, new long[]{getId(), discountRateId}, "0"), priceDecimals);
                            } else {
                                discountPrice = basePrice;
                            }
                        }
                        if (discount1.compareTo(_unset) != 0 && BigDecimal.ZERO.compareTo(discount1) != 0) {
                            discountPrice = AppUtils.applyDiscount(discountPrice, discount1);
                        }
                        if (discount2.compareTo(_unset) != 0 && BigDecimal.ZERO.compareTo(discount2) != 0) {
                            discountPrice = AppUtils.applyDiscount(discountPrice, discount2);
                        }
                        rule = rule.replace("[FP]", priceNumber.format(discountPrice)).replace("[FPZ]", priceNumber.format(discountPrice));
                    }
                    // If "[FP]" already ran, discountPrice is no longer unset and has already been
                    // discounted, so the discounts are not applied again here.
                    if (rule.contains("[FT]") || rule.contains("[FTZ]")) {
                        // discounted only checks whether the template contains an [FP] tag, not
                        // whether discounts were actually applied above.
                        boolean discounted = (pre + post).contains("[FP]") || (pre + post).contains("[FPZ]");
                        if (discountPrice.compareTo(_unset) == 0) {
                            if (discountRateId > 0) {
                                discountPrice = AppUtils.toBigDecimal(AppUtils.db().getSingleStringValue("rates_prices", "price", new String[]{"products_id", "rates_id"}, new long[]{getId(), discountRateId}, "0"), priceDecimals);
                            } else {
                                discountPrice = basePrice;
                            }
                        }
                        if (!discounted && discount1.compareTo(_unset) != 0 && BigDecimal.ZERO.compareTo(discount1) != 0) {
                            discountPrice = AppUtils.applyDiscount(discountPrice, discount1);
                        }
                        if (!discounted && discount2.compareTo(_unset) != 0 && BigDecimal.ZERO.compareTo(discount2) != 0) {
                            discountPrice = AppUtils.applyDiscount(discountPrice, discount2);
                        }
                        // Tax is added only when the price is not already tax-included. For a rate
                        // price, that flag may have been replaced by the [FP] branch.
                        if (!taxInc) {
                            discountPrice = AppUtils.applyTax(discountPrice, taxPercentDecimal);
                        }
                        rule = rule.replace("[FT]", priceNumber.format(discountPrice)).replace("[FTZ]", priceNumber.format(discountPrice));
                    }
                    if (rule.contains("[MU]")) {
                        if (discountsUnits.compareTo(_unset) != 0) {
                            rule = rule.replace("[MU]", unitsNumber.format(discountsUnits));
                        } else
                            rule = rule.replace("[MU]", "0");
                    }
                    // [RP] shows the raw price from rates_prices for the rule's rate. With rate id
                    // 0 or less, the tag is left in the text.
                    if (rule.contains("[RP]")) {
                        if (discountRateId > 0) {
                            double rateData = AppUtils.db().getSingleDoubleValue("rates_prices", "price", new String[]{"products_id", "rates_id"}, new long[]{getId(), discountRateId}, 0.);
                            rule = rule.replace("[RP]", priceNumber.format(rateData));
                        }
                    }
                }
            }
            // Keyed by minimum units, so the map sorts the output lines and collapses rules with
            // the same units.
            lines.put(discountsUnits, rule);
        }
        StringBuilder tmp = new StringBuilder();
        for (String m : lines.values()) {
            tmp.append(m);
            tmp.append("\n");
        }
        // Removes the final newline. loadDiscountField calls this only with at least one token, so
        // the map is never empty here.
        return tmp.substring(0, tmp.length() - 1);
    }
}
