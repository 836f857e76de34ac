/*
 * Builds and holds the SQL query and screen layout for a product catalogue grid tied to one
 * customer order. The constructor reads the dealer's stored view flags and settings. It then
 * assembles the query in fixed pieces: the base select, from and where for the view and root type;
 * the per-column selects and joins from catalogue_items; the catalogue's JSON filter conditions;
 * the user's filter conditions; and finally the concatenated full query. A shared list of
 * processed join groups passes from buildColumns to buildFilters so each join is emitted only
 * once. Setters change one setting, rerun only the pieces that depend on it, and post a
 * ChangeEvent through the shared client.
 */
package com.brinerex.sellforge.catalogue.models;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.brinerex.materialwidgets.util.TypefaceManager;
import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.database.NamedCursor;
import com.brinerex.sellforge.base.queries.ListQueries;
import com.brinerex.sellforge.catalogue.CatalogueFormatter;
import com.brinerex.sellforge.catalogue.CatalogueHelper.CatalogueFilters;
import com.brinerex.sellforge.catalogue.events.ChangeEvent;
import com.brinerex.sellforge.orders.models.OrderEntry;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.SharedClientHolder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Most state here is derived. fullQuery is only a concatenation of cached strings and is never
 * rebuilt on read, so any code that changes a query piece must run buildFullQuery afterwards. The
 * constructor and the setters below do this in a fixed order.
 */
@SuppressWarnings("WeakerAccess")
public class CatalogueModel extends BaseObservable implements Cloneable {
    /**
     * One row of the dealers-for-customer query run by loadOrders. The list of these, kept in
     * query order, drives getNextOrder and getOrderCount.
     */
    public static class OrderSummary {
        /**
         * Read from the orders_id column of the dealers-for-customer query.
         */
        public long ordersId;
        /**
         * The dealer id.
         */
        public long id;
        /**
         * Dealer name exactly as the query returns it.
         */
        public String name;
        /**
         * The date the order was created.
         */
        public Integer dateOrder;
        /**
         * The order total for the order.
         */
        public double grandTotal;
        /**
         * True only when the query's relation column equals 1; any other value, including 0, gives
         * false.
         */
        public boolean isRelated;
    }

    /**
     * A column of the product grid, read from catalogue_items.
     *
     */
    public static class CatalogueColumn {

        /*
        * Values read from catalogue_items.
         */
        public String field = "";
        /**
         * Besides being display text, for marker groups 1008 to 1010 buildColumns forces this to a
         * number string (default "0"). That number picks the stroke or fill style and is the key
         * of the column's Paint in the paints map.
         */
        public String prefix = "";
        public String postfix = "";

        /*
        * Fields controlling the way values are rendered.
         */
        public int location, groupNum, textSize, textColor, backgroundColor, gravity, valueKind;
        /**
         * Set when the stored text_size code is above 5; buildColumns then takes 6 off to recover
         * the plain size code.
         */
        public boolean bold = false;
        /**
         * Overwritten from the visibility column of catalogue_items for every column that
         * buildColumns loads.
         */
        public int visibility = 31;
        public boolean hideValue = false;

        /**
         * Position in load order. It is the key in every column map and also the numeric suffix of
         * the column's SQL alias, so the column at index 3 is read from f3 in the result set.
         */
        public int index;
        /**
         * Stored datatype code. Codes 0 and 1 make the visible_when comparisons parse both sides
         * as Integer. Codes 3 to 8 select which dealer decimals lookup fills valueKind.
         */
        int dataType;

        /*
        * Visibility condition and typefaces.
         */
        private int conditionType = 0;
        public Typeface typeface = null;
        /**
         * Raw three-letter code. An empty operator makes both match methods return true, so a
         * column with no usable condition is always shown.
         */
        String operator = "";
        /**
         * Comparison value after the code. A %DATE% operand is replaced at parse time by epoch
         * seconds, so the date is fixed when the columns are built, not when a value is matched.
         */
        String operand = "";
        /**
         * Set only for barcode columns (group 1012); every other column keeps null here.
         */
        Typeface boldTypeface = null;

        CatalogueColumn(int index) {
            this.index = index;
        }

        /**
         * Since conditions are stored in a string, they must be parsed before use.
         *
         * @param condition the conditional string to be parsed
         */
        void parseCondition(String condition) {
            // Strings of three characters or fewer leave operator and operand empty, so the column
            // is shown unconditionally.
            if (condition.length() > 3) {
                operator = condition.substring(0, 3); // Condition code (dif, grt, cnt, ...)
                operand = condition.substring(3);     // Get the rest of the characters

                // Example: "grt100" gives operator grt, operand 100 and conditionType 2, so
                // matchesNumber passes only values above 100. "equ5" is unknown, gets type 0 and
                // tests equality with 5.
                switch (operator) {
                    case "dif": // Numeric - Different
                        conditionType = 1;
                        break;
                    case "grt": // Numeric - Greater than
                        conditionType = 2;
                        break;
                    case "lwr": // Numeric - Lower than
                        conditionType = 3;
                        break;
                    case "gre": // Numeric - Greater than or equal
                        conditionType = 4;
                        break;
                    case "lwe": // Numeric - Lower than or equal
                        conditionType = 5;
                        break;
                    case "cnt": // String - Contains
                        conditionType = 12;
                        break;
                    case "ncn": // String - Does not contain
                        conditionType = 13;
                        break;
                    case "str": // String - Starts with
                        conditionType = 10;
                        break;
                    case "end": // String - Ends with
                        conditionType = 11;
                        break;
                    case "fun":
                        conditionType = 14;
                        break;
                    default:
                        conditionType = 0;
                        break;
                }

                // %DATE% may be followed by a sign and a day count. "%DATE%-7" becomes now minus
                // seven days in epoch seconds and "%DATE%+3" three days ahead. Any character other
                // than '-' counts as plus, so "%DATE%5" reads as plus with the unparsable count
                // "".
                if (operand.startsWith("%DATE%")) {
                    Date now = new Date();
                    int sig = -1;
                    int days = 0;

                    if (operand.length() > 6) {
                        sig = (operand.substring(6, 7).compareTo("-") == 0 ? -1 : 1);
                        try {
                            // A day count that does not parse (for example "%DATE%-x") is logged
                            // and leaves days at 0, which falls through to the current time.
                            days = Integer.valueOf(operand.substring(7));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // Zero or negative counts use the current time unchanged. For example,
                        // "%DATE%+-3" parses -3 and so gives now.
                        if (days > 0) {
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTimeInMillis(now.getTime());
                            calendar.add(Calendar.DATE, (days * sig));
                            operand = String.valueOf(AppUtils.toEpochSeconds(calendar.getTimeInMillis()));
                        } else {
                            operand = String.valueOf(AppUtils.toEpochSeconds(now.getTime()));
                        }
                    } else {
                        operand = String.valueOf(AppUtils.toEpochSeconds(now.getTime()));
                    }
                }
            }
        }

        /**
         * Gets a value indicating whether the value satisfies the column's visible_when condition.
         *
         * @param value the value to be tested
         * @return true if the condition passes else false
         */
        public boolean matchesText(String value, OrderLineViewModel line, CatalogueModel model) {
            // No operator means no condition, so every value passes.
            if (TextUtils.isEmpty(operator)) {
                return true;
            }
            // Codes below 10 are ordered comparisons. Datatypes 0 and 1 compare as Integer, so "9"
            // is below "10". Other datatypes compare lexically, where "9" sorts after "10". A
            // non-numeric value or operand with datatypes 0 or 1 throws NumberFormatException.
            if (conditionType < 10) {
                int compare;
                if (dataType == 0 || dataType == 1) {
                    compare = Integer.valueOf(value).compareTo(Integer.valueOf(operand));
                } else {
                    compare = value.compareTo(operand);
                }
                switch (conditionType) {
                    case 0: // EQUAL
                        return compare == 0;

                    case 1: // Numeric - Different
                        return compare != 0;

                    case 2: // Numeric - Greater than
                        return compare > 0;

                    case 3: // Numeric - Lower than
                        return compare < 0;

                    case 4: // Numeric - Greater than or equal
                        return compare >= 0;

                    case 5: // Numeric - Lower than or equal
                        return compare <= 0;
                }
            } else {
                // String tests run on the raw value. For example, operand "AB" with code str
                // passes "ABC12" and fails "XAB".
                switch (conditionType) {
                    case 10: // String - Starts with
                        return value.startsWith(operand);

                    case 11: // String - Ends with
                        return value.endsWith(operand);

                    case 12: // String - Contains
                        return value.contains(operand);

                    case 13: // String - Does not contain
                        return !value.contains(operand);

                    // Formula form "left|op|right". Both sides go through
                    // CatalogueFormatter.formatValue with the current line and model, then op
                    // picks the test. For example, "x|>=|y" passes when the formatted x is not
                    // below the formatted y. An operand without two '|' separators throws on
                    // parts[2].
                    case 14:
                        String[] parts = operand.split("\\|");
                        parts[0] = CatalogueFormatter.formatValue(parts[0], line, model);
                        parts[2] = CatalogueFormatter.formatValue(parts[2], line, model);
                        int result;
                        if (dataType == 0 || dataType == 1) {
                            result = Integer.valueOf(parts[0]).compareTo(Integer.valueOf(parts[2]));
                        } else {
                            result = parts[0].compareTo(parts[2]);
                        }
                        switch (parts[1]) {
                            case "=":
                                return result == 0;

                            case ">":
                                return result > 0;

                            case "<":
                                return result < 0;

                            case "!=":
                                return result != 0;

                            case ">=":
                                return result >= 0;

                            case "<=":
                                return result <= 0;

                            case "end":
                                return parts[0].endsWith(parts[2]);

                            case "str":
                                return parts[0].startsWith(parts[2]);

                            case "cnt":
                                return parts[0].contains(parts[2]);

                            case "ncn":
                                return !parts[0].contains(parts[2]);

                            // A formula with an operator not listed here passes.
                            default:
                                return true;
                        }
                }
            }
            // Reached only for codes that parseCondition never produces (6 to 9, or above 14);
            // they pass.
            return true;
        }

        /**
         * Gets a value indicating whether the value satisfies the column's visible_when condition.
         *
         * @param value the value to be tested
         * @return true if the condition passes else false
         */
        public boolean matchesNumber(BigDecimal value, OrderLineViewModel line, CatalogueModel model) {
            // Same structure as matchesText, but for numeric cell values. The string codes 10 to
            // 13 have no numeric meaning here and fall to the default, which passes.
            if (TextUtils.isEmpty(operator)) {
                return true;
            }
            if (conditionType < 10) {
                // The operand becomes a BigDecimal using the column's valueKind. compareTo ignores
                // scale, so 2.50 compares equal to 2.5.
                BigDecimal operate = AppUtils.toBigDecimal(operand, valueKind);
                int result = value.compareTo(operate);
                switch (conditionType) {
                    case 0: // EQUAL
                        return result == 0;

                    case 1: // Numeric - Different
                        return result != 0;

                    case 2: // Numeric - Greater than
                        return result > 0;

                    case 3: // Numeric - Lower than
                        return result < 0;

                    case 4: // Numeric - Greater than or equal
                        return result >= 0;

                    case 5: // Numeric - Lower than or equal
                        return result <= 0;

                    default:
                        return true;
                }
            } else {
                switch (conditionType) {
                    case 14:
                        // The formula path matches matchesText. The sides are formatted strings,
                        // compared as Integer only for datatypes 0 and 1. The numeric value passed
                        // in is not used on this path.
                        String[] parts = operand.split("\\|");
                        parts[0] = CatalogueFormatter.formatValue(parts[0], line, model);
                        parts[2] = CatalogueFormatter.formatValue(parts[2], line, model);
                        int result;
                        if (dataType == 0 || dataType == 1) {
                            result = Integer.valueOf(parts[0]).compareTo(Integer.valueOf(parts[2]));
                        } else {
                            result = parts[0].compareTo(parts[2]);
                        }
                        switch (parts[1]) {
                            case "=":
                                return result == 0;

                            case ">":
                                return result > 0;

                            case "<":
                                return result < 0;

                            case "!=":
                                return result != 0;

                            case ">=":
                                return result >= 0;

                            case "<=":
                                return result <= 0;

                            case "end":
                                return parts[0].endsWith(parts[2]);

                            case "str":
                                return parts[0].startsWith(parts[2]);

                            case "cnt":
                                return parts[0].contains(parts[2]);

                            case "ncn":
                                return !parts[0].contains(parts[2]);

                            default:
                                return true;
                        }

                    default:
                        return true;
                }
            }
        }
    }

