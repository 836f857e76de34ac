/*
 * Holds the catalogue settings for one order's dealer and assembles the SQL that lists catalogue
 * items for it. Construction reads the dealer list, the dealer's view options and the image paths,
 * then builds the query in fixed stages: base clauses from view and navigation type, select
 * columns and joins from catalogue_items rows, catalogue-specific joins and conditions, user
 * filters, and finally the concatenated master SQL. The field and filter stages share a list of
 * already-joined table names, so a table both need is joined once under one alias. Setters that
 * change view, navigation, filters or catalogue rerun the stages they affect and post a CHANGED
 * event on the bus, while grid geometry comes separately from calculateRowColumn and the display
 * size.
 */
package com.brinerex.sellforge.catalogue.models;

import android.app.Activity;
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
import com.brinerex.sellforge.base.database.ExtendedCursor;
import com.brinerex.sellforge.base.helpers.AdapterHelper;
import com.brinerex.sellforge.catalogue.CatalogueHelper;
import com.brinerex.sellforge.catalogue.events.CatalogueConfigEvent;
import com.brinerex.sellforge.orders.models.OrderEntry;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.BusProvider;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Store catalogue configuration
 * Build the queries used to obtain catalogue items
 */
@SuppressWarnings({"EnumSwitchStatementWhichMissesCases", "ConstantConditions"})
public class CatalogueConfigEntry extends BaseObservable implements Cloneable {
    public static final int TRIPLE_CLICK_TIMEOUT = 500;

    // One display field loaded from a catalogue_items row: where it is drawn, how it is styled,
    // and an optional visibility condition parsed from visible_when. Its id is its position in
    // load order and also the suffix of its select column alias, so the field with id 3 is read
    // from column f3.
    public static class CustomField {
        public int fieldId;
        public String field = "";
        public String prefix = "";
        public String postfix = "";
        public int location; // 0=Right 1=Middle 2=Bottom
        public int group;
        public int textColor;
        public int background;
        public int textSize;
        public int gravity;
        public boolean textShadow = false;
        /**
         * Default bit mask only; buildFieldQuery always replaces it with the row's visibility
         * column.
         */
        public int visibility = 0b0011111;
        public boolean hideValue = false;

        //Value filter
        private int filterType = 0;  //0=Equals 1=Different 2=Greater Than 3=Less Than 4=Greater or Equal 5=Less or Equal 10=Starts 11=Ends 12=Contains 13=Not Contains 14=Function

        public Typeface typeface = null;

        /**
         * An empty operator means the field has no condition, and both isVisible overloads then
         * return true at once.
         */
        String filterOperator = "";  //Operator in string format
        String filterValue = "";     //Value to evaluate

        int dataType; //0 and 1 are compared as integers, 3 to 8 take their decimals from dealer settings
        /**
         * Filled from dealer settings for data types 3 to 8 and set to 2 for every other type; the
         * numeric isVisible also uses it as the scale when it converts filterValue.
         */
        public int decimals; //Number of decimals to show

        /**
         * Set only for group 1012 fields, alongside the regular typeface.
         */
        Typeface barcodeTypeface = null;

        public int id;

        CustomField(int id) {
            this.id = id;
        }

        /**
         * Splits a visible_when string into a three-letter operator code and the comparison value
         * that follows it, e.g. "grt10" gives operator "grt", value "10" and filterType 2. Strings
         * of three characters or fewer leave the operator empty, so the field is always visible.
         * An unknown code such as "eqv5" keeps operator "eqv" but falls back to equals. Must run
         * before isVisible, which reads the fields set here.
         */
        void parseVisibleWhen(String visibleWhen) {
            if (visibleWhen.length() > 3) {
                filterOperator = visibleWhen.substring(0, 3);
                filterValue = visibleWhen.substring(3);
                switch (filterOperator) {
                    case "dif":
                        filterType = 1;
                        break;
                    case "grt":
                        filterType = 2;
                        break;
                    case "lwr":
                        filterType = 3;
                        break;
                    case "gre":
                        filterType = 4;
                        break;
                    case "lwe":
                        filterType = 5;
                        break;
                    case "str":
                        filterType = 10;
                        break;
                    case "end":
                        filterType = 11;
                        break;
                    case "cnt":
                        filterType = 12;
                        break;
                    case "ncn":
                        filterType = 13;
                        break;
                    case "fun":
                        filterType = 14;
                        break;
                    default:
                        filterType = 0;
                        break;
                }

                //Special filter values
                if (filterValue.startsWith("%DATE%")) {
                    Date today = new Date();
                    if (filterValue.length() > 6) {
                        int days = 0;
                        // The character right after %DATE% is always taken as the sign, and
                        // anything other than '-' counts as plus; so "%DATE%7" consumes the 7 as
                        // its sign, leaves an empty count and ends up as today.
                        int daysMultiplier = filterValue.substring(6, 7).compareTo("-") == 0 ? -1 : 1;
                        try {
                            // A missing or non-numeric count leaves days at 0. A count that is
                            // itself negative, as in "%DATE%--2", also gives today, because only a
                            // positive count shifts the date.
                            days = Integer.valueOf(filterValue.substring(7));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (days > 0) {
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTimeInMillis(today.getTime());
                            // Calendar.add rolls over month and year boundaries, so subtracting 7
                            // days from the 3rd lands in the previous month.
                            calendar.add(Calendar.DAY_OF_MONTH, days * daysMultiplier);
                            filterValue = String.valueOf(AppUtils.toEpochSeconds(calendar.getTimeInMillis()));
                        } else {
                            filterValue = String.valueOf(AppUtils.toEpochSeconds(today.getTime()));
                        }
                    } else {
                        filterValue = String.valueOf(AppUtils.toEpochSeconds(today.getTime()));
                    }
                }
            }
        }

        /**
         * Tests a string field value against the parsed condition. Codes below 10 are ordered
         * comparisons: data types 0 and 1 parse both sides as integers, so "9" against "10"
         * compares 9 < 10, while other types compare the text, where "9" sorts after "10". Codes
         * 10 to 13 are substring tests, and code 14 evaluates an expression stored in filterValue.
         */
        public boolean isVisible(String value, CatalogueProduct product, CatalogueConfigEntry catalogueConfig) {
            if (TextUtils.isEmpty(filterOperator)) {
                return true;
            }

            if (filterType < 10) {
                // Integer.valueOf throws NumberFormatException when either side is not an integer
                // string, and nothing in this method catches it.
                int compare = (dataType == 0 || dataType == 1) ? Integer.valueOf(value).compareTo(Integer.valueOf(filterValue)) : value.compareTo(filterValue);
                switch (filterType) {
                    case 0:
                        return compare == 0;
                    case 1:
                        return compare != 0;
                    case 2:
                        return compare > 0;
                    case 3:
                        return compare < 0;
                    case 4:
                        return compare >= 0;
                    case 5:
                        return compare <= 0;
                }
                // Reached only for codes that parseVisibleWhen never produces, since it yields
                // only 0 to 5 below 10; such a field is treated as visible.
                return true;
            } else {
                switch (filterType) {
                    case 10:
                        return value.startsWith(filterValue);
                    case 11:
                        return value.endsWith(filterValue);
                    case 12:
                        return value.contains(filterValue);
                    case 13:
                        return !value.contains(filterValue);
                    case 14:
                        // Function form is "left|op|right". Both operands first pass through
                        // CatalogueHelper.replaceCustomFields with the product and this
                        // configuration. String.split drops trailing empty parts, so a value like
                        // "X|=|" has only two tokens and tokens[2] throws.
                        String[] tokens = filterValue.split("\\|"); //0=first_parameter, 1=operator, 2=second_parameter
                        tokens[0] = CatalogueHelper.replaceCustomFields(tokens[0], product, catalogueConfig);
                        tokens[2] = CatalogueHelper.replaceCustomFields(tokens[2], product, catalogueConfig);

                        // The comparison is computed even for the text operators str, end, cnt and
                        // ncn, which ignore it. For data types 0 and 1 it still requires both
                        // operands to parse as integers.
                        int compare = (dataType == 0 || dataType == 1) ? Integer.valueOf(tokens[0]).compareTo(Integer.valueOf(tokens[2])) : tokens[0].compareTo(tokens[2]);
                        switch (tokens[1]) {
                            case "=":
                                return compare == 0;
                            case "!=":
                                return compare != 0;
                            case ">":
                                return compare > 0;
                            case "<":
                                return compare < 0;
                            case ">=":
                                return compare >= 0;
                            case "<=":
                                return compare <= 0;
                            case "str":
                                return tokens[0].startsWith(tokens[2]);
                            case "end":
                                return tokens[0].endsWith(tokens[2]);
                            case "cnt":
                                return tokens[0].contains(tokens[2]);
                            case "ncn":
                                return !tokens[0].contains(tokens[2]);
                        }
                        // An operator token outside the listed ones leaves the field visible.
                        return true;
                }
                return true;
            }
        }

        /**
         * Numeric overload. Codes below 10 compare by BigDecimal value after converting
         * filterValue with this field's decimals, and BigDecimal.compareTo ignores scale, so 2.50
         * equals "2.5". Above 10 only the function code 14 is evaluated; the substring codes 10 to
         * 13 always report visible here.
         */
        public boolean isVisible(BigDecimal value, CatalogueProduct product, CatalogueConfigEntry catalogueConfig) {
            if (TextUtils.isEmpty(filterOperator)) {
                return true;
            }

            if (filterType < 10) {
                int compare = value.compareTo(AppUtils.toBigDecimal(filterValue, decimals));
                switch (filterType) {
                    case 0:
                        return compare == 0;
                    case 1:
                        return compare != 0;
                    case 2:
                        return compare > 0;
                    case 3:
                        return compare < 0;
                    case 4:
                        return compare >= 0;
                    case 5:
                        return compare <= 0;
                }
                return true;
            } else {
                switch (filterType) {
                    case 14:
                        // Same expression evaluation as the string overload: the operands stay
                        // strings and are compared as integers only for data types 0 and 1, never
                        // as decimals.
                        String[] tokens = filterValue.split("\\|"); //0=first_parameter, 1=operator, 2=second_parameter
                        tokens[0] = CatalogueHelper.replaceCustomFields(tokens[0], product, catalogueConfig);
                        tokens[2] = CatalogueHelper.replaceCustomFields(tokens[2], product, catalogueConfig);

                        int compare = (dataType == 0 || dataType == 1) ? Integer.valueOf(tokens[0]).compareTo(Integer.valueOf(tokens[2])) : tokens[0].compareTo(tokens[2]);
                        switch (tokens[1]) {
                            case "=":
                                return compare == 0;
                            case "!=":
                                return compare != 0;
                            case ">":
                                return compare > 0;
                            case "<":
                                return compare < 0;
                            case ">=":
                                return compare >= 0;
                            case "<=":
                                return compare <= 0;
                            case "str":
                                return tokens[0].startsWith(tokens[2]);
                            case "end":
                                return tokens[0].endsWith(tokens[2]);
                            case "cnt":
                                return tokens[0].contains(tokens[2]);
                            case "ncn":
                                return !tokens[0].contains(tokens[2]);
                        }
                        return true;
                }
                // Substring codes end here and keep the field visible.
                return true;
            }
        }
    }

    // One row of the order-dealer list built by loadDealers: the dealer, this customer's order
    // with it and its total; hasRelation is true when the relation column equals 1.
    public static class DealerHolder {
        public long orderId;
        public long dealerId;
        public String dealerName;
        public Integer dateOrder;
        public double grandTotal;
        public boolean hasRelation;
    }

