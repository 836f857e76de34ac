/*
 * Loads list rows off the main thread as an AdapterList, either with one unpaged query on
 * MainDatabase or, by default, in pages of 25 rows from AppUtils.database with optional count and
 * total queries. All query settings come from the Bundle given to the constructor. lastPosition
 * carries the offset of the next page from one load to the next and becomes -1 once no page is
 * left. deliverResult appends each result to the cached list when the load before it left
 * lastPosition above zero, and otherwise replaces the list.
 */
package com.brinerex.sellforge.base.loaders;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.loader.content.AsyncTaskLoader;

import com.brinerex.sellforge.base.adapters.AdapterList;
import com.brinerex.sellforge.base.database.Database;
import com.brinerex.sellforge.base.database.MainDatabase;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.utils.AppUtils;
import android.util.TimingLogger;

import java.math.BigDecimal;
import java.util.ArrayList;

public class SQLiteListLoader extends AsyncTaskLoader<AdapterList>
{
	private Class<? extends RecyclerListBaseObservable> listItemClass = null;
	private boolean          queryMain      = false;
	private String           rawQuery       = "";
	private String           countQuery     = "";
	private String           totalQuery     = "";
	private boolean          fullQuery      = false;
	private ArrayList<String> multipleQuery   = null;
	private ArrayList<String> joinerFilter    = null;
	/**
	 * One-shot row limit: -1 loads the whole rawQuery, and a positive value loads that many rows
	 * from offset 0. queryPaged resets it to 0 after one use.
	 */
	private int              queryLimit     = 0;
	/**
	 * Accumulated list handed to observers; onReset clears it.
	 */
	private AdapterList      cachedResult   = null;
	/**
	 * Row offset for the next paged query. 0 starts from the first row, and -1 means the last load
	 * returned every remaining row.
	 */
	private int              lastPosition   = 0;
	/**
	 * Set from lastPosition after each delivery; decides whether the next delivered result is
	 * appended to cachedResult or replaces it.
	 */
	private boolean          hasMore        = false;

	public SQLiteListLoader(Context context, Class<? extends RecyclerListBaseObservable> listItemClass, Bundle bundle)
	{
		super(context);

		// Without a bundle, listItemClass stays null and every query string stays empty.
		if (bundle != null) {
			this.listItemClass = listItemClass;

			queryMain     = bundle.getBoolean("queryMain", false);
			rawQuery      = bundle.getString ("rawQuery", "");
			countQuery    = bundle.getString ("countQuery", "");
			totalQuery    = bundle.getString ("totalQuery", "");
			fullQuery     = bundle.getBoolean("fullQuery", false);

			multipleQuery = bundle.getStringArrayList("multipleQuery");
			joinerFilter  = bundle.getStringArrayList("joinerFilter");
			queryLimit    = bundle.getInt("queryLimit");
		}
	}

	private AdapterList queryMainDatabase()
	{
		AdapterList adapterList;
		Cursor      cursor = null;
		Database    db = MainDatabase.getInstance();

		if (db != null) {
			cursor = db.getData(rawQuery);
		}

		if (cursor != null) {
			adapterList = new AdapterList(cursor, listItemClass, cursor.getCount(), 0, 0, BigDecimal.ZERO);
			cursor.close();
		}
		else {
			adapterList = null;
		}

		// Unpaged results are complete, so -1 marks that no further page exists.
		lastPosition = -1;

		return adapterList;
	}

