/*
 * Presents one or more Android cursors as a single cursor whose rows run through the children in
 * array order, so row 0 of the second child follows the last row of the first. Moves go through
 * onMove, which picks the child holding the requested row and positions it, and every typed getter
 * then reads from that child through currentCursor. Name lookups use either a map filled at
 * construction or a lazily built cache keyed by the text after the last dot. Close, deactivate,
 * requery and observer registration are forwarded to each non-null child, while a separate
 * Observable lets callers notify listeners on demand.
 */
package com.brinerex.sellforge.base.database;

import android.database.AbstractCursor;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Observable;
import java.util.Observer;

public class ResultCursor extends AbstractCursor {
    /**
     * Child cursors in row order; null entries are skipped when counting, moving and forwarding.
     */
    private Cursor[] cursors;
    /**
     * Column name to index, filled once in the constructors from one child's columns; getIntValue,
     * getStringValue and getDecimalValue use it and fall back to 0, "" or null for names it lacks.
     */
    private HashMap<String, Integer> columnIndexMap;
    /**
     * The child holding the current row, reassigned by each onMove; null when no child covers the
     * requested position.
     */
    private Cursor currentCursor;
    private ResultCursor.ChangeNotifier changeNotifier;
    /**
     * Built on the first getColumnIndex call from currentCursor's names and not rebuilt
     * afterwards.
     */
    private LinkedHashMap<String, Integer> columnIndexCache = null;
    private boolean autoClose;
    private int rowOffset = 0;
    private int colOffset = 0;

