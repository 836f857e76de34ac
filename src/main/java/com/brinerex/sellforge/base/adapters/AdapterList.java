/*
 * Holds an ordered list of RecyclerListBaseObservable items with a map from each item's id to its
 * index, so callers can fetch an item by position or by id. Items come either from a cursor, with
 * one item built per row through the item class's constructor that takes an ExtendedCursor, or
 * from a ready-made list. addAll appends another AdapterList's items and extends the id map. The
 * count, alternate counts and total are stored as given and are not derived from the items, so
 * count() and size() can differ.
 */
package com.brinerex.sellforge.base.adapters;

import android.database.Cursor;
import android.text.TextUtils;

import com.brinerex.sellforge.base.database.ExtendedCursor;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;

import java.lang.reflect.Constructor;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdapterList {
    private final ArrayList<RecyclerListBaseObservable> items = new ArrayList<>();
    /**
     * Maps an id to its index in items. When an id repeats, the later item's index replaces the
     * earlier one.
     */
    private final HashMap<Long, Integer> positionsById = new HashMap<>();
    private final int count;
    private final int alternateCount;
    private final int alternateCount2;
    private final BigDecimal totalCount;
    private final RecyclerListBaseObservable defaultItem;

    public AdapterList(Cursor cursor, Class<? extends RecyclerListBaseObservable> itemClass, int count, int alternateCount, int alternateCount2, BigDecimal totalCount) {
        this(cursor, itemClass, count, alternateCount, alternateCount2, totalCount, "");
    }

    /**
     * Builds one item per cursor row. The item class must declare a constructor taking an
     * ExtendedCursor. If that constructor is missing or any row fails, the exception is printed
     * and the items read so far are kept. When defaultColumnName is non-empty, the last row whose
     * column holds 1 becomes the default item.
     */
    public AdapterList(Cursor cursor, Class<? extends RecyclerListBaseObservable> itemClass, int count, int alternateCount, int alternateCount2, BigDecimal totalCount, String defaultColumnName) {
        this.count = count;
        this.alternateCount = alternateCount;
        this.alternateCount2 = alternateCount2;
        this.totalCount = totalCount;

        RecyclerListBaseObservable defaultItemLoop = null;

        try {
            Constructor<? extends RecyclerListBaseObservable> constructor = itemClass.getDeclaredConstructor(ExtendedCursor.class);
            // The wrapper gives the by-name getBoolean used for the default column below.
            ExtendedCursor data = new ExtendedCursor(cursor);

            if (data.moveToFirst()) {
                while (!data.isAfterLast()) {
                    RecyclerListBaseObservable item = constructor.newInstance(data);

                    items.add(item);
                    // The index is size - 1 because the item was just appended.
                    positionsById.put(item.getId(), items.size() - 1);

                    if (!TextUtils.isEmpty(defaultColumnName) && data.getBoolean(defaultColumnName))
                        defaultItemLoop = item;

                    data.moveToNext();
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The final field is assigned once, after the try, so it is set even when reading stops
        // early.
        defaultItem = defaultItemLoop;
    }

    /**
     * count comes from the list size. A null list gives an empty list with count zero.
     */
    public AdapterList(List<? extends RecyclerListBaseObservable> items) {
        this.alternateCount = 0;
        this.alternateCount2 = 0;
        this.totalCount = BigDecimal.ZERO;
        this.defaultItem = null;

        if (items != null) {
            count = items.size();
            this.items.addAll(items);

            for (int i = 0; i < count; i++)
                positionsById.put(this.items.get(i).getId(), i);
        } else {
            count = 0;
        }
    }

    /**
     * Appended items are indexed after the existing ones: with 3 items here and 2 in from, the new
     * ids map to 3 and 4. The stored count is not changed.
     */
    public void addAll(AdapterList from) {
        if (this.items != null && from != null) {
            ArrayList<RecyclerListBaseObservable> list = from.getList();
            int count = list.size();
            int skip = this.items.size();

            this.items.addAll(list);

            for (int i = 0; i < count; i++) {
                this.positionsById.put(list.get(i).getId(), i + skip);
            }
        }
    }

    public int alternateCount() {
        return alternateCount;
    }

    public int alternateCount2() {
        return alternateCount2;
    }

    public boolean containsId(long id) {
        return positionsById.containsKey(id);
    }

    public int count() {
        return count;
    }

    public RecyclerListBaseObservable get(int position) {
        return items.get(position);
    }

    public RecyclerListBaseObservable getById(long id) {
        Integer position = positionsById.get(id);

        if (position != null)
            return items.get(position);

        return null;
    }

    public RecyclerListBaseObservable getDefaultItem() {
        return defaultItem;
    }

    /**
     * Returns the id set as text, for example "[4, 7]". The order follows the HashMap, not list
     * positions.
     */
    public String getIds() {
        return positionsById.keySet().toString();
    }

    /**
     * Returns the backing list itself, so changes made through it are not reflected in the id map.
     */
    public ArrayList<RecyclerListBaseObservable> getList() {
        return items;
    }

    /**
     * Returns -1 when the id is not in the map.
     */
    public int getPosition(long id) {
        Integer position = positionsById.get(id);

        if (position != null)
            return position;

        return -1;
    }

    public int size() {
        return items.size();
    }

    public BigDecimal totalCount() {
        return totalCount;
    }
}
