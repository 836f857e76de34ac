/*
 * Holds the catalogue screen's shared constants, a search filter set, parcelable tree items for
 * roots and subroots, a {{n}} placeholder expander, and tappable product regions drawn over a
 * catalogue image. CatalogueFilters keeps text filters as strings and every range, date and id
 * filter behind its own flag, and is copied through Parcel, SharedPreferences.Editor and clone;
 * its compareTo acts as an equality test. The region classes keep their shapes in unscaled
 * coordinates. rescale maps a shape to screen space and builds the text blocks that draw later
 * paints, so it must run first. Those blocks take product field values that replaceCustomFields
 * expands, and isFieldVisible chooses which fields show at the current items-per-page count.
 */
package com.brinerex.sellforge.catalogue;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.LayerDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.brinerex.materialwidgets.util.DisplayUtils;
import com.brinerex.materialwidgets.util.ShadowSpan;
import com.brinerex.materialwidgets.util.TypefaceColorSpan;
import com.brinerex.materialwidgets.util.TypefaceManager;
import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.catalogue.models.CatalogueConfigEntry;
import com.brinerex.sellforge.catalogue.models.CatalogueProduct;
import com.brinerex.sellforge.utils.AppUtils;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;

public class CatalogueHelper {
    /**
     * The ACTION_* codes are the consecutive ints -1 to 8, with ACTION_REFRESH the only value
     * below zero.
     */
    public static final int ACTION_REFRESH = -1;
    public static final int ACTION_DEL = 0;
    public static final int ACTION_ADDUNIT = 1;
    public static final int ACTION_ADDBOX = 2;
    public static final int ACTION_SETUNIT = 3;
    public static final int ACTION_SETBOX = 4;
    public static final int ACTION_ADDFIXEDBOX = 5;
    public static final int ACTION_SHOWINFO = 6;
    public static final int ACTION_SHOWLINE = 7;
    public static final int ACTION_CHANGETERMS = 8;


    /**
     * SHOW_* values 0 to 4 fit in the low three bits. NUM_ITEMS_* values 0 to 40 in steps of 8 use
     * only bits 3 to 5, and SHOW_COMPOSITION_CONTOUR is bit 6. One value from each group can
     * therefore be OR-ed into a single int without overlap.
     */
    public static final int SHOW_DEFAULT = 0;
    public static final int SHOW_ORDER_ALL = 1;
    public static final int SHOW_SIZES_COLOURS_SINGLE = 2;
    public static final int SHOW_SIZES_COLOURS_MULTI = 3;
    public static final int SHOW_FAVORITES = 4;

    public static final int HIDE_COMPOSITION_CONTOUR = 0;
    public static final int SHOW_COMPOSITION_CONTOUR = 64;

    /**
     * NUM_ITEMS_n is the position of n in the list 1, 2, 4, 6, 15, 24 times 8, so NUM_ITEMS_6 is 3
     * × 8 = 24. isFieldVisible takes the plain count n, not these codes.
     */
    public static final int NUM_ITEMS_1 = 0;
    public static final int NUM_ITEMS_2 = 8;
    public static final int NUM_ITEMS_4 = 16;
    public static final int NUM_ITEMS_6 = 24;
    public static final int NUM_ITEMS_15 = 32;
    public static final int NUM_ITEMS_24 = 40;

    /**
     * Tests one bit of visibility, chosen by the page count and the item type. For TYPE_PRODUCT
     * the counts 1, 2, 4, 6, 15 and 24 map to bits 1, 2, 4, 8, 16 and 32. For example, visibility
     * 5 (1 | 4) on a product shows at 1 and at 4 items per page and hides at 2. Any other count,
     * including 0, returns true whatever the mask holds.
     */
    public static boolean isFieldVisible(int visibility, int itemsPerPage, int type) {
        if (type == TYPE_PRODUCT) {
            switch (itemsPerPage) {
                case 1:
                    return (visibility & 1) == 1;
                case 2:
                    return (visibility & 2) == 2;
                case 4:
                    return (visibility & 4) == 4;
                case 6:
                    return (visibility & 8) == 8;
                case 15:
                    return (visibility & 16) == 16;
                case 24:
                    return (visibility & 32) == 32;
                default:
                    return true;
            }
        }
        else {
            // Non-product types use the same six page counts shifted six bits higher, so each bit
            // here is the product bit × 64. At 6 per page the test uses 8 × 64 = 512, and a mask
            // of 133 (1 | 4 | 128) shows a non-product only at 2 per page.
            switch (itemsPerPage) {
                case 1:
                    return (visibility & 64) == 64;
                case 2:
                    return (visibility & 128) == 128;
                case 4:
                    return (visibility & 256) == 256;
                case 6:
                    return (visibility & 512) == 512;
                case 15:
                    return (visibility & 1024) == 1024;
                case 24:
                    return (visibility & 2048) == 2048;
                default:
                    return true;
            }
        }
    }

    /**
     * TYPE_PRODUCT is the only type isFieldVisible treats as a product. TYPE_COMPOSITION, which
     * the region classes pass, and every other value read the upper six bits.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_LOADING = 1;
    public static final int TYPE_ROOT = 2;
    public static final int TYPE_SUBROOT = 3;
    public static final int TYPE_PRODUCT = 4;
    public static final int TYPE_COMPOSITION = 5;
    public static final int TYPE_FOOTER = 6;

    /**
     * NAVIGATE_NONE is -1, which keeps it apart from the three navigation values 0 to 2.
     */
    public static final int NAVIGATE_CATEGORY = 0;
    public static final int NAVIGATE_BRAND = 1;
    public static final int NAVIGATE_COLLECTION = 2;
    public static final int NAVIGATE_NONE = -1;

    public static final int VIEW_PRODUCTS = 0;
    public static final int VIEW_COMPOSITIONS = 1;
    public static final int VIEW_PRODUCTS_WITHOUT_COMPOSITIONS = 2;

    /**
     * Holds one search filter set. A text filter counts as active when it is non-empty. Each
     * range, date and id filter has its own *Filtered flag, because a filter can be active with
     * null bounds or a zero value, and the value alone cannot tell that apart from no filter.
     * customerProduct and favorites are plain flags and act as their own active state. queryType
     * is copied, parcelled and compared, but clear and putToPreferences leave it out.
     */
    public static class CatalogueFilters implements Parcelable, Comparable<CatalogueFilters> {
        /**
         * Text filters start as "" and every setter turns null into "". That lets isEmpty and
         * compareTo call length() and compareTo on them without null checks.
         */
        private String code = "";
        private String name = "";
        private String detail = "";
        private String notes = "";
        private String textAvailable = "";
        /**
         * A null bound means that side of the range is open. A range can be active with both
         * bounds null, as setStockFilter("", "") produces.
         */
        private BigDecimal stockFrom;
        private BigDecimal stockTo;
        private BigDecimal stockMinFrom;
        private BigDecimal stockMinTo;
        private BigDecimal priceFrom;
        private BigDecimal priceTo;
        private BigDecimal unitsFrom;
        private BigDecimal unitsTo;
        /**
         * Dates are epoch milliseconds, since the *String getters pass them to
         * Calendar.setTimeInMillis. 0 is the cleared value.
         */
        private long dateAvailable = 0;
        private long dateCreated = 0;
        private long dateOrdered = 0;
        /**
         * Ids of the chosen group category, category, subcategory, brand and collection. Each is 0
         * when cleared, and the matching flag decides whether the id applies.
         */
        private long groupCategory = 0;
        private long category = 0;
        private long subcategory = 0;
        private long brand = 0;
        private long collection = 0;
        private boolean customerProduct = false;
        private boolean favorites = false;

        /**
         * Starts as the id of the optionAnd resource. setQueryType stores any int without checking
         * it.
         */
        private int queryType = R.id.optionAnd;

        private boolean stockFiltered = false;
        private boolean stockMinFiltered = false;
        private boolean priceFiltered = false;
        private boolean unitsFiltered = false;
        private boolean dateAvailableFiltered = false;
        private boolean dateCreatedFiltered = false;
        private boolean dateOrderedFiltered = false;
        private boolean groupCategoryFiltered = false;
        private boolean categoryFiltered = false;
        private boolean subcategoryFiltered = false;
        private boolean brandFiltered = false;
        private boolean collectionFiltered = false;

        public CatalogueFilters() {
        }

        /**
         * Resets every filter to the state a new instance has, except queryType, which keeps its
         * current value.
         */
        public void clear() {
            code = "";
            name = "";
            detail = "";
            notes = "";
            textAvailable = "";
            stockFiltered = false;
            stockMinFiltered = false;
            priceFiltered = false;
            unitsFiltered = false;
            dateAvailableFiltered = false;
            dateCreatedFiltered = false;
            dateOrderedFiltered = false;
            groupCategoryFiltered = false;
            categoryFiltered = false;
            subcategoryFiltered = false;
            brandFiltered = false;
            collectionFiltered = false;
            stockFrom = null;
            stockTo = null;
            stockMinFrom = null;
            stockMinTo = null;
            priceFrom = null;
            priceTo = null;
            unitsFrom = null;
            unitsTo = null;
            dateAvailable = 0;
            dateCreated = 0;
            dateOrdered = 0;
            groupCategory = 0;
            category = 0;
            subcategory = 0;
            brand = 0;
            collection = 0;
            customerProduct = false;
            favorites = false;
        }

        /**
         * Each clear*Filter drops one flag together with its values. After that a getter such as
         * getStockFromString returns "" and isEmpty no longer counts that filter.
         */
        public void clearStockFilter() {
            stockFiltered = false;
            stockFrom = null;
            stockTo = null;
        }