	private AdapterList queryPaged()
	{
		AdapterList adapterList = null;
		Cursor      cursor = null;
		int         cursorCount = 0;
		int         quantity = 0;
		int         units = 0;
		BigDecimal  amount = BigDecimal.ZERO;
		String      query;

		TimingLogger timingLogger = new TimingLogger("sellforge", "SQLiteListLoader (" + listItemClass.getSimpleName() + ")");

		if (fullQuery) {
			query = rawQuery;
		}
		else if (queryLimit != 0) {
			if (queryLimit == -1) {
				lastPosition = 0;
				query = rawQuery;
			}
			else {
				query = rawQuery + " LIMIT " + 0 + ", " + queryLimit;
			}

			// Cleared so the limit applies to one load only and later loads fall back to 25-row
			// pages.
			queryLimit = 0;
		}
		else {
			// After a completed load, a new paged load restarts at offset 0.
			if (lastPosition == -1) {
				lastPosition = 0;
			}
			query = rawQuery + " LIMIT " + lastPosition + ", " + 25;
		}

		if (AppUtils.database != null) {
			if (joinerFilter != null) {
				// The placeholder is replaced by the joinerFilter values joined with commas; only
				// the single query string gets this substitution, not the multipleQuery entries.
				query = query.replace("%JOINER_FILTER%", TextUtils.join(",", joinerFilter));
			}

			if (multipleQuery != null && multipleQuery.size() > 0) {
				// Runs the alternatives in order and stops at the first that yields rows; empty
				// cursors are closed so the loop condition moves on to the next one.
				for (int position = 0; (cursor == null || cursor.isClosed()) && position < multipleQuery.size(); position++) {
					String thisQuery = multipleQuery.get(position);

					cursor = ((Database) AppUtils.database).getData(thisQuery);
					if (cursor != null && cursor.getCount() == 0) {
						cursor.close();
					}
				}
			}
			else {
				cursor = ((Database) AppUtils.database).getData(query);
			}

			if (cursor != null) {
				cursorCount = cursor.getCount();
			}

			timingLogger.addSplit("Querys principal [" + lastPosition + "][" + cursorCount + "]");

			if (fullQuery) {
				lastPosition = -1;
			}
			else {
				// The count query runs only for the first page. Its column 0 replaces the page row
				// count as the total, and columns 1 and 2 give quantity and units when present.
				if (lastPosition == 0 && !TextUtils.isEmpty(countQuery)) {
					Cursor countCursor = ((Database) AppUtils.database).getData(countQuery);
					if (countCursor != null) {
						countCursor.moveToFirst();
						cursorCount = countCursor.getInt(0);

						switch (countCursor.getColumnCount()) {
							case 2:
								quantity = countCursor.getInt(1);
								break;

							case 3:
								quantity = countCursor.getInt(1);
								units    = countCursor.getInt(2);
								break;
						}

						countCursor.close();
					}
				}

				if (cursor != null) {
					lastPosition += cursor.getCount();
				}

				// Example: pages of 25 and 25 leave lastPosition at 50 and keep paging; a third
				// page of 10 gives 60, not a multiple of 25, so -1 ends paging. An empty page or a
				// zero total count ends it too.
				if (lastPosition % 25 != 0 || cursorCount == 0) {
					lastPosition = -1;
				}
			}

			timingLogger.addSplit("Query count");

			if (!TextUtils.isEmpty(totalQuery)) {
				Cursor calcCursor = ((Database) AppUtils.database).getData(totalQuery);
				if (calcCursor != null) {
					calcCursor.moveToFirst();

					// The total query's first column is rounded half up to the app's default
					// number of decimals.
					amount = BigDecimal.valueOf(calcCursor.getDouble(0)).setScale(AppUtils.decimals.getDefaultDecimals(0), BigDecimal.ROUND_HALF_UP);
					calcCursor.close();
				}
			}

			timingLogger.addSplit("Query total");
		}

		// A null result is returned when no cursor was obtained, such as when AppUtils.database is null.
		if (cursor != null) {
			adapterList = new AdapterList(cursor, listItemClass, cursorCount, quantity, units, amount);
			cursor.close();
		}
		else {
			adapterList = null;
		}

		timingLogger.addSplit("Generant AdapterList");

		timingLogger.dumpToLog();

		return adapterList;
	}

	/**
	 * A value of -1 here tells callers that no further page remains.
	 */
	public int getLastPosition()
	{
		return lastPosition;
	}

	public String getQuery()
	{
		return rawQuery;
	}

	@Override
	public void onContentChanged()
	{
		super.onContentChanged();
	}

	@Override
	protected void onReset()
	{
		// Ensure the loader is stopped
		onStopLoading();

		lastPosition = 0;
		cachedResult = null;
	}

	@Override
	protected void onStartLoading()
	{
		// Deliver cached results
		if (cachedResult != null) {
			deliverResult(cachedResult);
		}

		// A fresh load is forced when content changed since the last start or when nothing is
		// cached yet.
		if (takeContentChanged() || cachedResult == null) {
			forceLoad();
		}
	}

	@Override
	protected void onStopLoading()
	{
		// Attempt to cancel the current asynchronous load
		cancelLoad();
	}

	@Override
	public void deliverResult(AdapterList data)
	{
		// Results that arrive after a reset are dropped.
		if (isReset()) return;

		if (hasMore) {
			cachedResult.addAll(data);
		}
		else {
			cachedResult = data;
		}

		// Example: the first page leaves lastPosition at 25, so the next delivery appends. A final
		// short page sets -1, so the delivery after it replaces the list.
		hasMore = (lastPosition > 0);

		if (isStarted()) {
			super.deliverResult(cachedResult);
		}
	}

	@Override
	public AdapterList loadInBackground()
	{
		if (queryMain) {
			return queryMainDatabase();
		}

		return queryPaged();
	}
}
