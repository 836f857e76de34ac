/*
 * Holds a sparse window of catalogue items in an array indexed by absolute list position. A loaded
 * page sits at its position. A holder sized to the total count collects pages through the copying
 * constructor or JoinItems, and slots not yet filled stay null.
 */
package com.brinerex.sellforge.catalogue.models;

public class CatalogueItemsEntry {
    private CatalogueItem[] items;
    private int             position, itemCount;

    public CatalogueItemsEntry(CatalogueItem[] items, int position) {
        this.items = items;
        this.position = position;
        itemCount = this.items.length;
    }

    /**
     * Sizes the array to totalCount and copies the other entry's whole array in at its position,
     * so that position plus the array length must not exceed totalCount. For example, totalCount
     * 100 and a 20-item entry at position 40 fill slots 40 to 59. A null entry gives an all-null
     * array.
     */
    public CatalogueItemsEntry(CatalogueItemsEntry items, int totalCount) {
        this.items = new CatalogueItem[totalCount];
        if (items != null) {
            position = items.getPosition();
            itemCount = items.getItemCount();
            System.arraycopy(items.getItems(), 0, this.items, position, items.getCount());
        }
        else {
            position = 0;
            itemCount = 0;
        }
    }

    /**
     * itemsHolder must be non-null and big enough to take the entry's array at its position. The
     * holder's position and itemCount are then replaced by the entry's.
     */
    public static void JoinItems(CatalogueItemsEntry itemsEntry, CatalogueItemsEntry itemsHolder) {
        if (itemsEntry != null) {
            System.arraycopy(itemsEntry.getItems(), 0, itemsHolder.getItems(), itemsEntry.getPosition(), itemsEntry.getCount());
            itemsHolder.setPosition(itemsEntry.getPosition());
            itemsHolder.setItemCount(itemsEntry.getCount());
        }
    }

    public CatalogueItem get(int index) {
        // An index past the array end gives null instead of throwing; a negative index still
        // throws.
        return items.length > index ? items[index] : null;
    }

    public int getCount() {
        return items == null ? 0 : items.length;
    }

    public int getItemCount() {
        return itemCount;
    }

    public int getItemType(int index) {
        // Empty slots report type 1.
        return items[index] == null ? 1 : items[index].getType();
    }

    public CatalogueItem[] getItems() {
        return items;
    }

    public int getPosition() {
        return position;
    }

    private void setItemCount(int count) {
        itemCount = count;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
