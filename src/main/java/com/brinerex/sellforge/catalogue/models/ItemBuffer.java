/*
 * Holds a window of catalogue items in an array together with an offset and a count. It can grow a
 * window into a larger array by copying the old array in at its offset.
 */
package com.brinerex.sellforge.catalogue.models;

public class ItemBuffer {

    private BaseCatalogueItem[] items;
    private int offset;
    private int count;

    public ItemBuffer(BaseCatalogueItem[] items, int offset) {
        this.items = items;
        this.offset = offset;
        this.count = items.length;
    }

    public ItemBuffer(ItemBuffer copyFrom, int size) {
        this.items = new BaseCatalogueItem[size];
        if(copyFrom != null) {
            this.offset = copyFrom.getOffset();
            this.count = copyFrom.getCount();
            // The whole source array lands at the source's offset, so that offset plus the
            // source's length must fit in size or arraycopy throws.
            System.arraycopy(copyFrom.getItems(), 0, this.items, this.offset, copyFrom.getSize());
        } else {
            this.offset = 0;
            this.count = 0;
        }
    }

    public static void copyInto(ItemBuffer copyFrom, ItemBuffer copyTo) {
        if(copyFrom != null) {
            System.arraycopy(copyFrom.getItems(), 0, copyTo.getItems(), copyFrom.getOffset(), copyFrom.getSize());
            copyTo.setOffset(copyFrom.getOffset());
            // Unlike the copying constructor, this sets count to the source's array length rather
            // than to its count.
            copyTo.setCount(copyFrom.getSize());
        }
    }

    public BaseCatalogueItem[] getItems() { return this.items; }

    public int getSize() { return (this.items == null ? 0 : this.items.length); }

    public BaseCatalogueItem getItem(int index) {
        // Indexes at or past the end give null, while negative ones throw.
        return this.items.length > index ? this.items[index] : null;
    }

    public int getItemType(int index) {
        if(this.items[index] == null)
            return 1;
        return this.items[index].getType();
    }

    public int getOffset() { return this.offset; }
    public int getCount() { return count; }

    public void setOffset(int offset) { this.offset = offset; }
    private void setCount(int count) { this.count = count; }

}
