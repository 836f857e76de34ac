/*
 * Background loader that runs list SQL and wraps the resulting cursor in an EntryList, paging 25
 * rows at a time. Each finished load advances offset, and setResult then appends the page to the
 * list already delivered or replaces it; offset -1 marks that no page remains. Bundle arguments
 * choose the query, an optional count query for the row, sale and order totals, an optional sum
 * query, alternative queries and a join filter. queryMain runs rawQuery once, unpaged, on the main
 * database instead.
 */
package com.brinerex.sellforge.base.loader;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.loader.content.AsyncTaskLoader;

import com.brinerex.sellforge.base.adapters.EntryList;
import com.brinerex.sellforge.base.database.DatabaseHelper;
import com.brinerex.sellforge.base.database.MainDatabase;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.utils.AppUtils;
import android.util.TimingLogger;

import java.math.BigDecimal;
import java.util.ArrayList;

public class AdapterListLoader extends AsyncTaskLoader {
	private Class<? extends RecyclerListBaseObservable> itemClass = null;
	private boolean queryMain = false;
	private String rawQuery = "";
	private String countQuery = "";
	private String totalQuery = "";
	private boolean fullQuery = false;
	private ArrayList<String> multipleQuery = null;
	private ArrayList<String> joinerFilter = null;
	private int queryLimit = 0;

	private EntryList result = null;
	private int offset = 0;
	private boolean hasMore = false;

	/**
	 * Every delivery, including the ones from loadInBackground, passes through setResult so pages
	 * are merged before they reach the caller.
	 */
	@Override
	public void deliverResult(Object data){
		setResult((EntryList)data);
	}

	@Override
	public Object loadInBackground(){
		return runQuery();
	}

	public AdapterListLoader(Context context, Class<? extends RecyclerListBaseObservable> itemClass, Bundle args){
		super(context);

		if(args != null) {
			this.itemClass = itemClass;
			this.queryMain = args.getBoolean("queryMain", false);
			this.rawQuery = args.getString("rawQuery", "");
			this.countQuery = args.getString("countQuery", "");
			this.totalQuery = args.getString("totalQuery", "");
			this.fullQuery = args.getBoolean("fullQuery", false);
			this.multipleQuery = args.getStringArrayList("multipleQuery");
			this.joinerFilter = args.getStringArrayList("joinerFilter");
			// queryLimit is 0 when absent, which means normal 25-row paging.
			this.queryLimit = args.getInt("queryLimit");
		}
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
	}

	public EntryList runQuery(){
		if(queryMain){
			return queryMainData();
		}
		return queryListData();
	}

	/**
	 * hasMore comes from the offset this load left behind, so it decides how the next result is
	 * merged. After a full page, offset is positive and the next page is appended. After the last
	 * page, offset is -1 and the next result replaces the list. Results that arrive after a reset
	 * are dropped.
	 */
	public void setResult(EntryList result){
		if(isReset()){
			return;
		}

		if(hasMore){
			this.result.appendAll(result);
		}else{
			this.result = result;
		}
		hasMore = (this.offset > 0);

		if(isStarted()){
			super.deliverResult(this.result);
		}
	}

	@Override
	protected void onStartLoading(){
		// Calls the base deliverResult directly so the cached list is not appended onto itself
		// through setResult.
		if(result != null){
			super.deliverResult(result);
		}
		if(takeContentChanged() || result == null){
			forceLoad();
		}
	}

	@Override
	protected void onStopLoading(){
		cancelLoad();
	}

	@Override
	protected void onReset(){
		onStopLoading();
		offset = 0;
		result = null;
	}

	public int getOffset(){
		return this.offset;
	}

	/**
	 * Setting offset to -1 makes setResult replace the list rather than append to it. Returns null
	 * when there is no database or no cursor.
	 */
	private EntryList queryMainData(){
		MainDatabase db = MainDatabase.getInstance();
		Cursor c = (db == null) ? null : db.query(rawQuery);
		EntryList list = null;
		if(c != null){
			list = new EntryList(c, itemClass, c.getCount(), 0, 0, BigDecimal.ZERO);
			c.close();
		}
		offset = -1;
		return list;
	}