    /**
     * Every loaded column, keyed by index in load order. The location maps below hold the same
     * objects, so a change to one column shows in both places.
     */
    private LinkedHashMap<Integer, CatalogueModel.CatalogueColumn> columns = new LinkedHashMap<>();
    /**
     * Columns with location 0, 1 and 2 respectively. Location 3 columns appear only in the full
     * columns map.
     */
    private LinkedHashMap<Integer, CatalogueModel.CatalogueColumn> leftColumns = new LinkedHashMap<>();
    private LinkedHashMap<Integer, CatalogueModel.CatalogueColumn> rightColumns = new LinkedHashMap<>();
    private LinkedHashMap<Integer, CatalogueModel.CatalogueColumn> footerColumns = new LinkedHashMap<>();
    /**
     * Marker paints for groups 1008 to 1010, keyed by the column's numeric prefix. A later column
     * with the same prefix replaces the earlier paint.
     */
    private LinkedHashMap<Integer, Paint> paints = new LinkedHashMap<>();

    /**
     * 0 groups products by category and subcategory, 1 by brand and 2 by collection. It picks the
     * root joins, the sort order, the root_id source and the image folders.
     */
    private int rootType = 0;
    /**
     * 0 lists plain products, 1 composition rows and 2 products outside any composition. It is
     * stored in the low three bits of the dealer's composition_view flags.
     */
    private int viewMode = 0;
    /**
     * Items per screen, one of 1, 2, 4, 6, 15 or 24; calculateLayout maps it to a columns2 by rows
     * grid.
     */
    private int gridMode = 1;

    private CatalogueFilters filter = new CatalogueFilters();
    /**
     * Raw SQL condition from the catfilt.<dealer id> parameter. It is wrapped in parentheses and
     * ANDed into the base WHERE.
     */
    private String categoryFilter = "";

    /**
     * From the dealer's composition_filters column. When true, the root table becomes a LEFT JOIN
     * so products without a root row still show.
     */
    private boolean outerJoin = false;
    private boolean grouped = false;
    private boolean showOrderAll = false;
    private boolean showImages = false;
    private boolean useSizesColours = false;

    /**
     * Grid columns and rows after the orientation swap in calculateLayout. This count is separate
     * from the columns map.
     */
    private int columns2 = 0;
    private int rows = 0;
    private int screenWidth = 0;
    private int screenHeight = 0;
    /**
     * Pixel size of one cell with the margin taken off both sides. extraWidth holds the pixels
     * left over after integer division of the screen width.
     */
    private int itemWidth = 0;
    private int itemHeight = 0;
    private int margin = 0;
    private int extraWidth = 0;

    /**
     * True only when the catalogue came from the customer's own assignment in customers_dealers
     * rather than from the dealer default.
     */
    private boolean customCatalogue = false;
    private long catalogueId = 0;
    private boolean catalogueDefault = false;
    private String catalogueName = "";
    /**
     * Number of catalogues the dealer has; zero skips all catalogue filtering.
     */
    private int catalogueCount = 0;
    private boolean compactView = false;

    /**
     * Set when a left or footer column shows the stock field.
     */
    private boolean stockInBody = false;
    private boolean stockInFooter = false;
    /**
     * When false, buildColumns skips marker groups 1008 to 1010 entirely, so they get no select
     * item, join or paint.
     */
    private boolean includeOrderStats;

    /**
     * Dealers for this customer in query order. orderIndex maps each dealer id to its position in
     * this list for getNextOrder.
     */
    private ArrayList<OrderSummary> orders = new ArrayList<>();
    private HashMap<Long, Integer> orderIndex = new HashMap<>();

    /**
     * Cached result of buildFullQuery; it goes stale until that method runs again.
     */
    private String fullQuery = "";

    /**
     * These query pieces are joined in a fixed order by buildFullQuery. selectSql and every column
     * entry end with ", ", while columnsSql ends with the root ids and no comma, so columnsSql
     * must stay last in the select list.
     */
    private String selectSql = "";
    private String columnsSql = "";
    private String fromSql = "";
    private String joinsSql = "";
    /**
     * Catalogue pieces come from loadCatalogue's JSON filters and filter pieces from the user's
     * CatalogueFilters. They are kept apart so callers can read the catalogue restriction alone.
     */
    private String catalogueJoins = "";
    private String filterJoins = "";
    private String whereSql = "";
    /**
     * Always empty after buildColumns. The catalogue and filter conditions that follow it in the
     * full query both start with AND, so they extend the WHERE clause.
     */
    private String havingSql = "";
    private String catalogueConditions = "";
    private String filterConditions = "";
    private String groupBySql = "";
    private String orderBySql = "";

    /**
     * Folder paths under the data source. subImageUrl stays empty unless rootType is 0.
     */
    private String mainImageUrl = ""; // category, brand, collection, root
    private String subImageUrl = ""; // subcategory
    private String productImageUrl = ""; // product
    private String compositionImageUrl = ""; // composition

    /**
     * Source of every id used in the query: dealer, customer, header, series, the user id (used as
     * the rate id) and the discount id (used as the box id). It also supplies the order's shipped,
     * confirmed and cancelled state.
     */
    private OrderEntry customerOrder;

    /**
     * Delegates to copy, which catches its own exceptions, so no CloneNotSupportedException comes
     * from here.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    /**
     * Order matters here. loadDealerSettings sets viewMode, outerJoin and categoryFilter, which
     * buildQueryParts reads. buildColumns fills processedColumns so buildFilters does not repeat
     * joins. buildFullQuery must run last because it only concatenates the cached pieces.
     */
    public CatalogueModel(OrderEntry order) {
        ArrayList<String> processedColumns = new ArrayList<>();
        this.customerOrder = order;
        loadOrders();
        loadDealerSettings();
        buildImagePaths();
        buildQueryParts();
        buildColumns(processedColumns);
        // catalogueId is still 0 at this point, which makes loadCatalogue look up the customer's
        // assigned catalogue or else the dealer's default one.
        loadCatalogue(this.catalogueId);
        buildFilters(processedColumns);
        buildFullQuery();
    }

    /**
     * Fills columns2, rows, the screen size, the item size and extraWidth from gridMode, the
     * display size and the orientation. It must run again whenever gridMode changes, as
     * setGridMode does.
     */
    public void calculateLayout() {
        Context context = AppGlobal.getAppContext();
        Resources res = context.getResources();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();

        // Portrait grids are columns by rows; for example, 15 gives 3 by 5. gridMode values
        // outside this switch leave columns2 and rows as they were.
        switch (gridMode) {
            case 1:
                columns2 = 1;
                rows = 1;
                break;
            case 2:
                columns2 = 1;
                rows = 2;
                break;
            case 4:
                columns2 = 2;
                rows = 2;
                break;
            case 6:
                columns2 = 2;
                rows = 3;
                break;
            case 15:
                columns2 = 3;
                rows = 5;
                break;
            case 24:
                columns2 = 4;
                rows = 6;
                break;
        }
        // Without a WindowManager, the previous screen size values are reused.
        if (wm != null) {
            wm.getDefaultDisplay().getSize(size);
            screenWidth = size.x;
            screenHeight = size.y;
        }
        margin = (int) context.getResources().getDimension(R.dimen.catalogue_margin);

        /**
         * get the display height
         */
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        // The status bar height is read from the platform dimension status_bar_height and is
        // skipped when that resource is absent.
        if (resourceId > 0) {
            screenHeight = screenHeight - res.getDimensionPixelSize(resourceId);
        }

        /**
         * get the action bar height
         */
        TypedArray styledAttributes = context.obtainStyledAttributes(R.style.AppTheme, new int[]{R.attr.actionBarSize});

        // Landscape swaps the grid, so 3 by 5 becomes 5 by 3, and the action bar size is taken off
        // the width instead of the height.
        int orientation = res.getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int swap = columns2;
            columns2 = rows;
            rows = swap;

            screenWidth = screenWidth - styledAttributes.getDimensionPixelSize(0, 0);
        } else {
            screenHeight = screenHeight - styledAttributes.getDimensionPixelSize(0, 0);
        }
        // The TypedArray is recycled only after its last read in the branch above.
        styledAttributes.recycle();

        // Example: width 1000, 3 columns and margin 8 give itemWidth 333 - 16 = 317 and extraWidth
        // 1000 - (951 + 48) = 1, the remainder left by integer division.
        itemWidth = (screenWidth / columns2) - (margin * 2);
        itemHeight = (screenHeight / rows) - (margin * 2);
        extraWidth = screenWidth - ((itemWidth * columns2) + ((margin * columns2) * 2));
    }

    /**
     * Loads the dealers this customer can order from, together with the order ids, dates and
     * totals returned by ListQueries.buildDealersForCustomerQuery, into orders and orderIndex.
     */
    private void loadOrders() {
        Bundle options = new Bundle();
        options.putLong("customerId", this.customerOrder.getCustomerId());
        // The catalogueLockDealers preference is passed as idsToFilter only when
        // AppGlobal.lastRecordId is positive; an empty preference adds nothing.
        if (AppGlobal.lastRecordId > 0) {
            SharedPreferences prefs = AppGlobal.getAppContext()
                    .getSharedPreferences("sellforgePref", Context.MODE_PRIVATE);
            String idsToFilter = prefs.getString("catalogueLockDealers", "");
            if (!TextUtils.isEmpty(idsToFilter)) {
                options.putString("idsToFilter", idsToFilter);
            }
        }
        String query = ListQueries.buildDealersForCustomerQuery(options);
        Cursor cursor = AppUtils.database.rawQuery(query);
        if (cursor != null) {
            OrderSummary orderSummary;
            while (!cursor.isAfterLast()) {
                orderSummary = new OrderSummary();
                orderSummary.ordersId = cursor.getLong(cursor.getColumnIndex("orders_id"));
                orderSummary.id = cursor.getLong(cursor.getColumnIndex("id"));
                orderSummary.name = cursor.getString(cursor.getColumnIndex("name"));
                orderSummary.dateOrder = cursor.getInt(cursor.getColumnIndex("date_order"));
                orderSummary.grandTotal = cursor.getDouble(cursor.getColumnIndex("grandtotal"));
                orderSummary.isRelated = cursor.getInt(cursor.getColumnIndex("relation")) == 1;
                this.orders.add(orderSummary);
                // Keyed by dealer id. A dealer that appears twice keeps its later position.
                orderIndex.put(orderSummary.id, orders.size() - 1);
                cursor.moveToNext();
            }
            cursor.close();
        }
    }

