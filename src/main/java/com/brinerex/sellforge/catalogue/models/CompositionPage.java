/*
 * Models one composition image as a catalogue item. The constructor consumes the consecutive
 * cursor rows for the composition id and turns each into an order line with an optional tap shape
 * parsed from its JSON coordinates. Taps go through selectByPoint, which hit-tests those shapes
 * and toggles the selected line, and getDisplayItem picks what the bound view shows. The catalogue
 * is fetched from the order on every getDetails call, so the order must be set before any loading.
 */
package com.brinerex.sellforge.catalogue.models;

import androidx.databinding.Bindable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.brinerex.sellforge.base.database.ExtendedCursor;
import com.brinerex.sellforge.base.database.NamedCursor;
import com.brinerex.sellforge.catalogue.CatalogueHelper.CatalogueCircle;
import com.brinerex.sellforge.catalogue.CatalogueHelper.CatalogueCurve;
import com.brinerex.sellforge.catalogue.CatalogueHelper.CatalogueEllipse;
import com.brinerex.sellforge.catalogue.CatalogueHelper.CatalogueSquare;
import com.brinerex.sellforge.catalogue.CatalogueHelper.CatalogueLine;
import com.brinerex.sellforge.catalogue.CatalogueHelper.CatalogueRectangle;
import com.brinerex.sellforge.orders.models.OrderEntry;

public class CompositionPage extends BaseCatalogueItem {

    /**
     * Both take the image size columns of the last row read, and stay 0 when no row matches.
     */
    private int width, height;
    /**
     * Starts true and turns false for good once any loaded line has its status enabled.
     */
    private boolean allowsSelection;
    private OrderEntry order;
    private OrderLineViewModel selectedItem;
    private ArrayList<OrderLineViewModel> items;


    public CompositionPage(long compositionId, OrderEntry order, NamedCursor c) {
        super(compositionId, 5);

        this.width = 0;
        this.height = 0;

        this.allowsSelection = true;
        this.selectedItem = null;
        this.items = new ArrayList<>();

        this.order = order;

        loadItems(compositionId, c);
    }

    @Bindable
    public String getImageUrl() {
        return getDetails().getCompositionImageUrl() + '/' + getItemId() + ".jpg";
    }

    @Override
    @Bindable
    public CatalogueModel getDetails() {
        return this.order.getCatalogue();
    }

    public void selectByPoint(int[] point) {
        OrderLineViewModel oldSelection = selectedItem;
        // The first line whose shape contains the point wins, and lines without a shape are
        // skipped.
        for (OrderLineViewModel tOrder : items) {
            if (tOrder.catalogueColumns != null && tOrder.catalogueColumns.pointInside(point[0], point[1])) {
                selectedItem = tOrder;
                break;
            }
        }
        // This makes taps toggle: hitting the selected shape again, or missing every shape while
        // one is selected, leaves selectedItem equal to the old one and so clears it.
        if (oldSelection == selectedItem) {
            selectedItem = null;
        }
        notifyPropertyChanged(186);
    }

    public void clearSelection() {
        this.selectedItem = null;
        notifyPropertyChanged(186);
    }

    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public boolean isSelectable() { return allowsSelection; }

    @Bindable
    public OrderLineViewModel getSelectedItem() { return selectedItem; }

    public ArrayList<OrderLineViewModel> getItems() {
        return items;
    }

    @Bindable
    public OrderLineViewModel getDisplayItem() {
        // A page with exactly one line always shows that line, selection or not; otherwise only
        // the tapped line is shown, or null.
        if (items.size() == 1) {
            return items.get(0);
        }
        return selectedItem;
    }

    public int getItemCount() { return items.size(); }

