/*
 * Builds one composition, a picture with products placed on it as tappable shapes, from
 * consecutive cursor rows that share a composition id. The constructor reads those rows, turns
 * each row's coordinates JSON into a region on its product, and keeps the image size. After that,
 * selectRegion and unselectRegion move the selection between products by hit-testing a point
 * against those regions. Bound views read the result through getProduct or getSelectedProduct.
 */
package com.brinerex.sellforge.catalogue.models;

import android.graphics.Color;

import androidx.databinding.Bindable;

import com.brinerex.sellforge.base.database.ExtendedCursor;
import com.brinerex.sellforge.catalogue.CatalogueHelper;
import com.brinerex.sellforge.orders.models.OrderEntry;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CatalogueComposition extends CatalogueItem {

    private int                         width = 0, height = 0;
    /**
     * Starts true and is cleared only by an active product whose coordinates parsed as far as the
     * activity check.
     */
    private boolean                     allProductsDisabled = true;
    private CatalogueProduct            selectedProduct = null;
    private ArrayList<CatalogueProduct> products = new ArrayList<>();
    private OrderEntry                  orderEntry;

    /**
     * The cursor must already sit on this composition's first row. Loading leaves it on the next
     * composition's first row or after the last row.
     */
    public CatalogueComposition(long id, OrderEntry orderEntry, ExtendedCursor cursor) {
        super(id, 5);
        this.orderEntry = orderEntry;

        loadProducts(id, cursor);
    }

    private void loadProducts(long compositionId, ExtendedCursor cursor) {
        CatalogueProduct    product;
        CatalogueConfigEntry    config = getConfig();

        // Rows for one composition must be contiguous, because the loop stops at the first row
        // with a different composition_id.
        while (!cursor.isAfterLast() && cursor.getLong("composition_id") == compositionId) {
            product = new CatalogueProduct(cursor.getLong("product_id"), orderEntry, cursor);

            String  coords = cursor.getString("coordinates");
            if (coords != null && coords.length() > 0) {
                try {
                    JSONObject  jobject = new JSONObject(coords);
                    JSONArray   jarr = jobject.getJSONArray("points");
                    String      type = jobject.getString("mode");
                    String      color = jobject.getString("color");
                    int         circleColor, overlayMarkColor;

                    switch(color) {
                        case "red": circleColor = 0x33ff0000; break;
                        case "green": circleColor = 0x3300ff00; break;
                        case "blue": circleColor = 0x330000ff; break;
                        case "yellow": circleColor = 0x33ffff00; break;
                        // Any other value is read as hex digits with a 0x33 alpha prefix, so
                        // "00ffff" becomes 0x3300ffff. A value that does not parse throws, and the
                        // product is left without a region.
                        default: circleColor = Integer.valueOf("33" + color, 16); break;
                    }

                    // Mark 0 tints the overlay with the color of custom mark 0 from the config;
                    // any other product gets a transparent overlay.
                    if (product.marks.contains(0)) {
                        overlayMarkColor = config.getCustomMark(0).getColor();
                    }
                    else
                        overlayMarkColor = Color.TRANSPARENT;

                    if (product.isActive()) {
                        allProductsDisabled = false;
                    }

                    // shape points: first entry is the [x, y] anchor, the following entries are sizes
                    if (type.equals("CURVE") || type.equals("CC")) {
                        // CURVE/CC and LINE/CL pass the whole points array to the shape. Circles
                        // and squares read one size from entry 1, and ellipses and rectangles read
                        // two from entries 1 and 2. Any unrecognised mode falls through to a
                        // square.
                        product.region = new CatalogueHelper.CatalogueCurve(product, jarr, circleColor, overlayMarkColor, product.isActive());
                    }
                    else if ("LINE".equals(type) || "CL".equals(type)) {
                        product.region = new CatalogueHelper.CatalogueLine(product, jarr, circleColor, overlayMarkColor, false, product.isActive());
                    }
                    else if (type.startsWith("CI")) {
                        JSONArray anchor = jarr.getJSONArray(0);
                        product.region = new CatalogueHelper.CatalogueCircle(product, anchor.getInt(0), anchor.getInt(1), jarr.getInt(1), circleColor, overlayMarkColor, product.isActive());
                    }
                    else if (type.startsWith("EL")) {
                        JSONArray anchor = jarr.getJSONArray(0);
                        product.region = new CatalogueHelper.CatalogueEllipse(product, anchor.getInt(0), anchor.getInt(1), jarr.getInt(1), jarr.getInt(2), circleColor, overlayMarkColor, product.isActive());
                    }
                    else if (type.startsWith("RE")) {
                        JSONArray anchor = jarr.getJSONArray(0);
                        product.region = new CatalogueHelper.CatalogueRectangle(product, anchor.getInt(0), anchor.getInt(1), jarr.getInt(1), jarr.getInt(2), circleColor, overlayMarkColor, product.isActive());
                    }
                    else {
                        JSONArray anchor = jarr.getJSONArray(0);
                        product.region = new CatalogueHelper.CatalogueSquare(product, anchor.getInt(0), anchor.getInt(1), jarr.getInt(1), circleColor, overlayMarkColor, product.isActive());
                    }
                } catch(Exception ex) {
                    // A JSON or parse error is only logged. The product is still added below with
                    // a null region, and selectRegion skips it.
                    ex.printStackTrace();
                }
            }

            products.add(product);
            // Every row carries the image size, so the values from the composition's last row are
            // the ones kept.
            width = cursor.getInt("image_width");
            height = cursor.getInt("image_height");

            // Advancing here lets both this loop and the next composition's constructor pick up
            // where this one stopped.
            cursor.moveToNext();
        }

        // A lone active product gets no info overlay when its region was built.
        if (!allProductsDisabled && products.size() == 1 && products.get(0).region != null)
            products.get(0).region.setHideInfo(true);
    }

    /**
     * Also true when the composition has no products or no active product had parsable
     * coordinates.
     */
    public boolean getAllProductsDisabled() {
        return allProductsDisabled;
    }

    @Bindable
    @Override
    public CatalogueConfigEntry getConfig() {
        return orderEntry.getConfig();
    }

    public int getHeight() {
        return height;
    }

    @Bindable
    @Override
    public String getImageUrl() {
        return getConfig().getCompositionImagePath() + "/" + getId() + ".jpg";
    }

    @Bindable
    public CatalogueProduct getProduct() {
        // With exactly one product, that product is returned whatever the selection; otherwise the
        // current selection, which may be null.
        return products.size() == 1 ? products.get(0) : selectedProduct;
    }

    public int getProductCount() {
        return products.size();
    }

    public ArrayList<CatalogueProduct> getProducts() {
        return products;
    }

    @Bindable
    public CatalogueProduct getSelectedProduct() {
        return selectedProduct;
    }

    public int getWidth() {
        return width;
    }

    /**
     * matrix holds x at index 0 and y at index 1. The first product in list order whose region
     * contains the point becomes selected. If that is the product already selected, or nothing is
     * hit, the selection is cleared. So tapping the same shape twice, or tapping empty space,
     * deselects.
     */
    public void selectRegion(int[] matrix) {
        CatalogueProduct prevSelectP = selectedProduct;

        for (CatalogueProduct prod : products) {
            if (prod.region != null && prod.region.pointInside(matrix[0], matrix[1])) {
                selectedProduct = prod;
                break;
            }
        }
        if (prevSelectP == selectedProduct)
            selectedProduct = null;
        notifyPropertyChanged(180);
    }

    public void unselectRegion() {
        selectedProduct = null;
        notifyPropertyChanged(180);
    }

}
