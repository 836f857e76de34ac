/*
 * Builds the colour-by-size grid for one product in an order, along with the catalogue column
 * templates and the price labels used to fill each cell. The constructor runs in order: it reads
 * the product's distinct colours and sizes from products_sizes_colours, then the dealer's decimal
 * places, then the first matching catalogue_items rows as column templates, then a background
 * colour. After that, applyCatalogueValues is called per order entry and per cursor "location",
 * writing into the entry's value array one column slot at a time. For the "discounts" location it
 * hands off to applyPriceRows and formatPriceLabels, which turn packed "@"-separated price rows
 * into sorted, placeholder-expanded text.
 */
package com.brinerex.sellforge.orders.models;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.collection.LongSparseArray;
import androidx.core.content.ContextCompat;
import androidx.databinding.BaseObservable;

import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.database.NamedCursor;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.DecimalPlacesCache;
import com.brinerex.sellforge.view.CatalogueView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.TreeMap;

public class ProductVariantGrid extends BaseObservable {
    /**
     * Holds the number of real colour options, or one side of the squared-off grid when an axis is
     * missing; it stays 0 when the product has no real colours, because only loadColours sets it.
     */
    private int colourCount;
    private int sizeCount;
    /**
     * Holds the ARGB fill chosen by loadBackgroundColour; it falls back to opaque white when no
     * row matches or parsing fails.
     */
    private int backgroundColour;
    /**
     * Column templates in the row order of the first non-empty catalogue_items query, or null when
     * none was found. Index i here lines up with index i of every entry's value array built in
     * applyCatalogueValues.
     */
    private CatalogueView.SizeValue[] columns;


    private ArrayList<VariantOption> colours;
    private ArrayList<VariantOption> sizes;
    /**
     * Maps an option id to its position in the sizes list; it is left empty when sizes is null, so
     * getSizeById then returns null.
     */
    private LongSparseArray<Integer> sizeIndexById;
    private LongSparseArray<Integer> colourIndexById;

    /**
     * Decimal places per dealer, used both for cursor and BigDecimal reads and to build the
     * "0.##"-style format patterns in formatPriceLabels.
     */
    private int markupDecimals, priceDecimals, discountDecimals, taxDecimals;

    public ProductVariantGrid(long dealerId, long customerId, long productId)
    {
        // The two loaders raise colourCount and sizeCount only when real options exist, so a count
        // still at 0 after them means that axis is absent.
        loadColours(productId);
        loadSizes(productId);
        DecimalPlacesCache dpc = AppUtils.decimals;
        markupDecimals = dpc.getDealerDecimals(dealerId, 2);
        priceDecimals = dpc.getDealerDecimals(dealerId, 1);
        discountDecimals = dpc.getDealerDecimals(dealerId, 3);
        taxDecimals = dpc.getDealerDecimals(dealerId, 4);

        // Without one of the two axes, spread the options over a roughly square grid
        if (colourCount == 0 || sizeCount == 0)
        {
            // The options are laid out on a near-square grid. For example, 5 sizes and no colours
            // gives total 5, sqrt 2.24 rounds to 2, and ceil(5/2.0) is 3, so colourCount becomes 2
            // and sizeCount 3. With total 0 the division is 0/0.0, which is NaN, and casting NaN
            // to int yields 0, so both stay 0.
            int total = colourCount + sizeCount;
            double side = Math.round(Math.sqrt(total));
            int otherSide = (int)Math.ceil(total / side);
            colourCount = (int)side;
            sizeCount = otherSide;
        }
        // Columns are loaded after the decimals are set, since the per-entry reads later depend on
        // both.
        loadColumns(dealerId, customerId);
        loadBackgroundColour(dealerId);
    }

    public int getBackgroundColour()
    {
        return backgroundColour;
    }

    public int getColourCount()
    {
        return colourCount;
    }

    public int getSizeCount()
    {
        return sizeCount;
    }

    public ArrayList<VariantOption> getColours()
    {
        return colours;
    }

