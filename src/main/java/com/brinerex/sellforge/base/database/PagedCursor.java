/*
 * Presents several Android cursors as one continuous cursor: each child's rows follow those of the
 * child before it. onMove maps a global position to a child and a local row, and after that every
 * int-indexed getter reads from that child. Name-based getters use a column map built in the
 * constructor and return a default value for unknown names. Close, deactivate, requery and the
 * observer methods walk the children in order and skip null slots. A private Observable lets
 * callers be told, through requestNewItems, to fetch more, while loadCompleted, totalCount and
 * lastQuery hold paging state that the caller sets.
 */
package com.brinerex.sellforge.base.database;

import android.database.AbstractCursor;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;

import com.brinerex.sellforge.utils.AppUtils;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Observable;
import java.util.Observer;

public class PagedCursor extends AbstractCursor {

    // Observable that always marks itself changed before notifying
    private static class CursorChangeNotifier extends Observable {

        @Override
        public void notifyObservers() {
            // Routes the no-argument form through the overload below, so observers receive null as
            // data.
            notifyObservers(null);
        }

        @Override
        public void notifyObservers(Object data) {
            // Observable only notifies when its changed flag is set, and it clears the flag
            // afterwards, so setting it on every call makes each notify reach every registered
            // observer.
            setChanged();
            super.notifyObservers(data);
        }

    }

    /**
     * Children in row order. Entries may be null and are skipped by counting, moving and lifecycle
     * calls. The references are shared with any PagedCursor built from this one, so closing either
     * wrapper closes the same children.
     */
    private Cursor[] cursors;
    /**
     * Child holding the current row; every int-indexed getter delegates to it. It is null when no
     * child covers the position.
     */
    private Cursor currentCursor;
    /**
     * Column name to index, taken from one child at construction. The named getters apply these
     * indexes to whichever child is current, so the children need the same column order.
     */
    private HashMap<String, Integer> columnIndexMap;
    /**
     * Built lazily by getColumnIndex from the child that is current at the first call, and not
     * rebuilt afterwards. Keys have any dotted prefix removed.
     */
    private LinkedHashMap<String, Integer> columnIndexes = null;
    private CursorChangeNotifier changeNotifier;
    private boolean loadCompleted;
    /**
     * Set by the caller and independent of getCount, which sums the rows the children actually
     * hold.
     */
    private int totalCount = 0;

    public PagedCursor(Cursor cursor, boolean loadCompleted) {
        // Copying another PagedCursor shares its children and reselects its position. A plain
        // cursor becomes the single child and is watched, so its changes rewind this cursor.
        if (cursor instanceof PagedCursor) {
            PagedCursor initialCursor = (PagedCursor)cursor;

            this.cursors = new Cursor[initialCursor.cursors.length];
            for (int i = 0; i < cursors.length; i++) {
                if (initialCursor.cursors[i] != null) {
                    this.cursors[i] = initialCursor.cursors[i];
                }
            }

            this.currentCursor = initialCursor.currentCursor;
            // AbstractCursor starts at -1, so a valid non-negative position goes through onMove,
            // which picks the child again and replaces the currentCursor copied above.
            moveToPosition(initialCursor.getPosition());
        } else {
            this.cursors = new Cursor[1];
            this.cursors[0] = cursor;
            this.cursors[0].registerDataSetObserver(dataSetObserver);
            this.currentCursor = this.cursors[0];
        }

        // Built from the current child, so after the copy branch it reflects the child holding the
        // copied position.
        this.columnIndexMap = new HashMap<String, Integer>();
        for (String columnName : this.currentCursor.getColumnNames()) {
           this.columnIndexMap.put(columnName, this.currentCursor.getColumnIndex(columnName));
        }

        this.changeNotifier = new CursorChangeNotifier();
        this.loadCompleted = loadCompleted;
    }

    private int alternateCount = 0;

    public PagedCursor(Cursor initialCursors[], boolean loadCompleted) {
        ArrayList<Cursor> cursors = new ArrayList<Cursor>();
        this.currentCursor = null;
        this.loadCompleted = loadCompleted;

        // PagedCursor inputs are flattened into their children, null slots included, and the last
        // such input supplies currentCursor and mPos. Non-null plain cursors are appended and
        // watched, and null plain inputs are dropped.
        for (Cursor cursor : initialCursors ) {
            if (cursor instanceof PagedCursor) {
                PagedCursor initialCursor = (PagedCursor)cursor;

                Collections.addAll(cursors, initialCursor.cursors);
                this.currentCursor = initialCursor.currentCursor;
                // mPos is set directly, without onMove, so it stays paired with the currentCursor
                // taken from the same input.
                this.mPos = initialCursor.mPos;
            } else if (cursor != null) {
                cursor.registerDataSetObserver(dataSetObserver);
                cursors.add(cursor);
            }
        }
        this.cursors = new Cursor[cursors.size()];
        Cursor firstCursor = null;
        for (int i = 0; i < cursors.size(); i++) {
        	// Null entries leave firstCursor unset, so it ends up as the first non-null child.
        	if (firstCursor == null) {
        		firstCursor = cursors.get(i);
        	}
            this.cursors[i] = cursors.get(i);
        }

        // With no PagedCursor input the position stays at -1, and the first slot, which may be
        // null, becomes current.
        if (this.currentCursor == null && this.cursors.length > 0) {
            this.currentCursor = this.cursors[0];
        }

        this.columnIndexMap = new HashMap<String, Integer>();
        if (firstCursor != null) {
        	for (String columnName : firstCursor.getColumnNames()) {
                this.columnIndexMap.put(columnName, firstCursor.getColumnIndex(columnName));
           }
        }
        // This name is mapped to index 1 whatever the children's columns are, overriding any
        // mapping taken from firstCursor.
        this.columnIndexMap.put("selectItemName", 1);
        this.changeNotifier = new CursorChangeNotifier();
    }
    