	private EntryList queryListData(){
		EntryList list = null;
		BigDecimal total = BigDecimal.ZERO;
		TimingLogger timings = new TimingLogger("sellforge", "SQLiteListLoader (" +
				itemClass.getSimpleName() + ")");

		String finalQuery = rawQuery;
		if(!fullQuery){
			// A one-off limit of -1 reloads everything from the start
			if(queryLimit != 0){
				if(queryLimit == -1){
					offset = 0;
				}else{
					// A positive limit fetches the first queryLimit rows once; it is cleared
					// afterwards so later loads page normally.
					finalQuery += " LIMIT 0, " + queryLimit;
				}
				queryLimit = 0;
			}else{
				// After the last page, offset -1 restarts paging from row 0.
				if(offset == -1){
					offset = 0;
				}
				finalQuery += " LIMIT " + offset + ", 25";
			}
		}
		Cursor c = null;
		int resultCount = 0, saleCount = 0, orderCount = 0;
		DatabaseHelper db = AppUtils.database;
		if(db != null){
			if(joinerFilter != null){
				finalQuery = finalQuery.replace("%JOINER_FILTER%", TextUtils.join(",", joinerFilter));
			}
			// The alternatives run exactly as given, so neither the LIMIT clause nor the
			// join-filter substitution applies to them.
			if(multipleQuery != null && multipleQuery.size() > 0){
				// Try each alternative query until one returns rows
				int i = 0;
				while((c == null || c.isClosed()) && i < multipleQuery.size()){
					finalQuery = multipleQuery.get(i++);
					c = AppUtils.database.query(finalQuery);
					if(c != null && c.getCount() == 0){
						c.close();
					}
				}
			}else{
				c = AppUtils.database.query(finalQuery);
			}
			resultCount = (c != null)? c.getCount() : 0;
			timings.addSplit("Querys principal [" + offset + "][" + resultCount + "]");
			if(fullQuery){
				offset = -1;
			}else{
				Cursor countCursor;
				// The count query runs only for the first page, and its first column replaces
				// resultCount. With three columns the switch falls through, so both order and sale
				// counts are read; with two columns only the sale count is read.
				if(offset == 0 && !TextUtils.isEmpty(countQuery)
						&& (countCursor = AppUtils.database.query(countQuery)) != null){
					countCursor.moveToFirst();
					resultCount = countCursor.getInt(0);
					switch(countCursor.getColumnCount()){
						case 3:
							orderCount = countCursor.getInt(2);
						case 2:
							saleCount = countCursor.getInt(1);
					}
					countCursor.close();
				}
				if(c != null){
					offset += c.getCount();
				}
				// Example: 25 rows at offset 0 give offset 25 and another page is expected; 10
				// more rows give 35, which is not a multiple of 25, so offset becomes -1. A total
				// of zero also ends paging.
				if(offset % 25 != 0 || resultCount == 0){
					offset = -1;
				}
			}
			timings.addSplit("Query count");
			if(!TextUtils.isEmpty(totalQuery)){
				Cursor totalCursor = AppUtils.database.query(totalQuery);
				if(totalCursor != null){
					totalCursor.moveToFirst();
					// The sum is read as a double and rounded half-up to the app's default number
					// of decimals.
					total = BigDecimal.valueOf(totalCursor.getDouble(0)).setScale(AppUtils.decimals.getDefaultDecimals(0), BigDecimal.ROUND_HALF_UP);
					totalCursor.close();
				}
			}
			timings.addSplit("Query total");
		}
		// When no cursor was obtained, the method returns null.
		if(c != null){
			list = new EntryList(c, itemClass, resultCount, saleCount, orderCount, total);
			c.close();
		}
		timings.addSplit("Generant AdapterList");
		timings.dumpToLog();
		return list;
	}
}