    /**
     * Registered on plain child cursors, so a change or invalidation in any child resets the
     * combined position to before the first row, and the next moveToNext starts again at row 0.
     */
    private DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            moveToPosition(-1);
        }

        @Override
        public void onInvalidated() {
            moveToPosition(-1);
        }
    };

    private String tag = "";
    // The row count of the whole query (all pages) and its second count column, set by the loader.
    private int totalCount = 0;
    private int extraCount = 0;

    public ResultCursor(Cursor cursor, boolean autoClose) {
        // Wrapping another ResultCursor copies its child references into a new array and keeps its
        // current child and row instead of nesting one wrapper inside another; no observer is
        // registered in this branch.
        if(cursor instanceof ResultCursor){
            ResultCursor rCursor = (ResultCursor)cursor;
            int fs = rCursor.cursors.length;
            cursors = new Cursor[fs];
            for(int i = 0; i < fs; i++){
                if(rCursor.cursors[i] != null)
                    cursors[i] = rCursor.cursors[i];
            }
            currentCursor = rCursor.currentCursor;
            // Moving to the source's position runs onMove, which repositions the matching child.
            moveToPosition(rCursor.getPosition());
        }else{
            cursors = new Cursor[]{cursor};
            cursors[0].registerDataSetObserver(dataSetObserver);
            currentCursor = cursors[0];
        }
        columnIndexMap = new HashMap<String, Integer>();
        for(String col: currentCursor.getColumnNames()){
            columnIndexMap.put(col, currentCursor.getColumnIndex(col));
        }
        changeNotifier = new ChangeNotifier();
        this.autoClose = autoClose;
    }

    public ResultCursor(Cursor cursor, boolean autoClose, String tag) {
        this(cursor, autoClose);
        this.tag = tag;
    }

    /**
     * Flattens the inputs: a plain cursor becomes one child with the observer registered, while a
     * ResultCursor contributes all of its children, so no wrapper is ever held as a child.
     */
    public ResultCursor(Cursor[] cursors, boolean autoClose) {
        ArrayList<Cursor> cursorList = new ArrayList<Cursor>();
        currentCursor = null;
        this.autoClose = autoClose;
        for(Cursor cursor : cursors){
            if(cursor instanceof ResultCursor){
                ResultCursor rCursor = (ResultCursor)cursor;
                // Rows already gathered shift the nested cursor's position into the combined
                // index: after a plain cursor of 10 rows, a nested ResultCursor at its row 2 gives
                // mPos 12, while a negative position is kept unchanged.
                int offset = 0;
                for (Cursor c : cursorList) {
                    if (c != null) offset += c.getCount();
                }
                Collections.addAll(cursorList, rCursor.cursors);
                // With several nested ResultCursors, the last one's current child wins.
                currentCursor = rCursor.currentCursor;
                mPos = rCursor.mPos < 0 ? rCursor.mPos : offset + rCursor.mPos;
            } else {
                cursor.registerDataSetObserver(dataSetObserver);
                cursorList.add(cursor);
            }
        }
        this.cursors = new Cursor[cursorList.size()];
        Cursor prototype = null;
        for (int i=0; i<cursorList.size(); i++){
            // The prototype ends up as the first non-null entry, and its columns define the name
            // map.
            if (prototype == null) prototype = cursorList.get(i);
            this.cursors[i] = cursorList.get(i);
        }
        // With no nested ResultCursor, the first child becomes current.
        if (currentCursor == null && this.cursors.length > 0)
            currentCursor = this.cursors[0];
        columnIndexMap = new HashMap();
        if (prototype != null){
            String[] columnNames = prototype.getColumnNames();
            int length = columnNames.length;

            for(int i = 0; i < length; ++i) {
                String col = columnNames[i];
                columnIndexMap.put(col, prototype.getColumnIndex(col));
            }
        }
        // Written after the prototype's columns, so "selectItemName" maps to index 1 even if the
        // prototype has a column of that name elsewhere.
        columnIndexMap.put("selectItemName", 1);
        changeNotifier = new ChangeNotifier();
    }

    public ResultCursor(Cursor[] cursors, boolean autoClose, String tag) {
        this(cursors, autoClose);
        this.tag = tag;
    }

    /**
     * Summed on each call rather than cached, so it reflects children whose size changed;
     * AbstractCursor's moveToPosition uses it as the upper bound.
     */
    public int getCount() {
        int count = 0;
        Cursor[] cursorArray = cursors;
        int length = cursorArray.length;

        for(int i = 0; i < length; ++i) {
            Cursor cursor = cursorArray[i];
            if (cursor != null) {
                count += cursor.getCount();
            }
        }

        return count;
    }

    /**
     * Adds up child counts until it reaches the child whose range contains posNew, then moves that
     * child to the local offset. With children of 3 and 5 rows, posNew 4 skips the first (4 is not
     * below 3), stops at the second (4 is below 8) and moves it to row 1. Returns false when no
     * child covers the row or the chosen child is closed.
     */
    public boolean onMove(int posOld, int posNew) {
        if(cursors == null) return false;
        int prevCount = 0;
        currentCursor = null;
        for(Cursor cursor : cursors){
            if(cursor != null){
                if(posNew < cursor.getCount() + prevCount){
                    currentCursor = cursor;
                    break;
                }
                prevCount += cursor.getCount();
            }
        }
        return currentCursor != null && !currentCursor.isClosed() && currentCursor.moveToPosition(posNew - prevCount);
    }

    /**
     * Each typed getter reads from the child picked by the last move, using that child's column
     * indexes.
     */
    public String getString(int column) {
        return currentCursor.getString(column);
    }

    public short getShort(int column) {
        return currentCursor.getShort(column);
    }

    public int getInt(int column) {
        return currentCursor.getInt(column);
    }

    public long getLong(int column) {
        return currentCursor.getLong(column);
    }

    public float getFloat(int column) {
        return currentCursor.getFloat(column);
    }

    public double getDouble(int column) {
        return currentCursor.getDouble(column);
    }

    public int getType(int column) {
        return currentCursor.getType(column);
    }

    public byte[] getBlob(int column) {
        return currentCursor.getBlob(column);
    }

    public boolean isNull(int column) {
        return currentCursor.isNull(column);
    }

    /**
     * Looks the name up in columnIndexMap, not in getColumnIndex's cache, so only exact names
     * match, and an unknown name yields 0 instead of an exception.
     */
    public int getIntValue(String columnName) {
        Integer found;
        if((found = columnIndexMap.get(columnName)) != null){
            return currentCursor.getInt(found);
        }
        return 0;
    }

    public String getStringValue(String columnName) {
        Integer found;
        if((found = columnIndexMap.get(columnName)) != null){
            return currentCursor.getString(found);
        }
        return "";
    }

    /**
     * Returns null for an unknown name or on any exception. Rounding applies to the double's
     * shortest decimal form, so 2.675 gives 2.68 at scale 2.
     */
    public BigDecimal getDecimalValue(String columnName, int scale) {
        try {
            Integer found;
            if ((found = columnIndexMap.get(columnName)) != null) {
                return BigDecimal.valueOf(getDouble(found)).setScale(scale, BigDecimal.ROUND_HALF_UP);
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }
        return null;
    }

    public String getTag() {
        return tag;
    }

    @Override
    public int getColumnIndex(String columnName) {
        // Both the cached names and the requested name are cut to the text after their last dot,
        // so "items.price" and "price" find the same column. When two columns share that suffix,
        // the later index replaces the earlier one: "a.id" and "b.id" both key "id", which maps to
        // 1.
        if (columnIndexCache == null){
            columnIndexCache = new LinkedHashMap<>();
            String[] columns = currentCursor.getColumnNames();
            for (int i=0; i<columns.length; i++)
                columnIndexCache.put(columns[i].substring(columns[i].lastIndexOf('.') + 1), i);
        }
        Integer found;
        if ((found = columnIndexCache.get(columnName.substring(columnName.lastIndexOf('.') + 1))) != null)
            return found;
        else
            return -1;
    }

    public String[] getColumnNames() {
        // Returns an empty array when no child is current.
        if(currentCursor != null) return currentCursor.getColumnNames();
        return new String[0];
    }

    /**
     * Forwards to every non-null child first, then lets AbstractCursor update its own state.
     */
    public void deactivate() {
        for(Cursor cursor : cursors){
            if(cursor != null) cursor.deactivate();
        }
        super.deactivate();
    }

    public void close() {
        for(Cursor cursor : cursors){
            if(cursor != null) cursor.close();
        }
        super.close();
    }

    public boolean isAutoClose() {
        return autoClose;
    }

    /**
     * Observers are attached to each child rather than to this wrapper, so a change in any child
     * reaches them.
     */
    public void registerContentObserver(ContentObserver observer) {
        for(Cursor cursor : cursors){
            if(cursor != null) cursor.registerContentObserver(observer);
        }
    }

    public void unregisterContentObserver(ContentObserver observer) {
        for(Cursor cursor : cursors){
            if(cursor != null) cursor.unregisterContentObserver(observer);
        }
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        for(Cursor cursor : cursors){
            if(cursor != null) cursor.registerDataSetObserver(observer);
        }
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        for(Cursor cursor : cursors){
            if(cursor != null) cursor.unregisterDataSetObserver(observer);
        }
    }

    /**
     * Stops at the first child whose requery fails; children before it have already been
     * requeried.
     */
    public boolean requery() {
        for(Cursor cursor : cursors){
            if(cursor != null) {
                if (!cursor.requery())
                    return false;
            }
        }
        return true;
    }

    public Cursor getCurrentCursor() {
        return currentCursor;
    }

    public Cursor[] getCursors() {
        return cursors;
    }

    public int getCursorCount(){
        return cursors.length;
    }

    /**
     * Drops all children without closing them; afterwards getCount is 0, so every move fails.
     */
    public void clearCursors(){
        currentCursor = null;
        cursors = new Cursor[]{};
    }

    public void setRowOffset(int offset){
        rowOffset = offset;
    }

    public void setColOffset(int offset){
        colOffset = offset;
    }

    /**
     * java.util.Observable delivers nothing unless setChanged was called, so both overloads mark
     * the state as changed first.
     */
    private static class ChangeNotifier extends Observable {
        private ChangeNotifier() { }

        public void notifyObservers() {
            this.notifyObservers((Object)null);
        }

        public void notifyObservers(Object arg) {
            this.setChanged();
            super.notifyObservers(arg);
        }
    }

    public void addObserver(Observer o) {
        changeNotifier.addObserver(o);
    }

    public void removeObserver(Observer o) {
        changeNotifier.deleteObserver(o);
    }

    /**
     * Notifies observers added through addObserver with a null argument; this is separate from the
     * cursor data-set and content observers.
     */
    public void notifyObservers2() {
        changeNotifier.notifyObservers();
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getExtraCount() {
        return extraCount;
    }

    public void setExtraCount(int extraCount) {
        this.extraCount = extraCount;
    }
}
