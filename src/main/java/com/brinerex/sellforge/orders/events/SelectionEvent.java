/*
 * Reports a size/colour selection in one of two modes, and the constructor picks the mode. A
 * single entry gives SINGLE_SELECT with items null; a list gives MULTI_SELECT with item null.
 * Receivers should check getMode before reading either value.
 */
package com.brinerex.sellforge.orders.events;

import com.brinerex.sellforge.orders.models.OrderLineSizesColoursEntry;

import java.util.ArrayList;

public class SelectionEvent {

    private final Mode mode;
    private final OrderLineSizesColoursEntry item;
    private final ArrayList<OrderLineSizesColoursEntry> items;

    public SelectionEvent(OrderLineSizesColoursEntry item) {
        this.mode = Mode.SINGLE_SELECT;
        this.item = item;
        this.items = null;
    }

    /**
     * The list is stored by reference, so changes the sender makes later are still visible here.
     */
    public SelectionEvent(ArrayList<OrderLineSizesColoursEntry> items) {
        this.mode = Mode.MULTI_SELECT;
        this.item = null;
        this.items = items;
    }

    public Mode getMode() {
        return mode;
    }

    public OrderLineSizesColoursEntry getItem() {
        return item;
    }

    public ArrayList<OrderLineSizesColoursEntry> getItems() {
        return items;
    }

    public enum Mode {
        SINGLE_SELECT, MULTI_SELECT
    }

}