        public void clearStockMinFilter() {
            stockMinFiltered = false;
            stockMinFrom = null;
            stockMinTo = null;
        }

        public void clearPriceFilter() {
            priceFiltered = false;
            priceFrom = null;
            priceTo = null;
        }

        public void clearUnitsFilter() {
            unitsFiltered = false;
            unitsFrom = null;
            unitsTo = null;
        }

        public void clearDateAvailableFilter() {
            dateAvailableFiltered = false;
            dateAvailable = 0;
        }

        public void clearDateCreatedFilter() {
            dateCreatedFiltered = false;
            dateCreated = 0;
        }

        public void clearDateOrderedFilter() {
            dateOrderedFiltered = false;
            dateOrdered = 0;
        }

        public void clearGroupCategoryFilter() {
            groupCategoryFiltered = false;
            groupCategory = 0;
        }

        public void clearCategoryFilter() {
            categoryFiltered = false;
            category = 0;
        }

        public void clearSubcategoryFilter() {
            subcategoryFiltered = false;
            subcategory = 0;
        }

        public void clearBrandFilter() {
            brandFiltered = false;
            brand = 0;
        }

        public void clearCollectionFilter() {
            collectionFiltered = false;
            collection = 0;
        }

        /**
         * True only when no text filter has characters and no flag is set. Values left behind
         * cleared flags are not looked at, and queryType is ignored, so two sets that differ only
         * in query type are both empty.
         */
        public boolean isEmpty() {
            return code.length() == 0 && name.length() == 0 && detail.length() == 0 && notes.length() == 0 &&
                    textAvailable.length() == 0  && !stockFiltered &&  !stockMinFiltered && !priceFiltered &&
                    !unitsFiltered && !dateAvailableFiltered && !dateCreatedFiltered && !dateOrderedFiltered &&
                    !groupCategoryFiltered && !categoryFiltered && !subcategoryFiltered && !brandFiltered &&
                    !collectionFiltered && !customerProduct && !favorites;
        }

        /**
         * These use TextUtils.isEmpty, so a filter holding only spaces still counts as active.
         */
        public boolean isCodeFiltered() {
            return !TextUtils.isEmpty(code);
        }

        public boolean isNameFiltered() {
            return !TextUtils.isEmpty(name);
        }

        public boolean isDetailFiltered() {
            return !TextUtils.isEmpty(detail);
        }

        public boolean isNotesFiltered() {
            return !TextUtils.isEmpty(notes);
        }

        public boolean isTextAvailableFiltered() {
            return !TextUtils.isEmpty(textAvailable);
        }

        public boolean isStockFiltered() {
            return stockFiltered;
        }

        public boolean isStockMinFiltered() {
            return stockMinFiltered;
        }

        public boolean isPriceFiltered() {
            return priceFiltered;
        }

        public boolean isUnitsFiltered() {
            return unitsFiltered;
        }

        public boolean isDateAvailableFiltered() {
            return dateAvailableFiltered;
        }

        public boolean isDateCreatedFiltered() {
            return dateCreatedFiltered;
        }

        public boolean isDateOrderedFiltered() {
            return dateOrderedFiltered;
        }

        public boolean isGroupCategoryFiltered() {
            return groupCategoryFiltered;
        }

        public boolean isCategoryFiltered() {
            return categoryFiltered;
        }

        public boolean isSubcategoryFiltered() {
            return subcategoryFiltered;
        }

        public boolean isBrandFiltered() {
            return brandFiltered;
        }

        public boolean isCollectionFiltered() {
            return collectionFiltered;
        }

        public boolean isCustomerProductFiltered() {
            return customerProduct;
        }

        public boolean isFavoritesFiltered() {
            return favorites;
        }

        public boolean getCustomerProduct() {
            return customerProduct;
        }

        public boolean getFavorites() {
            return favorites;
        }

        public long getDateAvailable() {
            return dateAvailable;
        }

        public long getDateCreated() {
            return dateCreated;
        }

        public long getDateOrdered() {
            return dateOrdered;
        }

        public long getGroupCategory() {
            return groupCategory;
        }

        public long getCategory() {
            return category;
        }

        public long getSubcategory() {
            return subcategory;
        }

        public long getBrand() {
            return brand;
        }

        public long getCollection() {
            return collection;
        }

        /**
         * Formats with the default locale's long date style, and only while the date filter is
         * active. An inactive filter yields "" whatever value is stored, while an active one with
         * value 0 formats as the epoch day in the local time zone.
         */
        public String getDateAvailableString() {
            DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG);
            Calendar calendar = Calendar.getInstance();
            if (dateAvailableFiltered) {
                calendar.setTimeInMillis(dateAvailable);
                return dateFormat.format(calendar.getTime());
            }
            else return "";
        }