    private String lastQuery = "";

    public PagedCursor(Cursor initialCursors[], boolean loadCompleted, String query) {
    	this(initialCursors, loadCompleted);
    	this.lastQuery = query;
    }
    
    public PagedCursor(Cursor cursor, boolean loadCompleted, String query) {
    	this(cursor, loadCompleted);
    	this.lastQuery = query;
    }

    public void addObserver(Observer observer) {
        this.changeNotifier.addObserver(observer);
    }

    @Override
    public void close() {
        // Closes every child before marking this cursor closed. Children shared with a copy are
        // closed for that copy too.
        for (Cursor cursor : this.cursors ) {
            if (cursor != null) {
                cursor.close();
            }
        }
        super.close();
    }

    @Override
    public void deactivate() {
        for (Cursor cursor : this.cursors ) {
            if (cursor != null) {
                cursor.deactivate();
            }
        }
        super.deactivate();
    }

    public void deleteObserver(Observer observer) {
        this.changeNotifier.deleteObserver(observer);
    }

    public int getAlternateCount() {
        return alternateCount;
    }

    /**
     * Returns null for an unknown column or any read failure. The shortest decimal form of the
     * double is rounded; for example, 2.345 at scale 2 becomes 2.35.
     */
    public BigDecimal getBigDecimal(String columnName, int decimalNumber) {
    	try {
	        Integer intIndex = this.columnIndexMap.get(columnName);
	        if (intIndex != null) {
	            return BigDecimal.valueOf(this.getDouble(intIndex.intValue())).setScale(decimalNumber, BigDecimal.ROUND_HALF_UP);
	        } else {
	            return null;
	        }
	    } catch (Exception e) {
	    	e.printStackTrace();
	    	return null;
	    }
    }

    @Override
    public byte[] getBlob(int columnIndex) {
        return this.currentCursor.getBlob(columnIndex);
    }

    public boolean getBoolean(String columnName) {
        Integer intIndex = this.columnIndexMap.get(columnName);
        // Only a stored 1 is true; 0, 2 or an unknown column all give false.
        return (intIndex != null && getInt(intIndex.intValue()) == 1);
    }

    /** Return the column index of the given column. Will remove the table prefix before the last dot, if any */
    @Override
    public int getColumnIndex(String columnName) {
        if (this.columnIndexes == null) {
            this.columnIndexes = new LinkedHashMap<String, Integer>();
            String allColumnNames[] = this.currentCursor.getColumnNames();
            for (int i = 0; i < allColumnNames.length; i++) {
                // lastIndexOf returns -1 when there is no dot, so the whole name is kept; for
                // example, items.price is stored as price. When two short names clash, the later
                // index wins.
                this.columnIndexes.put(allColumnNames[i].substring(allColumnNames[i].lastIndexOf('.') + 1), i);
            }
        }
        Integer index = this.columnIndexes.get(columnName.substring(columnName.lastIndexOf('.') + 1));
        // Lookups are stripped the same way, so table.price and price find the same column.
        // Unknown names give -1.
        return ((index != null) ? index : -1);
    }

    @Override
    public String[] getColumnNames() {
        if (this.currentCursor != null) {
            return this.currentCursor.getColumnNames();
        }
        return new String[0];
    }

    @Override
    public int getCount() {
        // Sums the rows of every non-null child; for example, children of 3 and 5 rows give 8.
        // AbstractCursor allows positions only within this range.
        int count = 0;
        for (Cursor cursor : this.cursors ) {
            if (cursor != null) {
                count += cursor.getCount();
            }
        }
        return count;
    }

    public Cursor getCurrentCursor() {
        return this.currentCursor;
    }

    public int getCursorCount() {
        return this.cursors.length;
    }

    public Cursor[] getCursors() {
    	return this.cursors;
    }

    public String getDateText(String columnName, int dateFormat) {
        int dateInt = 0;
        Integer intIndex = this.columnIndexMap.get(columnName);
        if (intIndex != null) {
            dateInt = this.currentCursor.getInt(intIndex.intValue());
        }

        // A zero value and an unknown column both yield an empty string.
        if (dateInt != 0) {
            // dateFormat is a DateFormat style such as DateFormat.SHORT, formatted in the default
            // locale.
            DateFormat dateFormatter = DateFormat.getDateInstance(dateFormat);
            Calendar calendarDate = Calendar.getInstance();
            calendarDate.setTimeInMillis(AppUtils.toMillis(dateInt));
            return dateFormatter.format(calendarDate.getTime());
        } else {
            return "";
        }
    }