    // All loaded fields keyed by id, in load order (location, then vieworder). The three maps
    // below hold the same objects split by location, and rows with location 3 appear only here.
    // Dot groups 1008 to 1010 are left out of every map when historic marks are off.
    private LinkedHashMap<Integer, CustomField> customFields = new LinkedHashMap<>();
    private LinkedHashMap<Integer, CustomField> rightFields = new LinkedHashMap<>();
    private LinkedHashMap<Integer, CustomField> middleFields = new LinkedHashMap<>();
    private LinkedHashMap<Integer, CustomField> bottomFields = new LinkedHashMap<>();
    // One Paint per mark number, keyed by the integer in the dot field's prefix; a later field
    // with the same prefix replaces the earlier paint.
    private LinkedHashMap<Integer, Paint> customMarks = new LinkedHashMap<>();
    private int navigateType = 0; //0=By category, 1=By brand, 2=By collection
    private int viewType = 0;     //0=Products, 1=Compositions, 2=Products without composition
    // One of 1, 2, 4, 6, 15 or 24 in the shown code; calculateRowColumn turns it into a grid and
    // getOptions encodes it back into option bits.
    private int itemsPerPage = 1;
    private CatalogueHelper.CatalogueFilters filters = new CatalogueHelper.CatalogueFilters();
    // Raw SQL condition read from the catfilt.<dealer id> parameter and wrapped in parentheses
    // inside the base WHERE.
    private String catalogueFilter = "";
    // Read from dealers.composition_filters; when true the navigation join becomes LEFT instead of
    // INNER, so products without a matching category, brand or collection row are kept.
    private boolean filterByCatalogue = false;
    private boolean compositionContour = false;
    private boolean showHistoricMarks;
    private boolean orderAllButton = false;
    private boolean favoritesButton = false;
    private boolean sizesColoursEnabled = false;
    // Grid geometry in pixels and cell counts, all recomputed by calculateRowColumn.
    private int columnCount = 0;
    private int rowCount = 0;
    private int width = 0;
    private int height = 0;
    private int itemWidth = 0;
    private int itemHeight = 0;
    private int margin = 0;
    private int padding = 0;
    // Set true when the catalogue came from the customer's own assignment rather than from the
    // dealer default.
    private boolean fixedCatalogue = false;
    private long catalogueId = 0;
    private boolean catalogueDefault = false;
    private String catalogueName = "";
    // Number of catalogue rows for the dealer, counted on every loadCatalogue; 0 means no
    // catalogue parts are added to the query.
    private int cataloguesCount = 0;
    private boolean tripleClick = false;

    // Set when a field named stock is placed on the right or at the bottom; buildFieldQuery only
    // ever sets them to true, so once set they stay true across rebuilds.
    private boolean stockRight = false;
    private boolean stockBottom = false;

    // Dealers
    private ArrayList<DealerHolder> dealers = new ArrayList<>();
    // Maps a dealer id to its position in dealers for getNextDealer; if an id repeats, the later
    // position is kept.
    private HashMap<Long, Integer> dealerIndexes = new HashMap<>();

    // Parts of the query
    private String masterSql = "";
    private String selectHead = "";
    private String selectFields = "";
    private String fromTables = "";
    private String fieldJoins = "";
    private String catalogueJoins = "";
    private String filterJoins = "";
    private String whereBase = "";
    // Always reset to empty by buildFieldQuery, yet still concatenated into the master SQL.
    private String fieldWhere = "";
    private String whereCatalogue = "";
    private String filterWhere = "";
    private String groupBy = "";
    private String orderBy = "";

    // Image paths
    private String groupImagePath = "";
    private String subgroupImagePath = "";
    private String productImagePath = "";
    private String compositionImagePath = "";

    private OrderEntry order;

    /**
     * @param order         Order against which the catalogue is shown
     */
    public CatalogueConfigEntry(OrderEntry order) {
        // The order of steps matters. Dealer settings set viewType, catalogueFilter and
        // filterByCatalogue, which buildBaseQuery reads; buildFieldQuery and buildFilterQuery
        // share joinedTables, so a join added for a field is not repeated for a filter;
        // buildMasterSql must run last. loadCatalogue receives 0 here, so it resolves the
        // customer's or the dealer's default catalogue.
        this.order = order;

        ArrayList<String> joinedTables = new ArrayList<>();

        loadDealers();
        loadDealerSettings();
        loadImagePaths();

        buildBaseQuery();
        buildFieldQuery(joinedTables);
        loadCatalogue(catalogueId);
        buildFilterQuery(joinedTables);
        buildMasterSql();
    }

    // With preferences, the stored per-dealer filters are applied and setFiltersFromPreferences
    // runs the same build stages; with null preferences the build is identical to the
    // single-argument constructor.
    public CatalogueConfigEntry(OrderEntry order, SharedPreferences prefs) {
        this.order = order;

        ArrayList<String> joinedTables = new ArrayList<>();

        loadDealers();
        loadDealerSettings();
        loadImagePaths();

        if (prefs != null) {
            setFiltersFromPreferences(prefs, this.order.getDealerId());
        } else {
            buildBaseQuery();
            buildFieldQuery(joinedTables);
            loadCatalogue(catalogueId);
            buildFilterQuery(joinedTables);
            buildMasterSql();
        }
    }

    /**
     * Indicate if the clicks will be triple or single
     *
     * @return True if the clicks must be triple
     */
    public boolean useTripleClick() {
        return tripleClick;
    }

    // Fresh maps are created, but they hold the same CustomField and Paint objects, and dealers,
    // dealerIndexes and order stay shared with the original. Filters come from their own clone,
    // replacing the empty instance made just above. If super.clone fails, the stack trace is
    // printed and null is returned.
    @Override
    public CatalogueConfigEntry clone() {
        CatalogueConfigEntry clone = null;
        try {
            clone = (CatalogueConfigEntry) super.clone();
            clone.customFields = new LinkedHashMap<>();
            clone.rightFields = new LinkedHashMap<>();
            clone.middleFields = new LinkedHashMap<>();
            clone.bottomFields = new LinkedHashMap<>();
            clone.customMarks = new LinkedHashMap<>();
            clone.filters = new CatalogueHelper.CatalogueFilters();

            clone.customFields.putAll(customFields);
            clone.rightFields.putAll(rightFields);
            clone.middleFields.putAll(middleFields);
            clone.bottomFields.putAll(bottomFields);
            clone.customMarks.putAll(customMarks);
            clone.filters = filters.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return clone;
    }

    /**
     * Load dealer options from database
     */
    private void loadDealerSettings() {
        // Reads the dealer row and related parameters into the display flags, then derives view
        // type, contour and page size from one bit-packed options value. When the dealer row is
        // missing, every flag keeps its previous or default value.
        long dealerId = order.getDealerId();
        // Filters are cleared here, before the optional restore from preferences in the second
        // constructor.
        filters.clear();

        // Columns are read by index below: 0 is composition_view, 1 composition_filters, 2
        // use_sizescolours.
        Cursor cursor = AppUtils.db().query("dealers",
                new String[]{"composition_view", "composition_filters", "use_sizescolours"},
                "id = ?",
                dealerId);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int options;

                // A per-dealer compositionview parameter written as a binary string overrides
                // composition_view; for example "01011001" parses to 89. Any value that does not
                // parse as binary falls back to the dealer column.
                String strOptions = AppUtils.db().getSingleStringValue("parameters", "value", "parameter", "compositionview." + dealerId, "");
                if (strOptions != null) {
                    try {
                        options = Integer.parseInt(strOptions, 2);
                    } catch (Exception e) {
                        options = cursor.getInt(0);     //If not parseable, use the value from dealer
                    }
                } else {
                    options = cursor.getInt(0);     //If not exists, use the value from dealer
                }

                tripleClick = AppUtils.settings.tripleClick;
                showHistoricMarks = AppUtils.settings.showHistoricMarks;
                catalogueFilter = AppUtils.db().getSingleStringValue("parameters", "value", "parameter", "catfilt." + dealerId, "");
                filterByCatalogue = cursor.getInt(1) == 1;

                // The order-all button is shown only when the show_orderall.<dealer id> parameter
                // is exactly 1.
                orderAllButton = AppUtils.db().getSingleIntValue("parameters", "value", "parameter", "show_orderall." + dealerId, 0) == 1;
                favoritesButton = AppUtils.settings.showFavorites;
                // Bits 0 to 2 hold the view type. With options 89 (binary 01011001): viewType is
                // 89 AND 7 = 1 (compositions), the page-size bits are 89 AND 56 = 24, and the top
                // bits 89 AND 192 = 64 turn the contour on.
                viewType = Integer.parseInt("00000111", 2) & options;
                // The top two bits must be exactly 01 for the contour; 10 or 11 leave it off.
                compositionContour = (Integer.parseInt("11000000", 2) & options) == 0b01000000;
                sizesColoursEnabled = cursor.getInt(2) > 0;

                // The page-size bits are passed without shifting, so they arrive as multiples of
                // 8, e.g. 24 for six items per page.
                setItemsPerPageFromOptions(Integer.parseInt("00111000", 2) & options);
                // Geometry must be recomputed here because itemsPerPage may just have changed.
                calculateRowColumn();
            }
            cursor.close();
        }
    }

    /**
     * Calculate row and column count, actual width and height, and size of items in the grid
     */
    public void calculateRowColumn() {
        Context context = AppGlobal.getAppContext();
        Resources res = context.getResources();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();

        //Set row and columns
        switch (itemsPerPage) {
            // An itemsPerPage outside these six values keeps the previous column and row counts.
            case 1:
                columnCount = 1;
                rowCount = 1;
                break;
            case 2:
                columnCount = 1;
                rowCount = 2;
                break;
            case 4:
                columnCount = 2;
                rowCount = 2;
                break;
            case 6:
                columnCount = 2;
                rowCount = 3;
                break;
            case 15:
                columnCount = 3;
                rowCount = 5;
                break;
            case 24:
                columnCount = 4;
                rowCount = 6;
                break;
        }

        if (wm != null) {
            wm.getDefaultDisplay().getSize(size);
            width = size.x;
            height = size.y;
        }

        margin = (int) context.getResources().getDimension(R.dimen.catalogue_margin);

        //Calculate actual width and height
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            height -= res.getDimensionPixelSize(resourceId);   //Remove the status bar from the view
        }

        // The action bar height comes from the app theme, not the current activity, and is removed
        // from the width in landscape and from the height in portrait.
        TypedArray typedArray = context.obtainStyledAttributes(R.style.AppTheme, new int[]{R.attr.actionBarSize});
        int orientation = res.getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape the grid is transposed, so six items become three columns by two rows.
            int columns = columnCount;
            columnCount = rowCount;
            rowCount = columns;