        public String getDateCreatedString() {
            DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG);
            Calendar calendar = Calendar.getInstance();
            if (dateCreatedFiltered) {
                calendar.setTimeInMillis(dateCreated);
                return dateFormat.format(calendar.getTime());
            }
            else return "";
        }

        public String getDateOrderedString() {
            DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG);
            Calendar calendar = Calendar.getInstance();
            if (dateOrderedFiltered) {
                calendar.setTimeInMillis(dateOrdered);
                return dateFormat.format(calendar.getTime());
            }
            else return "";
        }

        /**
         * The name is read through AppUtils.db().getSingleStringValue, given the table, column and
         * key column names, the id and "" as the last argument. An inactive filter returns ""
         * without a database call.
         */
        public String getGroupCategoryString() {
            if (groupCategoryFiltered)
                return AppUtils.db().getSingleStringValue("categories_groups", "name", "id", groupCategory, "");
            else return "";
        }

        public String getCategoryString() {
            if (categoryFiltered)
                return AppUtils.db().getSingleStringValue("categories", "name", "id", category, "");
            else return "";
        }

        public String getSubcategoryString() {
            if (subcategoryFiltered)
                return AppUtils.db().getSingleStringValue("subcategories", "name", "id", subcategory, "");
            else return "";
        }

        public String getBrandString() {
            if (brandFiltered)
                return AppUtils.db().getSingleStringValue("brands", "name", "id", brand, "");
            else return "";
        }

        public String getCollectionString() {
            if (collectionFiltered)
                return AppUtils.db().getSingleStringValue("collections", "name", "id", collection, "");
            else return "";
        }

        /**
         * null is stored as "", which isEmpty and isCodeFiltered both treat as no filter.
         */
        public void setCodeFilter(String code) {
            if (code == null)
                this.code = "";
            else this.code = code;
        }

        public void setNameFilter(String name) {
            if (name == null)
                this.name = "";
            else this.name = name;
        }

        public void setDetailFilter(String detail) {
            if (detail == null)
                this.detail = "";
            else this.detail = detail;
        }

        public void setNotesFilter(String notes) {
            if (notes == null)
                this.notes = "";
            else this.notes = notes;
        }

        public void setTextAvailableFilter(String textAvailable) {
            if (textAvailable == null)
                this.textAvailable = "";
            else this.textAvailable = textAvailable;
        }

        /**
         * Marks the stock range active even when both strings are empty, which gives a range open
         * on both sides. Each non-empty bound is parsed by AppUtils.toBigDecimal at the scale from
         * getDefaultDecimals(2). The stock-min and units setters use the same argument.
         */
        public void setStockFilter(String from, String to) {
            int stockDecimals = AppUtils.decimals.getDefaultDecimals(2);
            stockFiltered = true;
            if (from == null || TextUtils.isEmpty(from))
                stockFrom = null;
            else  stockFrom = AppUtils.toBigDecimal(from, stockDecimals);
            if (to == null || TextUtils.isEmpty(to))
                stockTo = null;
            else stockTo = AppUtils.toBigDecimal(to, stockDecimals);
        }

        public void setStockMinFilter(String from, String to) {
            int stockDecimals = AppUtils.decimals.getDefaultDecimals(2);
            stockMinFiltered = true;
            if (from == null || TextUtils.isEmpty(from))
                stockMinFrom = null;
            else stockMinFrom = AppUtils.toBigDecimal(from, stockDecimals);
            if (to == null || TextUtils.isEmpty(to))
                stockMinTo = null;
            else stockMinTo = AppUtils.toBigDecimal(to, stockDecimals);
        }

        /**
         * Price bounds take their scale from getDefaultDecimals(1) instead of 2, so a stock value
         * and a price entered the same way can be stored at different scales.
         */
        public void setPriceFilter(String from, String to) {
            int priceDecimals = AppUtils.decimals.getDefaultDecimals(1);
            priceFiltered = true;
            if (from == null || TextUtils.isEmpty(from))
                priceFrom = null;
            else priceFrom = AppUtils.toBigDecimal(from, priceDecimals);
            if (to == null || TextUtils.isEmpty(to))
                priceTo = null;
            else priceTo = AppUtils.toBigDecimal(to, priceDecimals);
        }

        public void setUnitsFilter(String from, String to) {
            int unitsDecimals = AppUtils.decimals.getDefaultDecimals(2);
            unitsFiltered = true;
            if (from == null || TextUtils.isEmpty(from))
                unitsFrom = null;
            else unitsFrom = AppUtils.toBigDecimal(from, unitsDecimals);
            if (to == null || TextUtils.isEmpty(to))
                unitsTo = null;
            else unitsTo = AppUtils.toBigDecimal(to, unitsDecimals);
        }

        /**
         * Setting a date or id filter always marks it active, even with a value of 0. Only the
         * flag then tells it apart from a cleared filter.
         */
        public void setDateAvailableFilter(long value) {
            dateAvailableFiltered = true;
            dateAvailable = value;
        }

        public void setDateCreatedFilter(long value) {
            dateCreatedFiltered = true;
            dateCreated = value;
        }

        public void setDateOrderedFilter(long value) {
            dateOrderedFiltered = true;
            dateOrdered = value;
        }

        public void setGroupCategoryFilter(long id) {
            groupCategoryFiltered = true;
            groupCategory = id;
        }

        public void setCategoryFilter(long id) {
            categoryFiltered = true;
            category = id;
        }

        public void setSubcategoryFilter(long id) {
            subcategoryFiltered = true;
            subcategory = id;
        }

        public void setBrandFilter(long id) {
            brandFiltered = true;
            brand = id;
        }

        public void setCollectionFilter(long id) {
            collectionFiltered = true;
            collection = id;
        }

        /**
         * These two setters store the value directly, so passing false is the same as clearing
         * that filter.
         */
        public void setCustomerProductFilter(boolean value) {
            customerProduct = value;
        }

        public void setFavoritesFilter(boolean value) {
            favorites = value;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public String getDetail() {
            return detail;
        }

        public String getNotes() {
            return notes;
        }

        public String getTextAvailable() {
            return textAvailable;
        }

        /**
         * Returns "" both for an inactive range and for an open side of an active one, so this
         * string alone cannot tell those two cases apart.
         */
        public String getStockFromString() {
            if (stockFiltered && stockFrom != null) return stockFrom.toString();
            else return "";
        }

        public String getStockToString() {
            if (stockFiltered && stockTo != null) return stockTo.toString();
            else return "";
        }

        public String getStockMinFromString() {
            if (stockMinFiltered && stockMinFrom != null) return stockMinFrom.toString();
            else return "";
        }

        public String getStockMinToString() {
            if (stockMinFiltered && stockMinTo != null) return stockMinTo.toString();
            else return "";
        }

        public String getPriceFromString() {
            if (priceFiltered && priceFrom != null) return priceFrom.toString();
            else return "";
        }

        public String getPriceToString() {
            if (priceFiltered && priceTo != null) return priceTo.toString();
            else return "";
        }

        public String getUnitsFromString() {
            if (unitsFiltered && unitsFrom != null) return unitsFrom.toString();
            else return "";
        }

        public String getUnitsToString() {
            if (unitsFiltered && unitsTo != null) return unitsTo.toString();
            else return "";
        }

        /**
         * Writes every filter under keys ending in "." plus the view number, so each view keeps
         * its own set; view 3 uses keys such as filterCode.3. Null bounds are written as null
         * strings, which SharedPreferences.Editor treats as removing that key. queryType is not
         * written. The method only stages changes, so the caller must apply or commit the editor.
         */
        public void putToPreferences(SharedPreferences.Editor preferences, long currentView) {
            preferences.putString("filterCode." + currentView, code);
            preferences.putString("filterName." + currentView, name);
            preferences.putString("filterDetail." + currentView, detail);
            preferences.putString("filterNotes." + currentView, notes);
            preferences.putString("filterTextAvailable." + currentView, textAvailable);
            preferences.putString("filterStockNumberFrom." + currentView, stockFrom == null ? null : stockFrom.toPlainString());
            preferences.putString("filterStockNumberTo." + currentView, stockTo == null ? null : stockTo.toPlainString());
            preferences.putString("filterStockMinNumberFrom." + currentView, stockMinFrom == null ? null : stockMinFrom.toPlainString());
            preferences.putString("filterStockMinNumberTo." + currentView, stockMinTo == null ? null : stockMinTo.toPlainString());
            preferences.putString("filterPriceNumberFrom." + currentView, priceFrom == null ? null : priceFrom.toPlainString());
            preferences.putString("filterPriceNumberTo." + currentView, priceTo == null ? null : priceTo.toPlainString());
            preferences.putString("filterUnitsNumberFrom." + currentView, unitsFrom == null ? null : unitsFrom.toPlainString());
            preferences.putString("filterUnitsNumberTo." + currentView, unitsTo == null ? null : unitsTo.toPlainString());
            // Dates and ids are written even when their flag is off. The is*Filtered keys below
            // record which of them apply.
            preferences.putLong("filterDateAvailable." + currentView, dateAvailable);
            preferences.putLong("filterDateCreated." + currentView, dateCreated);
            preferences.putLong("filterDateOrdered." + currentView, dateOrdered);
            preferences.putLong("filterGroupCategory." + currentView, groupCategory);
            preferences.putLong("filterCategory." + currentView, category);
            preferences.putLong("filterSubcategory." + currentView, subcategory);
            preferences.putLong("filterBrand." + currentView, brand);
            preferences.putLong("filterCollection." + currentView, collection);
            preferences.putBoolean("filterCustomerProduct." + currentView, customerProduct);
            preferences.putBoolean("filterFavorites." + currentView, favorites);
            preferences.putBoolean("isStockFiltered." + currentView, stockFiltered);
            preferences.putBoolean("isStockMinFiltered." + currentView, stockMinFiltered);
            preferences.putBoolean("isPriceFiltered." + currentView, priceFiltered);
            preferences.putBoolean("isUnitsFiltered." + currentView, unitsFiltered);
            preferences.putBoolean("isDateAvailableFiltered." + currentView, dateAvailableFiltered);
            preferences.putBoolean("isDateCreatedFiltered." + currentView, dateCreatedFiltered);
            preferences.putBoolean("isDateOrderedFiltered." + currentView, dateOrderedFiltered);
            preferences.putBoolean("isGroupCategoryFiltered." + currentView, groupCategoryFiltered);
            preferences.putBoolean("isCategoryFiltered." + currentView, categoryFiltered);
            preferences.putBoolean("isSubcategoryFiltered." + currentView, subcategoryFiltered);
            preferences.putBoolean("isBrandFiltered." + currentView, brandFiltered);
            preferences.putBoolean("isCollectionFiltered." + currentView, collectionFiltered);
        }

        public int getQueryType() {
            return queryType;
        }

        public void setQueryType(int type) {
            queryType = type;
        }

        /**
         * Returns no special contents; Parcel only expects flags such as CONTENTS_FILE_DESCRIPTOR
         * here.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Each decimal is written as plain text followed by its scale, with scale 0 for null. The
         * constructor must read the fields back in exactly this order. The *Filtered flags are
         * written last, so every range, date and id filter keeps its state after parcelling.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(code);
            dest.writeString(name);
            dest.writeString(detail);
            dest.writeString(notes);
            dest.writeString(textAvailable);
            // A null bound writes a null string. The scale 0 written beside it is read back by the
            // constructor and then ignored.
            dest.writeString(stockFrom == null ? null : stockFrom.toPlainString());
            dest.writeInt(stockFrom == null ? 0 : stockFrom.scale());
            dest.writeString(stockTo == null ? null : stockTo.toPlainString());
            dest.writeInt(stockTo == null ? 0 : stockTo.scale());
            dest.writeString(stockMinFrom == null ? null : stockMinFrom.toPlainString());
            dest.writeInt(stockMinFrom == null ? 0 : stockMinFrom.scale());
            dest.writeString(stockMinTo == null ? null : stockMinTo.toPlainString());
            dest.writeInt(stockMinTo == null ? 0 : stockMinTo.scale());
            dest.writeString(priceFrom == null ? null : priceFrom.toPlainString());
            dest.writeInt(priceFrom == null ? 0 : priceFrom.scale());
            dest.writeString(priceTo == null ? null : priceTo.toPlainString());
            dest.writeInt(priceTo == null ? 0 : priceTo.scale());
            dest.writeString(unitsFrom == null ? null : unitsFrom.toPlainString());
            dest.writeInt(unitsFrom == null ? 0 : unitsFrom.scale());
            dest.writeString(unitsTo == null ? null : unitsTo.toPlainString());
            dest.writeInt(unitsTo == null ? 0 : unitsTo.scale());
            dest.writeLong(dateAvailable);
            dest.writeLong(dateCreated);
            dest.writeLong(dateOrdered);
            dest.writeLong(groupCategory);
            dest.writeLong(category);
            dest.writeLong(subcategory);
            dest.writeLong(brand);
            dest.writeLong(collection);
            // Booleans travel as the ints 1 and 0, and the constructor treats only 1 as true.
            dest.writeInt(customerProduct ? 1 : 0);
            dest.writeInt(favorites ? 1 : 0);
            dest.writeInt(queryType);
            dest.writeInt(stockFiltered ? 1 : 0);
            dest.writeInt(stockMinFiltered ? 1 : 0);
            dest.writeInt(priceFiltered ? 1 : 0);
            dest.writeInt(unitsFiltered ? 1 : 0);
            dest.writeInt(dateAvailableFiltered ? 1 : 0);
            dest.writeInt(dateCreatedFiltered ? 1 : 0);
            dest.writeInt(dateOrderedFiltered ? 1 : 0);
            dest.writeInt(groupCategoryFiltered ? 1 : 0);
            dest.writeInt(categoryFiltered ? 1 : 0);
            dest.writeInt(subcategoryFiltered ? 1 : 0);
            dest.writeInt(brandFiltered ? 1 : 0);
            dest.writeInt(collectionFiltered ? 1 : 0);
        }

        /**
         * Rebuilds a filter set through the package-private Parcel constructor.
         */
        public static final Creator<CatalogueFilters> CREATOR = new Creator<CatalogueFilters>() {
            @Override
            public CatalogueFilters createFromParcel(Parcel in) {
                return new CatalogueFilters(in);
            }

            @Override
            public CatalogueFilters[] newArray(int size) {
                return new CatalogueFilters[size];
            }
        };

        /**
         * Copies every field, including queryType. Strings and BigDecimal bounds are shared
         * references, but both types are immutable, so changing one copy means assigning a new
         * object, which the other copy never sees.
         */
        @Override
        public CatalogueFilters clone() {
            CatalogueFilters cloned = new CatalogueFilters();
            cloned.code = this.code;
            cloned.name = this.name;
            cloned.detail = this.detail;
            cloned.notes = this.notes;
            cloned.textAvailable = this.textAvailable;
            cloned.stockFiltered = this.stockFiltered;
            cloned.stockMinFiltered = this.stockMinFiltered;
            cloned.priceFiltered = this.priceFiltered;
            cloned.unitsFiltered = this.unitsFiltered;
            cloned.dateAvailableFiltered = this.dateAvailableFiltered;
            cloned.dateCreatedFiltered = this.dateCreatedFiltered;
            cloned.dateOrderedFiltered = this.dateOrderedFiltered;
            cloned.groupCategoryFiltered = this.groupCategoryFiltered;
            cloned.categoryFiltered = this.categoryFiltered;
            cloned.subcategoryFiltered = this.subcategoryFiltered;
            cloned.brandFiltered = this.brandFiltered;
            cloned.collectionFiltered = this.collectionFiltered;
            cloned.stockFrom = this.stockFrom;
            cloned.stockTo = this.stockTo;
            cloned.stockMinFrom = this.stockMinFrom;
            cloned.stockMinTo = this.stockMinTo;
            cloned.priceFrom = this.priceFrom;
            cloned.priceTo = this.priceTo;
            cloned.unitsFrom = this.unitsFrom;
            cloned.unitsTo = this.unitsTo;
            cloned.dateAvailable = this.dateAvailable;
            cloned.dateCreated = this.dateCreated;
            cloned.dateOrdered = this.dateOrdered;
            cloned.groupCategory = this.groupCategory;
            cloned.category = this.category;
            cloned.subcategory = this.subcategory;
            cloned.brand = this.brand;
            cloned.collection = this.collection;
            cloned.customerProduct = this.customerProduct;
            cloned.favorites = this.favorites;
            cloned.queryType = this.queryType;
            return cloned;
        }

        /**
         * Works as an equality test: it returns 0 when every flag, text, bound, date, id and
         * queryType matches, and -1 otherwise, never a positive value. Bounds are compared by
         * value, so 1.5 and 1.50 match. Dates and ids are compared whatever their flags say.
         */
        @Override
        public int compareTo(@NonNull CatalogueFilters other) {
            boolean areSame = true;
            areSame = areSame && stockFiltered == other.stockFiltered;
            areSame = areSame && stockMinFiltered == other.stockMinFiltered;
            areSame = areSame && priceFiltered == other.priceFiltered;
            areSame = areSame && unitsFiltered == other.unitsFiltered;
            areSame = areSame && dateAvailableFiltered == other.dateAvailableFiltered;
            areSame = areSame && dateCreatedFiltered == other.dateCreatedFiltered;
            areSame = areSame && dateOrderedFiltered == other.dateOrderedFiltered;
            areSame = areSame && groupCategoryFiltered == other.groupCategoryFiltered;
            areSame = areSame && categoryFiltered == other.categoryFiltered;
            areSame = areSame && subcategoryFiltered == other.subcategoryFiltered;
            areSame = areSame && brandFiltered == other.brandFiltered;
            areSame = areSame && collectionFiltered == other.collectionFiltered;
            areSame = areSame && code.compareTo(other.code) == 0;
            areSame = areSame && name.compareTo(other.name) == 0;
            areSame = areSame && detail.compareTo(other.detail) == 0;
            areSame = areSame && notes.compareTo(other.notes) == 0;
            areSame = areSame && textAvailable.compareTo(other.textAvailable) == 0;
            // When this side has a bound and the other has none, the result is -1 at once. In the
            // reverse case only areSame is cleared, so the later fields are still checked before
            // -1 is returned.
            if (stockFrom != null) {
                if (other.stockFrom != null)
                    areSame = areSame && stockFrom.compareTo(other.stockFrom) == 0;
                else return -1;
            }
            else areSame = areSame && other.stockFrom == null;
            if (stockTo != null) {
                if (other.stockTo != null)
                    areSame = areSame && stockTo.compareTo(other.stockTo) == 0;
                else return -1;
            }
            else areSame = areSame && other.stockTo == null;
            if (stockMinFrom != null) {
                if (other.stockMinFrom != null)
                    areSame = areSame && stockMinFrom.compareTo(other.stockMinFrom) == 0;
                else return -1;
            }
            else areSame = areSame && other.stockMinFrom == null;
            if (stockMinTo != null) {
                if (other.stockMinTo != null)
                    areSame = areSame && stockMinTo.compareTo(other.stockMinTo) == 0;
                else return -1;
            }
            else areSame = areSame && other.stockMinTo == null;
            if (priceFrom != null) {
                if (other.priceFrom != null)
                    areSame = areSame && priceFrom.compareTo(other.priceFrom) == 0;
                else return -1;
            }
            else areSame = areSame && other.priceFrom == null;
            if (priceTo != null) {
                if (other.priceTo != null)
                    areSame = areSame && priceTo.compareTo(other.priceTo) == 0;
                else return -1;
            }
            else areSame = areSame && other.priceTo == null;
            if (unitsFrom != null) {
                if (other.unitsFrom != null)
                    areSame = areSame && unitsFrom.compareTo(other.unitsFrom) == 0;
                else return -1;
            }
            else areSame = areSame && other.unitsFrom == null;
            if (unitsTo != null) {
                if (other.unitsTo != null)
                    areSame = areSame && unitsTo.compareTo(other.unitsTo) == 0;
                else return -1;
            }
            else areSame = areSame && other.unitsTo == null;
            areSame = areSame && dateAvailable == other.dateAvailable;
            areSame = areSame && dateCreated == other.dateCreated;
            areSame = areSame && dateOrdered == other.dateOrdered;
            areSame = areSame && groupCategory == other.groupCategory;
            areSame = areSame && category == other.category;
            areSame = areSame && subcategory == other.subcategory;
            areSame = areSame && brand == other.brand;
            areSame = areSame && collection == other.collection;
            areSame = areSame && customerProduct == other.customerProduct;
            areSame = areSame && favorites == other.favorites;
            areSame = areSame && queryType == other.queryType;
            return areSame ? 0 : -1;
        }

        /**
         * Reads the fields in writeToParcel's order. Each decimal is rebuilt by
         * AppUtils.toBigDecimal from its plain string and scale, for example "12.50" with scale 2.
         * A null string leaves the bound null whatever scale follows it.
         */
        CatalogueFilters(Parcel in) {
            code = in.readString();
            name = in.readString();
            detail = in.readString();
            notes = in.readString();
            textAvailable = in.readString();
            String stockFrom = in.readString();
            int scale = in.readInt();
            this.stockFrom = stockFrom == null ? null : AppUtils.toBigDecimal(stockFrom,scale);
            String stockTo = in.readString();
            scale = in.readInt();
            this.stockTo = stockTo == null ? null : AppUtils.toBigDecimal(stockTo,scale);
            String stockMinFrom = in.readString();
            scale = in.readInt();
            this.stockMinFrom = stockMinFrom == null ? null : AppUtils.toBigDecimal(stockMinFrom,scale);
            String stockMinTo = in.readString();
            scale = in.readInt();
            this.stockMinTo = stockMinTo == null ? null : AppUtils.toBigDecimal(stockMinTo,scale);
            String priceFrom = in.readString();
            scale = in.readInt();
            this.priceFrom = priceFrom == null ? null : AppUtils.toBigDecimal(priceFrom,scale);
            String priceTo = in.readString();
            scale = in.readInt();
            this.priceTo = priceTo == null ? null : AppUtils.toBigDecimal(priceTo,scale);
            String unitsFrom = in.readString();
            scale = in.readInt();
            this.unitsFrom = unitsFrom == null ? null : AppUtils.toBigDecimal(unitsFrom,scale);
            String unitsTo = in.readString();
            scale = in.readInt();
            this.unitsTo = unitsTo == null ? null : AppUtils.toBigDecimal(unitsTo,scale);
            dateAvailable = in.readLong();
            dateCreated = in.readLong();
            dateOrdered = in.readLong();
            groupCategory = in.readLong();
            category = in.readLong();
            subcategory = in.readLong();
            brand = in.readLong();
            collection = in.readLong();
            customerProduct = in.readInt() == 1;
            favorites = in.readInt() == 1;
            queryType = in.readInt();
            stockFiltered = in.readInt() == 1;
            stockMinFiltered = in.readInt() == 1;
            priceFiltered = in.readInt() == 1;
            unitsFiltered = in.readInt() == 1;
            dateAvailableFiltered = in.readInt() == 1;
            dateCreatedFiltered = in.readInt() == 1;
            dateOrderedFiltered = in.readInt() == 1;
            groupCategoryFiltered = in.readInt() == 1;
            categoryFiltered = in.readInt() == 1;
            subcategoryFiltered = in.readInt() == 1;
            brandFiltered = in.readInt() == 1;
            collectionFiltered = in.readInt() == 1;
        }
    }

    /**
     * Parcelable counters for one top-level entry. position, productPosition, itemsCount,
     * productsCount and productsDisabled are public and set from outside. The constructor only
     * fixes itemsCount at 1.
     */
    public static class RootItem implements Parcelable {
        public long id;
        public String name;
        public String code;
        public int position = 0;
        public int productPosition = 0;
        public int itemsCount;
        public int productsCount = 0;
        public int productsDisabled = 0;

        public RootItem(long id, String name, String code) {
            this.id = id;
            this.name = name;
            this.code = code;
            itemsCount = 1;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(id);
            dest.writeString(name);
            dest.writeString(code);
            dest.writeInt(position);
            dest.writeInt(productPosition);
            dest.writeInt(itemsCount);
            dest.writeInt(productsCount);
            dest.writeInt(productsDisabled);
        }

        public static final Creator<RootItem> CREATOR = new Creator<RootItem>() {
            @Override
            public RootItem createFromParcel(Parcel in) {
                return new RootItem(in);
            }

            @Override
            public RootItem[] newArray(int size) {
                return new RootItem[size];
            }
        };

        @NonNull
        @Override
        public String toString() {
            // Debug text; a new item with id 7 and name N prints Root[7][N]: pos [0, 0], count [1,
            // 0], disabled: 0.
            return "Root[" + id + "][" + name + "]: " + "pos [" + position + ", " + productPosition + "], count [" + itemsCount + ", " + productsCount + "], disabled: " + productsDisabled;
        }

        @Override
        public RootItem clone() {
            // The constructor sets itemsCount to 1, so the source's count is assigned afterwards
            // to keep its real value.
            RootItem cloned = new RootItem(this.id, this.name, this.code);
            cloned.position = this.position;
            cloned.productPosition = this.productPosition;
            cloned.itemsCount = this.itemsCount;
            cloned.productsCount = this.productsCount;
            cloned.productsDisabled = this.productsDisabled;
            return cloned;
        }

        /**
         * Reads in writeToParcel's order. SubrootItem runs this first and then reads its trailing
         * rootId.
         */
        RootItem(Parcel in) {
            id = in.readLong();
            name = in.readString();
            code = in.readString();
            position = in.readInt();
            productPosition = in.readInt();
            itemsCount = in.readInt();
            productsCount = in.readInt();
            productsDisabled = in.readInt();
        }
    }

    /**
     * A RootItem that also records the id of its parent root. Its parcel data is the base fields
     * followed by rootId.
     */
    public static class SubrootItem extends RootItem implements Parcelable {
        public long rootId;

        public SubrootItem(long rootId, long id, String name, String code) {
            super(id, name, code);
            this.rootId = rootId;
            // An id of 0 starts with itemsCount 0 instead of the 1 set by RootItem's constructor.
            if (id == 0)
                itemsCount = 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeLong(rootId);
        }

        /**
         * This CREATOR hides RootItem.CREATOR. A parcel written by a SubrootItem must be read
         * through SubrootItem.CREATOR so that the trailing rootId is consumed.
         */
        public static final Creator<SubrootItem> CREATOR = new Creator<SubrootItem>() {
            @Override
            public SubrootItem createFromParcel(Parcel in) {
                return new SubrootItem(in);
            }

            @Override
            public SubrootItem[] newArray(int size) {
                return new SubrootItem[size];
            }
        };

        @NonNull
        @Override
        public String toString() {
            // Debug text; root 3, id 7 and name N print as Subroot[3.7][N] followed by the same
            // counters as RootItem.
            return "Subroot[" + rootId + "." + id + "][" + name + "]: " + "pos [" + position + ", " + productPosition + "], count [" + itemsCount + ", " + productsCount + "], disabled: " + productsDisabled;
        }

        @Override
        public SubrootItem clone() {
            // RootItem.clone() builds a plain RootItem, so the subroot copy is built here
            SubrootItem cloned = new SubrootItem(this.rootId, this.id, this.name, this.code);
            // The constructor may have set itemsCount to 0 for id 0. The source's count overwrites
            // it here.
            cloned.position = this.position;
            cloned.productPosition = this.productPosition;
            cloned.itemsCount = this.itemsCount;
            cloned.productsCount = this.productsCount;
            cloned.productsDisabled = this.productsDisabled;
            return cloned;
        }

        SubrootItem(Parcel in) {
            super(in);
            rootId = in.readLong();
        }
    }

    /**
     * Expands {{n}} placeholders, where n is an integer key into configEntry's custom fields, into
     * the product's value for that field's id, working from the first placeholder and recursing.
     * "Size {{2}} cm" with field 2 known becomes "Size " + value + " cm", and every "{{2}}" is
     * replaced in one pass. An empty value comes back as is; a null value is not accepted, since
     * length() is called first.
     */
    public static String replaceCustomFields(String value, CatalogueProduct product, CatalogueConfigEntry configEntry) {
        if (value.length() > 0) {
            int startIndex = value.indexOf("{{");
            if (startIndex >= 0) {
                int endIndex = value.indexOf("}}", startIndex);
                // endIndex is -1 when no closing braces follow. That fails this test and leaves
                // the text unchanged.
                if (endIndex > startIndex) {
                    String index = value.substring(startIndex + 2, endIndex);
                    // A key that is not an integer, such as {{}} or {{x}}, makes Integer.valueOf
                    // throw. The catch then returns the text with that placeholder and everything
                    // after it unexpanded.
                    try {
                        if (configEntry != null && configEntry.getCustomFields() != null) {
                            CatalogueConfigEntry.CustomField customField = configEntry.getCustomFields().get(Integer.valueOf(index));
                            // An unknown index leaves the placeholder in place and only the text
                            // after it is processed further.
                            if (customField != null) {
                                value = value.replace("{{" + index + "}}", product.getField(customField.id));
                            }
                            else {
                                return value.substring(0, endIndex + 2) + replaceCustomFields(value.substring(endIndex + 2), product, configEntry);
                            }
                        }
                        else {
                            // Without a config entry or a custom field map no placeholder can be
                            // resolved, so the text comes back untouched.
                            return value;
                        }
                    }
                    catch (Exception e) {
                        return value;
                    }
                    // The replacement removed this placeholder, so scanning the whole string again
                    // from the start finds the next one.
                    value = replaceCustomFields(value, product, configEntry);
                }
            }
        }
        return value;
    }

    /**
     * Base class for a tappable product area over a catalogue image. Each subclass keeps its
     * unscaled geometry and maps it to screen coordinates in rescaleRegion, which must also
     * refresh regionBounds. From regionBounds this class sizes a centred units label and builds
     * three text blocks from the product's custom fields: one at the top, one at the top against
     * the opposite edge, and one at the bottom.
     */
    public static abstract class CatalogueRegion {
        /**
         * The shape's screen-space box, written by each subclass's rescaleRegion. The label
         * position and the widths of the text blocks are all taken from it, so it stays empty
         * until the first rescale.
         */
        RectF regionBounds = new RectF();
        private CatalogueProduct product;
        /**
         * True when a non-zero selectedColor was given; the stroke then uses that colour.
         */
        boolean marked;
        boolean filled;
        Paint fillPaint;
        Paint strokePaint;
        private TextPaint textPaint;
        Paint labelPaint;
        private BigDecimal lastUnits = BigDecimal.ZERO;
        private String unitsText = "";
        private LayerDrawable labelBackground;
        /**
         * Slot 0 holds the top block, slot 1 the size and colour block from layoutLabel, and slot
         * 2 the bottom block. Every slot stays null until buildLayouts and layoutLabel run.
         */
        private StaticLayout[] layouts = new StaticLayout[3];
        /**
         * When true, buildLayouts and layoutLabel return without touching the existing blocks.
         * layoutLabel still repositions the label background before it checks this flag.
         */
        private boolean hideInfo = false;

        /**
         * A zero count clears the label text. A count equal to lastUnits returns before any layout
         * work. Any other count becomes its plain string, so 2.50 gives "2.50". Both the zero path
         * and the new-count path run layoutLabel, which repositions the background and rebuilds
         * slot 1.
         */
        private void updateUnitsText(BigDecimal units, CatalogueConfigEntry configEntry) {
            if (units.compareTo(BigDecimal.ZERO) == 0) {
                unitsText = "";
            }
            else if (units.compareTo(lastUnits) == 0) {
                return;
            }
            else {
                unitsText = units.toPlainString();
            }
            layoutLabel(configEntry);
        }

        /**
         * Centres the label background on regionBounds. Horizontally it spans the measured text
         * width plus 8 dp of padding on each side. With centerX 100, text width 20 and padding 16
         * px, left is 100 - 16 - 10 = 74 and right is 74 + 16 + 16 + 20 = 126.
         */
        private void layoutLabel(CatalogueConfigEntry configEntry) {
            SpannableStringBuilder displaySource = new SpannableStringBuilder();
            int textWidth = (int) labelPaint.measureText(unitsText);
            int padding = DisplayUtils.dpToPx(AppGlobal.getAppContext(),8);
            Rect stringPadding = new Rect(padding, padding, padding, padding);
            Rect textBounds = new Rect();
            // getTextBounds returns top and bottom relative to the baseline, with top negative.
            // Adding centerY places them around the baseline that draw passes to drawText.
            labelPaint.getTextBounds(unitsText, 0, unitsText.length(), textBounds);
            textBounds.left = (int) regionBounds.centerX() - stringPadding.left - (textWidth / 2);
            textBounds.right = textBounds.left + stringPadding.left + stringPadding.right + textWidth;
            textBounds.top += regionBounds.centerY() - stringPadding.top;
            textBounds.bottom += regionBounds.centerY() + stringPadding.bottom;
            labelBackground.setBounds(textBounds);

            if (hideInfo)
                return;
            // sizes and colours
            for (CatalogueConfigEntry.CustomField field : configEntry.getCustomFields().values()) {
                // Only these group numbers are handled here. buildLayouts skips them, so each
                // field is laid out by at most one of the two methods.
                if (field.group == 5 || field.group == 1013 || field.group == 1019 || field.group == 1020 ||
                        field.group == 1004 || field.group == 1005 || field.group == 1006 || field.group == 1007) {
                    String prefix, postfix;
                    // Prefix and postfix may themselves hold {{n}} placeholders, which are
                    // expanded against this product first.
                    prefix = CatalogueHelper.replaceCustomFields(field.prefix, product, configEntry);
                    postfix = CatalogueHelper.replaceCustomFields(field.postfix, product, configEntry);
                    if (product.getLine() != null) {
                        // The product's field is overwritten with "prefix value postfix", trimmed.
                        // Prefix "Size", value "M" and an empty postfix give "Size M"; with
                        // hideValue the middle part is "", giving "Size". Rewriting the field on
                        // every layout keeps it in step with the current line.
                        product.setField(field.id, String.format("%s %s %s", prefix, field.hideValue ? "" : product.getLine().getFormattedField(field.field), postfix).trim());
                        // Visibility is judged on the freshly written text. Only fields with
                        // location 1 that are also visible for TYPE_COMPOSITION at the current
                        // page count go into this block.
                        boolean visible = field.isVisible(product.getField(field.id), product, configEntry);
                        if (field.location == 1 && CatalogueHelper.isFieldVisible(field.visibility, configEntry.getItemsPerPage(), TYPE_COMPOSITION) && visible) {
                            int offset = displaySource.length();
                            // Each field becomes one line ending in "\n". The spans below cover
                            // that whole line, newline included, so the background colour runs to
                            // the line end.
                            displaySource.append(product.getField(field.id)).append("\n");
                            displaySource.setSpan(new BackgroundColorSpan(field.background), offset, displaySource.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            displaySource.setSpan(new AbsoluteSizeSpan(field.textSize), offset, displaySource.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            if (field.textShadow) {
                                // field.textShadow picks ShadowSpan, which also receives the fixed
                                // 1.3f values and the #ff555555 colour. Otherwise
                                // TypefaceColorSpan applies only the typeface and colour.
                                displaySource.setSpan(new ShadowSpan(field.typeface, field.textColor, 1.3f, 1.3f, 1.3f, Color.parseColor("#ff555555")), offset, displaySource.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            else {
                                displaySource.setSpan(new TypefaceColorSpan(field.typeface, field.textColor), offset, displaySource.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }
                    else {
                        // Without a line the field is set to "", which clears any text an earlier
                        // layout wrote.
                        product.setField(field.id, "");
                    }
                }
            }
            // ALIGN_OPPOSITE places the block against the trailing edge, which is the right in
            // left-to-right text. The block is as wide as the region, so it must be rebuilt
            // whenever rescale changes the size.
            layouts[1] = new StaticLayout(displaySource, textPaint, (int) regionBounds.width(), Layout.Alignment.ALIGN_OPPOSITE, 1.0f, 1.0f, true);

        }

        /**
         * Draws the shape, then the units label, then the three text blocks, so the text lies over
         * the shape. When sizes and colours are shown, the label appears only for a non-zero order
         * count for this product id. Otherwise a product with a line always draws the background,
         * even when the line units are zero and the text is empty.
         */
        public void draw(Canvas g, boolean drawSelected, boolean fillSelected, CatalogueConfigEntry configEntry) {
            drawRegion(g, drawSelected , fillSelected);
            if (product.getShowSizesColours()) {
                if (product.order != null) {
                    BigDecimal units = product.order.getProductUnits(product.getId());
                    if (BigDecimal.ZERO.compareTo(units) != 0) {
                        updateUnitsText(units, configEntry);
                        labelBackground.draw(g);
                        // labelPaint aligns text to its centre, so drawing at x = centerX centres
                        // it. centerY is the baseline that layoutLabel measured around.
                        g.drawText(unitsText, regionBounds.centerX(), regionBounds.centerY(), labelPaint);
                    }
                }
            }
            else if (product.getLine() != null) {
                updateUnitsText(product.getLine().getUnits(), configEntry);
                labelBackground.draw(g);
                g.drawText(unitsText, regionBounds.centerX(), regionBounds.centerY(), labelPaint);
            }
            // Blocks 0 and 1 both start at the region's top-left corner and differ only in their
            // alignment. A block that is still null, as before the first rescale, is skipped.
            if (layouts[0] != null && layouts[0].getText().length() > 0) {
                g.save();
                g.translate(regionBounds.left, regionBounds.top);
                layouts[0].draw(g);
                g.restore();
            }
            if (layouts[1] != null && layouts[1].getText().length() > 0) {
                g.save();
                g.translate(regionBounds.left, regionBounds.top);
                layouts[1].draw(g);
                g.restore();
            }
            if (layouts[2] != null && layouts[2].getText().length() > 0) {
                g.save();
                // Translating to bottom minus the block height puts the block's last line on the
                // region's bottom edge; with bottom 500 and height 60 the block starts at 440.
                g.translate(regionBounds.left, regionBounds.bottom - layouts[2].getHeight());
                layouts[2].draw(g);
                g.restore();
            }
        }

        /**
         * Every subclass shown draws nothing unless drawSelected is set, and then always strokes
         * the outline. It also fills the shape when the region is unfilled, using the translucent
         * red from the constructor, or when fillSelected asks for it.
         */
        protected abstract void drawRegion(Canvas g, boolean drawSelected , boolean fillSelected);

        /**
         * Hit test in screen coordinates, valid once rescale has mapped the shape.
         */
        public abstract boolean pointInside(int x, int y);

        /**
         * Maps the stored original geometry to screen space as original × factor plus the left and
         * top offsets, and must update regionBounds.
         */
        protected abstract void rescaleRegion(float factor, float top, float left);

        public boolean isMarked() {
            return marked;
        }

        /**
         * Moves the shape, repositions the label background, rebuilds blocks 0 and 2, then runs
         * layoutLabel, which repositions the background again and rebuilds block 1. This is the
         * step that creates the text blocks. It has to run before draw can show any field text,
         * and again after anything that changes the region's size or the product's fields.
         */
        public void rescale(float factor, float top, float left, CatalogueConfigEntry configEntry) {
            rescaleRegion(factor, top, left);
            int textWidth = (int) labelPaint.measureText(unitsText);
            int padding = DisplayUtils.dpToPx(AppGlobal.getAppContext(),8);
            Rect stringPadding = new Rect(padding, padding, padding, padding);
            Rect textBounds = new Rect();
            labelPaint.getTextBounds(unitsText, 0, unitsText.length(), textBounds);
            textBounds.left = (int) regionBounds.centerX() - stringPadding.left - (textWidth / 2);
            textBounds.right = textBounds.left + stringPadding.left + stringPadding.right + textWidth;
            textBounds.top += regionBounds.centerY() - stringPadding.top;
            textBounds.bottom += regionBounds.centerY() + stringPadding.bottom;
            labelBackground.setBounds(textBounds);

            // The two calls fill different block slots, and layoutLabel writes only the size and
            // colour fields that buildLayouts skips, so their order does not change the result.
            buildLayouts(configEntry);
            layoutLabel(configEntry);
        }

        /**
         * Takes effect at the next layout. Blocks built earlier stay in place, and draw keeps
         * showing them.
         */
        public void setHideInfo(boolean hideInfo) {
            this.hideInfo = hideInfo;
        }

        public RectF getRegionBounds() {
            return regionBounds;
        }

        /**
         * Returns the product's own marks list, not a copy.
         */
        public ArrayList<Integer> getMarksToShow() {
            return product.marks;
        }

        public CatalogueProduct getProduct() {
            return product;
        }

        /**
         * Private, so only the shape classes nested in this helper can extend it. A non-zero
         * selectedColor marks the region and replaces color for the stroke. The fill is color for
         * filled regions and the translucent red resource otherwise. The paints and label
         * background come from AppGlobal's application context, which must exist before any region
         * is built.
         */
        private CatalogueRegion(CatalogueProduct product, int color, int selectedColor, boolean filled) {
            this.product = product;
            this.filled = filled;
            marked = selectedColor != 0;
            strokePaint = new Paint();
            strokePaint.setAntiAlias(true);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(3.0f);
            strokePaint.setStrokeJoin(Paint.Join.ROUND);
            strokePaint.setColor(marked ? selectedColor : color);
            fillPaint = new Paint();
            fillPaint.setAntiAlias(true);
            fillPaint.setStyle(Paint.Style.FILL);
            textPaint = new TextPaint();
            textPaint.setAntiAlias(true);
            if (filled) {
                fillPaint.setColor(color);
            } else fillPaint.setColor(ContextCompat.getColor(AppGlobal.getAppContext(), R.color.material_red_translucent));
            labelPaint = new Paint();
            labelPaint.setAntiAlias(true);
            labelPaint.setStyle(Paint.Style.FILL);
            labelPaint.setColor(Color.BLACK);
            labelPaint.setTypeface(TypefaceManager.obtaintTypeface(AppGlobal.getAppContext(), 16));
            labelPaint.setTextSize(AppGlobal.getAppContext().getResources().getDimension(R.dimen.font_secondary_size));
            labelPaint.setTextAlign(Paint.Align.CENTER);
            // The shape_cardview drawable is cast to LayerDrawable. Its bounds stay empty until
            // layoutLabel or rescale sets them.
            labelBackground = (LayerDrawable) ContextCompat.getDrawable(AppGlobal.getAppContext(), R.drawable.shape_cardview);

        }

        /**
         * Builds the top and bottom blocks from fields outside the size and colour groups that
         * have text and are visible for TYPE_COMPOSITION at the current page count. Location 0
         * goes to the top block and location 2 to the bottom block. Any other location goes to a
         * throwaway builder, so those fields are not drawn by this class.
         */
        private void buildLayouts(CatalogueConfigEntry configEntry) {
            if (hideInfo)
                return;
            SpannableStringBuilder displaySourceStart = new SpannableStringBuilder();
            SpannableStringBuilder displaySourceEnd = new SpannableStringBuilder();
            for (CatalogueConfigEntry.CustomField field : configEntry.getCustomFields().values()) {
                if (field.group != 5 && field.group != 1013 && field.group != 1019 && field.group != 1020 &&
                        (field.group < 1004 || field.group > 1010)) {
                    if (product.getField(field.id).length() > 0 && CatalogueHelper.isFieldVisible(field.visibility, configEntry.getItemsPerPage(), TYPE_COMPOSITION)) {
                        SpannableStringBuilder displaySource;
                        switch (field.location) {
                            case 2:
                                displaySource = displaySourceEnd;
                                break;
                            case 0:
                                displaySource = displaySourceStart;
                                break;
                            default:
                                displaySource = new SpannableStringBuilder();
                                break;
                        }
                        int offset = displaySource.length();
                        displaySource.append(product.getField(field.id)).append("\n");
                        displaySource.setSpan(new BackgroundColorSpan(field.background), offset, displaySource.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        displaySource.setSpan(new AbsoluteSizeSpan(field.textSize), offset, displaySource.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        if (field.textShadow) {
                            displaySource.setSpan(new ShadowSpan(field.typeface, field.textColor, 1.3f, 1.3f, 1.3f, Color.parseColor("#ff555555")), offset, displaySource.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        else {
                            displaySource.setSpan(new TypefaceColorSpan(field.typeface, field.textColor), offset, displaySource.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }
            // The top block is aligned to the leading edge and the bottom block is centred; both
            // are as wide as the region. An empty builder gives a block that draw skips.
            layouts[0] = new StaticLayout(displaySourceStart, textPaint, (int) regionBounds.width(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, true);
            layouts[2] = new StaticLayout(displaySourceEnd, textPaint, (int) regionBounds.width(), Layout.Alignment.ALIGN_CENTER, 1.0f, 1.0f, true);
        }
    }

    /**
     * bounds is the screen rectangle used for drawing and hit tests. boundsF keeps the
     * constructor's unscaled rectangle, which every rescale starts from.
     */
    public static class CatalogueRectangle extends CatalogueRegion {
        private Rect bounds;
        private RectF boundsF;

        public CatalogueRectangle(CatalogueProduct product, int x, int y, int width, int height, int color, int selectedColor, boolean filled) {
            super(product, color, selectedColor, filled);
            bounds = new Rect(x, y, x + width, y + height);
            boundsF = new RectF(x, y, x + width, y + height);
        }

        /**
         * An unfilled region always gets the translucent fill under its outline. A filled region
         * shows its colour only when fillSelected is set.
         */
        @Override
        protected void drawRegion(Canvas g, boolean drawSelected, boolean fillSelected) {
            if (drawSelected) {
                if (!filled || fillSelected) {
                    g.drawRect(bounds, fillPaint);
                }
                g.drawRect(bounds, strokePaint);
            }
        }

        /**
         * The edges count as inside, so a tap exactly on x = right still hits.
         */
        @Override
        public boolean pointInside(int x, int y) {
            return x >= bounds.left && x <= bounds.right &&
                   y >= bounds.top && y <= bounds.bottom;
        }

        /**
         * Each edge is scaled, offset and then truncated to int; left 10 at factor 2 with offset 5
         * gives 25.
         */
        @Override
        protected void rescaleRegion(float factor, float top, float left) {
            bounds.left = (int) (boundsF.left * factor + left);
            bounds.right = (int) (boundsF.right * factor + left);
            bounds.top = (int) (boundsF.top * factor + top);
            bounds.bottom = (int) (boundsF.bottom * factor + top);
            // A new object each time, so anyone still holding an earlier getRegionBounds result
            // keeps the old box.
            regionBounds = new RectF(bounds);
        }
    }

    public static class CatalogueSquare extends CatalogueRectangle {
        /**
         * Passes side as both the width and the height.
         */
        public CatalogueSquare(CatalogueProduct product, int x, int y, int side, int color, int selectedColor, boolean filled) {
            super(product, x, y, side, side, color, selectedColor, filled);
        }
    }

    /**
     * center and radius are the screen values. originalCenter and originalRadius keep the
     * constructor's values, which every rescale starts from.
     */
    public static class CatalogueCircle extends CatalogueRegion {
        private PointF center;
        private float radius;
        private PointF originalCenter;
        private float originalRadius;

        public CatalogueCircle(CatalogueProduct product, int x, int y, float radius, int color, int selectedColor, boolean filled) {
            super(product, color, selectedColor, filled);
            center = new PointF(x, y);
            this.radius = radius;
            originalCenter = new PointF(x, y);
            this.originalRadius = radius;
        }

        @Override
        protected void drawRegion(Canvas g, boolean drawSelected, boolean fillSelected) {
            if (drawSelected) {
                if (!filled || fillSelected) {
                    g.drawCircle(center.x, center.y, radius, fillPaint);
                }
                g.drawCircle(center.x, center.y, radius, strokePaint);
            }
        }

        /**
         * Inside when the Euclidean distance from the centre is at most radius. With centre (0, 0)
         * and radius 5, the point (3, 4) lies at distance 5 and counts.
         */
        @Override
        public boolean pointInside(int x, int y) {
            return Math.sqrt(Math.pow(Math.abs(center.x - x), 2) + Math.pow(Math.abs(center.y - y), 2)) <= radius;
        }

        @Override
        protected void rescaleRegion(float factor, float top, float left) {
            // The scaled centre is truncated before the offset is added; x 10 at factor 1.25 gives
            // 12.5, truncated to 12, plus left.
            center.x = (int) (originalCenter.x * factor) + left;
            center.y = (int) (originalCenter.y * factor) + top;
            radius = (int) originalRadius * factor;
            // regionBounds becomes the square around the circle and is updated in place, unlike
            // the rectangle, which replaces it.
            regionBounds.left = center.x - radius;
            regionBounds.right = center.x + radius;
            regionBounds.top = center.y - radius;
            regionBounds.bottom = center.y + radius;
        }
    }

    /**
     * center and the radii are the screen values. The original* fields keep the constructor's
     * values, which every rescale starts from.
     */
    public static class CatalogueEllipse extends CatalogueRegion {
        private PointF center;
        private float radiusX;
        private float radiusY;
        private PointF originalCenter;
        private float originalRadiusX;
        private float originalRadiusY;

        public CatalogueEllipse(CatalogueProduct product, int x, int y, float radiusX, float radiusY, int color, int selectedColor, boolean filled) {
            super(product, color, selectedColor, filled);
            center = new PointF(x, y);
            this.radiusX = radiusX;
            this.radiusY = radiusY;
            originalCenter = new PointF(x, y);
            this.originalRadiusX = radiusX;
            this.originalRadiusY = radiusY;
        }

        @Override
        protected void drawRegion(Canvas g, boolean drawSelected, boolean fillSelected) {
            if (drawSelected) {
                // The oval's box is rebuilt from the current centre and radii on every draw.
                RectF bounds = new RectF(center.x - radiusX, center.y - radiusY, center.x + radiusX, center.y + radiusY);
                if (!filled || fillSelected) {
                    g.drawOval(bounds, fillPaint);
                }
                g.drawOval(bounds, strokePaint);
            }
        }

        /**
         * Uses the ellipse inequality dx²/rx² + dy²/ry² ≤ 1. With centre (0, 0), rx 4 and ry 2,
         * the point (2, 1) gives 4/16 + 1/4 = 0.5 and is inside.
         */
        @Override
        public boolean pointInside(int x, int y) {
            return ((Math.pow((x - center.x), 2) / Math.pow(radiusX, 2)) + (Math.pow((y - center.y), 2) / Math.pow(radiusY, 2)) <= 1);
        }

        @Override
        protected void rescaleRegion(float factor, float top, float left) {
            center.x = (int) (originalCenter.x * factor) + left;
            center.y = (int) (originalCenter.y * factor) + top;
            radiusX = (int) originalRadiusX * factor;
            radiusY = (int) originalRadiusY * factor;
            // regionBounds becomes the axis-aligned box around the ellipse and is updated in
            // place.
            regionBounds.left = center.x - radiusX;
            regionBounds.right = center.x + radiusX;
            regionBounds.top = center.y - radiusY;
            regionBounds.bottom = center.y + radiusY;
        }
    }

    /**
     * A CatalogueLine built as a smooth closed curve through the given points.
     */
    public static class CatalogueCurve extends CatalogueLine {
        public CatalogueCurve(CatalogueProduct product, JSONArray points, int color, int selectedColor, boolean filled) {
            super(product, points, color, selectedColor, true, filled);
        }
    }

    /**
     * A closed shape through JSON points, each an [x, y] array. path and points are in screen
     * space, while originalPath and originalPoints keep the unscaled shape for rescale. Drawing
     * uses the path, but pointInside tests the points polygon, so a curve is hit-tested by the
     * straight-edged polygon through its vertices.
     */
    public static class CatalogueLine extends CatalogueRegion {
        private Path path;
        private Path originalPath;
        private int[][] points;
        private int[][] originalPoints;

        public CatalogueLine(CatalogueProduct product, JSONArray points, int color, int selectedColor, boolean curved, boolean filled) {
            super(product, color, selectedColor, filled);
            if (curved) {
                buildSmoothCurve(points);
            }
            else {
                buildPolyline(points);
            }
        }

        /**
         * Reads points until the first index that is not a JSON array and joins them with straight
         * segments. close() adds the edge from the last point back to the first.
         */
        private void buildPolyline(JSONArray pointsIn) {
            JSONArray point;
            point = pointsIn.optJSONArray(0);
            points = new int[pointsIn.length()][2];
            originalPoints = new int[pointsIn.length()][2];
            try {
                path = new Path();
                points[0][0] = point.getInt(0);
                points[0][1] = point.getInt(1);
                originalPoints[0][0] = points[0][0];
                originalPoints[0][1] = points[0][1];
                path.moveTo(point.getInt(0), point.getInt(1));
                for (int index = 1; (point = pointsIn.optJSONArray(index)) != null; index++) {
                    path.lineTo(point.getInt(0), point.getInt(1));
                    points[index][0] = point.getInt(0);
                    points[index][1] = point.getInt(1);
                    originalPoints[index][0] = points[index][0];
                    originalPoints[index][1] = points[index][1];
                }
            } catch (JSONException e) {
                // A JSONException, such as a coordinate that is not a number, is printed and stops
                // the loop. The path keeps the points read so far and is still closed and copied.
                e.printStackTrace();
            }
            path.close();
            // originalPath is a separate copy, so later transforms of path leave it unchanged.
            originalPath = new Path(path);
        }

        // Ray casting (even-odd rule) test of a point against the polygon
        boolean containsPoint(int[][] points, int testX, int testY) {
            // Each edge runs from one vertex to the next, and the last edge wraps back to the
            // first vertex. The point is inside when an odd number of edges are crossed to its
            // left.
            int[] lineBounds = new int[4];
            int lineNum = points.length;
            int intersectCount = 0;
            for (int index = 0; index < lineNum; index++) {
                lineBounds[0] = points[index][0];
                lineBounds[1] = points[index][1];
                if (index == lineNum - 1) {
                    lineBounds[2] = points[0][0];
                    lineBounds[3] = points[0][1];
                } else {
                    lineBounds[2] = points[index + 1][0];
                    lineBounds[3] = points[index + 1][1];
                }
                // An edge that lies wholly left of the point counts when it spans testY, with its
                // lower end included and its upper end excluded. A ray through a vertex shared by
                // an edge going up and one going down is therefore counted once.
                if (lineBounds[0] < testX && lineBounds[2] < testX) {
                    // both points of the edge lie left of the test point
                    if (Math.min(lineBounds[1], lineBounds[3]) <= testY && Math.max(lineBounds[1], lineBounds[3]) > testY) {
                        intersectCount++;
                    }
                }
                else {
                    // where the edge crosses the horizontal line through the test point
                    double lineCoefficient = (lineBounds[2] - lineBounds[0]) != 0 ? (double) (Math.round((float) (lineBounds[3] - lineBounds[1]) / (lineBounds[2] - lineBounds[0]) * 100000.0f)) / 100000 : 0;
                    // The slope is rounded to five decimals and the intercept is truncated to int.
                    // lineConst is testY minus that intercept, and dividing it by the slope gives
                    // the crossing x. For edge (0, 0)-(10, 10) and point (8, 5): slope 1,
                    // intercept 0, crossing x 5, which lies within 0 to 10 and left of 8, so the
                    // edge counts.
                    double lineConst = ((lineBounds[2] - lineBounds[0]) != 0) ? testY - (int) (lineBounds[1] - lineCoefficient * lineBounds[0]) : testY - lineBounds[1];
                    int xCrossingPoint = (int) (lineConst / lineCoefficient);
                    if (xCrossingPoint >= Math.min(lineBounds[0], lineBounds[2]) && xCrossingPoint <= testX && xCrossingPoint <= Math.max(lineBounds[0], lineBounds[2])) {
                        // The crossing is ignored only when every vertex equals (xCrossingPoint,
                        // testY), meaning the polygon has collapsed onto that one point.
                        boolean allPointsAtCrossing = true;
                        for (int[] point : points) {
                            if (xCrossingPoint != point[0] || testY != point[1]) {
                                allPointsAtCrossing = false;
                                break;
                            }
                        }
                        if (allPointsAtCrossing) continue;
                        intersectCount++;
                    }
                }
            }
            return intersectCount % 2 != 0;
        }

        @Override
        protected void drawRegion(Canvas g, boolean drawSelected, boolean fillSelected) {
            if (drawSelected) {
                if (!filled || fillSelected) {
                    g.drawPath(path, fillPaint);
                }
                g.drawPath(path, strokePaint);
            }
        }

        @Override
        public boolean pointInside(int x, int y) {
            return containsPoint(points, x, y);
        }

        @Override
        protected void rescaleRegion(float factor, float top, float left) {
            // The matrix scales first and then translates, so each point maps to p × factor +
            // offset; (10, 20) at factor 2 with left 5 and top 3 becomes (25, 43). The int points
            // get the same mapping, truncated, so hit tests follow the drawn shape.
            Matrix transformer = new Matrix();
            transformer.postScale(factor, factor);
            transformer.postTranslate(left, top);
            originalPath.transform(transformer, path);
            // regionBounds is measured from the transformed path itself, so a curve's bulges
            // beyond its vertices fall inside the box.
            path.computeBounds(regionBounds, true);
            for (int counter = 0; counter < originalPoints.length; counter++) {
                points[counter][0] = (int) (originalPoints[counter][0] * factor + left);
                points[counter][1] = (int) (originalPoints[counter][1] * factor + top);
            }
        }

        /**
         * Reads the vertices as buildPolyline does, then builds a closed cubic Bézier through
         * them. Each vertex gets a tangent equal to half the vector from the previous vertex to
         * the next, wrapping around at both ends. The segment from p[i] to p[i+1] uses the
         * controls p[i] + t[i]/3 and p[i+1] - t[i+1]/3. All the arithmetic is integer, so halves
         * and thirds truncate toward zero. At least two points are needed, because the first
         * tangent and first segment read index 1.
         */
        private void buildSmoothCurve(JSONArray pointsIn) {
            JSONArray point;
            point = pointsIn.optJSONArray(0);
            this.points = new int[pointsIn.length()][2];
            this.originalPoints = new int[pointsIn.length()][2];
            try {
                this.points[0][0] = point.getInt(0);
                this.points[0][1] = point.getInt(1);
                originalPoints[0][0] = this.points[0][0];
                originalPoints[0][1] = this.points[0][1];
                for (int index = 1; (point = pointsIn.optJSONArray(index)) != null; index++) {
                    this.points[index][0] = point.getInt(0);
                    this.points[index][1] = point.getInt(1);
                    originalPoints[index][0] = this.points[index][0];
                    originalPoints[index][1] = this.points[index][1];
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // For the square (0,0), (10,0), (10,10), (0,10), t[0] = ((10-0)/2, (0-10)/2) = (5, -5)
            // and t[1] = (5, 5). Segment 0 therefore has the controls (0+5/3, 0-5/3) = (1, -1) and
            // (10-1, 0-1) = (9, -1).
            int[][] tangents = new int[this.points.length][2];
            int[][] firstControlPoints = new int[this.points.length][2];
            int[][] secondControlPoints = new int[this.points.length][2];
            for (int counter = 0; counter < this.points.length; counter++) {
                if (counter == 0) {
                    tangents[counter][0] = (this.points[counter + 1][0] - this.points[this.points.length - 1][0]) / 2;
                    tangents[counter][1] = (this.points[counter + 1][1] - this.points[this.points.length - 1][1]) / 2;
                }
                else if (counter == this.points.length - 1) {
                    tangents[counter][0] = (this.points[0][0] - this.points[counter - 1][0]) / 2;
                    tangents[counter][1] = (this.points[0][1] - this.points[counter - 1][1]) / 2;
                }
                else {
                    tangents[counter][0] = (this.points[counter + 1][0] - this.points[counter - 1][0]) / 2;
                    tangents[counter][1] = (this.points[counter + 1][1] - this.points[counter - 1][1]) / 2;
                }
            }
            for (int counter = 0; counter < this.points.length; counter++) {
                // The last segment closes the loop, so its second control comes from point 0 and
                // t[0].
                if (counter == this.points.length - 1) {
                    firstControlPoints[counter][0] = this.points[counter][0] + tangents[counter][0] / 3;
                    firstControlPoints[counter][1] = this.points[counter][1] + tangents[counter][1] / 3;
                    secondControlPoints[counter][0] = this.points[0][0] - tangents[0][0] / 3;
                    secondControlPoints[counter][1] = this.points[0][1] - tangents[0][1] / 3;
                }
                else {
                    firstControlPoints[counter][0] = this.points[counter][0] + tangents[counter][0] / 3;
                    firstControlPoints[counter][1] = this.points[counter][1] + tangents[counter][1] / 3;
                    secondControlPoints[counter][0] = this.points[counter + 1][0] - tangents[counter + 1][0] / 3;
                    secondControlPoints[counter][1] = this.points[counter + 1][1] - tangents[counter + 1][1] / 3;
                }
            }
            this.path = new Path();
            // Segment 0 is drawn right after moveTo(p0); each later segment runs from its point to
            // the next, the last one wrapping back to p0.
            for (int counter = 0; counter < this.points.length; counter++) {
                if (counter == 0) {
                    this.path.moveTo(this.points[counter][0], this.points[counter][1]);
                    this.path.cubicTo(firstControlPoints[counter][0], firstControlPoints[counter][1], secondControlPoints[counter][0], secondControlPoints[counter][1], this.points[counter + 1][0], this.points[counter + 1][1]);
                }
                else if (counter < this.points.length - 1) {
                    this.path.cubicTo(firstControlPoints[counter][0], firstControlPoints[counter][1], secondControlPoints[counter][0], secondControlPoints[counter][1], this.points[counter + 1][0], this.points[counter + 1][1]);
                }
                else if (counter == this.points.length - 1){
                    this.path.cubicTo(firstControlPoints[counter][0], firstControlPoints[counter][1], secondControlPoints[counter][0], secondControlPoints[counter][1], this.points[0][0], this.points[0][1]);
                }
            }
            // The last cubic already ends at p0, so close() adds only a zero-length edge.
            // originalPath then keeps the unscaled curve for rescaleRegion.
            this.path.close();
            this.originalPath = new Path(this.path);
        }
    }
}
