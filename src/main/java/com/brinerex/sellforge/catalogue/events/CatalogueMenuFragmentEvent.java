/*
 * Event reporting a selection in the catalogue menu: the kind of selection, the selected item
 * index and an optional value of any type.
 */
package com.brinerex.sellforge.catalogue.events;

public class CatalogueMenuFragmentEvent {
    private final Type type;
    private final Integer itemSelected;
    private final Object value;

    /**
     * Leaves value null, so receivers must check getValue for null before casting it.
     */
    public CatalogueMenuFragmentEvent(Type type, int itemSelected) {
        this.type = type;
        this.itemSelected = itemSelected;
        this.value = null;
    }

    /**
     * Boxed, but both constructors always set it, so it is never null.
     */
    public Integer getItemSelected() {
        return itemSelected;
    }

    public Type getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }

    public CatalogueMenuFragmentEvent(Type type, int itemSelected, Object value) {
        this.type = type;
        this.itemSelected = itemSelected;
        this.value = value;
    }

    public enum Type {
        MENU_SELECTED,
        SIZE_SELECTED,
        OPTION_SELECTED,
    }
}
