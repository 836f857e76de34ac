/*
 * Wraps a Cursor and adds getters by column name, resolved through a map of column indexes built
 * once in the constructor. A name that is not in the result gives a neutral value instead of an
 * exception: 0, "", false, a zero BigDecimal or a caller-supplied default.
 */
package com.brinerex.sellforge.base.database;

import android.database.Cursor;
import android.database.CursorWrapper;

import com.brinerex.sellforge.utils.AppUtils;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.HashMap;

public class ExtendedCursor extends CursorWrapper {
    /**
     * Maps a column name to its index, filled from the cursor's column names, so lookups by name
     * do not query the cursor again.
     */
    private HashMap<String, Integer> columnIndexes;

    public ExtendedCursor(Cursor cursor) {
        super(cursor);

        columnIndexes = new HashMap<>();

        for (String columnName : cursor.getColumnNames())
            columnIndexes.put(columnName, cursor.getColumnIndex(columnName));
    }

    public BigDecimal getBigDecimal(String columnName, int scale) {
        try {
            Integer index = columnIndexes.get(columnName);

            // BigDecimal.valueOf uses the shortest decimal form of the double before rounding, so
            // 2.675 becomes 2.68 at scale 2. An unknown column or an error gives zero at the
            // requested scale.
            return index != null ? BigDecimal.valueOf(getDouble(index)).setScale(scale, BigDecimal.ROUND_HALF_UP) : BigDecimal.ZERO.setScale(scale, BigDecimal.ROUND_HALF_UP);
        } catch (Exception ex) {
            ex.printStackTrace();
            return BigDecimal.ZERO.setScale(scale, BigDecimal.ROUND_HALF_UP);
        }
    }

    public boolean getBoolean(String columnName) {
        Integer index = columnIndexes.get(columnName);
        // Only a stored 1 is true. A stored 2 or a missing column gives false.
        return index != null && getInt(index) == 1;
    }

    @Override
    public int getCount() {
        // Returns -1 when there is no wrapped cursor, which differs from 0 for an empty result.
        return getWrappedCursor() != null ? super.getCount() : -1;
    }

    /**
     * Reads the column as an int date, converts it to milliseconds through AppUtils.toMillis and
     * formats it in the default locale. style is a DateFormat constant such as DateFormat.SHORT. A
     * value of 0 or a missing column gives "".
     */
    public String getDateText(String columnName, int style) {
        Integer index = columnIndexes.get(columnName);

        int date = 0;
        if (index != null) {
            date = getInt(index);
        }

        if (date != 0) {
            DateFormat df = DateFormat.getDateInstance(style);
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(AppUtils.toMillis(date));
            return df.format(cal.getTime());
        }

        return "";
    }

    public double getDouble(String columnName) {
        Integer index = columnIndexes.get(columnName);

        if (index != null)
            return getDouble(index);

        return 0;
    }

    public int getInt(String columnName) {
        Integer index = columnIndexes.get(columnName);

        if (index != null)
            return getInt(index);

        return 0;
    }

    public long getLong(String columnName) {
        Integer index = columnIndexes.get(columnName);

        if (index != null)
            return getLong(index);

        return 0;
    }

    public String getString(String columnName) {
        Integer index = columnIndexes.get(columnName);

        // A missing column gives "". A present column is read through the wrapped cursor, so a
        // NULL value is passed through as the cursor returns it.
        return index != null ? getString(index) : "";
    }

    public boolean hasColumn(String columnName) {
        return columnIndexes.get(columnName) != null;
    }

    /**
     * Returns valueOfNull both when the column is missing and when its value is null.
     */
    public String getString(String columnName, String valueOfNull) {
        Integer index = columnIndexes.get(columnName);

        String value = null;
        if (index != null) {
            value = getString(index);
        }

        if (value == null) {
            return valueOfNull;
        }

        return value;
    }
}