    /**
     * Precondition: the cursor sits on the composition's first row. The loop stops at the first
     * row with another composition_id or past the end, and leaves the cursor there for the next
     * page to read.
     */
    private void loadItems(long compositionId, NamedCursor c) {
        CatalogueModel catalogue = getDetails();
        while (!c.isAfterLast() && c.readLong("composition_id") == compositionId) {
            OrderLineViewModel line = new OrderLineViewModel(c.readLong("product_id"), order, c);

            String coords = c.readString("coordinates");

            if(coords !=null && coords.length() > 0) {
                try {
                    JSONObject shapeJson = new JSONObject(coords);

                    JSONArray points = shapeJson.getJSONArray("points");
                    String mode = shapeJson.getString("mode");
                    String colorString = shapeJson.getString("color");

                    int selectMask, selectPaint;

                    switch(colorString) {
                        case "blue":
                            selectMask = 0x33000000 | 0x000000ff;
                            break;
                        case "yellow":
                            selectMask = 0x33000000 | 0x00ffff00;
                            break;
                        case "red":
                            selectMask = 0x33000000 | 0x00ff0000;
                            break;
                        case "green":
                            selectMask = 0x33000000 | 0x0000ff00;
                            break;
                        default:
                            // Any other colour is read as hex RGB with alpha 33 put in front, so
                            // "00ffcc" gives 0x3300ffcc. A value that does not parse throws, and
                            // the catch below leaves the line without a shape.
                            selectMask = Integer.valueOf("33" + colorString, 16);

                    }

                    // The select paint is the colour of the catalogue's paint 0 when the line's
                    // skippedIds contains 0, and fully transparent otherwise.
                    if(line.skippedIds.contains(0))
                        selectPaint = catalogue.getPaint(0).getColor();
                    else
                        selectPaint = 0x00000000;

                    if(line.isStatusEnabled())
                        allowsSelection = false; // JUST ONE ITEM STATUS ENABLED MAKES THIS NOT SELECTABLE

                    // The shapes draw from the product model of the same row and order.
                    CatalogueProduct product = new CatalogueProduct(line.getItemId(), order, new ExtendedCursor(c));

                    // Exact modes are tested before the prefix ones. CI, EL and RE read a pair
                    // from points[0] plus one or two ints after it, and any mode not matched falls
                    // back to a square laid out like the circle.
                    if(mode.equals("CURVE") || mode.equals("CC")) line.catalogueColumns = new CatalogueCurve(product, points, selectMask, selectPaint, line.isStatusEnabled());
                    else if("LINE".equals(mode) || "CL".equals(mode)) line.catalogueColumns = new CatalogueLine(product, points, selectMask, selectPaint, false, line.isStatusEnabled());
                    else if(mode.startsWith("CI")) {
                        JSONArray point = points.getJSONArray(0);
                        line.catalogueColumns = new CatalogueCircle(product, point.getInt(0), point.getInt(1),
                                points.getInt(1), selectMask, selectPaint, line.isStatusEnabled());
                    } else if(mode.startsWith("EL")) {
                        JSONArray point = points.getJSONArray(0);
                        line.catalogueColumns = new CatalogueEllipse(product, point.getInt(0), point.getInt(1),
                                points.getInt(1), points.getInt(2), selectMask, selectPaint, line.isStatusEnabled());
                    } else if(mode.startsWith("RE")) {
                        JSONArray point = points.getJSONArray(0);
                        line.catalogueColumns = new CatalogueRectangle(product, point.getInt(0), point.getInt(1),
                                points.getInt(1), points.getInt(2), selectMask, selectPaint, line.isStatusEnabled());
                    } else {
                        JSONArray point = points.getJSONArray(0);
                        line.catalogueColumns = new CatalogueSquare(product, point.getInt(0), point.getInt(1),
                                points.getInt(1), selectMask, selectPaint, line.isStatusEnabled());
                    }

                } catch(Exception e) {
                    // Parse errors are only logged, so the line is still added below, possibly
                    // without a shape and so never hit by selectByPoint.
                    e.printStackTrace();
                }
            }

            items.add(line);

            width = c.readInt("image_width");
            height = c.readInt("image_height");

            c.moveToNext();
        }

        // A non-selectable page with a single shaped line hides that shape's info.
        if(!allowsSelection && items.size() == 1 && items.get(0).catalogueColumns != null)
            items.get(0).catalogueColumns.setHideInfo(true);
    }
}
