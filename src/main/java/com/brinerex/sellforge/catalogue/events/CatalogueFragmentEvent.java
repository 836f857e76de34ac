/*
 * Immutable event sent to the catalogue fragment, whose type decides which fields matter. Two
 * static factories build NEW_ITEMS events with a position and SHOW_ACTIONS events with a product,
 * a location and two flags. Two public constructors take any type together with either a view type
 * or an order and dealer id pair. Every constructor sets the fields it does not fill to null,
 * false or -1.
 */
package com.brinerex.sellforge.catalogue.events;

import com.brinerex.sellforge.catalogue.models.CatalogueProduct;
import com.brinerex.sellforge.orders.models.OrderLineSizesColoursEntry;

import java.util.ArrayList;

public class CatalogueFragmentEvent {
    private final Type type;
    private final Integer viewType;
    private final Long orderId;
    private final Long dealerId;
    private final ArrayList<OrderLineSizesColoursEntry> items;
    private final CatalogueProduct product;
    /**
     * Stored by reference, so changes the caller makes to the array after sending are seen by the
     * receiver.
     */
    private final int[] location;
    private final boolean orderAll;
    private final boolean favorites;
    /**
     * Primitive, so -1 stands for no position. Only NEW_ITEMS events carry a real one.
     */
    private final int position;
    private final Integer fieldId;
    private final String parameter;

    /**
     * For example, newItemsRequested(40) gives type NEW_ITEMS and getPosition() 40, with every
     * other field null or false.
     */
    public static CatalogueFragmentEvent newItemsRequested(int position) {
        return new CatalogueFragmentEvent(position);
    }

    public Long getDealerId() {
        return dealerId;
    }

    public boolean getFavorites() {
        return favorites;
    }

    public Integer getFieldId() {
        return fieldId;
    }

    public ArrayList<OrderLineSizesColoursEntry> getItems() {
        return items;
    }

    public int[] getLocation() {
        return location;
    }

    public boolean getOrderAll() {
        return orderAll;
    }

    public Long getOrderId() {
        return orderId;
    }

    public String getParameter() {
        return parameter;
    }

    public int getPosition() {
        return position;
    }

    public CatalogueProduct getProduct() {
        return product;
    }

    public Type getType() {
        return type;
    }

    public Integer getViewType() {
        return viewType;
    }

    private CatalogueFragmentEvent(int position) {
        this.type = Type.NEW_ITEMS;
        this.viewType = null;
        this.orderId = null;
        this.dealerId = null;
        this.items = null;
        this.product = null;
        this.location = null;
        this.orderAll = false;
        this.favorites = false;
        this.position = position;
        this.fieldId = null;
        this.parameter = null;
    }

    /**
     * Product and location are stored as given; position is left at -1.
     */
    public static CatalogueFragmentEvent showActions(CatalogueProduct product, int[] location, boolean orderAll, boolean favorites) {
        return new CatalogueFragmentEvent(product, location, orderAll, favorites);
    }

    private CatalogueFragmentEvent(CatalogueProduct product, int[] location, boolean orderAll, boolean favorites) {
        this.type = Type.SHOW_ACTIONS;
        this.viewType = null;
        this.orderId = null;
        this.dealerId = null;
        this.items = null;
        this.product = product;
        this.location = location;
        this.orderAll = orderAll;
        this.favorites = favorites;
        this.position = -1;
        this.fieldId = null;
        this.parameter = null;
    }

    public enum Type {
        SHOW_ACTIONS,
        SHOW_LINE,
        CHANGE_DEALER,
        CHANGE_VIEW,
        NEW_ITEMS,
        REFRESH,
        NUMBER_PICKER,
    }

    /**
     * The type is not checked against the payload, so any Type can be paired with a view type
     * here. Position is left at -1.
     */
    public CatalogueFragmentEvent(Type type, int viewType) {
        this.type = type;
        this.viewType = viewType;
        this.orderId = null;
        this.dealerId = null;
        this.items = null;
        this.product = null;
        this.location = null;
        this.orderAll = false;
        this.favorites = false;
        this.position = -1;
        this.fieldId = null;
        this.parameter = null;
    }

    /**
     * Same pattern with an order id and a dealer id; getViewType returns null for these events.
     */
    public CatalogueFragmentEvent(Type type, long orderId, long dealerId) {
        this.type = type;
        this.viewType = null;
        this.orderId = orderId;
        this.dealerId = dealerId;
        this.items = null;
        this.product = null;
        this.location = null;
        this.orderAll = false;
        this.favorites = false;
        this.position = -1;
        this.fieldId = null;
        this.parameter = null;
    }

}
