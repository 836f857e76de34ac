/*
 * Wraps a query cursor so columns can be read by name, mapping each column name to its index once
 * at construction. Each read method returns a type default (0, an empty string, false, or zero at
 * the given scale) when the name is not a column, instead of throwing.
 */
package com.brinerex.sellforge.base.database;

import android.database.Cursor;
import android.database.CursorWrapper;

import com.brinerex.sellforge.utils.AppUtils;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.HashMap;

public class NamedCursor extends CursorWrapper
{
    private HashMap<String, Integer> columnIndexes;

    public NamedCursor(Cursor cursor)
    {
        super(cursor);
        columnIndexes = new HashMap<>();
        // Names are the map keys, so a result with two columns of the same name keeps only one
        // entry.
        for (String col : cursor.getColumnNames())
        {
            columnIndexes.put(col, cursor.getColumnIndex(col));
        }
    }

    @Override
    public int getCount()
    {
        if (getWrappedCursor() != null)
        {
            return super.getCount();
        }
        // The value -1 signals that no cursor is wrapped, which is distinct from the 0 returned
        // for an empty result.
        return -1;
    }

    public int readInt(String name)
    {
        Integer ix = columnIndexes.get(name);
        if (ix != null)
        {
            return getInt(ix);
        }
        return 0;
    }

    public double readDouble(String name)
    {
        Integer ix = columnIndexes.get(name);
        if (ix != null)
        {
            return getDouble(ix);
        }
        return 0;
    }

    public long readLong(String name)
    {
        Integer ix = columnIndexes.get(name);
        if (ix != null)
        {
            return getLong(ix);
        }
        return 0;
    }

    public String readString(String name)
    {
        Integer ix = columnIndexes.get(name);
        if (ix != null)
        {
            return getString(ix);
        }
        return "";
    }

    // Read string from colums or defaultValue if colum doesn't exist or value is null
    public String readStringOrDefault(String name, String defaultValue)
    {
        Integer ix = columnIndexes.get(name);
        String value = ix != null ? getString(ix) : null;
        return value != null ? value : defaultValue;
    }

    public BigDecimal readDecimal(String name, int scale)
    {
        try
        {
            Integer ix = columnIndexes.get(name);
            if (ix != null)
            {
                // BigDecimal.valueOf uses the shortest decimal form of the double before
                // rounding. For example, 2.675 stays 2.675, so at scale 2 it becomes 2.68.
                return BigDecimal.valueOf(getDouble(ix)).setScale(scale, BigDecimal.ROUND_HALF_UP);
            }
            return BigDecimal.ZERO.setScale(scale, BigDecimal.ROUND_HALF_UP);
        }
        catch (Exception e)
        {
            // Any exception while reading, like a missing column, yields zero at the requested
            // scale, so callers always get a value with that scale.
            e.printStackTrace();
            return BigDecimal.ZERO.setScale(scale, BigDecimal.ROUND_HALF_UP);
        }
    }

    public boolean readBoolean(String name)
    {
        Integer ix = columnIndexes.get(name);
        if (ix != null)
        {
            // Only the stored value 1 counts as true; values such as 2 or -1 read as false.
            return getInt(ix) == 1;
        }
        return false;
    }

    public String readDate(String name, int type)
    {
        Integer ix = columnIndexes.get(name);
        // A missing column and a stored 0 both mean no date and give an empty string.
        int date = ix != null ? getInt(ix) : 0;
        if (date != 0)
        {
            // type is a DateFormat style constant such as DateFormat.SHORT; the stored value is
            // converted with AppUtils.toMillis and formatted in the default time zone and locale.
            DateFormat f = DateFormat.getDateInstance(type);
            Calendar cDias = Calendar.getInstance();
            cDias.setTimeInMillis(AppUtils.toMillis(date));
            return f.format(cDias.getTime());
        }
        else
        {
            return "";
        }
    }

    public boolean hasColumn(String name)
    {
        return columnIndexes.get(name) != null;
    }
}