    public ArrayList<VariantOption> getSizes()
    {
        return sizes;
    }

    /**
     * Returns null both for an unknown id and when the product has no sizes, because the default
     * of -1 is returned on a miss.
     */
    public VariantOption getSizeById(long sizeId)
    {
        int i = sizeIndexById.get(sizeId, -1);
        return i != -1 ? sizes.get(i) : null;
    }

    public VariantOption getColourById(long colourId)
    {
        int i = colourIndexById.get(colourId, -1);
        return i != -1 ? colours.get(i) : null;
    }

    public boolean hasColumns()
    {
        // Is false when no catalogue_items row matched, which also makes applyCatalogueValues stop
        // after setting the entry flags.
        return  (columns != null && columns.length > 0);
    }




    /**
     * Fills the entry from one cursor whose columns belong to the given location. It first sets
     * per-location flags (and the price for "rates_prices"), then copies every column template
     * whose section equals location and whose field the cursor actually has. Repeated calls for
     * different locations fill different slots of the same array, and a slot is overwritten only
     * when its section matches again.
     */
    public void applyCatalogueValues(OrderLineSizesColoursEntry entry, String location, NamedCursor cur)
    {
        // Only these two locations set extra entry state; any other location, including
        // "discounts", goes straight to the column pass.
        switch(location)
        {
            case "boxes_units":
            {
                entry.setBoxesSetted(true);
                break;
            }
            case "rates_prices":
            {
                entry.setPrice(cur.readDecimal("price", priceDecimals));
                entry.setRatesSetted(true);
                break;
            }
        }

        // Without templates there is no value array to fill, so only the flags above take effect.
        if (columns == null)
            return;
        CatalogueView.SizeValue[] values = entry.getValues();
        // The array is created once per entry, sized to columns, and reused by later calls for the
        // other locations.
        if (values == null)
        {
            values = new CatalogueView.SizeValue[columns.length];
            entry.setValues(values);
            for (int i = 0; i < columns.length; i++)
            {
                // Records only the first column whose field is "stock", so the entry can find its
                // stock value directly.
                if (columns[i].field.compareTo("stock") == 0)
                {
                    entry.setStockValueIdx(i);
                    break;
                }
            }
        }
        for(int i = 0; i < columns.length; i++)
        {
            if (columns[i].section.compareTo(location) == 0)
            {
                if (cur.hasColumn(columns[i].field))
                {
                    switch(columns[i].field)
                    {
                        case "sizeName":
                        {
                            // A "[WITH_IMG]" prefix makes the name cell conditional: it is filled
                            // only when the entry has a size image, with the marker stripped from
                            // the prefix. Otherwise the slot stays null.
                            if (columns[i].prefix.contains("[WITH_IMG]"))
                            {
                                if (entry.hasSizeImage())
                                {
                                    values[i] = new CatalogueView.SizeValue(columns[i]);
                                    values[i].prefix = columns[i].prefix.replace("[WITH_IMG]", "");
                                    values[i].text = values[i].prefix + cur.readString(columns[i].field) + values[i].postfix;
                                }
                            }
                            else
                            {
                                values[i] = new CatalogueView.SizeValue(columns[i]);
                                values[i].text = values[i].prefix + cur.readString(columns[i].field) + values[i].postfix;
                            }
                            break;
                        }
                        case "colourName":
                        {
                            if (columns[i].prefix.contains("[WITH_IMG]"))
                            {
                                if (entry.hasColourImage())
                                {
                                    values[i] = new CatalogueView.SizeValue(columns[i]);
                                    values[i].prefix = columns[i].prefix.replace("[WITH_IMG]", "");
                                    values[i].text = values[i].prefix + cur.readString(columns[i].field) + values[i].postfix;
                                }
                            }
                            else
                            {
                                values[i] = new CatalogueView.SizeValue(columns[i]);
                                values[i].text = values[i].prefix + cur.readString(columns[i].field) + values[i].postfix;
                            }
                            break;
                        }
                        default:
                        {
                            // Discount columns get multi-row price text from applyPriceRows
                            // instead of a single cursor value.
                            if ("discounts".equals(location))
                            {
                                values[i] =  new CatalogueView.SizeValue(columns[i]);
                                applyPriceRows(entry.getProductId(),values[i], values[i].prefix, values[i].postfix, cur);
                            }
                            else
                            {
                                values[i] = new CatalogueView.SizeValue(columns[i]);
                                values[i].text = values[i].prefix + cur.readString(columns[i].field) + values[i].postfix;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Loads the product's distinct colours, sorted by name then code. A missing colour row becomes
     * code -1 and name " NO COLOR", and its leading space sorts it first. It fills colours,
     * colourIndexById and colourCount together so that list positions and map indexes agree.
     */
    private void loadColours(long productId)
    {
        this.colourIndexById = new LongSparseArray<>();
        NamedCursor cur = AppUtils.database.queryRow("SELECT DISTINCT stk.colours_id, IFNULL(c.code, -1) AS code, IFNULL(c.name, ' NO COLOR') AS name, CASE WHEN c.color_code IS NULL THEN '#ff000000' WHEN c.color_code = '' THEN '#ff000000' ELSE c.color_code END AS color_code FROM products_sizes_colours stk LEFT JOIN colours c ON stk.colours_id = c.id WHERE stk.products_id = ? ORDER BY 3, 2", new Long[] {productId});
        if (cur.moveToFirst())
        {
            // A lone " NO COLOR" row means the product has no colour axis at all. When it appears
            // next to real colours it is kept as an ordinary option.
            if (cur.getCount() <= 1 && cur.readString("name").compareTo(" NO COLOR") == 0)
            {
                colours = null;
                this.colourIndexById.clear();
            }
            else
            {
                colourCount = cur.getCount();
                colours = new ArrayList<>(cur.getCount());
                int i = 0;
                while(!cur.isAfterLast())
                {
                    int colourValue;
                    try
                    {
                        // Any parse failure, including a malformed or empty code, falls back to
                        // the app's primary colour instead of throwing.
                        colourValue = Color.parseColor("#ff" + cur.readString("color_code"));
                    }
                    catch (Exception ex)
                    {
                        colourValue = ContextCompat.getColor(AppGlobal.getAppContext(), R.color.material_colorPrimary);
                    }
                    colours.add(new VariantOption(cur.readLong("colours_id"), cur.readString("code"), cur.readString("name"), colourValue));
                    // The index i is the position just added to colours, which is what
                    // getColourById relies on.
                    this.colourIndexById.put(cur.readLong("colours_id"), i);
                    cur.moveToNext();
                    i++;
                }
            }



        }
        else
        {
            colours = null;
            this.colourIndexById.clear();
        }

        cur.close();
    }

    /**
     * Loads sizes the same way as loadColours, with " NO SIZE" as the placeholder. It fills sizes,
     * sizeIndexById and sizeCount together.
     */
    private void loadSizes(long productId)
    {
        this.sizeIndexById = new LongSparseArray<>();

        NamedCursor cur = AppUtils.database.queryRow("SELECT DISTINCT stk.sizes_id, IFNULL(s.code, -1) AS code, IFNULL(s.name, ' NO SIZE') AS name, CASE WHEN s.color_code IS NULL THEN '#ff000000' WHEN s.color_code = '' THEN '#ff000000' ELSE s.color_code END AS color_code FROM products_sizes_colours stk LEFT JOIN sizes s ON stk.sizes_id = s.id WHERE stk.products_id = ? ORDER BY 3, 2", new Long[] {productId});
        if (cur.moveToFirst())
        {
            // A single " NO SIZE" row leaves sizes null and sizeCount at 0, so the constructor
            // squares the grid from the colours alone.
            if (cur.getCount() <= 1 && cur.readString("name").compareTo(" NO SIZE") == 0)
            {
                sizes = null;
                this.sizeIndexById.clear();
            }
            else
            {
                sizeCount = cur.getCount();
                sizes = new ArrayList<>(cur.getCount());
                int i = 0;
                while(!cur.isAfterLast())
                {
                    int colourValue;
                    try
                    {
                        colourValue = Color.parseColor("#ff" + cur.readString("color_code"));
                    }
                    catch (Exception ex)
                    {
                        colourValue = ContextCompat.getColor(AppGlobal.getAppContext(), R.color.material_colorPrimary);
                    }
                    sizes.add(new VariantOption(cur.readLong("sizes_id"), cur.readString("code"), cur.readString("name"), colourValue));
                    this.sizeIndexById.put(cur.readLong("sizes_id"), i);
                    cur.moveToNext();
                    i++;
                }
            }



        }
        else
        {
            sizes = null;
            this.sizeIndexById.clear();
        }

        cur.close();
    }

    // Doubles single quotes so the value can sit inside a quoted SQL literal
    private static String escapeSql(String value)
    {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Picks the column templates from the most specific catalogue_items set that has rows. When
     * the customer has its own catalogue view user, that user is tried before the session user.
     * Within each user, the dealer-specific set comes before the set with an empty dealer code,
     * and the final fallback has both user and dealer codes empty.
     */
    private void loadColumns(long dealerId, long customerId)
    {
        String dealerCode = escapeSql(AppUtils.database.selectString("dealers", "code", "id", dealerId, ""));

        String customerCVUC = escapeSql(AppUtils.database.selectString("customers_dealers", "catalogue_view_user", new String[]{"dealers_id", "customers_id"}, new long[] {dealerId, customerId}));

        String []SQL = null;
        NamedCursor cur = null;

        // With no customer-specific view user, the chain starts at the session user and has four
        // steps instead of six.
        if (TextUtils.isEmpty(customerCVUC))
        {
            SQL = new String[]{
                    "SELECT * FROM catalogue_items WHERE location = 4 AND user_code = '"+ escapeSql(AppUtils.session.user) +"' AND dealer_code = '" + dealerCode + "'",
                    "SELECT * FROM catalogue_items WHERE location = 4 AND user_code = '"+ escapeSql(AppUtils.session.user) +"' AND dealer_code = ''",
                    "SELECT * FROM catalogue_items WHERE location = 4 AND user_code = '' AND dealer_code = '" + dealerCode + "'",
                    "SELECT * FROM catalogue_items WHERE location = 4 AND user_code = '' AND dealer_code = ''"};
        }
        else
        {
            SQL = new String[]{
                    "SELECT * FROM catalogue_items WHERE location = 4 AND user_code = '"+ customerCVUC +"' AND dealer_code = '" + dealerCode + "'",
                    "SELECT * FROM catalogue_items WHERE location = 4 AND user_code = '"+ customerCVUC +"' AND dealer_code = ''",
                    "SELECT * FROM catalogue_items WHERE location = 4 AND user_code = '"+ escapeSql(AppUtils.session.user) +"' AND dealer_code = '" + dealerCode + "'",
                    "SELECT * FROM catalogue_items WHERE location = 4 AND user_code = '"+ escapeSql(AppUtils.session.user) +"' AND dealer_code = ''",
                    "SELECT * FROM catalogue_items WHERE location = 4 AND user_code = '' AND dealer_code = '" + dealerCode + "'",
                    "SELECT * FROM catalogue_items WHERE location = 4 AND user_code = '' AND dealer_code = ''"};
        }
        // Stops at the first query with rows and closes every empty cursor before moving on.
        for(int i = 0; i < SQL.length; i++)
        {
            cur =  AppUtils.database.rawQueryRow(SQL[i]);
            if (cur != null && cur.getCount() != 0)
                break;
            if (cur != null)
                cur.close();
        }
        if (cur != null)
        {
            if (cur.moveToFirst())
            {
                columns = new CatalogueView.SizeValue[cur.getCount()];
                int i = 0;
                while(!cur.isAfterLast())
                {
                    CatalogueView.SizeValue sv = new CatalogueView.SizeValue();
                    sv.section = cur.readString("name");
                    sv.field = cur.readString("field");
                    sv.dataType = cur.readInt("datatype");
                    sv.prefix = cur.readString("prefix");
                    sv.postfix = cur.readString("postfix");
                    sv.viewOrder = cur.readInt("vieworder");
                    // Any positive text_size counts as true, and 0 or below counts as false.
                    sv.textSize = cur.readInt("text_size") > 0;
                    try
                    {
                        // Stored colours are hex strings without "#". An unparsable background
                        // becomes transparent and unparsable text colour becomes black.
                        sv.background = Color.parseColor("#" + cur.readString("background"));
                    }
                    catch (Exception ex)
                    {
                        sv.background = Color.TRANSPARENT;
                    }
                    try
                    {
                        sv.textColour = Color.parseColor("#" + cur.readString("text_color"));
                    }
                    catch (Exception ex)
                    {
                        sv.textColour = Color.BLACK;
                    }
                    columns[i] = sv;
                    cur.moveToNext();
                    i++;
                }
            }
            cur.close();
        }
    }

    /**
     * Uses the same user-then-dealer fallback chain as loadColumns, limited to two group numbers,
     * and takes only the first matching row.
     */
    private void loadBackgroundColour(long dealerId)
    {
        String dealerCode = escapeSql(AppUtils.database.selectString("dealers", "code", "id", dealerId, ""));
        NamedCursor cur = null;
        String []SQL = new String[]{
                "SELECT * FROM catalogue_items WHERE location = 3 AND (groupnum = 1008 OR groupnum = 1009) AND user_code = '"+ escapeSql(AppUtils.session.user) +"' AND dealer_code = '" + dealerCode + "'",
                "SELECT * FROM catalogue_items WHERE location = 3 AND (groupnum = 1008 OR groupnum = 1009) AND user_code = '"+ escapeSql(AppUtils.session.user) +"' AND dealer_code = ''",
                "SELECT * FROM catalogue_items WHERE location = 3 AND (groupnum = 1008 OR groupnum = 1009) AND user_code = '' AND dealer_code = '" + dealerCode + "'",
                "SELECT * FROM catalogue_items WHERE location = 3 AND (groupnum = 1008 OR groupnum = 1009) AND user_code = '' AND dealer_code = ''"};

        for(int i = 0; i < SQL.length; i++)
        {
            cur =  AppUtils.database.rawQueryRow(SQL[i]);
            if (cur != null && cur.getCount() != 0)
                break;
            if (cur != null)
                cur.close();
        }
        // Set before the cursor is read so the result is white whenever no query returns rows.
        backgroundColour = 0xffffffff;
        if (cur != null)
        {
            if (cur.moveToFirst())
            {
                try
                {
                    backgroundColour = Color.parseColor("#" + cur.readString("background"));
                }
                catch (Exception ex)
                {
                    backgroundColour = 0xffffffff;
                }
            }
            cur.close();
        }


    }



    /**
     * Collects packed price rows from the cursor columns d13, d12, d11, d10, then d23 through d20,
     * then d33 through d30, and stops at the first group that has any non-empty value. Each value
     * is a comma-separated list of "@"-joined rows.
     */
    private void applyPriceRows(long productId, CatalogueView.SizeValue value, String prefix, String postfix, NamedCursor cur)
    {
        StringBuilder sb = new StringBuilder();
        String token;
        // The name is built as "d", then g, then the digit character for r, so g=2 and r=1 reads
        // column "d21".
        for(int g = 1; g < 4; g++)
        {
            for(int r = 3; r > -1; r--)
            {
                token = cur.readString("d"+ g + (char)('0' + r));
                if (token != null && token.length() > 0)
                {
                    sb.append(",");
                    sb.append(token);
                }
            }
            if (sb.length() > 0)
                break;
        }
        // With no rows found, a single synthetic row is built. It has -1 (unset) for price, both
        // discounts and markup, rate id 0, and the cursor's price as the assigned price. The
        // substring(1) drops the comma that precedes the first token.
        StringTokenizer st = sb.length() > 0 ? new StringTokenizer(sb.substring(1), ",") : new StringTokenizer("-1@-1@-1@-1@0@" + cur.readString("price"), ",");
        if (st.countTokens() > 0)
        {
            value.text = formatPriceLabels(productId, st, prefix, postfix, cur.readString("tax1"), cur.readBoolean("is_taxincluded"));
        }
    }

    /**
     * Turns each "@"-row into one label and returns them joined by newlines, sorted by markup.
     * Each row reads price, discount 1, discount 2, markup, rate id and assigned price, plus an
     * optional seventh flag; -1 marks an unset number.
     */
    private String formatPriceLabels(long productId, StringTokenizer st, String prefix, String postfix, String taxRate, boolean taxIncluded)
    {
        TreeMap<BigDecimal, String> orderedLabels = new TreeMap<>();
        StringTokenizer st2;
        String units, label;
        BigDecimal price, disc1, disc2, markup, assignedPrice, bdTaxRate, rowPrice;

        final BigDecimal MINUS_ONE = new BigDecimal(-1);
        Long rateId;
        StringBuilder sb = new StringBuilder();


        // Builds a pattern of optional digits. With priceDecimals 2 the pattern is "0.##", so 12.5
        // prints as "12.5" and 12 prints as "12".
        if (priceDecimals > 0)
        {
            sb.append("0.");
            for(int i = 0; i < priceDecimals; i++)
            {
                sb.append("#");
            }
        }
        else
            sb.append("0");
        DecimalFormat priceFormat = new DecimalFormat(sb.toString());

        sb = new StringBuilder();
        if (discountDecimals > 0)
        {
            sb.append("0.");
            for(int i = 0; i < discountDecimals; i++)
            {
                sb.append("#");
            }
        }
        else
            sb.append("0");
        DecimalFormat discountFormat = new DecimalFormat(sb.toString());
        sb = new StringBuilder();
        if (this.markupDecimals > 0)
        {
            sb.append("0.");
            for(int i = 0; i < this.markupDecimals; i++)
            {
                sb.append("#");
            }
        }
        else
            sb.append("0");
        DecimalFormat markupFormat = new DecimalFormat(sb.toString());
        // Each token is one row. Short tokens make nextToken throw, so every row must carry at
        // least six fields.
        while (st.hasMoreTokens())
        {
            units = AppGlobal.getAppContext().getString(R.string.abb_units);
            st2 = new StringTokenizer(st.nextToken(), "@");
            price = AppUtils.toBigDecimal(st2.nextToken(), priceDecimals);
            rowPrice = price;
            disc1 = AppUtils.toBigDecimal(st2.nextToken(), discountDecimals);
            disc2 = AppUtils.toBigDecimal(st2.nextToken(), discountDecimals);
            markup = AppUtils.toBigDecimal(st2.nextToken(), this.markupDecimals);
            rateId =  Long.valueOf(st2.nextToken());
            assignedPrice = AppUtils.toBigDecimal(st2.nextToken(), priceDecimals);
            bdTaxRate = AppUtils.toBigDecimal(taxRate, taxDecimals);
            boolean rowTaxIncluded = taxIncluded;
            // With no template, a fixed label is used. For example, markup 10, units "u", price
            // 5.5, currency "€" and disc1 3 give "> 10 u 5.5€3% ".
            if (prefix.length() == 0 && postfix.length() == 0)
            {
                if (markup.compareTo(MINUS_ONE) != 0)
                {
                    label = "> ".concat(markupFormat.format(markup)).concat(" ").concat(units).concat(" ");
                }
                else
                {
                    label = "> ".concat("0 ").concat(units).concat(" ");
                }
                if (price.compareTo(MINUS_ONE) != 0)
                    label = label.concat(priceFormat.format(price)).concat(AppUtils.settings.currency);
                if (disc1.compareTo(MINUS_ONE) != 0)
                    label = label.concat(discountFormat.format(disc1)).concat("% ");
                if (disc2.compareTo(MINUS_ONE) != 0)
                    label = label.concat(discountFormat.format(disc2)).concat("%");
                // Labels are keyed by markup in a TreeMap, so they come out in ascending markup
                // order. A later row with an equal markup (by compareTo) replaces the earlier one,
                // and unset markups (-1) sort first.
                orderedLabels.put(markup, label);
            }
            else
            {
                // The template is the column prefix followed by its postfix. Each placeholder
                // below is replaced only if present, and unset values print as "0".
                label = prefix + postfix;
                if (label.length() > 0)
                {
                    // "[DD]" shows both discounts joined by "+", for example "5+2", or "0" when
                    // neither is set.
                    if (label.contains("[DD]"))
                    {
                        sb = new StringBuilder();
                        if (disc1.compareTo(MINUS_ONE) != 0)
                            sb.append(discountFormat.format(disc1));
                        if (disc2.compareTo(MINUS_ONE) != 0)
                        {
                            if (sb.length() > 0)
                                sb.append("+");
                            sb.append(discountFormat.format(disc2));
                        }
                        if (sb.length() == 0)
                            sb.append("0");
                        label = label.replace("[DD]", sb.toString());
                    }
                    if (label.contains("[D1]"))
                    {
                        if (disc1.compareTo(MINUS_ONE) != 0)
                            label = label.replace("[D1]", discountFormat.format(disc1));
                        else
                            label = label.replace("[D1]", "0");
                    }
                    if (label.contains("[D2]"))
                    {
                        if (disc2.compareTo(MINUS_ONE) != 0)
                            label = label.replace("[D2]", discountFormat.format(disc2));
                        else
                            label = label.replace("[D2]", "0");
                    }
                    if (label.contains("[PR]"))
                    {
                        if (price.compareTo(MINUS_ONE) != 0)
                            label = label.replace("[PR]", priceFormat.format(price));
                        else
                            label = label.replace("[PR]", "0");
                    }
                    if (label.contains("[FP]") || label.contains("[FPZ]"))
                    {
                        // "[FP]" is the discounted net price, forced to 0 when prices are hidden.
                        // An unset row price is taken from rates_prices when the rate id is
                        // positive, and from the assigned price otherwise.
                        if (AppUtils.settings.hidePrices)
                            price = BigDecimal.ZERO;
                        else
                        {

                            // Calculate price
                            if (price.compareTo(MINUS_ONE) == 0)
                            {
                                if (rateId > 0)
                                {
                                    // Reads the optional seventh token, when present, as this
                                    // row's tax-included flag (1 means included).
                                    if (st2.hasMoreTokens())
                                        rowTaxIncluded = Long.valueOf(st2.nextToken()) == 1;
                                    price = AppUtils.toBigDecimal(AppUtils.database.selectString("rates_prices", "price", new String[]{"products_id", "rates_id"}, new long[]{productId, rateId}, "0"), priceDecimals);
                                }
                                else
                                    price = assignedPrice;
                            }

                            // Apply discounts
                            if (disc1.compareTo(MINUS_ONE) != 0 && BigDecimal.ZERO.compareTo(disc1) != 0)
                                price = AppUtils.applyDiscount(price, disc1);
                            // Each discount is applied in turn only when set and non-zero, so 0
                            // and -1 both leave the price unchanged.
                            if (disc2.compareTo(MINUS_ONE) != 0 && BigDecimal.ZERO.compareTo(disc2) != 0)
                                price = AppUtils.applyDiscount(price, disc2);

                        }

                        label = label.replace("[FP]", priceFormat.format(price)).replace("[FPZ]", priceFormat.format(price));

                    }
                    // "[FT]" starts again from rowPrice, the row's original price, because the
                    // "[FP]" step may already have changed price. This value also adds tax unless
                    // the row is tax-included.
                    if (label.contains("[FT]") || label.contains("[FTZ]"))
                    {
                        if (AppUtils.settings.hidePrices)
                            assignedPrice = BigDecimal.ZERO;
                        else
                        {


                            // Calculate price
                            if (rowPrice.compareTo(MINUS_ONE) == 0)
                            {
                                // For a rated row with no price, the tax-included flag is replaced
                                // from the rates table. For an unrated row with no price,
                                // assignedPrice keeps the row's sixth field.
                                if (rateId > 0)
                                {
                                    rowTaxIncluded = AppUtils.database.selectInteger("rates", "price", "id", rateId, 0) == 1;
                                    assignedPrice = AppUtils.toBigDecimal(AppUtils.database.selectString("rates_prices", "price", new String[]{"products_id", "rates_id"}, new long[]{productId, rateId}, "0"), priceDecimals);
                                }
                            }
                            else
                                assignedPrice = rowPrice;

                            // Apply discounts
                            if (disc1.compareTo(MINUS_ONE) != 0 && BigDecimal.ZERO.compareTo(disc1) != 0)
                                assignedPrice = AppUtils.applyDiscount(assignedPrice, disc1);
                            if (disc2.compareTo(MINUS_ONE) != 0 && BigDecimal.ZERO.compareTo(disc2) != 0)
                                assignedPrice = AppUtils.applyDiscount(assignedPrice, disc2);
                            // rowTaxIncluded starts as the cursor's is_taxincluded and may have
                            // been replaced earlier, either by the optional seventh field in the
                            // "[FP]" step or from the rates table above.
                            if (!rowTaxIncluded)
                                assignedPrice = AppUtils.applyTax(assignedPrice, bdTaxRate);
                        }

                        label = label.replace("[FT]", priceFormat.format(assignedPrice)).replace("[FTZ]", priceFormat.format(assignedPrice));


                    }
                    // "[MU]" prints the markup with markup decimals, or "0" when unset.
                    if (label.contains("[MU]"))
                    {
                        if (markup.compareTo(MINUS_ONE) != 0)
                            label = label.replace("[MU]", markupFormat.format(markup));
                        else
                            label = label.replace("[MU]", "0");
                    }
                    if (label.contains("[RP]"))
                    {
                        // "[RP]" is replaced only for rows with a positive rate id; otherwise the
                        // placeholder text stays in the label.
                        if (rateId > 0)
                        {
                            if (AppUtils.settings.hidePrices)
                                label = label.replace("[RP]", "0");
                            else
                                label = label.replace("[RP]", priceFormat.format(AppUtils.database.selectDouble("rates_prices", "price", new String[]{"products_id", "rates_id"}, new long[]{productId, rateId}, 0.0)));
                        }
                    }
                }
                // The template row is stored under its markup, so the same ordering and
                // replacement rule applies as for fixed labels.
                orderedLabels.put(markup, label);
            }
        }
        sb = new StringBuilder();
        for(String s : orderedLabels.values())
        {
            sb.append(s);
            sb.append("\n");
        }
        // Every row stores a label and the caller passes at least one token, so the builder ends
        // with a newline, which this trim removes.
        return sb.substring(0, sb.length() - 1);

    }


    /**
     * One colour or size choice, holding its id, code, display name and the ARGB colour used to
     * draw it.
     */
    public static class VariantOption
    {
        public long optionId;
        public String code;
        public String name;
        public int colourValue;


        VariantOption(long optionId, String code, String name, int colourValue)
        {
            String nlchars = System.getProperty("line.separator");
            this.optionId = optionId;
            this.code = code;
            // A "|" in the name becomes the platform line separator, letting long names wrap onto
            // several lines; if the property is unavailable, "|" is simply removed.
            this.name = name.replace("|", nlchars == null ? "" : nlchars);
            this.colourValue = colourValue;
        }
    }
}
