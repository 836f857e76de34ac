package com.brinerex.sellforge.catalogue.events;

import com.brinerex.sellforge.catalogue.models.OrderLineViewModel;

/**
 * A request from the catalogue grid to its screen (the OrderLineViewModel generation of
 * CatalogueFragmentEvent): show the actions popup for a product or a whole composition, load the
 * items around a position, or refresh the grid. Unset fields are null, false or -1.
 */
public class ViewRequest {
    private final RequestType type;
    private final OrderLineViewModel product;
    /**
     * Kept by reference, so the caller must not reuse the array after posting.
     */
    private final int[] location;
    private final boolean orderAll;
    private final boolean favorites;
    private final int position;

    public static ViewRequest forItems(OrderLineViewModel product, int[] location, boolean orderAll, boolean favorites) {
        // The position is always -1 for SHOW_ACTIONS requests built here. The popup has only
        // product and location to go by.
        return new ViewRequest(RequestType.SHOW_ACTIONS, product, location, orderAll, favorites, -1);
    }

    public static ViewRequest forPosition(int position) {
        // This carries only the position; product and location are null, and the flags are false.
        return new ViewRequest(RequestType.NEW_ITEMS, null, null, false, false, position);
    }

    public ViewRequest(RequestType type, int position) {
        // This builds a request of any type with just a position, such as REFRESH. Product and
        // location stay null.
        this(type, null, null, false, false, position);
    }

    private ViewRequest(RequestType type, OrderLineViewModel product, int[] location, boolean orderAll, boolean favorites, int position) {
        this.type = type;
        this.product = product;
        this.location = location;
        this.orderAll = orderAll;
        this.favorites = favorites;
        this.position = position;
    }

    public RequestType getType() {
        return type;
    }

    public OrderLineViewModel getProduct() {
        return product;
    }

    public int[] getLocation() {
        return location;
    }

    public boolean getOrderAll() {
        return orderAll;
    }

    public boolean getFavorites() {
        return favorites;
    }

    public int getPosition() {
        return position;
    }

    public enum RequestType {
        SHOW_ACTIONS,
        NEW_ITEMS,
        REFRESH,
    }
}
