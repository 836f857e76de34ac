/*
 * Loads the number of decimal places to use for six kinds of numeric value, for the current
 * datasource and for each dealer, and answers lookups by field constant. The constructor reads the
 * datasource row from the main database and every dealer row from the given database, filling one
 * six-slot array per source. getInstance keeps one shared instance and rebuilds it only when the
 * datasource id changes. Dealer lookups fall back to the datasource counts when a dealer has no
 * entry.
 */
package com.brinerex.sellforge.utils;

import android.text.TextUtils;

import com.brinerex.sellforge.base.database.ExtendedCursor;
import com.brinerex.sellforge.base.database.MainDatabase;
import com.brinerex.sellforge.base.database.Database;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

public class DecimalHelper
{
    /**
     * Indices into the six-slot decimal arrays; the values 0 to 5 also match the character
     * positions read from a dealer's numdecimals string, with TOTAL first.
     */
    public static final int LINE = 1;
    public static final int TOTAL = 0;
    public static final int UNIT = 2;
    public static final int DISCOUNT = 3;
    public static final int TAX = 4;
    public static final int MEASURE = 5;

    /**
     * Marks int parameters that must be one of the constants above; with SOURCE retention it is
     * dropped at compile time and does no checking at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DecimalField {}

    /**
     * Datasource-level counts, indexed by the field constants.
     */
    private Integer[] datasourceDecimals;
    /**
     * Dealer id to that dealer's six counts; every dealer row read gets an entry, either parsed or
     * copied from the datasource.
     */
    private HashMap<Long, Integer[]> decimalsByDealer;

    private DecimalHelper(Database currentDatabase, long datasourceId)
    {
        ExtendedCursor cursor = MainDatabase.getInstance().getDataExtended("SELECT * FROM datasources WHERE id = ?", datasourceId);
        ExtendedCursor dealers = currentDatabase.getDataExtended("SELECT id, numdecimals FROM dealers ORDER BY id");

        decimalsByDealer = new HashMap<>();
        datasourceDecimals = new Integer[6];

        if (cursor != null)
        {
            if (cursor.moveToFirst())
            {
                datasourceDecimals[LINE] = cursor.getInt("numdec_line");
                datasourceDecimals[TOTAL] = cursor.getInt("numdec_total");
                datasourceDecimals[UNIT] = cursor.getInt("numdec_unit");
                datasourceDecimals[DISCOUNT] = cursor.getInt("numdec_disc");
                datasourceDecimals[TAX] = cursor.getInt("numdec_tax");
                datasourceDecimals[MEASURE] = cursor.getInt("numdec_measure");
            }
            else
            {
                // With no matching datasource row, every field defaults to two decimals.
                datasourceDecimals[LINE] = 2;
                datasourceDecimals[TOTAL] = 2;
                datasourceDecimals[UNIT] = 2;
                datasourceDecimals[DISCOUNT] = 2;
                datasourceDecimals[TAX] = 2;
                datasourceDecimals[MEASURE] = 2;
            }

            cursor.close();
        }

        if (dealers != null)
        {
            if (dealers.moveToFirst())
            {
                while (!dealers.isAfterLast())
                {
                    Integer[] dealerDecimals = new Integer[6];

                    String numdecimals = dealers.getString("numdecimals");
                    if (!TextUtils.isEmpty(numdecimals) && numdecimals.length() == 6)
                    {
                        dealerDecimals[TOTAL] = Integer.valueOf(numdecimals.substring(0, 1));
                        dealerDecimals[LINE] = Integer.valueOf(numdecimals.substring(1, 2));
                        dealerDecimals[UNIT] = Integer.valueOf(numdecimals.substring(2, 3));
                        dealerDecimals[DISCOUNT] = Integer.valueOf(numdecimals.substring(3, 4));
                        dealerDecimals[TAX] = Integer.valueOf(numdecimals.substring(4, 5));
                        dealerDecimals[MEASURE] = Integer.valueOf(numdecimals.substring(5, 6));

                    } else {
                        // The copy must come after the datasource array is filled, which is why
                        // the datasource query is handled first.
                        System.arraycopy(datasourceDecimals, 0, dealerDecimals, 0, datasourceDecimals.length);
                    }

                    decimalsByDealer.put(dealers.getLong("id"), dealerDecimals);
                    dealers.moveToNext();
                }
            }
            dealers.close();
        }
    }

    private static DecimalHelper instance;
    private static long datasourceId;
    /**
     * The database argument is used only when a new instance is built; a call with the same
     * datasource id returns the cached instance even if a different database is passed.
     */
    public static synchronized DecimalHelper getInstance(Database currentDatabase, long currentDatasourceId) {
        if (instance == null || datasourceId != currentDatasourceId) {
            datasourceId = currentDatasourceId;
            instance = new DecimalHelper(currentDatabase, currentDatasourceId);
        }
        return instance;
    }

    public int getValue(@DecimalField int field)
    {
        return datasourceDecimals[field];
    }

    /**
     * A dealerId of 0, or an id not present in the map, returns the datasource count; for example
     * dealer 7 with "234221" asked for LINE returns 3, while dealer 0 returns the datasource LINE
     * value.
     */
    public int getValue(long dealerId, @DecimalField int field)
    {
        return dealerId != 0 && decimalsByDealer.size() != 0 && decimalsByDealer.containsKey(dealerId)
                ? decimalsByDealer.get(dealerId)[field]
                : datasourceDecimals[field];
    }
}
