/*
 * Holds one loaded batch of list entries together with the totals reported for the whole result.
 * Entries are kept in load order, and a map from each entry id to its index makes id lookups
 * direct. Entries come either from a ready list or from a cursor, where each row becomes an entry
 * through the entry class's constructor that takes a NamedCursor. appendAll grows the entries and
 * the map together when later rows arrive.
 */
package com.brinerex.sellforge.base.adapters;

import android.database.Cursor;
import android.text.TextUtils;

import com.brinerex.sellforge.base.database.NamedCursor;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EntryList {

    private final ArrayList<RecyclerListBaseObservable> items;
    /**
     * Maps entry id to index in items; when two entries share an id, the later one's index wins,
     * so lookups return that entry.
     */
    private final HashMap<Long, Integer> indexById;
    private final BigDecimal total;
    private final RecyclerListBaseObservable selected;
    private final int count;
    private final int alternateCount;
    private final int alternateCount2;

    /**
     * Count equals the list size here, so RecyclerListAdapter shows no loading row for such a
     * list; a null list gives no entries and a count of 0.
     */
    public EntryList(List<? extends RecyclerListBaseObservable> items) {
        this.items = new ArrayList<>();
        indexById = new HashMap<>();
        alternateCount = 0;
        alternateCount2 = 0;
        total = BigDecimal.ZERO;
        selected = null;
        if (items != null) {
            count = items.size();
            this.items.addAll(items);
            for (int i = 0; i < count; i++) {
                indexById.put(this.items.get(i).getId(), i);
            }
        } else {
            count = 0;
        }
    }

    /**
     * An empty selection column means no entry is marked as selected.
     */
    public EntryList(Cursor cursor, Class<? extends RecyclerListBaseObservable> entryClass,
                     int totalCount, int countData1, int countData2,
                     BigDecimal total) {
        this(cursor, entryClass, totalCount, countData1, countData2, total, "");
    }

    /**
     * totalCount is the size of the whole result and may exceed the rows in this cursor;
     * RecyclerListAdapter compares it with getSize to decide whether a loading row follows.
     */
    public EntryList(Cursor cursor, Class<? extends RecyclerListBaseObservable> entryClass,
                     int totalCount, int countData1, int countData2,
                     BigDecimal total, String selCol) {
        this.items = new ArrayList<>();
        this.indexById = new HashMap<>();
        this.total = total;
        this.count = totalCount;
        this.alternateCount = countData1;
        this.alternateCount2 = countData2;
        RecyclerListBaseObservable sel = null;
        try {
            Class<?>[] argsClass = new Class<?>[]{NamedCursor.class};
            Constructor<? extends RecyclerListBaseObservable> constructor = null;
            try {
                // The entry class must declare a constructor taking NamedCursor; if it has none,
                // the exception is logged, rethrown and caught below, leaving no entries while the
                // counts and total keep their passed values.
                constructor = entryClass.getDeclaredConstructor(argsClass);
            } catch (NoSuchMethodException e) {
                Log.w("com.brinerex.sellforge.base.adapters.a", "No constructor in " + entryClass.getName(), e);
                throw e;
            }
            final NamedCursor namedCursor = new NamedCursor(cursor);
            if (namedCursor.moveToFirst()) {
                while (!namedCursor.isAfterLast()) {
                    final RecyclerListBaseObservable entry = constructor.newInstance(namedCursor);
                    this.items.add(entry);
                    indexById.put(entry.getId(), items.size() - 1);
                    // the row flagged in the selection column becomes the selected entry
                    if (!TextUtils.isEmpty(selCol) && namedCursor.readBoolean(selCol))
                        sel = entry;

                    namedCursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        selected = sel;
    }

    public int getSize() {
        return items.size();
    }

    public int getCount() {
        return count;
    }

    public int getAlternateCount() {
        return alternateCount;
    }
    
    public int getAlternateCount2() {
        return alternateCount2;
    }

    public BigDecimal getTotal() {
        return total;
    }

    /**
     * New entries are indexed after the existing ones: with 20 items present, the third appended
     * item gets index 20 + 2 = 22. The count, totals and selection keep their constructed values.
     */
    public void appendAll(EntryList list) {
        if (items == null || list == null) return;
        final ArrayList<RecyclerListBaseObservable> al_add = list.getItems();
        final int ss = al_add.size();
        final int ns = items.size();
        items.addAll(al_add);
        for (int i = 0; i < ss; i++)
            indexById.put(al_add.get(i).getId(), i + ns);
    }

    public ArrayList<RecyclerListBaseObservable> getItems() {
        return items;
    }

    public RecyclerListBaseObservable getItem(int position) {
        return items.get(position);
    }

    /**
     * Gives the ids in HashMap order as text such as "[3, 7]", which need not match the list
     * order.
     */
    public String getIdKeys() {
        return indexById.keySet().toString();
    }

    public RecyclerListBaseObservable getItemById(long id) {
        Integer i = indexById.get(id);
        if (i != null) {
            return items.get(i);
        } else return null;
    }

    /**
     * Returns -1 when no entry has this id.
     */
    public int indexOfId(long id) {
        Integer i = indexById.get(id);
        if (i != null) {
            return i;
        } else return -1;
    }

    public RecyclerListBaseObservable getSelected() {
        return selected;
    }
}