    /**
     * Reads composition_view, composition_filters and use_sizescolours for the order's dealer,
     * plus per-dealer parameters. It then decodes the view flags and recomputes the layout. Apart
     * from clearing the filter, nothing changes if the dealer row is missing.
     */
    private void loadDealerSettings() {
        long id = this.customerOrder.getDealerId();
        // The user filter is cleared every time settings load, so restoreFilter must run
        // afterwards to bring saved values back.
        this.filter.clear();
        int view, filters;
        Cursor cursor = AppUtils.database.queryById(
                "dealers",
                new String[]{"composition_view", "composition_filters", "use_sizescolours"},
                "id = ?", id);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // get any temporary catalogue settings
                String customView = AppUtils.database
                        .selectString("parameters", "value", "parameter", String.format(Locale.US, "compositionview.%d", id), "");
                // A compositionview.<dealer id> parameter overrides the stored flags with a binary
                // string. An empty or non-binary value fails Integer.parseInt with radix 2 and
                // falls back to the dealer column.
                if (customView == null) {
                    view = cursor.getInt(0);
                } else {
                    try {
                        view = Integer.parseInt(customView, 2);
                    } catch (Exception ex) {
                        view = cursor.getInt(0);
                    }
                }
                this.compactView = AppUtils.settings.compactView;
                this.includeOrderStats = AppUtils.settings.showHistoricMarks;
                this.categoryFilter = AppUtils.database
                        .selectString("parameters", "value", "parameter", String.format(Locale.US, "catfilt.%d", id), "");
                this.outerJoin = cursor.getInt(1) == 1;
                this.showOrderAll = AppUtils.database
                        .selectInteger("parameters", "value", "parameter", String.format(Locale.US, "show_orderall.%d", id), 0) == 1;
                this.showImages = AppUtils.settings.showImages;
                // Flag layout: bits 0-2 hold viewMode, bits 3-5 the grid code and bit 6 the
                // grouped flag. Example: binary 01010001 (81) gives viewMode 1, grid code 0x10
                // (gridMode 4) and grouped true, since 81 & 192 is 64.
                this.viewMode = view & Integer.parseInt("00000111", 2);
                // grouped needs bit 6 set and bit 7 clear. With both bits set, view & 192 is 192,
                // not 64, so the model reads as not grouped.
                this.grouped = ((view & Integer.parseInt("11000000", 2)) == 64);
                this.useSizesColours = (cursor.getInt(2) > 0);

                filters = view & Integer.parseInt("00111000", 2);
                setGridModeFromFlags(filters);

                // Runs after gridMode is set, so the layout reflects the dealer's own grid.
                calculateLayout();
            }
            cursor.close();
        }
    }

    /**
     * Derives image folders from the current data source path and the dealer id, for example
     * <source>/dealers/42/products/images_main. rootType values other than 0 to 2 keep the
     * previous main and sub paths.
     */
    private void buildImagePaths() {
        String imageUrl = AppUtils.getCurrentDatasourcePath() + "/";
        long id = this.customerOrder.getDealerId();

        switch (rootType) {
            case 0:
                this.mainImageUrl = imageUrl + "dealers/%ID%/categories/images_main".replace("%ID%", String.valueOf(id));
                this.subImageUrl = imageUrl + "dealers/%ID%/subcategories/images_main".replace("%ID%", String.valueOf(id));
                break;
            case 1:
                this.mainImageUrl = imageUrl + "dealers/%ID%/brands/images_main".replace("%ID%", String.valueOf(id));
                this.subImageUrl = "";
                break;
            case 2:
                this.mainImageUrl = imageUrl + "dealers/%ID%/collections/images_main".replace("%ID%", String.valueOf(id));
                this.subImageUrl = "";
                break;
        }

        this.productImageUrl = imageUrl + "dealers/%ID%/products/images_main".replace("%ID%", String.valueOf(id));
        this.compositionImageUrl = imageUrl + "dealers/%ID%/compositions/images_main".replace("%ID%", String.valueOf(id));
    }

    /**
     * Builds the base select head, the FROM with the root join, the WHERE and the ORDER BY for the
     * current viewMode and rootType, and sets groupBySql to match the mode.
     */
    private void buildQueryParts() {
        StringBuilder select = new StringBuilder();
        StringBuilder from = new StringBuilder();
        StringBuilder where = new StringBuilder();
        StringBuilder orderBy = new StringBuilder();
        long dealerId = this.customerOrder.getDealerId();

        where.append("WHERE p.dealers_id = ");
        where.append(dealerId);
        where.append(" AND p.status = 1 ");
        // categoryFilter is raw SQL inserted as is. It is bracketed so an OR inside it combines
        // only with itself and not with the dealer and status test.
        if (this.categoryFilter.length() > 0) {
            where.append("AND (");
            where.append(this.categoryFilter);
            where.append(") ");
        }

        // default sits before case 0, so any unknown viewMode falls through to the plain product
        // query.
        switch (this.viewMode) {
            default:
            case 0:
                select.append("SELECT 0 AS composition_id, p.id AS product_id, p.is_favorite, ");
                from.append("FROM products p ");
                orderBy.append(", p.vieworder, p.code ");
                groupBySql = "GROUP BY p.id ";
                break;

            case 1:
                // Composition rows come from a derived table also aliased p, so the product-based
                // joins elsewhere keep working. It exposes the product's category ids as
                // prod_cat_id and prod_sub_id, which buildColumnJoin uses in this mode.
                select.append("SELECT composition_id, product_id, product_status, p.status AS status, image_width, image_height, coordinates, is_favorite, ");
                from.append("FROM (");
                from.append("SELECT c.id AS composition_id, p.id AS product_id, p.status AS product_status, c.code AS composition_code, p.code AS product_code, p.name, p.details, cp.coordinates, c.dealers_id, ");
                from.append("c.categories_id, c.subcategories_id, c.collections_id, c.brands_id, c.image_width, c.image_height, c.vieworder, c.status, p.categories_id AS prod_cat_id, p.subcategories_id AS prod_sub_id, p.* ");
                from.append("FROM compositions c ");
                from.append("INNER JOIN compositions_products cp ON cp.compositions_id = c.id ");
                from.append("LEFT JOIN products p ON p.id = cp.products_id ");
                from.append("WHERE c.dealers_id = ");
                from.append(dealerId);
                from.append(" AND p.id IS NOT NULL) p ");
                orderBy.append(", p.vieworder, p.composition_code ");
                // One result row per composition and product pair.
                groupBySql = "GROUP BY composition_id, product_id ";
                break;

            case 2:
                select.append("SELECT 0 AS composition_id, p.id AS product_id, p.is_favorite, ");
                // The subquery below leaves out every product used by any composition of this
                // dealer.
                from.append("FROM products p ");
                where.append("AND p.id NOT IN (");
                where.append("SELECT cp.products_id ");
                where.append("FROM compositions_products cp ");
                where.append("WHERE cp.dealers_id = ");
                where.append(dealerId);
                where.append(") ");
                orderBy.append(", p.vieworder, p.code ");
                groupBySql = "GROUP BY p.id ";
                break;
        }

        // Only the join kind is written here. The root switch below supplies the JOIN keyword and
        // the table, so these two steps must stay in this order.
        if (outerJoin) {
            from.append("LEFT ");
        } else {
            from.append("INNER ");
        }

        // The mode's sort keys were appended with a leading comma. Each root case prepends ORDER
        // BY with its own keys, giving for example ORDER BY IFNULL(c.vieworder, 0), ...,
        // p.vieworder, p.code.
        switch (rootType) {
            default:
                break;
            case 0:
                // The status checks allow NULL, so rows without a category or subcategory survive
                // when the join is outer.
                from.append("JOIN categories c ON c.id = p.categories_id LEFT JOIN subcategories s ON s.categories_id = p.categories_id AND s.id = p.subcategories_id ");
                where.append("AND (c.id IS NULL OR c.status = 1) AND (s.id IS NULL OR s.status = 1) ");
                orderBy.insert(0, "ORDER BY IFNULL(c.vieworder, 0), IFNULL(c.code, ''), IFNULL(s.vieworder, 0), IFNULL(s.code, '')");
                break;
            case 1:
                from.append("JOIN brands bra ON bra.id = p.brands_id ");
                from.append("LEFT JOIN categories c ON c.id = p.categories_id LEFT JOIN subcategories s ON s.categories_id = p.categories_id AND s.id = p.subcategories_id ");
                where.append("AND (bra.id IS NULL OR bra.status = 1) ");
                orderBy.insert(0, "ORDER BY IFNULL(bra.vieworder, 0), IFNULL(bra.code, '')");
                break;
            case 2:
                from.append("JOIN collections col ON col.id = p.collections_id ");
                from.append("LEFT JOIN categories c ON c.id = p.categories_id LEFT JOIN subcategories s ON s.categories_id = p.categories_id AND s.id = p.subcategories_id ");
                where.append("AND (col.id IS NULL OR col.status = 1) ");
                orderBy.insert(0, "ORDER BY IFNULL(col.vieworder, 0), IFNULL(col.code, '')");
                break;
        }

        this.selectSql = select.toString();
        this.fromSql = from.toString();
        this.whereSql = where.toString();
        this.orderBySql = orderBy.toString();
    }

    /**
     * Loads the column layout from catalogue_items and fills the column maps and paints. It writes
     * the select list (columnsSql) and the joins that list needs (joinsSql). Each join group
     * emitted is added to processedColumns so buildFilters can reuse it.
     */
    private void buildColumns(ArrayList<String> processedColumns) {
        StringBuilder selectSql = new StringBuilder();
        StringBuilder joinsBuilder = new StringBuilder();
        NamedCursor cursor = null;

        long headerId = this.customerOrder.getHeaderId();
        long dealerId = this.customerOrder.getDealerId();
        long customerId = this.customerOrder.getCustomerId();
        long userId = this.customerOrder.getUserId();
        long discountId = this.customerOrder.getDiscountId();
        long seriesId = this.customerOrder.getSeriesId();
        boolean shipped = this.customerOrder.isShipped();
        boolean confirmed = this.customerOrder.isConfirmed();
        boolean cancelled = this.customerOrder.isCancelled();

        String dealerCode = AppUtils.database.selectString("dealers", "code", "id", dealerId, "");
        // The customer may name another user whose layout to show. If one is set, that user's
        // layouts are tried before the session user's.
        String userCode = AppUtils.database.selectString("customers_dealers", "catalogue_view_user", new String[]{"dealers_id", "customers_id"}, new long[]{dealerId, customerId});
        String[] queries;
        // Queries go from most to least specific: user with dealer, user with no dealer, then no
        // user with dealer and finally the global layout. The first query with rows wins, so a
        // dealer-wide layout beats the global one.
        if (!TextUtils.isEmpty(userCode)) {
            queries = new String[6];
            queries[0] = "SELECT * FROM catalogue_items WHERE user_code = '" + userCode + "' AND dealer_code = '" + dealerCode + "' AND location < 4 ORDER BY location, vieworder";
            queries[1] = "SELECT * FROM catalogue_items WHERE user_code = '" + userCode + "' AND dealer_code = '' AND location < 4 ORDER BY location, vieworder";
            queries[2] = "SELECT * FROM catalogue_items WHERE user_code = '" + AppUtils.session.user + "' AND dealer_code = '" + dealerCode + "' AND location < 4 ORDER BY location, vieworder";
            queries[3] = "SELECT * FROM catalogue_items WHERE user_code = '" + AppUtils.session.user + "' AND dealer_code = '' AND location < 4 ORDER BY location, vieworder";
            queries[4] = "SELECT * FROM catalogue_items WHERE user_code = '' AND dealer_code = '" + dealerCode + "' AND location < 4 ORDER BY location, vieworder";
            queries[5] = "SELECT * FROM catalogue_items WHERE user_code = '' AND dealer_code = '' AND location < 4 ORDER BY location, vieworder";
        } else {
            queries = new String[4];
            queries[0] = "SELECT * FROM catalogue_items WHERE user_code = '" + AppUtils.session.user + "' AND dealer_code = '" + dealerCode + "' AND location < 4 ORDER BY location, vieworder";
            queries[1] = "SELECT * FROM catalogue_items WHERE user_code = '" + AppUtils.session.user + "' AND dealer_code = '' AND location < 4 ORDER BY location, vieworder";
            queries[2] = "SELECT * FROM catalogue_items WHERE user_code = '' AND dealer_code = '" + dealerCode + "' AND location < 4 ORDER BY location, vieworder";
            queries[3] = "SELECT * FROM catalogue_items WHERE user_code = '' AND dealer_code = '' AND location < 4 ORDER BY location, vieworder";
        }

        // Empty results are closed before the next query is tried. The cursor that breaks the loop
        // stays open for reading below.
        for (String query : queries) {
            cursor = new NamedCursor(AppUtils.database.rawQuery(query));
            if (cursor.getCount() != 0) {
                break;
            }
            cursor.close();
        }

        CatalogueColumn column;
        // All maps are rebuilt from scratch on every call, so nothing from a previous layout
        // survives.
        this.columns.clear();
        this.paints.clear();
        this.leftColumns.clear();
        this.rightColumns.clear();
        this.footerColumns.clear();

        int idx = 0;
        while (!cursor.isAfterLast()) {
            // With order stats off, marker rows are skipped before idx advances. Aliases therefore
            // stay contiguous: the column at index 2 is still selected as f2.
            if (!includeOrderStats) {
                int groupNum = cursor.readInt("groupnum");
                if (groupNum >= 1008 && groupNum <= 1010) {
                    cursor.moveToNext();
                    continue;
                }
            }

            column = new CatalogueColumn(idx++);
            this.columns.put(column.index, column);

            column.location = cursor.readInt("location");
            column.groupNum = cursor.readInt("groupnum");
            column.field = cursor.readString("field");
            column.dataType = cursor.readInt("datatype");
            column.prefix = cursor.readString("prefix");
            column.postfix = cursor.readString("postfix");
            column.textSize = cursor.readInt("text_size");
            column.visibility = cursor.readInt("visibility");
            column.hideValue = cursor.readBoolean("hide_value");

            // Datatypes 3 to 8 take a dealer-specific value kind from AppUtils.decimals using the
            // argument shown; all other datatypes use 2.
            switch (column.dataType) {
                case 3:
                    column.valueKind = AppUtils.decimals.getDealerDecimals(this.customerOrder.getDealerId(), 1);
                    break;
                case 4:
                    column.valueKind = AppUtils.decimals.getDealerDecimals(this.customerOrder.getDealerId(), 0);
                    break;
                case 5:
                    column.valueKind = AppUtils.decimals.getDealerDecimals(this.customerOrder.getDealerId(), 2);
                    break;
                case 6:
                    column.valueKind = AppUtils.decimals.getDealerDecimals(this.customerOrder.getDealerId(), 3);
                    break;
                case 7:
                    column.valueKind = AppUtils.decimals.getDealerDecimals(this.customerOrder.getDealerId(), 4);
                    break;
                case 8:
                    column.valueKind = AppUtils.decimals.getDealerDecimals(this.customerOrder.getDealerId(), 5);
                    break;
                default:
                    column.valueKind = 2;
                    break;
            }

            column.parseCondition(cursor.readString("visible_when"));

            // Colours are stored as hex without '#'. A bad text colour also skips the background,
            // and both keep their previous values.
            try {
                column.textColor = Color.parseColor("#" + cursor.readString("text_color"));
                column.backgroundColor = Color.parseColor("#" + cursor.readString("background"));
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Marker groups draw a mark instead of text, so their size code and prefix are
            // reinterpreted here.
            if (column.groupNum >= 1008 && column.groupNum <= 1010) {
                // A blank prefix becomes "0". The prefix must be numeric because it is parsed
                // later as the paint key.
                column.prefix = AppUtils.valueOrDefault(column.prefix, "0");
                if (column.prefix.length() == 0) {
                    column.prefix = "0";
                }
                // the text size becomes the marker's stroke width
                switch (column.textSize) {
                    // Codes 0 and 1 give stroke width 4, codes 2 and 3 give 2, and any other code
                    // gives 6.
                    case 0:
                    case 1:
                        column.textSize = 4;
                        break;
                    case 2:
                    case 3:
                        column.textSize = 2;
                        break;
                    default:
                        column.textSize = 6;
                        break;
                }
            } else if (column.groupNum == 1012) {
                column.typeface = TypefaceManager.obtaintTypeface(AppGlobal.getAppContext(), 22);
                column.boldTypeface = TypefaceManager.obtaintTypeface(AppGlobal.getAppContext(), 23);
                column.textSize = (int) AppGlobal.getAppContext().getResources().getDimension(R.dimen.catalogue_font_barcode);
            } else {
                column.typeface = TypefaceManager.obtaintTypeface(AppGlobal.getAppContext(), 2);
                // Size codes 6 to 11 are the bold versions of 0 to 5; for example, 9 becomes bold
                // code 3.
                if (column.textSize > 5) {
                    column.bold = true;
                    column.textSize -= 6;
                } else {
                    column.bold = false;
                }
                // Pairs of codes share a size: 0-1 medium, 2-3 small and 4-5 big. The odd code of
                // each pair swaps in typeface 8. Codes above 11 match no case and leave textSize
                // as the reduced raw number.
                switch (column.textSize) {
                    case 0:
                        column.textSize = (int) AppGlobal.getAppContext().getResources().getDimension(R.dimen.catalogue_font_medium);
                        break;
                    case 1:
                        column.typeface = TypefaceManager.obtaintTypeface(AppGlobal.getAppContext(), 8);
                        column.textSize = (int) AppGlobal.getAppContext().getResources().getDimension(R.dimen.catalogue_font_medium);
                        break;
                    case 2:
                        column.textSize = (int) AppGlobal.getAppContext().getResources().getDimension(R.dimen.catalogue_font_small);
                        break;
                    case 3:
                        column.typeface = TypefaceManager.obtaintTypeface(AppGlobal.getAppContext(), 8);
                        column.textSize = (int) AppGlobal.getAppContext().getResources().getDimension(R.dimen.catalogue_font_small);
                        break;
                    case 4:
                        column.textSize = (int) AppGlobal.getAppContext().getResources().getDimension(R.dimen.catalogue_font_big);
                        break;
                    case 5:
                        column.typeface = TypefaceManager.obtaintTypeface(AppGlobal.getAppContext(), 8);
                        column.textSize = (int) AppGlobal.getAppContext().getResources().getDimension(R.dimen.catalogue_font_big);
                        break;
                }
            }

            // Location decides which map gets the column and how it is aligned. Location 3 gets no
            // map and no gravity.
            switch (column.location) {
                case 0: // LEFT
                    column.gravity = Gravity.END;
                    this.leftColumns.put(column.index, column);

                    switch (column.field) {
                        case "stock":
                            this.stockInBody = true;
                            break;
                    }
                    break;

                case 1: // RIGHT
                    column.gravity = Gravity.END;
                    this.rightColumns.put(column.index, column);
                    break;

                case 2: // FOOTER
                    column.gravity = (Gravity.CENTER | Gravity.CENTER_HORIZONTAL);
                    this.footerColumns.put(column.index, column);
                    switch (column.field) {
                        case "stock":
                            this.stockInFooter = true;
                            break;
                    }
                    break;
            }

            // Each case appends one select item, aliased f plus the column index, and asks
            // buildColumnJoin for the table it reads. A join requested twice is emitted only once.
            switch (column.groupNum) {
                case 0:
                    selectSql.append("p.");
                    selectSql.append(column.field);
                    selectSql.append(" AS f");
                    selectSql.append(idx - 1);
                    selectSql.append(", ");
                    break;

                case 1:
                    selectSql.append("bu.");
                    selectSql.append(column.field);
                    selectSql.append(" AS f");
                    selectSql.append(idx - 1);
                    selectSql.append(", ");
                    // For boxes_units, the order's discount id is passed as the box id.
                    buildColumnJoin(processedColumns, joinsBuilder, "boxes_units", discountId);
                    break;

                case 2:
                    selectSql.append("rp.");
                    selectSql.append(column.field);
                    selectSql.append(" AS f");
                    selectSql.append(idx - 1);
                    selectSql.append(", ");
                    // For rates_prices, the order's user id is passed as the rate id.
                    buildColumnJoin(processedColumns, joinsBuilder, "rates_prices", userId);
                    break;

                case 3:
                    selectSql.append("bar.");
                    selectSql.append(column.field);
                    selectSql.append(" AS f");
                    selectSql.append(idx - 1);
                    selectSql.append(", ");
                    buildColumnJoin(processedColumns, joinsBuilder, "barcodes");
                    break;

                case 4:
                    selectSql.append("cp.");
                    selectSql.append(column.field);
                    selectSql.append(" AS f");
                    selectSql.append(idx - 1);
                    selectSql.append(", ");
                    buildColumnJoin(processedColumns, joinsBuilder, "customers_products", customerId);
                    break;

                case 1000:
                    selectSql.append("rp.price AS f");
                    selectSql.append(idx - 1);
                    selectSql.append(", ");
                    buildColumnJoin(processedColumns, joinsBuilder, "rates_prices", userId);
                    break;

                case 1001:
                    selectSql.append("rp.lastprice AS f");
                    selectSql.append(idx - 1);
                    selectSql.append(", ");
                    buildColumnJoin(processedColumns, joinsBuilder, "rates_prices", userId);
                    break;

                case 1002:
                    selectSql.append("bu.units AS f");
                    selectSql.append(idx - 1);
                    selectSql.append(", ");
                    buildColumnJoin(processedColumns, joinsBuilder, "boxes_units", discountId);
                    break;

                case 1012:
                case 1003:
                    selectSql.append("bar.barcode AS f");
                    selectSql.append(idx - 1);
                    selectSql.append(", ");
                    buildColumnJoin(processedColumns, joinsBuilder, "barcodes");
                    break;

                // Checks earlier orders of this customer with this dealer for the product. The
                // join yields distinct product ids, so the count is 0 or 1 per product row.
                case 1008:
                    selectSql.append("COUNT(l.products_id) AS f");
                    selectSql.append(idx - 1);
                    selectSql.append(", ");
                    buildColumnJoin(processedColumns, joinsBuilder,
                            "orders_lines", headerId, dealerId, customerId,
                            AppUtils.settings.timeHistoric);
                    // Prefix 0 draws an outline of width textSize and any other prefix a filled
                    // mark, both in the background colour.
                    Paint paint = new Paint();
                    paint.setAntiAlias(true);
                    paint.setColor(column.backgroundColor);
                    paint.setStrokeWidth(column.textSize);
                    if (Integer.valueOf(column.prefix) == 0) {
                        paint.setStyle(Paint.Style.STROKE);
                    } else {
                        paint.setStyle(Paint.Style.FILL);
                    }
                    paints.put(Integer.valueOf(column.prefix), paint);
                    break;

                case 1009:
                    // Group 1009 selects two fixed aliases, fa and fb, instead of f plus the
                    // index, combining order history and customer products.
                    selectSql.append("COUNT(l.products_id) AS fa");
                    selectSql.append(", ");
                    buildColumnJoin(processedColumns, joinsBuilder,
                            "orders_lines", headerId, dealerId, customerId,
                            AppUtils.settings.timeHistoric);
                    selectSql.append("COUNT(cp.id) AS fb");
                    selectSql.append(", ");
                    buildColumnJoin(processedColumns, joinsBuilder,
                            "customers_products", customerId);
                    paint = new Paint();
                    paint.setAntiAlias(true);
                    paint.setColor(column.backgroundColor);
                    paint.setStrokeWidth(column.textSize);
                    if (Integer.valueOf(column.prefix) == 0) {
                        paint.setStyle(Paint.Style.STROKE);
                    } else {
                        paint.setStyle(Paint.Style.FILL);
                    }
                    paints.put(Integer.valueOf(column.prefix), paint);
                    break;

                case 1010:
                    // Counts the customers_products rows of this customer that match the product.
                    selectSql.append("COUNT(cp.id) AS f");
                    selectSql.append(idx - 1);
                    selectSql.append(", ");
                    buildColumnJoin(processedColumns, joinsBuilder,
                            "customers_products", customerId);
                    paint = new Paint();
                    paint.setAntiAlias(true);
                    paint.setColor(column.backgroundColor);
                    paint.setStrokeWidth(column.textSize);
                    if (Integer.valueOf(column.prefix) == 0) {
                        paint.setStyle(Paint.Style.STROKE);
                    } else {
                        paint.setStyle(Paint.Style.FILL);
                    }
                    paints.put(Integer.valueOf(column.prefix), paint);
                    break;

                // The price is shown as stored when it already includes tax, when taxesType is 3
                // or for a deposit series. Otherwise rp.price is multiplied by 1 plus tax1 over
                // 100.
                case 1014: // Price with vat
                    if (this.customerOrder.getHeader().isRateTaxIncluded()
                            || this.customerOrder.getHeader().getTaxesType() == 3
                            || this.customerOrder.getHeader().isSeriesDeposit()) {
                        selectSql.append("rp.price AS f");
                        selectSql.append(idx - 1);
                        selectSql.append(", ");
                    } else {
                        selectSql.append("rp.price * (1 + t.tax1 / 100) AS f");
                        selectSql.append(idx - 1);
                        selectSql.append(", ");
                    }
                    buildColumnJoin(processedColumns, joinsBuilder, "rates_prices", userId);
                    buildColumnJoin(processedColumns, joinsBuilder, "taxes");
                    break;

                case 1015:
                    // Produces a comma-joined list of boxid@units pairs for all boxes of the
                    // product, read from alias bu2.
                    selectSql.append("GROUP_CONCAT(DISTINCT bu2.boxes_id || \'@\' || bu2.");
                    selectSql.append("units");
                    selectSql.append(") AS f");
                    selectSql.append(idx - 1);
                    selectSql.append(", ");
                    buildColumnJoin(processedColumns, joinsBuilder, "boxes_units_all", discountId);
                    break;

                case 1016:
                    // For shipped orders, four discount levels are concatenated as
                    // price@discount1@discount2@minunits@rate@list price. dl0 is matched by
                    // product, dl1 by subcategory, dl2 by category and dl3 by dealer. Otherwise
                    // only tax and price are selected.
                    if (shipped) {
                        selectSql.append("GROUP_CONCAT(DISTINCT dl0.price || \'@\' || dl0.discount1 || \'@\' || dl0.discount2 || \'@\' || dl0.minunits || \'@\' || dl0.rate || \'@\' || rp.price) AS fdl0, ");
                        selectSql.append("GROUP_CONCAT(DISTINCT dl1.price || \'@\' || dl1.discount1 || \'@\' || dl1.discount2 || \'@\' || dl1.minunits || \'@\' || dl1.rate || \'@\' || rp.price) AS fdl1, ");
                        selectSql.append("GROUP_CONCAT(DISTINCT dl2.price || \'@\' || dl2.discount1 || \'@\' || dl2.discount2 || \'@\' || dl2.minunits || \'@\' || dl2.rate || \'@\' || rp.price) AS fdl2, ");
                        selectSql.append("GROUP_CONCAT(DISTINCT dl3.price || \'@\' || dl3.discount1 || \'@\' || dl3.discount2 || \'@\' || dl3.minunits || \'@\' || dl3.rate || \'@\' || rp.price) AS fdl3, ");
                        selectSql.append("t.");
                        selectSql.append("tax1");
                        selectSql.append(" AS fdltax1, rp.price AS fdlPrice, dlr.is_taxincluded AS fdlis_taxincluded, ");
                        buildColumnJoin(processedColumns, joinsBuilder, "discounts_line", seriesId, userId);
                    } else {
                        selectSql.append("t.");
                        selectSql.append("tax1");
                        selectSql.append(" AS fdltax1, rp.price AS fdlPrice, ");
                    }
                    buildColumnJoin(processedColumns, joinsBuilder, "rates_prices", userId);
                    buildColumnJoin(processedColumns, joinsBuilder, "taxes");
                    break;

                case 1017:
                    // Same four-level layout, read from customers_discounts, when the order is
                    // confirmed.
                    if (confirmed) {
                        selectSql.append("GROUP_CONCAT(DISTINCT cd0.price || \'@\' || cd0.discount1 || \'@\' || cd0.discount2 || \'@\' || cd0.minunits || \'@\' || cd0.rate || \'@\' || rp.price) AS fcd0, ");
                        selectSql.append("GROUP_CONCAT(DISTINCT cd1.price || \'@\' || cd1.discount1 || \'@\' || cd1.discount2 || \'@\' || cd1.minunits || \'@\' || cd1.rate || \'@\' || rp.price) AS fcd1, ");
                        selectSql.append("GROUP_CONCAT(DISTINCT cd2.price || \'@\' || cd2.discount1 || \'@\' || cd2.discount2 || \'@\' || cd2.minunits || \'@\' || cd2.rate || \'@\' || rp.price) AS fcd2, ");
                        selectSql.append("GROUP_CONCAT(DISTINCT cd3.price || \'@\' || cd3.discount1 || \'@\' || cd3.discount2 || \'@\' || cd3.minunits || \'@\' || cd3.rate || \'@\' || rp.price) AS fcd3, ");
                        selectSql.append("t.");
                        selectSql.append("tax1");
                        selectSql.append(" AS fcdtax1, rp.price AS fcdPrice, cdr.is_taxincluded AS fcdis_taxincluded, ");
                        buildColumnJoin(processedColumns, joinsBuilder, "customers_discounts", customerId, userId);
                    } else {
                        selectSql.append("t.");
                        selectSql.append("tax1");
                        selectSql.append(" AS fcdtax1, rp.price AS fcdPrice, ");
                    }
                    buildColumnJoin(processedColumns, joinsBuilder, "rates_prices", userId);
                    buildColumnJoin(processedColumns, joinsBuilder, "taxes");
                    break;

                case 1018:
                    // Same four-level layout, read from dealers_discounts_line, when the order is
                    // cancelled.
                    if (cancelled) {
                        selectSql.append("GROUP_CONCAT(DISTINCT dd0.price || \'@\' || dd0.discount1 || \'@\' || dd0.discount2 || \'@\' || dd0.minunits || \'@\' || dd0.rate || \'@\' || rp.price) AS fdd0, ");
                        selectSql.append("GROUP_CONCAT(DISTINCT dd1.price || \'@\' || dd1.discount1 || \'@\' || dd1.discount2 || \'@\' || dd1.minunits || \'@\' || dd1.rate || \'@\' || rp.price) AS fdd1, ");
                        selectSql.append("GROUP_CONCAT(DISTINCT dd2.price || \'@\' || dd2.discount1 || \'@\' || dd2.discount2 || \'@\' || dd2.minunits || \'@\' || dd2.rate || \'@\' || rp.price) AS fdd2, ");
                        selectSql.append("GROUP_CONCAT(DISTINCT dd3.price || \'@\' || dd3.discount1 || \'@\' || dd3.discount2 || \'@\' || dd3.minunits || \'@\' || dd3.rate || \'@\' || rp.price) AS fdd3, ");
                        selectSql.append("t.");
                        selectSql.append("tax1");
                        selectSql.append(" AS fddtax1, rp.price AS fddPrice, ddr.is_taxincluded AS fddis_taxincluded, ");
                        buildColumnJoin(processedColumns, joinsBuilder, "dealers_discounts_line", dealerId, userId);
                    } else {
                        selectSql.append("t.");
                        selectSql.append("tax1");
                        selectSql.append(" AS fddtax1, rp.price AS fddPrice, ");
                    }
                    buildColumnJoin(processedColumns, joinsBuilder, "rates_prices", userId);
                    buildColumnJoin(processedColumns, joinsBuilder, "taxes");
                    break;
            }
            cursor.moveToNext();
        }

        cursor.close();

        // The root ids close the select list with no trailing comma, and IFNULL turns a missing
        // root row into id 0.
        switch (rootType) {
            case 0:
                selectSql.append("IFNULL(c.id, 0) AS root_id, IFNULL(s.id, 0) AS subroot_id ");
                break;
            case 1:
                selectSql.append("IFNULL(bra.id, 0) AS root_id, 0 AS subroot_id ");
                break;
            case 2:
                selectSql.append("IFNULL(col.id, 0) AS root_id, 0 AS subroot_id ");
                break;
        }

        this.columnsSql = selectSql.toString();
        this.joinsSql = joinsBuilder.toString();
        this.havingSql = "";
    }

    // Doubles single quotes so a value can sit inside an SQL string literal
    private static String escapeSql(String value) {
        // Example: O'Neil becomes O''Neil; null comes back as null.
        return value == null ? null : value.replace("'", "''");
    }

    // Renders a range bound as an SQL numeric literal, or as a quoted literal when it is not a number
    private static String toSqlNumber(String value) {
        // Examples: " 7 " gives 7, "1e3" gives 1000 and "abc" gives 'abc'. Null or empty input
        // comes back unchanged.
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        try {
            return new BigDecimal(value.trim()).toPlainString();
        } catch (NumberFormatException ex) {
            return "'" + escapeSql(value) + "'";
        }
    }

    /**
     * Turns the user's CatalogueFilters into one bracketed condition plus any joins it needs.
     * Joins already emitted by buildColumns are skipped through processedColumns.
     */
    private void buildFilters(ArrayList<String> processedColumns) {
        StringBuilder joins = new StringBuilder();
        StringBuilder where = new StringBuilder();

        long headerId = this.customerOrder.getHeaderId();
        long dealerId = this.customerOrder.getDealerId();
        long customerId = this.customerOrder.getCustomerId();
        long userId = this.customerOrder.getUserId();
        long discountId = this.customerOrder.getDiscountId();

        // Every active filter is preceded by this connector, including the first one; the leading
        // connector is cut off at the end.
        String andOr = (filter.getQueryType() == R.id.optionAnd) ? "AND " : "OR ";

        if (filter != null) {
            if (filter.isCodeFiltered()) {
                where.append(andOr);
                where.append("p.code LIKE '%");
                where.append(escapeSql(filter.getCode()));
                where.append("%' ");
            }
            if (filter.isNameFiltered()) {
                // Multi-word text is split on single spaces, and either every word must match
                // (AND) or any word may match (OR). For example, "red shirt" with AND gives
                // (p.name LIKE '%red%' AND p.name LIKE '%shirt%'). A double space produces an
                // empty word, giving LIKE '%%'.
                String[] subTokens = filter.getName().split(" ");
                if (subTokens.length > 1) {
                    where.append(andOr);
                    where.append("(");

                    StringBuilder subBuilder = new StringBuilder();
                    for (String subToken : subTokens) {
                        if (subBuilder.length() > 0) {
                            subBuilder.append(" ").append(andOr);
                        }
                        subBuilder.append("p.name LIKE '%");
                        subBuilder.append(escapeSql(subToken));
                        subBuilder.append("%'");
                    }
                    where.append(subBuilder);
                    where.append(") ");
                } else {
                    where.append(andOr);
                    where.append("p.name LIKE '%");
                    where.append(escapeSql(filter.getName()));
                    where.append("%' ");
                }
            }
            if (filter.isDetailFiltered()) {
                // Details use the same word splitting and connector as the name filter.
                String[] subTokens = filter.getDetail().split(" ");
                if (subTokens.length > 1) {
                    where.append(andOr);
                    where.append("(");

                    StringBuilder subBuilder = new StringBuilder();
                    for (String subToken : subTokens) {
                        if (subBuilder.length() > 0) {
                            subBuilder.append(" ").append(andOr);
                        }
                        subBuilder.append("p.details LIKE '%");
                        subBuilder.append(escapeSql(subToken));
                        subBuilder.append("%'");
                    }
                    where.append(subBuilder);
                    where.append(") ");
                } else {
                    where.append(andOr);
                    where.append("p.details LIKE '%");
                    where.append(escapeSql(filter.getDetail()));
                    where.append("%' ");
                }
            }
            if (filter.isNotesFiltered()) {
                String[] subTokens = filter.getNotes().split(" ");
                if (subTokens.length > 1) {
                    where.append(andOr);
                    where.append("(");

                    StringBuilder subBuilder = new StringBuilder();
                    for (String subToken : subTokens) {
                        if (subBuilder.length() > 0) {
                            subBuilder.append(" ").append(andOr);
                        }
                        subBuilder.append("p.notes LIKE '%");
                        subBuilder.append(escapeSql(subToken));
                        subBuilder.append("%'");
                    }
                    where.append(subBuilder);
                    where.append(") ");
                } else {
                    where.append(andOr);
                    where.append("p.notes LIKE '%");
                    where.append(escapeSql(filter.getNotes()));
                    where.append("%' ");
                }
            }
            if (filter.isTextAvailableFiltered()) {
                where.append(andOr);
                where.append("p.text_available LIKE '%");
                where.append(escapeSql(filter.getTextAvailable()));
                where.append("%' ");
            }
            // Bounds pass through toSqlNumber. Two bounds give an inclusive range, the lower bound
            // alone gives >=, and otherwise the upper bound alone gives <=.
            if (filter.isStockFiltered()) {
                String valueFrom = toSqlNumber(filter.getStockFromString());
                String valueTo = toSqlNumber(filter.getStockToString());
                if (!TextUtils.isEmpty(valueFrom) && !TextUtils.isEmpty(valueTo)) {
                    where.append(andOr);
                    where.append("(");
                    where.append("p.stock >= ");
                    where.append(valueFrom);
                    where.append(" AND ");
                    where.append("p.stock <= ");
                    where.append(valueTo);
                    where.append(") ");
                } else if (!TextUtils.isEmpty(valueFrom)) {
                    where.append(andOr);
                    where.append("p.stock >= ");
                    where.append(valueFrom);
                    where.append(" ");
                } else {
                    where.append(andOr);
                    where.append("p.stock <= ");
                    where.append(valueTo);
                    where.append(" ");
                }
            }
            if (filter.isStockMinFiltered()) {
                String valueFrom = toSqlNumber(filter.getStockMinFromString());
                String valueTo = toSqlNumber(filter.getStockMinToString());
                if (!TextUtils.isEmpty(valueFrom) && !TextUtils.isEmpty(valueTo)) {
                    where.append(andOr);
                    where.append("(");
                    where.append("p.stockmin >= ");
                    where.append(valueFrom);
                    where.append(" AND ");
                    where.append("p.stockmin <= ");
                    where.append(valueTo);
                    where.append(") ");
                } else if (!TextUtils.isEmpty(valueFrom)) {
                    where.append(andOr);
                    where.append("p.stockmin >= ");
                    where.append(valueFrom);
                    where.append(" ");
                } else {
                    where.append(andOr);
                    where.append("p.stockmin <= ");
                    where.append(valueTo);
                    where.append(" ");
                }
            }
            if (filter.isPriceFiltered()) {
                String valueFrom = toSqlNumber(filter.getPriceFromString());
                String valueTo = toSqlNumber(filter.getPriceToString());
                if (!TextUtils.isEmpty(valueFrom) && !TextUtils.isEmpty(valueTo)) {
                    where.append(andOr);
                    where.append("(");
                    where.append("rp.price >= ");
                    where.append(valueFrom);
                    where.append(" AND ");
                    where.append("rp.price <= ");
                    where.append(valueTo);
                    where.append(") ");
                } else if (!TextUtils.isEmpty(valueFrom)) {
                    where.append(andOr);
                    where.append("rp.price >= ");
                    where.append(valueFrom);
                    where.append(" ");
                } else {
                    where.append(andOr);
                    where.append("rp.price <= ");
                    where.append(valueTo);
                    where.append(" ");
                }
                // The price condition reads rp, so the rates_prices join is added here if no
                // column added it.
                buildColumnJoin(processedColumns, joins, "rates_prices", userId);
            }
            if (filter.isUnitsFiltered()) {
                String valueFrom = toSqlNumber(filter.getUnitsFromString());
                String valueTo = toSqlNumber(filter.getUnitsToString());
                if (!TextUtils.isEmpty(valueFrom) && !TextUtils.isEmpty(valueTo)) {
                    where.append(andOr);
                    where.append("(");
                    where.append("bu.units >= ");
                    where.append(valueFrom);
                    where.append(" AND ");
                    where.append("bu.units <= ");
                    where.append(valueTo);
                    where.append(") ");
                } else if (!TextUtils.isEmpty(valueFrom)) {
                    where.append(andOr);
                    where.append("bu.units >= ");
                    where.append(valueFrom);
                    where.append(" ");
                } else {
                    where.append(andOr);
                    where.append("bu.units <= ");
                    where.append(valueTo);
                    where.append(" ");
                }
                // The units condition reads bu, so the boxes_units join is added here when
                // missing.
                buildColumnJoin(processedColumns, joins, "boxes_units", discountId);
            }
            // Dates compare strictly after the chosen moment, in epoch seconds.
            if (filter.isDateAvailableFiltered()) {
                where.append(andOr);
                where.append("p.date_available > ");
                where.append(AppUtils.toEpochSeconds(filter.getDateAvailable()));
                where.append(" ");
            }
            if (filter.isDateCreatedFiltered()) {
                where.append(andOr);
                where.append("p.date_created > ");
                where.append(AppUtils.toEpochSeconds(filter.getDateCreated()));
                where.append(" ");
            }
            // Matches products on earlier orders of this customer with this dealer placed after
            // the chosen date. The current header and headers with status 999 are left out.
            if (filter.isDateOrderedFiltered()) {
                where.append(andOr);
                where.append("p.id IN (SELECT l.products_id FROM orders_header h INNER JOIN orders_line l ON h.id = l.orders_header_id WHERE h.dealers_id = ");
                where.append(dealerId);
                where.append(" AND h.id != ");
                where.append(headerId);
                where.append(" AND h.customers_id = ");
                where.append(customerId);
                where.append(" AND h.status != ");
                where.append(999);
                where.append(" ");
                where.append(" AND h.date_order > ");
                where.append(AppUtils.toEpochSeconds(filter.getDateOrdered()));
                where.append(") ");
            }
            if (filter.isCategoryFiltered()) {
                where.append(andOr);
                where.append("p.categories_id = ");
                where.append(filter.getCategory());
                where.append(" ");
            }
            if (filter.isSubcategoryFiltered()) {
                where.append(andOr);
                where.append("p.subcategories_id = ");
                where.append(filter.getSubcategory());
                where.append(" ");
            }
            if (filter.isBrandFiltered()) {
                where.append(andOr);
                where.append("p.brands_id = ");
                where.append(filter.getBrand());
                where.append(" ");
            }
            if (filter.isCollectionFiltered()) {
                where.append(andOr);
                where.append("p.collections_id = ");
                where.append(filter.getCollection());
                where.append(" ");
            }
            // Requires a customers_products row for this customer, through the shared cp join.
            if (filter.isCustomerProductFiltered()) {
                where.append(andOr);
                where.append("cp.products_id IS NOT NULL ");
                buildColumnJoin(processedColumns, joins, "customers_products", customerId);
            }
            // The category group filter applies only when rootType is 0.
            if (rootType == 0) {
                if (filter.isGroupCategoryFiltered()) {
                    where.append(andOr);
                    where.append("c.categories_groups_id = ");
                    where.append(filter.getGroupCategory());
                    where.append(" ");
                }
            }
            if (filter.isFavoritesFiltered()) {
                where.append(andOr);
                where.append("p.is_favorite = 1 ");
            }
        }

        // Example with OR: "OR p.code LIKE '%ab%' OR p.is_favorite = 1 " loses its first 3
        // characters and becomes "AND (p.code LIKE '%ab%' OR p.is_favorite = 1 ) ". The whole
        // block is then ANDed with the base conditions.
        if (where.length() > 0) {
            where.delete(0, andOr.length());
            where.insert(0, "AND (").append(") ");
        }
        this.filterJoins = joins.toString();
        this.filterConditions = where.toString();
    }

    /**
     * Resolves which catalogue applies and turns its JSON filter list into catalogueJoins and
     * catalogueConditions. It uses its own processed list because its joins carry _cat aliases
     * that never clash with the column joins.
     */
    private void loadCatalogue(long requestedCatalogueId) {
        ArrayList<String> processedColumns = new ArrayList<>();
        StringBuilder joins = new StringBuilder();
        StringBuilder conditions = new StringBuilder();

        long dealerId = this.customerOrder.getDealerId();
        long customerId = this.customerOrder.getCustomerId();

        // Both parts are cleared first, so an early return leaves no catalogue restriction in the
        // query.
        catalogueJoins = "";
        catalogueConditions = "";
        this.catalogueCount = AppUtils.database.selectInteger("catalogues", "COUNT(*)", "dealers_id", dealerId, 0);
        if (this.catalogueCount == 0) {
            return;
        }
        // Id 0 means choose: the customer's assigned catalogue first, else the dealer's default.
        // Callers pass the current catalogueId, so this lookup runs only while no catalogue is
        // set.
        if (requestedCatalogueId == 0) {
            this.catalogueId = AppUtils.database.selectLong("customers_dealers", "catalogues_id", new String[]{"dealers_id", "customers_id"}, new long[]{dealerId, customerId}, 0);
            if (this.catalogueId != 0) {
                this.customCatalogue = true;
            }
            if (this.catalogueId == 0) {
                this.catalogueId = AppUtils.database.selectLong("catalogues", "id", new String[]{"dealers_id", "isdefault"}, new long[]{dealerId, 1}, 0);
            }
        }
        // With no assigned or default catalogue, the query carries no catalogue restriction.
        if (this.catalogueId == 0) {
            return;
        }
        this.catalogueName = AppUtils.database.selectString("catalogues", "name", "id", this.catalogueId, "");
        this.catalogueDefault = AppUtils.database.selectBoolean("catalogues", "isdefault", "id", String.valueOf(this.catalogueId), false);
        // Only an active catalogue (status 1) yields filters.
        String filterJSON = AppUtils.database.selectString("catalogues", "filters", new String[]{"id", "status"}, new long[]{this.catalogueId, 1}, "");
        if (!TextUtils.isEmpty(filterJSON)) {
            // If an entry fails part way through, the entries before it stay in conditions and are
            // still applied.
            try {
                JSONArray filters = new JSONArray(filterJSON);
                for (int i = 0; i < filters.length(); i++) {
                    addJsonFilter(processedColumns, joins, conditions, filters.optJSONObject(i));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Entries supply their own connectors through pre and suf; the block as a whole is ANDed
        // to the query.
        if (conditions.length() > 0) {
            conditions.insert(0, "AND (").append(") ");
        }
        catalogueJoins = joins.toString();
        catalogueConditions = conditions.toString();
    }

    /**
     * Concatenates the pieces. The sizes and colours part is added to local copies, so repeated
     * calls never add it twice to selectSql and fromSql.
     */
    private void buildFullQuery() {
        String selectSql = this.selectSql;
        String fromSql = this.fromSql;
        if (useSizesColours) {
            selectSql += "IFNULL(stk.useSC, 0) AS useSizesColours, ";
            // stk counts, per product, the codes with a non-zero size or colour; IFNULL gives 0
            // for products with none.
            fromSql += "LEFT JOIN (SELECT products_id, COUNT(code) AS useSC FROM products_sizes_colours WHERE sizes_id != 0 OR colours_id != 0 GROUP BY products_id) stk ";
            // In composition mode, the derived table names the product id product_id, so the join
            // must use that column.
            if (viewMode == 1) {
                fromSql += "ON stk.products_id = p.product_id ";
            } else {
                fromSql += "ON stk.products_id = p.id ";
            }
        }
        this.fullQuery = selectSql + columnsSql + fromSql + joinsSql + catalogueJoins + filterJoins + whereSql + havingSql + catalogueConditions + filterConditions + groupBySql + orderBySql;
    }

    /**
     * Appends the join for a named group once per processed list. options are positional per
     * group: rates_prices takes the rate id, discounts_line takes the series id then the rate id,
     * and orders_lines takes the header, dealer, customer and day window.
     */
    private void buildColumnJoin(ArrayList<String> processedColumns, StringBuilder joinsBuilder,
                                 String group, long... options) {
        String categoriesId, subcategoriesId;
        // Composition mode reads the product's category ids from the derived table's prod_
        // columns.
        if (this.viewMode == 1) {
            categoriesId = "p.prod_cat_id";
            subcategoriesId = "p.prod_sub_id";
        } else {
            categoriesId = "p.categories_id";
            subcategoriesId = "p.subcategories_id";
        }
        // An unknown group emits nothing but is still recorded as processed.
        if (!processedColumns.contains(group)) {
            switch (group) {
                case "boxes_units":
                    joinsBuilder.append("LEFT JOIN boxes_units bu ON bu.products_id = p.id AND bu.sizes_id = 0 AND bu.colours_id = 0 AND bu.boxes_id = ");
                    joinsBuilder.append(options[0]);
                    joinsBuilder.append(" ");
                    break;
                case "boxes_units_all":
                    joinsBuilder.append("LEFT JOIN boxes_units bu2 ON bu2.products_id = p.id AND bu2.sizes_id = 0 AND bu2.colours_id = 0 ");
                    break;
                case "rates_prices":
                    joinsBuilder.append("LEFT JOIN rates_prices rp ON rp.products_id = p.id AND rp.sizes_id = 0 AND rp.colours_id = 0 AND rp.rates_id = ");
                    joinsBuilder.append(options[0]);
                    joinsBuilder.append(" ");
                    break;
                // Discount lines are read at four scopes: fieldtype 0 matches the product, 1 its
                // subcategory, 2 its category and 3 the dealer. Each accepts the order's rate or
                // rate 0, and dlr brings the rate's tax-included flag.
                case "discounts_line":
                    joinsBuilder.append("LEFT JOIN discounts_line dl0 ON dl0.discounts_header_id = ");
                    joinsBuilder.append(options[0]);
                    joinsBuilder.append(" AND (dl0.fieldtype = 0 AND dl0.fieldid = p.id) ");
                    joinsBuilder.append("AND (dl0.rates_id = ");
                    joinsBuilder.append(options[1]);
                    joinsBuilder.append(" OR dl0.rates_id = 0) ");
                    joinsBuilder.append("LEFT JOIN rates dlr ON dlr.id = ");
                    joinsBuilder.append(options[1]);
                    joinsBuilder.append(" ");
                    joinsBuilder.append("LEFT JOIN discounts_line dl1 ON dl1.discounts_header_id = ");
                    joinsBuilder.append(options[0]);
                    joinsBuilder.append(" AND (dl1.fieldtype = 1 AND dl1.fieldid = ");
                    joinsBuilder.append(subcategoriesId);
                    joinsBuilder.append(") ");
                    joinsBuilder.append("AND (dl1.rates_id = ");
                    joinsBuilder.append(options[1]);
                    joinsBuilder.append(" OR dl1.rates_id = 0) ");
                    joinsBuilder.append("LEFT JOIN discounts_line dl2 ON dl2.discounts_header_id = ");
                    joinsBuilder.append(options[0]);
                    joinsBuilder.append(" AND (dl2.fieldtype = 2 AND dl2.fieldid = ");
                    joinsBuilder.append(categoriesId);
                    joinsBuilder.append(") ");
                    joinsBuilder.append("AND (dl2.rates_id = ");
                    joinsBuilder.append(options[1]);
                    joinsBuilder.append(" OR dl2.rates_id = 0) ");
                    joinsBuilder.append("LEFT JOIN discounts_line dl3 ON dl3.discounts_header_id = ");
                    joinsBuilder.append(options[0]);
                    joinsBuilder.append(" AND (dl3.fieldtype = 3 AND dl3.fieldid = p.dealers_id) ");
                    joinsBuilder.append("AND (dl3.rates_id = ");
                    joinsBuilder.append(options[1]);
                    joinsBuilder.append(" OR dl3.rates_id = 0) ");
                    break;
                case "customers_discounts":
                    joinsBuilder.append("LEFT JOIN customers_discounts cd0 ON cd0.customers_id = ");
                    joinsBuilder.append(options[0]);
                    joinsBuilder.append(" AND (cd0.fieldtype = 0 AND cd0.fieldid = p.id) ");
                    joinsBuilder.append("AND (cd0.rates_id = ");
                    joinsBuilder.append(options[1]);
                    joinsBuilder.append(" OR cd0.rates_id = 0) ");
                    joinsBuilder.append("LEFT JOIN rates cdr ON cdr.id = ");
                    joinsBuilder.append(options[1]);
                    joinsBuilder.append(" ");
                    joinsBuilder.append("LEFT JOIN customers_discounts cd1 ON cd1.customers_id = ");
                    joinsBuilder.append(options[0]);
                    joinsBuilder.append(" AND (cd1.fieldtype = 1 AND cd1.fieldid = ");
                    joinsBuilder.append(subcategoriesId);
                    joinsBuilder.append(") ");
                    joinsBuilder.append("AND (cd1.rates_id = ");
                    joinsBuilder.append(options[1]);
                    joinsBuilder.append(" OR cd1.rates_id = 0) ");
                    joinsBuilder.append("LEFT JOIN customers_discounts cd2 ON cd2.customers_id = ");
                    joinsBuilder.append(options[0]);
                    joinsBuilder.append(" AND (cd2.fieldtype = 2 AND cd2.fieldid = ");
                    joinsBuilder.append(categoriesId);
                    joinsBuilder.append(") ");
                    joinsBuilder.append("AND (cd2.rates_id = ");
                    joinsBuilder.append(options[1]);
                    joinsBuilder.append(" OR cd2.rates_id = 0) ");
                    joinsBuilder.append("LEFT JOIN customers_discounts cd3 ON cd3.customers_id = ");
                    joinsBuilder.append(options[0]);
                    joinsBuilder.append(" AND (cd3.fieldtype = 3 AND cd3.fieldid = p.dealers_id) ");
                    joinsBuilder.append("AND (cd3.rates_id = ");
                    joinsBuilder.append(options[1]);
                    joinsBuilder.append(" OR cd3.rates_id = 0) ");
                    break;
                case "dealers_discounts_line":
                    joinsBuilder.append("LEFT JOIN dealers_discounts_line dd0 ON dd0.dealers_id = ");
                    joinsBuilder.append(options[0]);
                    joinsBuilder.append(" AND (dd0.fieldtype = 0 AND dd0.fieldid = p.id) ");
                    joinsBuilder.append("AND (dd0.rates_id = ");
                    joinsBuilder.append(options[1]);
                    joinsBuilder.append(" OR dd0.rates_id = 0) ");
                    joinsBuilder.append("LEFT JOIN rates ddr ON ddr.id = ");
                    joinsBuilder.append(options[1]);
                    joinsBuilder.append(" ");
                    joinsBuilder.append("LEFT JOIN dealers_discounts_line dd1 ON dd1.dealers_id = ");
                    joinsBuilder.append(options[0]);
                    joinsBuilder.append(" AND (dd1.fieldtype = 1 AND dd1.fieldid = ");
                    joinsBuilder.append(subcategoriesId);
                    joinsBuilder.append(") ");
                    joinsBuilder.append("AND (dd1.rates_id = ");
                    joinsBuilder.append(options[1]);
                    joinsBuilder.append(" OR dd1.rates_id = 0) ");
                    joinsBuilder.append("LEFT JOIN dealers_discounts_line dd2 ON dd2.dealers_id = ");
                    joinsBuilder.append(options[0]);
                    joinsBuilder.append(" AND (dd2.fieldtype = 2 AND dd2.fieldid = ");
                    joinsBuilder.append(categoriesId);
                    joinsBuilder.append(") ");
                    joinsBuilder.append("AND (dd2.rates_id = ");
                    joinsBuilder.append(options[1]);
                    joinsBuilder.append(" OR dd2.rates_id = 0) ");
                    joinsBuilder.append("LEFT JOIN dealers_discounts_line dd3 ON dd3.dealers_id = ");
                    joinsBuilder.append(options[0]);
                    joinsBuilder.append(" AND (dd3.fieldtype = 3 AND dd3.fieldid = p.dealers_id) ");
                    joinsBuilder.append("AND (dd3.rates_id = ");
                    joinsBuilder.append(options[1]);
                    joinsBuilder.append(" OR dd3.rates_id = 0) ");
                    break;
                case "customers_products":
                    joinsBuilder.append("LEFT JOIN customers_products cp ON cp.products_id = p.id AND cp.customers_id = ");
                    joinsBuilder.append(options[0]);
                    joinsBuilder.append(" ");
                    break;
                case "taxes":
                    joinsBuilder.append("LEFT JOIN taxes t ON t.id = p.taxes_id ");
                    break;
                case "barcodes":
                    // bar.isdefault alone is the condition, so only rows with a non-zero default
                    // flag join.
                    joinsBuilder.append("LEFT JOIN barcodes bar ON bar.products_id = p.id AND bar.isdefault ");
                    break;
                // Distinct product ids from other orders of this customer with this dealer,
                // excluding the current header and status 999.
                case "orders_lines":
                    joinsBuilder.append("LEFT JOIN (");
                    joinsBuilder.append("SELECT DISTINCT l.products_id FROM orders_header h LEFT JOIN orders_line l ON l.orders_header_id = h.id ");
                    joinsBuilder.append("WHERE h.dealers_id = ").append(options[1]).
                            append(" AND h.customers_id = ").append(options[2]).
                            append(" AND h.id != ").append(options[0]).append(" ");
                    joinsBuilder.append(" AND h.status != ");
                    joinsBuilder.append(999);
                    joinsBuilder.append(" ");
                    // A non-zero day window limits the history: 30 days keeps orders dated at or
                    // after now minus 2,592,000 seconds.
                    if (options[3] != 0) {
                        joinsBuilder.append("AND h.date_order >= ");
                        joinsBuilder.append((AppUtils.toEpochSeconds(Calendar.getInstance().getTimeInMillis()) - (options[3] * 24 * 60 * 60)));
                        joinsBuilder.append(" ");
                    }
                    joinsBuilder.append(") l ON l.products_id = p.id ");
                    break;
            }
            processedColumns.add(group);
        }
    }

    /**
     * Turns one catalogue filter object {table, field, op, val, pre, suf} into an optional join
     * plus condition text. For example, {"table":"brands","field":"code","op":"=","val":"X1"} adds
     * the bra_cat join and appends bra_cat.code = 'X1'.
     */
    private void addJsonFilter(ArrayList<String> processedColumns, StringBuilder joins, StringBuilder where, JSONObject filter) {
        if (filter == null) {
            return;
        }

        String table = filter.optString("table");
        String field = filter.optString("field");
        String operator = filter.optString("op");
        String value = filter.optString("val");
        String pre = filter.optString("pre");
        String suf = filter.optString("suf");
        String operand;
        // IN and NOT IN take val as a list, so "1,2" becomes (1,2); all other operators quote val,
        // giving for example '5'.
        if (operator.equals("IN") || operator.equals("NOT IN")) {
            operand = "(" + value + ")";
        } else {
            operand = "'" + value + "'";
        }

        // Entries missing table, field or op are ignored; org.json optString returns an empty
        // string for a missing key.
        if (TextUtils.isEmpty(table) || TextUtils.isEmpty(field) || TextUtils.isEmpty(operator)) {
            return;
        }

        // Each table is joined once per catalogue; unknown tables get no join.
        if (!processedColumns.contains(table)) {
            switch (table) {
                case "products":
                    break;

                case "categories":
                    joins.append("LEFT JOIN categories cat_cat ON cat_cat.id = p.categories_id ");
                    break;

                case "subcategories":
                    joins.append("LEFT JOIN subcategories sub_cat ON sub_cat.id = p.subcategories_id ");
                    break;

                case "brands":
                    joins.append("LEFT JOIN brands bra_cat ON bra_cat.id = p.brands_id ");
                    break;

                case "collections":
                    joins.append("LEFT JOIN collections col_cat ON col_cat.id = p.collections_id ");
                    break;

                // rates and boxes need both a link table and its master table, and the link group
                // name is recorded as well.
                case "rates":
                    joins.append("LEFT JOIN rates_prices rp_cat ON rp_cat.products_id = p.id AND rp_cat.sizes_id = 0 AND rp_cat.colours_id = 0 ");
                    joins.append("LEFT JOIN rates r_cat ON r_cat.dealers_id = p.dealers_id AND r_cat.id = rp_cat.rates_id ");
                    processedColumns.add("rates_prices");
                    break;

                case "boxes":
                    joins.append("LEFT JOIN boxes_units bu_cat ON bu_cat.products_id = p.id AND bu_cat.sizes_id = 0 AND bu_cat.colours_id = 0 ");
                    joins.append("LEFT JOIN boxes b_cat ON b_cat.dealers_id = p.dealers_id AND b_cat.id = bu_cat.boxes_id ");
                    processedColumns.add("boxes_units");
                    break;

                // categories_groups reaches groups through cat_cat, so that join is added first
                // when missing.
                case "categories_groups":
                    if (!processedColumns.contains("categories")) {
                        joins.append("LEFT JOIN categories cat_cat ON cat_cat.id = p.categories_id ");
                        processedColumns.add("categories");
                    }
                    joins.append("LEFT JOIN categories_groups cgr_cat ON cgr_cat.id = cat_cat.categories_groups_id ");
                    break;

                case "customers_products":
                    joins.append("LEFT JOIN customers_products cp_cat ON cp_cat.products_id = p.id AND cp_cat.customers_id = ");
                    joins.append(this.customerOrder.getCustomerId()).append(" ");
                    break;
            }

            processedColumns.add(table);
        }

        // Fields are qualified with the alias joined above. For rates and boxes, code and name
        // live on the master table and other fields on the link table. Unknown tables leave the
        // field unqualified.
        switch (table) {
            case "products":
                field = "p." + field;
                break;

            case "categories":
                field = "cat_cat." + field;
                break;

            case "subcategories":
                field = "sub_cat." + field;
                break;

            case "brands":
                field = "bra_cat." + field;
                break;

            case "collections":
                field = "col_cat." + field;
                break;

            case "customers_products":
                field = "cp_cat." + field;
                break;

            case "boxes":
                switch (field) {
                    case "code":
                    case "name":
                        field = "b_cat." + field;
                        break;
                    default:
                        field = "bu_cat." + field;
                        break;
                }
                break;

            case "rates":
                switch (field) {
                    case "code":
                    case "name":
                        field = "r_cat." + field;
                        break;
                    default:
                        field = "rp_cat." + field;
                        break;
                }
                break;

            case "categories_groups":
                field = "cgr_cat." + field;
                break;
        }

        where.append(pre).append(" ").append(field).append(" ").append(operator).append(" ").append(operand).append(" ").append(suf).append(" ");
    }

    /**
     * Maps the grid bits (mask 0x38) to items per screen: 0x00 gives 1, 0x08 gives 2, 0x10 gives
     * 4, 0x18 gives 6, 0x20 gives 15 and 0x28 gives 24. 0x30 and 0x38 keep the current gridMode.
     */
    private void setGridModeFromFlags(int filters) {
        switch (filters) {
            case 0x00:
                gridMode = 1;
                break;
            case 0x08:
                gridMode = 2;
                break;
            case 0x10:
                gridMode = 4;
                break;
            case 0x18:
                gridMode = 6;
                break;
            case 0x20:
                gridMode = 15;
                break;
            case 0x28:
                gridMode = 24;
                break;
        }
    }

    /**
     * Pixel sizes from the last calculateLayout run, read through data binding.
     */
    @Bindable
    public int getItemWidth() {
        return itemWidth;
    }

    @Bindable
    public int getItemHeight() {
        return itemHeight;
    }

    /**
     * GONE rather than INVISIBLE, so the hidden view takes no space.
     */
    @Bindable
    public int getOrderAllVisibility() {
        return showOrderAll ? View.VISIBLE : View.GONE;
    }

    @Bindable
    public int getImagesVisibility() {
        return showImages ? View.VISIBLE : View.GONE;
    }

    /**
     * Shallow copy with its own maps and filter. The CatalogueColumn and Paint objects, the orders
     * list and orderIndex are shared with the original, so editing a column affects both.
     */
    public CatalogueModel copy() {
        CatalogueModel clone = null;
        try {
            clone = (CatalogueModel) super.clone();
            clone.columns = new LinkedHashMap<>();
            clone.leftColumns = new LinkedHashMap<>();
            clone.rightColumns = new LinkedHashMap<>();
            clone.footerColumns = new LinkedHashMap<>();
            clone.paints = new LinkedHashMap<>();
            clone.filter = new CatalogueFilters();
            clone.columns.putAll(columns);
            clone.leftColumns.putAll(leftColumns);
            clone.rightColumns.putAll(rightColumns);
            clone.footerColumns.putAll(footerColumns);
            clone.paints.putAll(paints);
            clone.filter = filter.clone();
        } catch (Exception ex) {
            // On failure, the partly built copy, or null if super.clone failed, is returned.
            ex.printStackTrace();
        }
        return clone;
    }

    public String getFullQuery() {
        return fullQuery;
    }

    /**
     * Base FROM plus the catalogue joins only, without the column or user filter joins. It pairs
     * with getWhereAndConditionsSql to query the catalogue's products alone.
     */
    public String getFromAndJoinsSql() {
        return fromSql + catalogueJoins;
    }

    public String getWhereAndConditionsSql() {
        return whereSql + catalogueConditions;
    }

    public String getCatalogueJoins() {
        return catalogueJoins;
    }

    public String getCatalogueConditions() {
        return catalogueConditions;
    }

    public LinkedHashMap<Integer, CatalogueColumn> getColumns() {
        return columns;
    }

    /**
     * The key is the marker prefix number, not a column index; the result is null when no marker
     * uses that number.
     */
    public Paint getPaint(int value) {
        if (paints == null) {
            return null;
        } else {
            return paints.get(value);
        }
    }

    public CatalogueFilters getFilter() {
        return filter;
    }

    public int getRootType() {
        return this.rootType;
    }

    public int getViewMode() {
        return this.viewMode;
    }

    public int getGridMode() {
        return this.gridMode;
    }

    public int getRows() {
        return this.rows;
    }

    public long getCatalogueId() {
        return catalogueId;
    }

    public boolean isCatalogueDefault() {
        return catalogueDefault;
    }

    public String getCatalogueName() {
        return catalogueName;
    }

    /**
     * Inverse of the decoding in loadDealerSettings: grouped adds 64, the grid adds its code and
     * viewMode fills the low bits. For example, gridMode 6 with viewMode 2, ungrouped, gives 24 +
     * 2 = 26.
     */
    public int getCompositionFlags() {
        int view = 0;
        if (grouped) {
            view += 64;
        }
        switch (gridMode) {
            default:
            case 1:
                view += 0;
                break;
            case 2:
                view += 8;
                break;
            case 4:
                view += 16;
                break;
            case 6:
                view += 24;
                break;
            case 15:
                view += 32;
                break;
            case 24:
                view += 40;
                break;
        }
        view += viewMode;
        return view;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getMargin() {
        return margin;
    }

    public int getExtraWidth() {
        return extraWidth;
    }

    /**
     * Returns the summary after the current dealer in orders. With dealers A, B and C and the
     * order on B, it returns C; on C or an unknown dealer, it returns null.
     */
    public OrderSummary getNextOrder() {
        Integer index = orderIndex.get(this.customerOrder.getDealerId());
        if (index != null && index < this.orders.size() - 1) {
            return this.orders.get(index + 1);
        }
        return null;
    }

    boolean isOuterJoin() {
        return outerJoin;
    }

    public boolean isGrouped() {
        return grouped;
    }

    public boolean isShowOrderAll() {
        return showOrderAll;
    }

    public boolean isShowImages() {
        return showImages;
    }

    public boolean isCompactView() {
        return compactView;
    }

    public boolean isUseSizesColours() {
        return useSizesColours;
    }

    public boolean isCustomCatalogue() {
        return customCatalogue;
    }

    boolean isStockInBody() {
        return stockInBody;
    }

    boolean isStockInFooter() {
        return stockInFooter;
    }

    public int getOrderCount() {
        if (this.orders != null) {
            return this.orders.size();
        } else {
            return 0;
        }
    }

    public int getCatalogueCount() {
        return catalogueCount;
    }

    LinkedHashMap<Integer, CatalogueColumn> getLeftColumns() {
        return leftColumns;
    }

    LinkedHashMap<Integer, CatalogueColumn> getRightColumns() {
        return rightColumns;
    }

    LinkedHashMap<Integer, CatalogueColumn> getFooterColumns() {
        return footerColumns;
    }

    String getCategoryFilter() {
        return categoryFilter;
    }

    String getMainImageUrl() {
        return mainImageUrl;
    }

    String getSubImageUrl() {
        return subImageUrl;
    }

    String getProductImageUrl() {
        return productImageUrl;
    }

    String getCompositionImageUrl() {
        return this.compositionImageUrl;
    }

    /**
     * Rebuilds everything only when the new filter compares different. The model keeps a clone, so
     * later edits to the caller's object do not leak in, and listeners are told through a
     * ChangeEvent.
     */
    public void setFilter(CatalogueFilters filter) {
        ArrayList<String> processedColumns = new ArrayList<>();
        if (this.filter.compareTo(filter) != 0) {
            this.filter = filter.clone();
            buildQueryParts();
            buildColumns(processedColumns);
            loadCatalogue(this.catalogueId);
            buildFilters(processedColumns);
            buildFullQuery();
            SharedClientHolder.getClient().post(new ChangeEvent(ChangeEvent.ChangeType.CHANGED, this));
        }
    }

    /**
     * Rebuilds the query for the new mode. loadCatalogue is not rerun, so the catalogue parts are
     * kept as they are. Returns true only when the mode changed.
     */
    public boolean setViewMode(int viewMode) {
        if (this.viewMode != viewMode) {
            ArrayList<String> processedColumns = new ArrayList<>();
            this.viewMode = viewMode;
            buildQueryParts();
            buildColumns(processedColumns);
            buildFilters(processedColumns);
            buildFullQuery();
            SharedClientHolder.getClient().post(new ChangeEvent(ChangeEvent.ChangeType.CHANGED, this));
            return true;
        } else {
            return false;
        }
    }

    /**
     * A root change also moves the image folders and the root joins, so every piece is rebuilt
     * before the event is posted.
     */
    public boolean setRootType(int rootType) {
        if (this.rootType != rootType) {
            ArrayList<String> processedColumns = new ArrayList<>();
            this.rootType = rootType;
            buildImagePaths();
            buildQueryParts();
            buildColumns(processedColumns);
            loadCatalogue(this.catalogueId);
            buildFilters(processedColumns);
            buildFullQuery();
            SharedClientHolder.getClient().post(new ChangeEvent(ChangeEvent.ChangeType.CHANGED, this));
            return true;
        } else {
            return false;
        }
    }

    /**
     * Grid size only affects layout, so the query is left alone.
     */
    public boolean setGridMode(int gridMode) {
        if (this.gridMode != gridMode) {
            this.gridMode = gridMode;
            calculateLayout();
            SharedClientHolder.getClient().post(new ChangeEvent(ChangeEvent.ChangeType.CHANGED, this));
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only the flag and the event change; no query piece reads this flag.
     */
    public boolean setGrouped(boolean grouped) {
        if (this.grouped != grouped) {
            this.grouped = grouped;
            SharedClientHolder.getClient().post(new ChangeEvent(ChangeEvent.ChangeType.CHANGED, this));
            return true;
        } else {
            return false;
        }
    }

    public boolean setShowOrderAll(boolean showOrderAll) {
        if (this.showOrderAll != showOrderAll) {
            this.showOrderAll = showOrderAll;
            SharedClientHolder.getClient().post(new ChangeEvent(ChangeEvent.ChangeType.CHANGED, this));
            return true;
        } else {
            return false;
        }
    }

    /**
     * Switching catalogue touches only the catalogue parts and the full query. Passing 0 makes
     * loadCatalogue pick the customer's catalogue or else the dealer default.
     */
    public boolean setCatalogueId(long catalogueId) {
        if (this.catalogueId != catalogueId) {
            this.catalogueId = catalogueId;
            loadCatalogue(this.catalogueId);
            buildFullQuery();
            SharedClientHolder.getClient().post(new ChangeEvent(ChangeEvent.ChangeType.CHANGED, this));
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads saved filter values under keys suffixed with the dealer id, such as filterCode.42,
     * into the current filter object, then rebuilds the query. It posts no ChangeEvent.
     */
    public void restoreFilter(SharedPreferences preferences, long dealerId) {
        ArrayList<String> processedColumns = new ArrayList<>();

        filter.setCodeFilter(preferences.getString("filterCode." + dealerId, ""));
        filter.setNameFilter(preferences.getString("filterName." + dealerId, ""));
        filter.setDetailFilter(preferences.getString("filterDetail." + dealerId, ""));
        filter.setNotesFilter(preferences.getString("filterNotes." + dealerId, ""));
        filter.setTextAvailableFilter(preferences.getString("filterTextAvailable." + dealerId, ""));
        filter.setCustomerProductFilter(preferences.getBoolean("filterCustomerProduct." + dealerId, false));
        // Ranges, dates and ids are restored only when their is...Filtered flag was saved as true;
        // the text filters are always set, to empty when absent.
        if (preferences.getBoolean("isStockFiltered." + dealerId, false)) {
            filter.setStockFilter(preferences.getString("filterStockNumberFrom." + dealerId, ""),
                    preferences.getString("filterStockNumberTo." + dealerId, ""));
        }
        if (preferences.getBoolean("isStockMinFiltered." + dealerId, false)) {
            filter.setStockMinFilter(preferences.getString("filterStockMinNumberFrom." + dealerId, ""),
                    preferences.getString("filterStockMinNumberTo." + dealerId, ""));
        }
        if (preferences.getBoolean("isPriceFiltered." + dealerId, false)) {
            filter.setPriceFilter(preferences.getString("filterPriceNumberFrom." + dealerId, ""),
                    preferences.getString("filterPriceNumberTo." + dealerId, ""));
        }
        if (preferences.getBoolean("isUnitsFiltered." + dealerId, false)) {
            filter.setUnitsFilter(preferences.getString("filterUnitsNumberFrom." + dealerId, ""),
                    preferences.getString("filterUnitsNumberTo." + dealerId, ""));
        }
        if (preferences.getBoolean("isDateAvailableFiltered." + dealerId, false)) {
            filter.setDateAvailableFilter(preferences.getLong("filterDateAvailable." + dealerId, 0));
        }
        if (preferences.getBoolean("isDateCreatedFiltered." + dealerId, false)) {
            filter.setDateCreatedFilter(preferences.getLong("filterDateCreated." + dealerId, 0));
        }
        if (preferences.getBoolean("isDateOrderedFiltered." + dealerId, false)) {
            filter.setDateOrderedFilter(preferences.getLong("filterDateOrdered." + dealerId, 0));
        }
        if (preferences.getBoolean("isCategoryFiltered." + dealerId, false)) {
            filter.setCategoryFilter(preferences.getLong("filterCategory." + dealerId, 0));
        }
        if (preferences.getBoolean("isSubcategoryFiltered." + dealerId, false)) {
            filter.setSubcategoryFilter(preferences.getLong("filterSubcategory." + dealerId, 0));
        }
        if (preferences.getBoolean("isBrandFiltered." + dealerId, false)) {
            filter.setBrandFilter(preferences.getLong("filterBrand." + dealerId, 0));
        }
        if (preferences.getBoolean("isCollectionFiltered." + dealerId, false)) {
            filter.setCollectionFilter(preferences.getLong("filterCollection." + dealerId, 0));
        }
        if (preferences.getBoolean("isGroupCategoryFiltered." + dealerId, false)) {
            filter.setGroupCategoryFilter(preferences.getLong("filterGroupCategory." + dealerId, 0));
        }

        // Same rebuild order as the constructor, so column joins are known before the filters are
        // built.
        buildQueryParts();
        buildColumns(processedColumns);
        loadCatalogue(this.catalogueId);
        buildFilters(processedColumns);
        buildFullQuery();
    }
}
