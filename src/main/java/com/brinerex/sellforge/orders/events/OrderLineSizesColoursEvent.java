/*
 * Immutable event carrying either one OrderLineSizesColoursEntry or a list of them. The
 * constructor used fixes the type: SINGLE_SELECT sets only line, MULTI_SELECT sets only lines, and
 * the other field stays null.
 */
package com.brinerex.sellforge.orders.events;

import com.brinerex.sellforge.orders.models.OrderLineSizesColoursEntry;

import java.util.ArrayList;

public class OrderLineSizesColoursEvent {

    public enum Type {
        SINGLE_SELECT,
        MULTI_SELECT
    }

    private final Type type;
    private final OrderLineSizesColoursEntry line;
    private final ArrayList<OrderLineSizesColoursEntry> lines;

    /**
     * Constructor
     * @param line - OrderLineSizesColoursEntry object
     */
    public OrderLineSizesColoursEvent(OrderLineSizesColoursEntry line) {
        this.type = Type.SINGLE_SELECT;
        this.line = line;
        this.lines = null;
    }

    public OrderLineSizesColoursEntry getLine() {
        return this.line;
    }

    public ArrayList<OrderLineSizesColoursEntry> getLines() {
        return this.lines;
    }

    /**
     * Check this before reading. For SINGLE_SELECT getLines returns null, and for MULTI_SELECT
     * getLine returns null.
     */
    public Type getType() {
        return this.type;
    }

    /**
     * Constructor
     * @param lines - List of OrderLineSizesColoursEntry objects
     */
    public OrderLineSizesColoursEvent(ArrayList<OrderLineSizesColoursEntry> lines) {
        this.type = Type.MULTI_SELECT;
        this.line = null;
        this.lines = lines;
    }

}