            width -= typedArray.getDimensionPixelSize(0, 0);
        } else {
            height -= typedArray.getDimensionPixelSize(0, 0);
        }
        typedArray.recycle();

        // Integer division may leave pixels over, e.g. width 1081 with two columns still gives
        // 524-pixel items.
        itemWidth = (width / columnCount) - margin * 2;
        itemHeight = (height / rowCount) - margin * 2;
        // Padding is that leftover width; with width 1081 and two 524-pixel items plus 32 pixels
        // of margins it is 1.
        padding = width - ((itemWidth * columnCount) + (margin * columnCount * 2));
    }

    /**
     * Build the base query for the catalogue
     * This is the first step
     */
    private void buildBaseQuery() {
        StringBuilder selectHead = new StringBuilder();
        StringBuilder from = new StringBuilder();
        StringBuilder where = new StringBuilder();
        StringBuilder orderBy = new StringBuilder();
        long dealerId = order.getDealerId();

        where.append("WHERE p.dealers_id = ");
        where.append(dealerId);
        where.append(" AND p.status = 1 ");
        // The dealer's catalogue filter is inserted verbatim, inside parentheses so any OR in it
        // stays local.
        if (catalogueFilter.length() > 0) {
            where.append("AND (");
            where.append(catalogueFilter);
            where.append(") ");
        }

        switch (viewType) {
            // In composition view, the inner query flattens compositions and their products into
            // one row per pair and aliases it p, so later clauses can keep using p. There
            // p.categories_id is the composition's own; the product's category and subcategory are
            // exposed as prod_cat_id and prod_sub_id, which appendJoin uses. The condition p.id IS
            // NOT NULL drops links whose product row is missing.
            case 1: //Compositions
                selectHead.append("SELECT composition_id, product_id, product_status, p.status AS status, image_width, image_height, coordinates, is_favorite, ");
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
                // Grouping by the pair keeps one row per product within each composition despite
                // aggregate columns and multi-row joins.
                groupBy = "GROUP BY composition_id, product_id ";
                break;
            case 2: //Products without composition
                // The product views report composition_id 0 so every view returns the same leading
                // columns.
                selectHead.append("SELECT 0 AS composition_id, p.id AS product_id, p.is_favorite, ");
                from.append("FROM products p ");
                where.append("AND p.id NOT IN (");
                where.append("SELECT cp.products_id ");
                where.append("FROM compositions_products cp ");
                where.append("WHERE cp.dealers_id = ");
                where.append(dealerId);
                where.append(") ");
                orderBy.append(", p.vieworder, p.code ");
                groupBy = "GROUP BY p.id ";
                break;
            default:    //Products
                selectHead.append("SELECT 0 AS composition_id, p.id AS product_id, p.is_favorite, ");
                from.append("FROM products p ");
                orderBy.append(", p.vieworder, p.code ");
                groupBy = "GROUP BY p.id ";
                break;
        }

        // The join keyword chosen here is completed by the navigation switch just below, which
        // starts with JOIN.
        if (filterByCatalogue) {
            from.append("LEFT ");
        } else {
            from.append("INNER ");
        }

        switch (navigateType) {
            case 0: //Category - Subcategory
                // The subcategory is always LEFT joined and matched on both category and
                // subcategory. The IS NULL tests keep products whose category or subcategory row
                // is missing while still excluding inactive ones.
                from.append("JOIN categories c ON c.id = p.categories_id LEFT JOIN subcategories s ON s.categories_id = p.categories_id AND s.id = p.subcategories_id ");
                where.append("AND (c.id IS NULL OR c.status = 1) AND (s.id IS NULL OR s.status = 1) ");
                // Navigation ordering is inserted before the view ordering built above, which
                // starts with a comma; navigating by category in product view gives "ORDER BY
                // IFNULL(c.vieworder, 0), IFNULL(c.code, ''), IFNULL(s.vieworder, 0),
                // IFNULL(s.code, ''), p.vieworder, p.code".
                orderBy.insert(0, "ORDER BY IFNULL(c.vieworder, 0), IFNULL(c.code, ''), IFNULL(s.vieworder, 0), IFNULL(s.code, '')");
                break;
            case 1: //Brand
                from.append("JOIN brands bra ON bra.id = p.brands_id ");
                // Brand and collection navigation still LEFT join categories and subcategories,
                // but add no status conditions for them.
                from.append("LEFT JOIN categories c ON c.id = p.categories_id LEFT JOIN subcategories s ON s.categories_id = p.categories_id AND s.id = p.subcategories_id ");
                where.append("AND (bra.id IS NULL OR bra.status = 1) ");
                orderBy.insert(0, "ORDER BY IFNULL(bra.vieworder, 0), IFNULL(bra.code, '')");
                break;
            case 2: //Collection
                from.append("JOIN collections col ON col.id = p.collections_id ");
                from.append("LEFT JOIN categories c ON c.id = p.categories_id LEFT JOIN subcategories s ON s.categories_id = p.categories_id AND s.id = p.subcategories_id ");
                where.append("AND (col.id IS NULL OR col.status = 1) ");
                orderBy.insert(0, "ORDER BY IFNULL(col.vieworder, 0), IFNULL(col.code, '')");
                break;
        }

        this.selectHead = selectHead.toString();
        this.fromTables = from.toString();
        this.whereBase = where.toString();
        this.orderBy = orderBy.toString();
    }

    /**
     * Build the field section of the query
     * This step depends on catalogue configuration (structure)
     * @param joinedTables  List of tables joined and that is not necessary re-join
     */
    private void buildFieldQuery(ArrayList<String> joinedTables) {
        StringBuilder fields = new StringBuilder();
        StringBuilder fieldJoins = new StringBuilder();
        CustomField cf;
        String[] queries;

        //    VARS
        long orderId = order.getHeaderId();
        long dealerId = order.getDealerId();
        long customerId = order.getCustomerId();
        long rateId = order.getUserId();
        long boxesId = order.getDiscountId();
        long discountsId = order.getSeriesId();
        boolean hasLineDiscounts = order.isShipped();
        boolean hasCustomerDiscounts = order.isConfirmed();
        boolean hasDealerDiscounts = order.isCancelled();
        String dealerCode = AppUtils.db().getSingleStringValue("dealers", "code", "id", dealerId, "");
        // The catalogue_view_user assigned to this customer for the dealer; when present, its
        // layouts are tried before the session user's.
        String userCode = AppUtils.db().getSingleStringValue("customers_dealers", "catalogue_view_user", new String[]{"dealers_id", "customers_id"}, new long[]{dealerId, customerId});
        if (!TextUtils.isEmpty(userCode)) {
            // Tried from most to least specific: the assigned user with this dealer, that user
            // with no dealer code, the session user with and without the dealer, then the shared
            // rows with no user code. Only locations below 4 are read, in location then vieworder
            // order.
            queries = new String[]{
                    "SELECT * FROM catalogue_items WHERE user_code = '" + userCode + "' AND dealer_code = '" + dealerCode + "' AND location < 4 ORDER BY location, vieworder",
                    "SELECT * FROM catalogue_items WHERE user_code = '" + userCode + "' AND dealer_code = '' AND location < 4 ORDER BY location, vieworder",
                    "SELECT * FROM catalogue_items WHERE user_code = '" + AppUtils.session.user + "' AND dealer_code = '" + dealerCode + "' AND location < 4 ORDER BY location, vieworder",
                    "SELECT * FROM catalogue_items WHERE user_code = '" + AppUtils.session.user + "' AND dealer_code = '" + "' AND location < 4 ORDER BY location, vieworder",
                    "SELECT * FROM catalogue_items WHERE user_code = '' AND dealer_code = '" + dealerCode + "' AND location < 4 ORDER BY location, vieworder",
                    "SELECT * FROM catalogue_items WHERE user_code = '' AND dealer_code = '' AND location < 4 ORDER BY location, vieworder"
            };
        } else {
            queries = new String[]{
                    "SELECT * FROM catalogue_items WHERE user_code = '" + AppUtils.session.user + "' AND dealer_code = '" + dealerCode + "' AND location < 4 ORDER BY location, vieworder",
                    "SELECT * FROM catalogue_items WHERE user_code = '" + AppUtils.session.user + "' AND dealer_code = '" + "' AND location < 4 ORDER BY location, vieworder",
                    "SELECT * FROM catalogue_items WHERE user_code = '' AND dealer_code = '" + dealerCode + "' AND location < 4 ORDER BY location, vieworder",
                    "SELECT * FROM catalogue_items WHERE user_code = '' AND dealer_code = '' AND location < 4 ORDER BY location, vieworder"
            };
        }

        ExtendedCursor ecur = null;
        // Empty results are closed and the next query is tried; the loop stops at the first query
        // that returns rows.
        for (String q : queries) {
            ecur = new ExtendedCursor(AppUtils.db().getData(q));
            if (ecur.getCount() == 0) {
                ecur.close();
            } else {
                break;
            }
        }
        // Counter for field ids; it advances only for rows that are kept, so ids stay contiguous
        // when dot rows are skipped.
        int i = 0;

        // Previous fields and marks are discarded on every rebuild.
        customFields.clear();
        customMarks.clear();
        rightFields.clear();
        middleFields.clear();
        bottomFields.clear();
        // Every path through the loop body must call moveToNext, including the skip branch just
        // below.
        while (!ecur.isAfterLast()) {
            if (!showHistoricMarks) {
                int group = ecur.getInt("groupnum");
                if (group >= 1008 && group <= 1010) {
                    ecur.moveToNext();
                    continue;
                }
            }

            // i++ hands this field the current count and then advances it, which is why the
            // aliases below use i - 1 to recover the id.
            cf = new CustomField(i++);
            customFields.put(cf.id, cf);

            cf.location = ecur.getInt("location");
            cf.group = ecur.getInt("groupnum");
            cf.field = ecur.getString("field");
            cf.dataType = ecur.getInt("datatype");
            cf.prefix = ecur.getString("prefix");
            cf.postfix = ecur.getString("postfix");

            cf.textSize = ecur.getInt("text_size");
            cf.visibility = ecur.getInt("visibility");
            cf.hideValue = ecur.getBoolean("hide_value");
            // Data types 3 to 8 take dealer decimals with categories 1, 0, 2, 3, 4 and 5
            // respectively; every other type shows 2 decimals.
            switch (cf.dataType) {
                case 3:
                    cf.decimals = AppUtils.decimals.getDealerDecimals(order.getDealerId(), 1);
                    break;
                case 4:
                    cf.decimals = AppUtils.decimals.getDealerDecimals(order.getDealerId(), 0);
                    break;
                case 5:
                    cf.decimals = AppUtils.decimals.getDealerDecimals(order.getDealerId(), 2);
                    break;
                case 6:
                    cf.decimals = AppUtils.decimals.getDealerDecimals(order.getDealerId(), 3);
                    break;
                case 7:
                    cf.decimals = AppUtils.decimals.getDealerDecimals(order.getDealerId(), 4);
                    break;
                case 8:
                    cf.decimals = AppUtils.decimals.getDealerDecimals(order.getDealerId(), 5);
                    break;
                default:
                    cf.decimals = 2;
                    break;
            }
            // The condition is parsed after dataType and decimals are set; isVisible reads them
            // together with it.
            cf.parseVisibleWhen(ecur.getString("visible_when"));

            try {
                // Colours are stored without the leading '#'. If text_color fails to parse,
                // background is not read either, and both keep their previous values, 0 for a new
                // field.
                cf.textColor = Color.parseColor("#" + ecur.getString("text_color"));
                cf.background = Color.parseColor("#" + ecur.getString("background"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // For dot marks the prefix holds the mark number, with an empty prefix becoming "0",
            // and the text size becomes a stroke width: codes 0 and 1 give 4, codes 2 and 3 give
            // 2, anything else 6.
            if (cf.group >= 1008 && cf.group <= 1010) { //Custom dots
                cf.prefix = AppUtils.valueOrDefault(cf.prefix, "0");
                if (cf.prefix.length() == 0) {
                    cf.prefix = "0";
                }

                switch (cf.textSize) {
                    case 0:
                    case 1:
                        cf.textSize = 4;
                        break;
                    case 2:
                    case 3:
                        cf.textSize = 2;
                        break;
                    default:
                        cf.textSize = 6;
                        break;
                }
            } else if (cf.group == 1012) {  //Barcode
                cf.typeface = TypefaceManager.obtaintTypeface(AppGlobal.getAppContext(), 22);
                cf.barcodeTypeface = TypefaceManager.obtaintTypeface(AppGlobal.getAppContext(), 23);
                cf.textSize = (int) AppGlobal.getAppContext().getResources().getDimension(R.dimen.catalogue_font_barcode);
            } else {
                // Regular fields start with typeface 2; the odd size codes below switch to
                // typeface 8 at the same size as the even code before them.
                cf.typeface = TypefaceManager.obtaintTypeface(AppGlobal.getAppContext(), 2);

                // Size codes above 5 mean the same size with a shadow: code 8 becomes 2, the small
                // size, with textShadow on.
                if (cf.textSize > 5) {
                    cf.textShadow = true;
                    cf.textSize -= 6;
                } else {
                    cf.textShadow = false;
                }

                switch (cf.textSize) {
                    case 0: //Medium
                        cf.textSize = (int) AppGlobal.getAppContext().getResources().getDimension(R.dimen.catalogue_font_medium);
                        break;
                    case 1: //Medium
                        cf.typeface = TypefaceManager.obtaintTypeface(AppGlobal.getAppContext(), 8);
                        cf.textSize = (int) AppGlobal.getAppContext().getResources().getDimension(R.dimen.catalogue_font_medium);
                        break;
                    case 2: //Small
                        cf.textSize = (int) AppGlobal.getAppContext().getResources().getDimension(R.dimen.catalogue_font_small);
                        break;
                    case 3: //Small
                        cf.typeface = TypefaceManager.obtaintTypeface(AppGlobal.getAppContext(), 8);
                        cf.textSize = (int) AppGlobal.getAppContext().getResources().getDimension(R.dimen.catalogue_font_small);
                        break;
                    case 4: //Big
                        cf.textSize = (int) AppGlobal.getAppContext().getResources().getDimension(R.dimen.catalogue_font_big);
                        break;
                    case 5: //Big
                        cf.typeface = TypefaceManager.obtaintTypeface(AppGlobal.getAppContext(), 8);
                        cf.textSize = (int) AppGlobal.getAppContext().getResources().getDimension(R.dimen.catalogue_font_big);
                        break;
                }
            }

            // Right and middle fields align to the end, bottom fields are centred; a location-3
            // row matches no case and stays only in customFields.
            switch (cf.location) {
                case 0: //Right
                    cf.gravity = Gravity.END;
                    rightFields.put(cf.id, cf);

                    switch (cf.field) {
                        case "stock":
                            stockRight = true;
                            break;
                    }
                    break;
                case 1: //Middle
                    cf.gravity = Gravity.END;
                    middleFields.put(cf.id, cf);
                    break;
                case 2: //Bottom
                    cf.gravity = Gravity.CENTER;
                    bottomFields.put(cf.id, cf);
                    switch (cf.field) {
                        case "stock":
                            stockBottom = true;
                            break;
                    }
                    break;
            }

            // Groups 0 to 4 select the named column from the product, box units, rate prices,
            // barcode or customer product table; groups from 1000 up add fixed columns or
            // aggregates. Each case asks appendJoin for the tables its column references, and the
            // shared list keeps each join single.
            switch (cf.group) {
                case 0: //Product field
                    fields.append("p.");
                    fields.append(cf.field);
                    fields.append(" AS f");
                    fields.append(i - 1);
                    fields.append(", ");
                    break;
                case 1: //Box units field
                    fields.append("bu.");
                    fields.append(cf.field);
                    fields.append(" AS f");
                    fields.append(i - 1);
                    fields.append(", ");
                    appendJoin(joinedTables, fieldJoins, "boxes_units", boxesId);
                    break;
                case 2: //Rate prices field
                    fields.append("rp.");
                    fields.append(cf.field);
                    fields.append(" AS f");
                    fields.append(i - 1);
                    fields.append(", ");
                    appendJoin(joinedTables, fieldJoins, "rates_prices", rateId);
                    break;
                case 3: //Barcode field
                    fields.append("bar.");
                    fields.append(cf.field);
                    fields.append(" AS f");
                    fields.append(i - 1);
                    fields.append(", ");
                    appendJoin(joinedTables, fieldJoins, "barcodes");
                    break;
                case 4: //Customer product field
                    fields.append("cp.");
                    fields.append(cf.field);
                    fields.append(" AS f");
                    fields.append(i - 1);
                    fields.append(", ");
                    appendJoin(joinedTables, fieldJoins, "customers_products", customerId);
                    break;
                // Groups 1012 and 1003 both read the default barcode, which appendJoin selects
                // with bar.isdefault.
                case 1012:  //Barcode
                case 1003:
                    fields.append("bar.barcode AS f");
                    fields.append(i - 1);
                    fields.append(", ");
                    appendJoin(joinedTables, fieldJoins, "barcodes");
                    break;
                case 1000:
                    fields.append("rp.price AS f");
                    fields.append(i - 1);
                    fields.append(", ");
                    appendJoin(joinedTables, fieldJoins, "rates_prices", rateId);
                    break;
                case 1001:
                    fields.append("rp.lastprice AS f");
                    fields.append(i - 1);
                    fields.append(", ");
                    appendJoin(joinedTables, fieldJoins, "rates_prices", rateId);
                    break;
                case 1002:
                    fields.append("bu.units AS f");
                    fields.append(i - 1);
                    fields.append(", ");
                    appendJoin(joinedTables, fieldJoins, "boxes_units", boxesId);
                    break;
                // Counts matches in the orders_lines subquery, so a value above 0 marks a product
                // found in this customer's earlier orders with the dealer within the historic
                // window.
                case 1008:  //Previous orders (dots)
                    fields.append("COUNT(l.products_id) AS f");
                    fields.append(i - 1);
                    fields.append(", ");
                    appendJoin(joinedTables, fieldJoins, "orders_lines", orderId, dealerId, customerId, AppUtils.settings.timeHistoric);

                    // Dot paint: the background colour is the dot colour, the adjusted text size
                    // is the stroke width, and mark number 0 draws an outline while any other
                    // number is filled.
                    Paint paint = new Paint();
                    paint.setAntiAlias(true);
                    paint.setColor(cf.background);
                    paint.setStrokeWidth(cf.textSize);
                    if (Integer.valueOf(cf.prefix) == 0) {
                        paint.setStyle(Paint.Style.STROKE);
                    } else {
                        paint.setStyle(Paint.Style.FILL);
                    }
                    customMarks.put(Integer.valueOf(cf.prefix), paint);
                    break;
                case 1009:  //Previous orders and customer products (dots)
                    // This group uses two fixed aliases, fa and fb, instead of f with the id, and
                    // needs both the orders_lines and customers_products joins.
                    fields.append("COUNT(l.products_id) AS fa");
                    fields.append(", ");
                    appendJoin(joinedTables, fieldJoins, "orders_lines", orderId, dealerId, customerId, AppUtils.settings.timeHistoric);
                    fields.append("COUNT(cp.id) AS fb");
                    fields.append(", ");
                    appendJoin(joinedTables, fieldJoins, "customers_products", customerId);

                    paint = new Paint();
                    paint.setAntiAlias(true);
                    paint.setColor(cf.background);
                    paint.setStrokeWidth(cf.textSize);
                    if (Integer.valueOf(cf.prefix) == 0) {
                        paint.setStyle(Paint.Style.STROKE);
                    } else {
                        paint.setStyle(Paint.Style.FILL);
                    }
                    customMarks.put(Integer.valueOf(cf.prefix), paint);
                    break;
                case 1010:  //Customer products (dots)
                    fields.append("COUNT(cp.id) AS f");
                    fields.append(i - 1);
                    fields.append(", ");
                    appendJoin(joinedTables, fieldJoins, "customers_products", customerId);

                    paint = new Paint();
                    paint.setAntiAlias(true);
                    paint.setColor(cf.background);
                    paint.setStrokeWidth(cf.textSize);
                    if (Integer.valueOf(cf.prefix) == 0) {
                        paint.setStyle(Paint.Style.STROKE);
                    } else {
                        paint.setStyle(Paint.Style.FILL);
                    }
                    customMarks.put(Integer.valueOf(cf.prefix), paint);
                    break;
                // Adds tax1 percent to the rate price only when the header is not a series
                // deposit, the taxes type is not 3 and the rate does not already include tax;
                // price 10 with tax1 21 gives 12.1. In every other case the plain price is
                // selected.
                case 1014:  //Price with taxes
                    if (!order.getHeader().isSeriesDeposit() && order.getHeader().getTaxesType() != 3 && !order.getHeader().isRateTaxIncluded()) {
                        fields.append("rp.price * (1 + t.tax1 / 100) AS f");
                        fields.append(i - 1);
                        fields.append(", ");
                    } else {
                        fields.append("rp.price AS f");
                        fields.append(i - 1);
                        fields.append(", ");
                    }
                    appendJoin(joinedTables, fieldJoins, "rates_prices", rateId);
                    appendJoin(joinedTables, fieldJoins, "taxes");
                    break;
                case 1015:  //Units of all boxes
                    // Lists every box with its units as boxes_id@units pairs, joined by SQLite's
                    // default comma separator, e.g. "1@6,2@12".
                    fields.append("GROUP_CONCAT(DISTINCT bu2.boxes_id || '@' || bu2.units) AS f");
                    fields.append(i - 1);
                    fields.append(", ");
                    appendJoin(joinedTables, fieldJoins, "boxes_units_all", boxesId);
                    break;
                // When the order has line discounts, the joins dl0 to dl3 match product,
                // subcategory, category and dealer level rows, and each level is concatenated as
                // price@discount1@discount2@minunits@rate@rate price. Otherwise only the tax and
                // price columns are selected, and no discount tables are joined.
                case 1016:  //Line discounts
                    if (hasLineDiscounts) {
                        fields.append("GROUP_CONCAT(DISTINCT dl0.price || '@' || dl0.discount1 || '@' || dl0.discount2 || '@' || dl0.minunits || '@' || dl0.rate || '@' || rp.price) AS fdl0, ");
                        fields.append("GROUP_CONCAT(DISTINCT dl1.price || '@' || dl1.discount1 || '@' || dl1.discount2 || '@' || dl1.minunits || '@' || dl1.rate || '@' || rp.price) AS fdl1, ");
                        fields.append("GROUP_CONCAT(DISTINCT dl2.price || '@' || dl2.discount1 || '@' || dl2.discount2 || '@' || dl2.minunits || '@' || dl2.rate || '@' || rp.price) AS fdl2, ");
                        fields.append("GROUP_CONCAT(DISTINCT dl3.price || '@' || dl3.discount1 || '@' || dl3.discount2 || '@' || dl3.minunits || '@' || dl3.rate || '@' || rp.price) AS fdl3, ");
                        fields.append("t.tax1 AS fdltax1, rp.price AS fdlPrice, dlr.is_taxincluded AS fdlis_taxincluded, ");
                        appendJoin(joinedTables, fieldJoins, "discounts_line", discountsId, rateId);
                    } else {
                        fields.append("t.tax1 AS fdltax1, rp.price AS fdlPrice, ");
                    }
                    appendJoin(joinedTables, fieldJoins, "rates_prices", rateId);
                    appendJoin(joinedTables, fieldJoins, "taxes");
                    break;
                // Same layout as the line discounts, with aliases cd0 to cd3 taken from the
                // customer's discount rows.
                case 1017:  //Customer discounts
                    if (hasCustomerDiscounts) {
                        fields.append("GROUP_CONCAT(DISTINCT cd0.price || '@' || cd0.discount1 || '@' || cd0.discount2 || '@' || cd0.minunits || '@' || cd0.rate || '@' || rp.price) AS fcd0, ");
                        fields.append("GROUP_CONCAT(DISTINCT cd1.price || '@' || cd1.discount1 || '@' || cd1.discount2 || '@' || cd1.minunits || '@' || cd1.rate || '@' || rp.price) AS fcd1, ");
                        fields.append("GROUP_CONCAT(DISTINCT cd2.price || '@' || cd2.discount1 || '@' || cd2.discount2 || '@' || cd2.minunits || '@' || cd2.rate || '@' || rp.price) AS fcd2, ");
                        fields.append("GROUP_CONCAT(DISTINCT cd3.price || '@' || cd3.discount1 || '@' || cd3.discount2 || '@' || cd3.minunits || '@' || cd3.rate || '@' || rp.price) AS fcd3, ");
                        fields.append("t.tax1 AS fcdtax1, rp.price AS fcdPrice, cdr.is_taxincluded AS fcdis_taxincluded, ");
                        appendJoin(joinedTables, fieldJoins, "customers_discounts", customerId, rateId);
                    } else {
                        fields.append("t.tax1 AS fcdtax1, rp.price AS fcdPrice, ");
                    }
                    appendJoin(joinedTables, fieldJoins, "rates_prices", rateId);
                    appendJoin(joinedTables, fieldJoins, "taxes");
                    break;
                // Same layout again, with aliases dd0 to dd3 taken from the dealer's discount
                // lines.
                case 1018:  //Dealer discounts
                    if (hasDealerDiscounts) {
                        fields.append("GROUP_CONCAT(DISTINCT dd0.price || '@' || dd0.discount1 || '@' || dd0.discount2 || '@' || dd0.minunits || '@' || dd0.rate || '@' || rp.price) AS fdd0, ");
                        fields.append("GROUP_CONCAT(DISTINCT dd1.price || '@' || dd1.discount1 || '@' || dd1.discount2 || '@' || dd1.minunits || '@' || dd1.rate || '@' || rp.price) AS fdd1, ");
                        fields.append("GROUP_CONCAT(DISTINCT dd2.price || '@' || dd2.discount1 || '@' || dd2.discount2 || '@' || dd2.minunits || '@' || dd2.rate || '@' || rp.price) AS fdd2, ");
                        fields.append("GROUP_CONCAT(DISTINCT dd3.price || '@' || dd3.discount1 || '@' || dd3.discount2 || '@' || dd3.minunits || '@' || dd3.rate || '@' || rp.price) AS fdd3, ");
                        fields.append("t.tax1 AS fddtax1, rp.price AS fddPrice, ddr.is_taxincluded AS fddis_taxincluded, ");
                        appendJoin(joinedTables, fieldJoins, "dealers_discounts_line", dealerId, rateId);
                    } else {
                        fields.append("t.tax1 AS fddtax1, rp.price AS fddPrice, ");
                    }
                    appendJoin(joinedTables, fieldJoins, "rates_prices", rateId);
                    appendJoin(joinedTables, fieldJoins, "taxes");
                    break;
                default: //Nothing
                    break;
            }

            ecur.moveToNext();
        }
        ecur.close();

        // The navigation ids close the select list; brand and collection navigation have no
        // sublevel, so subroot_id is always 0 there.
        switch (navigateType) {
            case 0: //Category
                fields.append("IFNULL(c.id, 0) AS root_id, IFNULL(s.id, 0) AS subroot_id ");
                break;
            case 1: //Brand
                fields.append("IFNULL(bra.id, 0) AS root_id, 0 AS subroot_id ");
                break;
            case 2: //Collection
                fields.append("IFNULL(col.id, 0) AS root_id, 0 AS subroot_id ");
                break;
        }

        this.selectFields = fields.toString();
        this.fieldJoins = fieldJoins.toString();
        fieldWhere = "";
    }

    /**
     * Escape single quotes so the value can be embedded in a SQL string literal
     */
    private static String escapeSql(String value) {
        return value != null ? value.replace("'", "''") : null;
    }

    /**
     * Format a numeric filter value as a SQL literal
     */
    private static String sqlNumber(String value) {
        try {
            return new BigDecimal(value.trim()).toPlainString();
        } catch (Exception e) {
            return "'" + (value != null ? escapeSql(value) : "") + "'";
        }
    }

    /**
     * Build the filter section of the query
     * This step depends on filter configuration
     * @param joinedTables  List of tables joined and that is not necessary re-join
     */
    private void buildFilterQuery(ArrayList<String> joinedTables) {
        StringBuilder joins = new StringBuilder();
        StringBuilder where = new StringBuilder();

        //    VARS
        long orderId = order.getHeaderId();
        long dealerId = order.getDealerId();
        long customerId = order.getCustomerId();
        long rateId = order.getUserId();
        long boxesId = order.getDiscountId();
        String operator = filters.getQueryType() == R.id.optionAnd ? "AND " : "OR ";

        if (filters != null) {
            if (filters.isCodeFiltered()) {
                where.append(operator);
                where.append("p.code LIKE '%");
                where.append(escapeSql(filters.getCode()));
                where.append("%' ");
            }

            if (filters.isNameFiltered()) {
                // Multi-word values become one LIKE per word, joined by the same operator: "blue
                // shirt" with AND gives (p.name LIKE '%blue%' AND p.name LIKE '%shirt%').
                String tokens[] = filters.getName().split(" ");
                if (tokens.length > 1) {
                    where.append(operator);
                    where.append("(");
                    StringBuilder orCondition = new StringBuilder();
                    for (String token : tokens) {
                        if (orCondition.length() > 0) {
                            orCondition.append(" ");
                            orCondition.append(operator);
                        }
                        orCondition.append("p.name LIKE '%");
                        orCondition.append(escapeSql(token));
                        orCondition.append("%'");
                    }
                    where.append(orCondition);
                    where.append(") ");
                } else {
                    where.append(operator);
                    where.append("p.name LIKE '%");
                    where.append(escapeSql(filters.getName()));
                    where.append("%' ");
                }
            }

            if (filters.isDetailFiltered()) {
                String tokens[] = filters.getDetail().split(" ");
                if (tokens.length > 1) {
                    where.append(operator);
                    where.append("(");
                    StringBuilder orCondition = new StringBuilder();
                    for (String token : tokens) {
                        if (orCondition.length() > 0) {
                            orCondition.append(" ");
                            orCondition.append(operator);
                        }
                        orCondition.append("p.details LIKE '%");
                        orCondition.append(escapeSql(token));
                        orCondition.append("%'");
                    }
                    where.append(orCondition);
                    where.append(") ");
                } else {
                    where.append(operator);
                    where.append("p.details LIKE '%");
                    where.append(escapeSql(filters.getDetail()));
                    where.append("%' ");
                }
            }

            if (filters.isNotesFiltered()) {
                String tokens[] = filters.getNotes().split(" ");
                if (tokens.length > 1) {
                    where.append(operator);
                    where.append("(");
                    StringBuilder orCondition = new StringBuilder();
                    for (String token : tokens) {
                        if (orCondition.length() > 0) {
                            orCondition.append(" ");
                            orCondition.append(operator);
                        }
                        orCondition.append("p.notes LIKE '%");
                        orCondition.append(escapeSql(token));
                        orCondition.append("%'");
                    }
                    where.append(orCondition);
                    where.append(") ");
                } else {
                    where.append(operator);
                    where.append("p.notes LIKE '%");
                    where.append(escapeSql(filters.getNotes()));
                    where.append("%' ");
                }
            }

            if (filters.isTextAvailableFiltered()) {
                where.append(operator);
                where.append("p.text_available LIKE '%");
                where.append(escapeSql(filters.getTextAvailable()));
                where.append("%' ");
            }

            if (filters.isStockFiltered()) {
                // Both bounds give an inclusive range, a lone lower bound gives >=, and the else
                // branch uses only the upper bound.
                String from = filters.getStockFromString();
                String to = filters.getStockToString();
                if (!TextUtils.isEmpty(from) && !TextUtils.isEmpty(to)) {
                    where.append(operator);
                    where.append("(");
                    where.append("p.stock >= ");
                    where.append(sqlNumber(from));
                    where.append(" AND ");
                    where.append("p.stock <= ");
                    where.append(sqlNumber(to));
                    where.append(") ");
                } else if (!TextUtils.isEmpty(from)) {
                    where.append(operator);
                    where.append("p.stock >= ");
                    where.append(sqlNumber(from));
                    where.append(" ");
                } else {
                    where.append(operator);
                    where.append("p.stock <= ");
                    where.append(sqlNumber(to));
                    where.append(" ");
                }
            }

            if (filters.isStockMinFiltered()) {
                String from = filters.getStockMinFromString();
                String to = filters.getStockMinToString();
                if (!TextUtils.isEmpty(from) && !TextUtils.isEmpty(to)) {
                    where.append(operator);
                    where.append("(");
                    where.append("p.stockmin >= ");
                    where.append(sqlNumber(from));
                    where.append(" AND ");
                    where.append("p.stockmin <= ");
                    where.append(sqlNumber(to));
                    where.append(") ");
                } else if (!TextUtils.isEmpty(from)) {
                    where.append(operator);
                    where.append("p.stockmin >= ");
                    where.append(sqlNumber(from));
                    where.append(" ");
                } else {
                    where.append(operator);
                    where.append("p.stockmin <= ");
                    where.append(sqlNumber(to));
                    where.append(" ");
                }
            }

            if (filters.isPriceFiltered()) {
                String from = filters.getPriceFromString();
                String to = filters.getPriceToString();
                if (!TextUtils.isEmpty(from) && !TextUtils.isEmpty(to)) {
                    where.append(operator);
                    where.append("(");
                    where.append("rp.price >= ");
                    where.append(sqlNumber(from));
                    where.append(" AND ");
                    where.append("rp.price <= ");
                    where.append(sqlNumber(to));
                    where.append(") ");
                } else if (!TextUtils.isEmpty(from)) {
                    where.append(operator);
                    where.append("rp.price >= ");
                    where.append(sqlNumber(from));
                    where.append(" ");
                } else {
                    where.append(operator);
                    where.append("rp.price <= ");
                    where.append(sqlNumber(to));
                    where.append(" ");
                }

                // Price and unit filters refer to rp and bu, so they need the same joins the field
                // stage uses; the shared list prevents a second join with the same alias.
                appendJoin(joinedTables, joins, "rates_prices", rateId);
            }

            if (filters.isUnitsFiltered()) {
                String from = filters.getUnitsFromString();
                String to = filters.getUnitsToString();
                if (!TextUtils.isEmpty(from) && !TextUtils.isEmpty(to)) {
                    where.append(operator);
                    where.append("(");
                    where.append("bu.units >= ");
                    where.append(sqlNumber(from));
                    where.append(" AND ");
                    where.append("bu.units <= ");
                    where.append(sqlNumber(to));
                    where.append(") ");
                } else if (!TextUtils.isEmpty(from)) {
                    where.append(operator);
                    where.append("bu.units >= ");
                    where.append(sqlNumber(from));
                    where.append(" ");
                } else {
                    where.append(operator);
                    where.append("bu.units <= ");
                    where.append(sqlNumber(to));
                    where.append(" ");
                }

                appendJoin(joinedTables, joins, "boxes_units", boxesId);
            }

            // Date filters keep rows whose stored epoch seconds are strictly after the chosen
            // instant.
            if (filters.isDateAvailableFiltered()) {
                where.append(operator);
                where.append("p.date_available > ");
                where.append(AppUtils.toEpochSeconds(filters.getDateAvailable()));
                where.append(" ");
            }

            if (filters.isDateCreatedFiltered()) {
                where.append(operator);
                where.append("p.date_created > ");
                where.append(AppUtils.toEpochSeconds(filters.getDateCreated()));
                where.append(" ");
            }

            // Keeps products this customer ordered from this dealer in other orders, excluding
            // status 999, after the chosen date.
            if (filters.isDateOrderedFiltered()) {
                where.append(operator);
                where.append("p.id IN (");
                where.append("SELECT l.products_id ");
                where.append("FROM orders_header h ");
                where.append("INNER JOIN orders_line l ON h.id = l.orders_header_id ");
                where.append("WHERE h.dealers_id = ");
                where.append(dealerId);
                where.append(" AND h.id != ");
                where.append(orderId);
                where.append(" AND h.customers_id = ");
                where.append(customerId);
                where.append(" AND h.status != ");
                where.append(999);
                where.append(" ");
                where.append(" AND h.date_order > ");
                where.append(AppUtils.toEpochSeconds(filters.getDateOrdered()));
                where.append(") ");
            }

            if (filters.isCategoryFiltered()) {
                where.append(operator);
                where.append("p.categories_id = ");
                where.append(filters.getCategory());
                where.append(" ");
            }

            if (filters.isSubcategoryFiltered()) {
                where.append(operator);
                where.append("p.subcategories_id = ");
                where.append(filters.getSubcategory());
                where.append(" ");
            }

            if (filters.isBrandFiltered()) {
                where.append(operator);
                where.append("p.brands_id = ");
                where.append(filters.getBrand());
                where.append(" ");
            }

            if (filters.isCollectionFiltered()) {
                where.append(operator);
                where.append("p.collections_id = ");
                where.append(filters.getCollection());
                where.append(" ");
            }

            // The cp alias is the same one the customer-product fields use, so if a field already
            // joined it the shared list skips this join.
            if (filters.isCustomerProductFiltered()) {
                where.append(operator);
                where.append("cp.products_id IS NOT NULL ");

                appendJoin(joinedTables, joins, "customers_products", customerId);
            }

            if (navigateType == 0) { //Group category filter only applies when navigating by category
                if (filters.isGroupCategoryFiltered()) {
                    where.append(operator);
                    where.append("c.categories_groups_id = ");
                    where.append(filters.getGroupCategory());
                    where.append(" ");
                }
            }

            //Favorites
            if (filters.isFavoritesFiltered()) {
                where.append(operator);
                where.append("p.is_favorite = 1 ");
            }
        }

        // OR example with code AB and name red: "OR p.code LIKE '%AB%' OR p.name LIKE '%red%' "
        // loses its first "OR " and becomes "AND (p.code LIKE '%AB%' OR p.name LIKE '%red%' ) ".
        if (where.length() > 0) {
            where.delete(0, operator.length());
            where.insert(0, "AND (").append(") ");
        }

        this.filterJoins = joins.toString();
        this.filterWhere = where.toString();
    }

    /**
     * Build the catalogue query sections
     * This step depends on catalogue selected and is optional
     * @param catalogueId   Catalogue id for get the configuration
     */
    private void loadCatalogue(long catalogueId) {
        ArrayList<String> joinedTables = new ArrayList<>();
        StringBuilder joins = new StringBuilder();
        StringBuilder where = new StringBuilder();
        long dealerId = order.getDealerId();
        long customerId = order.getCustomerId();

        catalogueJoins = "";
        whereCatalogue = "";
        //# of catalogues for the dealer
        cataloguesCount = AppUtils.db().getSingleIntValue("catalogues", "COUNT(*)", "dealers_id", dealerId, 0);
        if (cataloguesCount == 0) {
            return;
        }

        // A non-zero argument is not stored here; callers must already have put it in
        // this.catalogueId, as setCatalogue does, because the lookups below read the field.
        if (catalogueId == 0) {
            //Catalogue assigned to customer
            this.catalogueId = AppUtils.db().getSingleLongValue("customers_dealers", "catalogues_id", new String[]{"dealers_id", "customers_id"}, new long[]{dealerId, customerId}, 0);
            if (this.catalogueId != 0) {
                fixedCatalogue = true;
            }

            //Default catalogue
            if (this.catalogueId == 0) {
                this.catalogueId = AppUtils.db().getSingleLongValue("catalogues", "id", new String[]{"dealers_id", "isdefault"}, new long[]{dealerId, 1}, 0);
            }
        }

        if (this.catalogueId == 0) {
            return;
        }

        //Load catalogue configuration
        catalogueName = AppUtils.db().getSingleStringValue("catalogues", "name", "id", this.catalogueId, "");
        catalogueDefault = AppUtils.db().getBooleanValue("catalogues", "isdefault", "id", String.valueOf(this.catalogueId), false);
        // Filters are read only for a catalogue with status 1; an inactive catalogue still sets
        // its name and default flag but adds no conditions.
        String strFilters = AppUtils.db().getSingleStringValue("catalogues", "filters", new String[]{"id", "status"}, new long[]{this.catalogueId, 1}, "");
        if (!TextUtils.isEmpty(strFilters)) {
            try {
                // Non-object entries come back null from optJSONObject and are ignored. A parse
                // error or exception prints its trace and keeps whatever conditions were appended
                // before it.
                JSONArray filters = new JSONArray(strFilters);
                for (int f = 0; f < filters.length(); f++) {
                    appendCatalogueFilter(joinedTables, joins, where, filters.optJSONObject(f));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Unlike the user filters, each catalogue filter supplies its own connectors through pre
        // and suf, so nothing is stripped before wrapping.
        if (where.length() > 0) {
            where.insert(0, "AND (").append(") ");
        }

        this.catalogueJoins = joins.toString();
        this.whereCatalogue = where.toString();
    }

    /**
     * Concatenate the table joins for common fields
     * @param joinedTables      List of tables joined and that is not necessary re-join
     * @param sb                String builder to append join statement
     * @param table             Table name to join
     * @param arguments         Optional arguments for join statement
     */
    private void appendJoin(ArrayList<String> joinedTables, StringBuilder sb, String table, long... arguments) {
        String categoriesId, subcategoriesId;
        // In composition view p.categories_id belongs to the composition, so discount matching
        // uses the product's own category columns exposed by the flattened subquery.
        if (this.viewType == 1) {
            categoriesId = "p.prod_cat_id";
            subcategoriesId = "p.prod_sub_id";
        } else {
            categoriesId = "p.categories_id";
            subcategoriesId = "p.subcategories_id";
        }

        if (!joinedTables.contains(table)) {
            switch (table) {
                case "rates_prices":
                    sb.append("LEFT JOIN rates_prices rp ON rp.products_id = p.id AND rp.sizes_id = 0 AND rp.colours_id = 0 AND rp.rates_id = ");
                    sb.append(arguments[0]);
                    sb.append(" ");
                    break;
                case "boxes_units":
                    sb.append("LEFT JOIN boxes_units bu ON bu.products_id = p.id AND bu.sizes_id = 0 AND bu.colours_id = 0 AND bu.boxes_id = ");
                    sb.append(arguments[0]);
                    sb.append(" ");
                    break;
                case "boxes_units_all":
                    sb.append("LEFT JOIN boxes_units bu2 ON bu2.products_id = p.id AND bu2.sizes_id = 0 AND bu2.colours_id = 0 ");
                    break;
                case "orders_lines":
                    // Distinct products from this customer's other orders with the dealer,
                    // excluding status 999. A day window of 30 adds date_order >= now minus
                    // 2,592,000 seconds, while 0 means no date limit.
                    sb.append("LEFT JOIN (SELECT DISTINCT l.products_id FROM orders_header h LEFT JOIN orders_line l ON l.orders_header_id = h.id ");
                    sb.append("WHERE h.dealers_id = ");
                    sb.append(arguments[1]);
                    sb.append(" AND h.customers_id = ");
                    sb.append(arguments[2]);
                    sb.append(" AND h.id != ");
                    sb.append(arguments[0]);
                    sb.append(" ");
                    sb.append(" AND h.status != ");
                    sb.append(999);
                    sb.append(" ");
                    if (arguments[3] != 0) {
                        sb.append("AND h.date_order >= ");
                        sb.append(AppUtils.toEpochSeconds(Calendar.getInstance().getTimeInMillis()) - (arguments[3] * 86400));
                        sb.append(" ");
                    }
                    sb.append(") l ON l.products_id = p.id ");
                    break;
                case "customers_products":
                    sb.append("LEFT JOIN customers_products cp ON cp.products_id = p.id AND cp.customers_id = ");
                    sb.append(arguments[0]);
                    sb.append(" ");
                    break;
                case "barcodes":
                    sb.append("LEFT JOIN barcodes bar ON bar.products_id = p.id AND bar.isdefault ");
                    break;
                case "taxes":
                    sb.append("LEFT JOIN taxes t ON t.id = p.taxes_id ");
                    break;
                case "discounts_line":
                    // Every discount level accepts rows for the order's rate as well as rows with
                    // rates_id 0. The rate itself is joined separately under its own alias so its
                    // is_taxincluded flag can be selected.
                    sb.append("LEFT JOIN discounts_line dl0 ON dl0.discounts_header_id = ");
                    sb.append(arguments[0]);
                    sb.append(" AND (dl0.fieldtype = 0 AND dl0.fieldid = p.id) ");
                    sb.append("AND (dl0.rates_id = ");
                    sb.append(arguments[1]);
                    sb.append(" OR dl0.rates_id = 0) ");
                    sb.append("LEFT JOIN rates dlr ON dlr.id = ");
                    sb.append(arguments[1]);
                    sb.append(" ");
                    sb.append("LEFT JOIN discounts_line dl1 ON dl1.discounts_header_id = ");
                    sb.append(arguments[0]);
                    sb.append(" AND (dl1.fieldtype = 1 AND dl1.fieldid = ");
                    sb.append(subcategoriesId);
                    sb.append(") ");
                    sb.append("AND (dl1.rates_id = ");
                    sb.append(arguments[1]);
                    sb.append(" OR dl1.rates_id = 0) ");
                    sb.append("LEFT JOIN discounts_line dl2 ON dl2.discounts_header_id = ");
                    sb.append(arguments[0]);
                    sb.append(" AND (dl2.fieldtype = 2 AND dl2.fieldid = ");
                    sb.append(categoriesId);
                    sb.append(") ");
                    sb.append("AND (dl2.rates_id = ");
                    sb.append(arguments[1]);
                    sb.append(" OR dl2.rates_id = 0) ");
                    sb.append("LEFT JOIN discounts_line dl3 ON dl3.discounts_header_id = ");
                    sb.append(arguments[0]);
                    sb.append(" AND (dl3.fieldtype = 3 AND dl3.fieldid = p.dealers_id) ");
                    sb.append("AND (dl3.rates_id = ");
                    sb.append(arguments[1]);
                    sb.append(" OR dl3.rates_id = 0) ");
                    break;
                case "customers_discounts":
                    sb.append("LEFT JOIN customers_discounts cd0 ON cd0.customers_id = ");
                    sb.append(arguments[0]);
                    sb.append(" AND (cd0.fieldtype = 0 AND cd0.fieldid = p.id) ");
                    sb.append("AND (cd0.rates_id = ");
                    sb.append(arguments[1]);
                    sb.append(" OR cd0.rates_id = 0) ");
                    sb.append("LEFT JOIN rates cdr ON cdr.id = ");
                    sb.append(arguments[1]);
                    sb.append(" ");
                    sb.append("LEFT JOIN customers_discounts cd1 ON cd1.customers_id = ");
                    sb.append(arguments[0]);
                    sb.append(" AND (cd1.fieldtype = 1 AND cd1.fieldid = ");
                    sb.append(subcategoriesId);
                    sb.append(") ");
                    sb.append("AND (cd1.rates_id = ");
                    sb.append(arguments[1]);
                    sb.append(" OR cd1.rates_id = 0) ");
                    sb.append("LEFT JOIN customers_discounts cd2 ON cd2.customers_id = ");
                    sb.append(arguments[0]);
                    sb.append(" AND (cd2.fieldtype = 2 AND cd2.fieldid = ");
                    sb.append(categoriesId);
                    sb.append(") ");
                    sb.append("AND (cd2.rates_id = ");
                    sb.append(arguments[1]);
                    sb.append(" OR cd2.rates_id = 0) ");
                    sb.append("LEFT JOIN customers_discounts cd3 ON cd3.customers_id = ");
                    sb.append(arguments[0]);
                    sb.append(" AND (cd3.fieldtype = 3 AND cd3.fieldid = p.dealers_id) ");
                    sb.append("AND (cd3.rates_id = ");
                    sb.append(arguments[1]);
                    sb.append(" OR cd3.rates_id = 0) ");
                    break;
                case "dealers_discounts_line":
                    sb.append("LEFT JOIN dealers_discounts_line dd0 ON dd0.dealers_id = ");
                    sb.append(arguments[0]);
                    sb.append(" AND (dd0.fieldtype = 0 AND dd0.fieldid = p.id) ");
                    sb.append("AND (dd0.rates_id = ");
                    sb.append(arguments[1]);
                    sb.append(" OR dd0.rates_id = 0) ");
                    sb.append("LEFT JOIN rates ddr ON ddr.id = ");
                    sb.append(arguments[1]);
                    sb.append(" ");
                    sb.append("LEFT JOIN dealers_discounts_line dd1 ON dd1.dealers_id = ");
                    sb.append(arguments[0]);
                    sb.append(" AND (dd1.fieldtype = 1 AND dd1.fieldid = ");
                    sb.append(subcategoriesId);
                    sb.append(") ");
                    sb.append("AND (dd1.rates_id = ");
                    sb.append(arguments[1]);
                    sb.append(" OR dd1.rates_id = 0) ");
                    sb.append("LEFT JOIN dealers_discounts_line dd2 ON dd2.dealers_id = ");
                    sb.append(arguments[0]);
                    sb.append(" AND (dd2.fieldtype = 2 AND dd2.fieldid = ");
                    sb.append(categoriesId);
                    sb.append(") ");
                    sb.append("AND (dd2.rates_id = ");
                    sb.append(arguments[1]);
                    sb.append(" OR dd2.rates_id = 0) ");
                    sb.append("LEFT JOIN dealers_discounts_line dd3 ON dd3.dealers_id = ");
                    sb.append(arguments[0]);
                    sb.append(" AND (dd3.fieldtype = 3 AND dd3.fieldid = p.dealers_id) ");
                    sb.append("AND (dd3.rates_id = ");
                    sb.append(arguments[1]);
                    sb.append(" OR dd3.rates_id = 0) ");
                    break;
            }
            joinedTables.add(table);
        }
    }

    /**
     * Populate catalogue filter section of the query
     * This step depends on catalogue filter selected and is optional
     * @param joinedTables  List of tables joined and that is not necessary re-join
     * @param joins         Joins for the query
     * @param where         Where clause for the query
     * @param filter        Catalogue filter
     */
    private void appendCatalogueFilter(ArrayList<String> joinedTables, StringBuilder joins, StringBuilder where, JSONObject filter) {
        if (filter != null) {
            String table = filter.optString("table");
            String field = filter.optString("field");
            String op = filter.optString("op");
            String val = filter.optString("val");
            String pre = filter.optString("pre");
            String suf = filter.optString("suf");
            String value = op.equals("IN") || op.equals("NOT IN") ? "(" + val + ")" : "'" + val + "'";

            if (!TextUtils.isEmpty(table) && !TextUtils.isEmpty(field) && !TextUtils.isEmpty(op)) {
                if (!joinedTables.contains(table)) {
                    switch (table) {
                        case "categories":
                            joins.append("LEFT JOIN categories cat_cat ON cat_cat.id = p.categories_id ");
                            break;
                        case "categories_groups":
                            // A category group is reached through the product's category, so
                            // categories is joined first if no earlier filter has done it.
                            if (!joinedTables.contains("categories")) {
                                joins.append("LEFT JOIN categories cat_cat ON cat_cat.id = p.categories_id ");
                                joinedTables.add("categories");
                            }
                            joins.append("LEFT JOIN categories_groups cgr_cat ON cgr_cat.id = cat_cat.categories_groups_id ");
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
                        case "customers_products":
                            joins.append("LEFT JOIN customers_products cp_cat ON cp_cat.products_id = p.id AND cp_cat.customers_id = ");
                            joins.append(order.getCustomerId());
                            joins.append(" ");
                            break;
                        // Boxes need both the per-product units row and the box header, matched
                        // through the unit row's boxes_id; boxes_units is recorded as well.
                        case "boxes":
                            joins.append("LEFT JOIN boxes_units bu_cat ON bu_cat.products_id = p.id AND bu_cat.sizes_id = 0 AND bu_cat.colours_id = 0 ");
                            joins.append("LEFT JOIN boxes b_cat ON b_cat.dealers_id = p.dealers_id AND b_cat.id = bu_cat.boxes_id ");
                            joinedTables.add("boxes_units");
                            break;
                        case "rates":
                            joins.append("LEFT JOIN rates_prices rp_cat ON rp_cat.products_id = p.id AND rp_cat.sizes_id = 0 AND rp_cat.colours_id = 0 ");
                            joins.append("LEFT JOIN rates r_cat ON r_cat.dealers_id = p.dealers_id AND r_cat.id = rp_cat.rates_id ");
                            joinedTables.add("rates_prices");
                            break;

                    }
                    joinedTables.add(table);
                }

                // The field is prefixed with its table's alias. For boxes and rates, code and name
                // come from the header table and every other field from the per-product row; a
                // table not listed here is neither joined nor prefixed.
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

                where.append(pre);
                where.append(" ");
                where.append(field);
                where.append(" ");
                where.append(op);
                where.append(" ");
                where.append(value);
                where.append(" ");
                where.append(suf);
                where.append(" ");
            }
        }
    }

    /**
     * Concatenate the base, field, filter and catalogue parts of the query
     */
    private void buildMasterSql() {
        String sql = selectHead;
        String fromTables = this.fromTables;

        if (sizesColoursEnabled) {
            sql += "IFNULL(stk.useSC, 0) AS useSizesColours, ";
            fromTables += "LEFT JOIN (SELECT products_id, COUNT(code) AS useSC FROM products_sizes_colours WHERE sizes_id != 0 OR colours_id != 0 GROUP BY products_id) stk ";
            if(viewType == 1) {
                fromTables += "ON stk.products_id = p.product_id ";
            } else {
                fromTables += "ON stk.products_id = p.id ";
            }
        }

        masterSql = sql + selectFields + fromTables + fieldJoins + catalogueJoins + filterJoins + whereBase + fieldWhere + whereCatalogue + filterWhere + groupBy + orderBy;
    }

    /**
     * Load the dealers available for the customer of the order
     */
    private void loadDealers() {
        Bundle args = new Bundle();
        args.putLong("customerId", order.getCustomerId());

        if (AppGlobal.lastRecordId > 0) {
            String lockedDealers = AppGlobal.getAppContext().getSharedPreferences("sellforgePref", Activity.MODE_PRIVATE).getString("catalogueLockDealers", "");

            if (!TextUtils.isEmpty(lockedDealers)) {
                args.putString("idsToFilter", lockedDealers);
            }
        }

        String sql = AdapterHelper.getOrderDealersSQL(args);
        Cursor cursor = AppUtils.db().getData(sql);
        if (cursor != null) {
            while (!cursor.isAfterLast()) {
                DealerHolder holder = new DealerHolder();
                holder.orderId = cursor.getLong(cursor.getColumnIndex("orders_id"));
                holder.dealerId = cursor.getLong(cursor.getColumnIndex("id"));
                holder.dealerName = cursor.getString(cursor.getColumnIndex("name"));
                holder.dateOrder = cursor.getInt(cursor.getColumnIndex("date_order"));
                holder.grandTotal = cursor.getDouble(cursor.getColumnIndex("grandtotal"));
                holder.hasRelation = cursor.getInt(cursor.getColumnIndex("relation")) == 1;
                dealers.add(holder);
                dealerIndexes.put(holder.dealerId, dealers.size() - 1);
                cursor.moveToNext();
            }
            cursor.close();
        }
    }

    /**
     * Set the number of items per page in function of the number of items in the configuration
     * @param items     Number of items in the configuration
     */
    private void setItemsPerPageFromOptions(int items) {
        switch (items) {
            case 0:
                itemsPerPage = 1;
                break;
            case 8:
                itemsPerPage = 2;
                break;
            case 16:
                itemsPerPage = 4;
                break;
            case 24:
                itemsPerPage = 6;
                break;
            case 32:
                itemsPerPage = 15;
                break;
            case 40:
                itemsPerPage = 24;
                break;
        }
    }

    /**
     * Build the image paths for the dealer
     */
    private void loadImagePaths() {
        long dealerId = order.getDealerId();

        switch (navigateType) {
            case 0: //Category
                groupImagePath = AppUtils.getCurrentDatasourcePath() + "/" + "dealers/%ID%/categories/images_main".replace("%ID%", String.valueOf(dealerId));
                subgroupImagePath = AppUtils.getCurrentDatasourcePath() + "/" + "dealers/%ID%/subcategories/images_main".replace("%ID%", String.valueOf(dealerId));
                break;
            case 1: //Brand
                groupImagePath = AppUtils.getCurrentDatasourcePath() + "/" + "dealers/%ID%/brands/images_main".replace("%ID%", String.valueOf(dealerId));
                subgroupImagePath = "";
                break;
            case 2: //Collection
                groupImagePath = AppUtils.getCurrentDatasourcePath() + "/" + "dealers/%ID%/collections/images_main".replace("%ID%", String.valueOf(dealerId));
                subgroupImagePath = "";
                break;
        }
        productImagePath = AppUtils.getCurrentDatasourcePath() + "/" + "dealers/%ID%/products/images_main".replace("%ID%", String.valueOf(dealerId));
        compositionImagePath = AppUtils.getCurrentDatasourcePath() + "/" + "dealers/%ID%/compositions/images_main".replace("%ID%", String.valueOf(dealerId));
    }

    public long getCatalogueId() {
        return catalogueId;
    }

    public boolean getCatalogueIsDefault() {
        return catalogueDefault;
    }

    public String getCatalogueName() {
        return catalogueName;
    }

    public int getCataloguesCount() {
        return cataloguesCount;
    }

    public LinkedHashMap<Integer, CustomField> getCustomFields() {
        return customFields;
    }

    LinkedHashMap<Integer, CustomField> getRightFields() {
        return rightFields;
    }

    LinkedHashMap<Integer, CustomField> getMiddleFields() {
        return middleFields;
    }

    LinkedHashMap<Integer, CustomField> getBottomFields() {
        return bottomFields;
    }

    // Mark numbers come from the prefixes of dot fields; a number that no field defined returns
    // null.
    public Paint getCustomMark(int mark) {
        return customMarks != null ? customMarks.get(mark) : null;
    }

    public int getDealersCount() {
        return dealers != null ? dealers.size() : 0;
    }

    @Bindable   //Binding include the update on the layout
    public int getFavoritesVisibility() {
        return favoritesButton ? View.VISIBLE : View.GONE;
    }

    public CatalogueHelper.CatalogueFilters getFilters() {
        return filters;
    }

    public String getFromCatalogueClause() {
        return catalogueJoins;
    }

    // Base FROM plus catalogue joins only, without field, filter or sizes-colours joins; it pairs
    // with getWhereClause.
    public String getFromClause() {
        return fromTables + catalogueJoins;
    }

    public int getHeight() {
        return height;
    }

    @Bindable   //Binding include the update on the layout
    public int getItemHeight() {
        return itemHeight;
    }

    @Bindable   //Binding include the update on the layout
    public int getItemWidth() {
        return itemWidth;
    }

    public int getItemsPerPage() {
        return itemsPerPage;
    }

    public int getMargin() {
        return margin;
    }

    public String getMasterSQL() {
        return masterSql;
    }

    public int getNavigateType() {
        return navigateType;
    }

    // Returns the dealer after the order's current dealer in list order, or null when the current
    // dealer is last or missing from the list.
    public DealerHolder getNextDealer() {
        Integer index = dealerIndexes.get(order.getDealerId());
        if (index != null && index < dealers.size() - 1) {
            return dealers.get(index + 1);
        } else {
            return null;
        }
    }

    public int getPadding() {
        return padding;
    }

    public int getRowCount() {
        return rowCount;
    }

    public int getViewType() {
        return viewType;
    }

    public String getWhereCatalogueClause() {
        return whereCatalogue;
    }

    // Base conditions plus catalogue conditions, without the user filters.
    public String getWhereClause() {
        return whereBase + whereCatalogue;
    }

    public int getWidth() {
        return width;
    }

    String getSubgroupImagePath() {
        return subgroupImagePath;
    }

    String getGroupImagePath() {
        return groupImagePath;
    }

    String getProductImagePath() {
        return productImagePath;
    }

    String getCompositionImagePath() {
        return compositionImagePath;
    }

    String getCatalogueFilter() {
        return catalogueFilter;
    }

    /**
     * @return Bit options
     */
    public int getOptions() {
        int options = 0;

        if (compositionContour) {
            options += 0b01000000;  //Composition contour
        }

        switch (itemsPerPage) {
            case 1:
                options += 0b0000000;
                break;
            case 2:
                options += 0b0001000;
                break;
            case 4:
                options += 0b0010000;
                break;
            case 6:
                options += 0b0011000;
                break;
            case 15:
                options += 0b0100000;
                break;
            case 24:
                options += 0b0101000;
                break;
        }

        return options + viewType;
    }

    boolean isStockBottom() {
        return stockBottom;
    }

    boolean isStockRight() {
        return stockRight;
    }

    public boolean isFixedCatalogue() {
        return fixedCatalogue;
    }

    boolean isFilterByCatalogue() {
        return filterByCatalogue;
    }

    @Bindable   //Binding include the update on the layout
    public int getOrderAllVisibility() {
        return orderAllButton ? View.VISIBLE : View.GONE;
    }

    // The id is stored before loadCatalogue so its lookups read it. Only the catalogue parts and
    // the master SQL are rebuilt, since the other parts do not depend on the catalogue. Passing 0
    // makes loadCatalogue resolve the customer's or default catalogue again.
    public boolean setCatalogue(long catalogueId) {
        if (this.catalogueId != catalogueId) {
            this.catalogueId = catalogueId;
            loadCatalogue(catalogueId);
            buildMasterSql();
            BusProvider.getInstance().post(new CatalogueConfigEvent(CatalogueConfigEvent.Type.CHANGED, this));
            return true;
        } else {
            return false;
        }
    }

    // Only the flag changes and a CHANGED event is posted; the query stays the same.
    public boolean setCompositionContour(boolean enabled) {
        if (this.compositionContour != enabled) {
            this.compositionContour = enabled;
            BusProvider.getInstance().post(new CatalogueConfigEvent(CatalogueConfigEvent.Type.CHANGED, this));
            return true;
        } else {
            return false;
        }
    }

    /**
     * @param filters       Catalogue filter
     */
    public void setFilters(CatalogueHelper.CatalogueFilters filters) {
        ArrayList<String> joinedTables = new ArrayList<>();
        if (this.filters.compareTo(filters) != 0) {
            this.filters = filters.clone();

            buildBaseQuery();
            buildFieldQuery(joinedTables);
            loadCatalogue(catalogueId);
            buildFilterQuery(joinedTables);
            buildMasterSql();

            BusProvider.getInstance().post(new CatalogueConfigEvent(CatalogueConfigEvent.Type.CHANGED, this));
        }
    }

    // Only the geometry is recomputed; the query does not depend on the page size.
    public boolean setItemsPerPage(int itemsPerPage) {
        if (this.itemsPerPage != itemsPerPage) {
            this.itemsPerPage = itemsPerPage;
            calculateRowColumn();
            BusProvider.getInstance().post(new CatalogueConfigEvent(CatalogueConfigEvent.Type.CHANGED, this));
            return true;
        } else {
            return false;
        }
    }

    /**
     * Set the navigation type
     * @param navigationType    New navigation type
     * @return                  True if the type is actually changed
     */
    public boolean setNavigateType(int navigationType) {
        if (this.navigateType != navigationType) {
            ArrayList<String> joinedTables = new ArrayList<>();
            this.navigateType = navigationType;
            loadImagePaths();
            buildBaseQuery();
            buildFieldQuery(joinedTables);
            loadCatalogue(catalogueId);
            buildFilterQuery(joinedTables);
            buildMasterSql();
            BusProvider.getInstance().post(new CatalogueConfigEvent(CatalogueConfigEvent.Type.CHANGED, this));
            return true;
        } else {
            return false;
        }
    }

    /**
     * Rebuild the query with filters from screen settings
     * @param sp            Shared preferences with filters information
     * @param dealerId      Current dealer id
     */
    public void setFiltersFromPreferences(SharedPreferences sp, long dealerId) {
        ArrayList<String> joinedTables = new ArrayList<>();

        filters.setCodeFilter(sp.getString("filterCode." + dealerId, ""));
        filters.setNameFilter(sp.getString("filterName." + dealerId, ""));
        filters.setDetailFilter(sp.getString("filterDetail." + dealerId, ""));
        filters.setNotesFilter(sp.getString("filterNotes." + dealerId, ""));
        filters.setTextAvailableFilter(sp.getString("filterTextAvailable." + dealerId, ""));
        filters.setCustomerProductFilter(sp.getBoolean("filterCustomerProduct." + dealerId, false));
        if (sp.getBoolean("isStockFiltered." + dealerId, false)) {
            filters.setStockFilter(sp.getString("filterStockNumberFrom." + dealerId, ""),
                    sp.getString("filterStockNumberTo." + dealerId, ""));
        }
        if (sp.getBoolean("isStockMinFiltered." + dealerId, false)) {
            filters.setStockMinFilter(sp.getString("filterStockMinNumberFrom." + dealerId, ""),
                    sp.getString("filterStockMinNumberTo." + dealerId, ""));
        }
        if (sp.getBoolean("isPriceFiltered." + dealerId, false)) {
            filters.setPriceFilter(sp.getString("filterPriceNumberFrom." + dealerId, ""),
                    sp.getString("filterPriceNumberTo." + dealerId, ""));
        }
        if (sp.getBoolean("isUnitsFiltered." + dealerId, false)) {
            filters.setUnitsFilter(sp.getString("filterUnitsNumberFrom." + dealerId, ""),
                    sp.getString("filterUnitsNumberTo." + dealerId, ""));
        }
        if (sp.getBoolean("isDateAvailableFiltered." + dealerId, false)) {
            filters.setDateAvailableFilter(sp.getLong("filterDateAvailable." + dealerId, 0));
        }
        if (sp.getBoolean("isDateCreatedFiltered." + dealerId, false)) {
            filters.setDateCreatedFilter(sp.getLong("filterDateCreated." + dealerId, 0));
        }
        if (sp.getBoolean("isDateOrderedFiltered." + dealerId, false)) {
            filters.setDateOrderedFilter(sp.getLong("filterDateOrdered." + dealerId, 0));
        }
        if (sp.getBoolean("isCategoryFiltered." + dealerId, false)) {
            filters.setCategoryFilter(sp.getLong("filterCategory." + dealerId, 0));
        }
        if (sp.getBoolean("isSubcategoryFiltered." + dealerId, false)) {
            filters.setSubcategoryFilter(sp.getLong("filterSubcategory." + dealerId, 0));
        }
        if (sp.getBoolean("isBrandFiltered." + dealerId, false)) {
            filters.setBrandFilter(sp.getLong("filterBrand." + dealerId, 0));
        }
        if (sp.getBoolean("isCollectionFiltered." + dealerId, false)) {
            filters.setCollectionFilter(sp.getLong("filterCollection." + dealerId, 0));
        }
        if (sp.getBoolean("isGroupCategoryFiltered." + dealerId, false)) {
            filters.setGroupCategoryFilter(sp.getLong("filterGroupCategory." + dealerId, 0));
        }

        buildBaseQuery();
        buildFieldQuery(joinedTables);
        loadCatalogue(catalogueId);
        buildFilterQuery(joinedTables);
        buildMasterSql();
    }

    /**
     * Set view type and rebuild query
     * @param viewType      New view type
     * @return              True if the type is actually changed
     */
    public boolean setViewType(int viewType) {
        if (this.viewType != viewType) {
            ArrayList<String> joinedTables = new ArrayList<>();
            this.viewType = viewType;
            buildBaseQuery();
            buildFieldQuery(joinedTables);
            buildFilterQuery(joinedTables);
            buildMasterSql();
            BusProvider.getInstance().post(new CatalogueConfigEvent(CatalogueConfigEvent.Type.CHANGED, this));
            return true;
        } else {
            return false;
        }
    }

    // Posts a change event only when the value actually changes, and returns whether it did.
    public boolean setShowOrderAllButton(boolean orderAllButton) {
        if (this.orderAllButton != orderAllButton) {
            this.orderAllButton = orderAllButton;
            BusProvider.getInstance().post(new CatalogueConfigEvent(CatalogueConfigEvent.Type.CHANGED, this));
            return true;
        } else {
            return false;
        }
    }

    public boolean setShowFavoritesButton(boolean favoritesButton) {
        if (this.favoritesButton != favoritesButton) {
            this.favoritesButton = favoritesButton;
            BusProvider.getInstance().post(new CatalogueConfigEvent(CatalogueConfigEvent.Type.CHANGED, this));
            return true;
        } else {
            return false;
        }
    }

    public boolean showCompositionContour() {
        return compositionContour;
    }

    public boolean showFavoritesButton() {
        return favoritesButton;
    }

    public boolean showOrderAllButton() {
        return orderAllButton;
    }

    public boolean useSizesColours() {
        return sizesColoursEnabled;
    }
}