    @Override
    public double getDouble(int columnIndex) {
        return this.currentCursor.getDouble(columnIndex);
    }

    public double getDouble(String columnName) {
        Integer intIndex = this.columnIndexMap.get(columnName);
        if (intIndex != null) {
            return this.currentCursor.getDouble(intIndex.intValue());
        } else {
            // The float zero widens to 0.0.
            return 0f;
        }
    }

    @Override
    public float getFloat(int columnIndex) {
        return this.currentCursor.getFloat(columnIndex);
    }

    @Override
    public int getInt(int columnIndex) {
        return this.currentCursor.getInt(columnIndex);
    }

    public int getInt(String columnName) {
        Integer intIndex = this.columnIndexMap.get(columnName);
        if (intIndex != null) {
            return this.currentCursor.getInt(intIndex.intValue());
        } else {
            return 0;
        }
    }

    public String getLastQuery() {
    	return this.lastQuery;
    }
    
    @Override
    public long getLong(int columnIndex) {
        return this.currentCursor.getLong(columnIndex);
    }

    public long getLong(String columnName) {
        Integer intIndex = this.columnIndexMap.get(columnName);
        if (intIndex != null) {
            return this.currentCursor.getLong(intIndex.intValue());
        } else {
            return 0L;
        }
    }

    @Override
    public short getShort(int columnIndex) {
        return this.currentCursor.getShort(columnIndex);
    }

    @Override
    public String getString(int columnIndex) {
        return this.currentCursor.getString(columnIndex);
    }

    public String getString(String columnName) {
        Integer intIndex = this.columnIndexMap.get(columnName);
        if (intIndex != null) {
            // An unknown column gives an empty string, while a stored NULL comes back as whatever
            // the child returns.
            return this.currentCursor.getString(intIndex.intValue());
        } else {
            return "";
        }
    }

    public int getTotalCount() {
        return totalCount;
    }

    @Override
    public int getType(int columnIndex) {
        return this.currentCursor.getType(columnIndex);
    }

    public boolean isLoadCompleted() {
        return loadCompleted;
    }

    @Override
    public boolean isNull(int columnIndex) {
        return this.currentCursor.isNull(columnIndex);
    }

    @Override
    public boolean onMove(int oldPosition, int newPosition) {
        if (this.cursors == null) return false;
        // lastPosition counts the rows in earlier non-null children, and a child is chosen once
        // newPosition falls below that total plus its own count. With children of 3 and 5 rows,
        // position 4 skips the first (lastPosition becomes 3) and moves the second child to local
        // row 1.
        this.currentCursor  = null;
        int lastPosition = 0;

        for (Cursor cursor : this.cursors ) {
            if (cursor != null) {
                if (newPosition < cursor.getCount() + lastPosition) {
                    this.currentCursor = cursor;
                    break;
                }
                lastPosition += cursor.getCount();
            }
        }
        // Fails when no child covers the position, as after releaseCursors, or when the chosen
        // child is closed.
        return (
                this.currentCursor != null &&
                !this.currentCursor.isClosed() &&
                this.currentCursor.moveToPosition(newPosition - lastPosition)
        );
    }

    @Override
    public void registerContentObserver(ContentObserver observer) {
        // Observers attach to each child rather than to this cursor, so they hear changes from
        // whichever child changes.
        for (Cursor cursor : this.cursors ) {
            if (cursor != null) {
                cursor.registerContentObserver(observer);
            }
        }
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // super is not called, so data set notifications come straight from the children.
        for (Cursor cursor : this.cursors ) {
            if (cursor != null) {
                cursor.registerDataSetObserver(observer);
            }
        }
    }

    public void releaseCursors() {
    	// References are dropped without closing, so closing the children is left to whoever still
    	// holds them. Afterwards getCount is 0 and close only marks this cursor.
    	this.currentCursor = null;
    	this.cursors = new Cursor[0];
    }
    
    @SuppressWarnings("deprecation")
	@Override
    public boolean requery() {
        // Stops at the first child that fails, and children before it stay requeried.
        for (Cursor cursor : this.cursors ) {
            if (cursor != null) {
                if (!cursor.requery()) {
                    return false;
                }
            }
        }
        return true;
    }

    public void requestNewItems() {
        // Each observer added through addObserver receives update with null data.
        this.changeNotifier.notifyObservers();
    }

    public void setAlternateCount(int alternateCount) {
        this.alternateCount = alternateCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    @Override
    public void unregisterContentObserver(ContentObserver observer) {
        for (Cursor cursor : this.cursors ) {
            if (cursor != null) {
                cursor.unregisterContentObserver(observer);
            }
        }
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        for (Cursor cursor : this.cursors ) {
            if (cursor != null) {
                cursor.unregisterDataSetObserver(observer);
            }
        }
    }

    /**
     * Registered on every plain child given to a constructor. Any change or invalidation rewinds
     * this cursor to before the first row, so readers restart with moveToFirst.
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

}
