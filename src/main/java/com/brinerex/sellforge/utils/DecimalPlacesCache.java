/*
 * Caches decimal-place counts per dealer, with the data source's values as the fallback.
 * getInstance builds one shared cache per key and rebuilds it when the key changes or when forced.
 * The constructor reads six defaults from the data source row in the main database and one
 * six-character string per dealer from the given database. After that, lookups use only the
 * in-memory arrays.
 */
package com.brinerex.sellforge.utils;

import android.text.TextUtils;

import com.brinerex.sellforge.base.database.DatabaseHelper;
import com.brinerex.sellforge.base.database.MainDatabase;
import com.brinerex.sellforge.base.database.NamedCursor;

import java.util.HashMap;

public class DecimalPlacesCache {

	//instance management
	private static DecimalPlacesCache instance;
	private static long instanceKey;
	
	//cached numdecimals values per dealer and defaults of the data source
	private HashMap<Long, Integer[]> decimalsByDealer;
	private Integer[] defaultDecimals;
	
		
	public static synchronized DecimalPlacesCache getInstance(DatabaseHelper database, long instanceKey, boolean force) {
		// The parameter shadows the static field of the same name, so the field is reached through
		// the class name.
		if (instance == null || DecimalPlacesCache.instanceKey != instanceKey || force) {
			DecimalPlacesCache.instanceKey = instanceKey;
			instance = new DecimalPlacesCache(database, instanceKey);
		}
		
		return instance;
	}
	
	private DecimalPlacesCache(DatabaseHelper database, long datasourceId) {
		NamedCursor datasourceCursor;
		NamedCursor dealersCursor;
		Integer[] numDecimals;
		String numdecsString;
		
		// The data source row is read from the main database, while dealers come from the database
		// passed in.
		datasourceCursor = MainDatabase.getInstance().queryRow("SELECT * FROM datasources WHERE id = ?", new Long[] {datasourceId});
		dealersCursor = database.queryRow("SELECT id, numdecimals FROM dealers ORDER BY id");
		decimalsByDealer = new HashMap<Long, Integer[]>();
		// Index order follows the column reads below: 0 numdec_total, 1 numdec_line, 2
		// numdec_unit, 3 numdec_disc, 4 numdec_tax, 5 numdec_measure.
		defaultDecimals = new Integer[6];
		
		//prepare default values
		if (datasourceCursor != null) {	
			if (datasourceCursor.moveToFirst()) {
				defaultDecimals[1] = datasourceCursor.readInt("numdec_line");
				defaultDecimals[0] = datasourceCursor.readInt("numdec_total");
				defaultDecimals[2] = datasourceCursor.readInt("numdec_unit");
				defaultDecimals[3] = datasourceCursor.readInt("numdec_disc");
				defaultDecimals[4] = datasourceCursor.readInt("numdec_tax");				
				defaultDecimals[5] = datasourceCursor.readInt("numdec_measure");				
			} else {
				// With no data source row, every type falls back to 2 places.
				defaultDecimals[1] = 2;
				defaultDecimals[0] = 2;
				defaultDecimals[2] = 2;
				defaultDecimals[3] = 2;
				defaultDecimals[4] = 2;
				defaultDecimals[5] = 2;			
			}
			datasourceCursor.close();
		}
		
		//prepare values for particular dealers
		if (dealersCursor != null) {	
			if (dealersCursor.moveToFirst()) {
				while (!dealersCursor.isAfterLast()) {
					//numdecimals string holds one digit per decimal type
					numDecimals = new Integer[6];
					numdecsString = dealersCursor.readString("numdecimals");
					
					// A missing string, or one that is not exactly six characters long, gets a
					// copy of the defaults; for example, "12" takes the data source values.
					if (TextUtils.isEmpty(numdecsString) || numdecsString.length() != 6) {
						numDecimals = new Integer[defaultDecimals.length];
						System.arraycopy(defaultDecimals, 0, numDecimals, 0, defaultDecimals.length);
					} else {
						// Each character is parsed as one digit in index order, so "203221" gives
						// 2, 0, 3, 2, 2, 1.
						numDecimals[0] = Integer.valueOf(numdecsString.substring(0, 1));
						numDecimals[1] = Integer.valueOf(numdecsString.substring(1, 2));
						numDecimals[2] = Integer.valueOf(numdecsString.substring(2, 3));
						numDecimals[3] = Integer.valueOf(numdecsString.substring(3, 4));
						numDecimals[4] = Integer.valueOf(numdecsString.substring(4, 5));
						numDecimals[5] = Integer.valueOf(numdecsString.substring(5, 6));
					}
					
					//add to hashmap
					decimalsByDealer.put(dealersCursor.readLong("id"), numDecimals);
					// The loop runs until isAfterLast. A duplicate dealer id would keep the later
					// row's array.
					dealersCursor.moveToNext();
				}
			}
			dealersCursor.close();
		}			
	}
	
	/**
	 * type is an index from 0 to 5, in the order used by the constructor.
	 */
	public int getDefaultDecimals(int type) {
		return defaultDecimals[type];
	}
	
	/**
	 * Id 0, an empty map or an unknown id falls back to the data source defaults. For example,
	 * dealer 9 with no row in the table returns defaultDecimals[type].
	 */
	public int getDealerDecimals(long id, int type) {
		if (id == 0 || decimalsByDealer.size() == 0 || !decimalsByDealer.containsKey(id)) {
			return defaultDecimals[type];
		} else {
			return decimalsByDealer.get(id)[type];
		}
	}
	
}
