/*
 * Popup event with an untyped value and a plain int type code; what each code means and the
 * value's class are agreed between sender and receiver.
 */
package com.brinerex.sellforge.catalogue.events;

public class CataloguePopupEvent {
    private final Object value;
    private final int type;

    public CataloguePopupEvent(int type, Object value) {
        this.type = type;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }

}
