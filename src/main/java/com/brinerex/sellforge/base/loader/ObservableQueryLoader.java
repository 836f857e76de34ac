/*
 * Background loader that pages SQL results 50 rows at a time and keeps every loaded page open as a
 * cursor inside one ResultCursor, which it also observes. A notification from that ResultCursor
 * starts another load. The next page is appended, or, once every page has been loaded, the query
 * restarts at row 0 and the new cursor replaces the old ones. Counts from an optional count query
 * are stored on each delivered result, and any ResultCursor dropped by a reset or a cancellation
 * is closed.
 */
package com.brinerex.sellforge.base.loader;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.loader.content.AsyncTaskLoader;

import com.brinerex.sellforge.base.database.DatabaseHelper;
import com.brinerex.sellforge.base.database.MainDatabase;
import com.brinerex.sellforge.base.database.ResultCursor;
import com.brinerex.sellforge.utils.AppUtils;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class ObservableQueryLoader extends AsyncTaskLoader implements Observer {
	private String rawQuery = "";
	private String countQuery = "";
	private boolean fullQuery = false;
	private ArrayList<String> multipleQuery = null;
	private ArrayList<String> joinerFilter = null;
	private boolean queryMain = false;

	private ResultCursor result = null;
	private int offset = 0;
	private int totalCount = 0;
	private int extraCount = 0;
	private boolean reload = false;

	@Override
	public Object loadInBackground(){
		return runQuery();
	}

	/**
	 * A load that finishes after cancellation is closed so its cursor does not stay open.
	 */
	@Override
	public void onCanceled(Object data){
		discardResult((ResultCursor)data);
	}

	public ObservableQueryLoader(Context context, Bundle args){
		super(context);

		if(args != null) {
			this.rawQuery = args.getString("rawQuery", "");
			this.countQuery = args.getString("countQuery", "");
			this.fullQuery = args.getBoolean("fullQuery", false);
			this.multipleQuery = args.getStringArrayList("multipleQuery");
			this.joinerFilter = args.getStringArrayList("joinerFilter");
			this.queryMain = args.getBoolean("queryMain", false);
		}
	}

	/**
	 * Paged loader for a single query on AppUtils.database, with no count query.
	 */
	public ObservableQueryLoader(Context context, String query){
		this(context, (Bundle)null);

		this.rawQuery = query;
	}

	/**
	 * Runs on the loader's worker thread; offset, totalCount and extraCount set here are read by
	 * setResult when the result is delivered.
	 */
	public ResultCursor runQuery(){
		DatabaseHelper db = null;
		if(queryMain){
			db = MainDatabase.getInstance();
		}else{
			db = AppUtils.database;
		}
		String finalQuery = rawQuery;
		if(!fullQuery){
			finalQuery += " LIMIT " + offset + ", 50";
		}
		Cursor c = null;
		if(db != null){
			if(joinerFilter != null){
				finalQuery = finalQuery.replace("%JOINER_FILTER%", TextUtils.join(",", joinerFilter));
			}
			if(multipleQuery != null && multipleQuery.size() > 0){
				// Try each alternative query until one returns rows
				int i = 0;
				while((c == null || c.isClosed()) && i < multipleQuery.size()){
					finalQuery = multipleQuery.get(i++);
					c = db.query(finalQuery);
					if(c != null && c.getCount() == 0){
						c.close();
					}
				}
			}else{
				c = db.query(finalQuery);
			}
			int resultCount = (c != null)? c.getCount() : 0;
			if(fullQuery){
				this.totalCount = resultCount;
				this.extraCount = 0;
				this.offset = -1;
			}else{
				// Counts come only with the first page. A second column fills extraCount;
				// otherwise extraCount keeps its earlier value.
				if(offset == 0 && !TextUtils.isEmpty(countQuery)){
					Cursor countCursor = db.query(countQuery);
					if(countCursor != null){
						countCursor.moveToFirst();
						this.totalCount = countCursor.getInt(0);
						if(countCursor.getColumnCount() == 2){
							this.extraCount = countCursor.getInt(1);
						}
						countCursor.close();
					}
				}
				// An offset of -1 means there are no further pages
				this.offset += resultCount;
				// Example: pages of 50 and 50 give offset 100, so more rows are fetched; a page of
				// 12 then gives 112, so offset becomes -1 and the ResultCursor is flagged as
				// complete.
				if(this.offset % 50 != 0 || resultCount == 0){
					this.offset = -1;
				}
			}
		}
		return new ResultCursor(c, (this.offset == -1), finalQuery);
	}

	@Override
	public void deliverResult(Object data){
		setResult((ResultCursor)data);
	}

	public void setResult(ResultCursor result){
		if(isReset()){
			closeResult(result);
			return;
		}

		// replaced is closed only after the new result is delivered, so the consumer switches
		// cursors before the old ones close.
		ResultCursor replaced = null;
		if(this.result != result){
			// Merge the cursors already loaded with the new page; a reload replaces them
			Cursor[] resultCs = new Cursor[1];
			// On reload, the one-slot array holds only the new cursor and the old wrapper is
			// dropped.
			if(this.result != null && reload){
				replaced = this.result;
				replaced.removeObserver(this);
			}else if(this.result != null){
				// Appending, for example with two pages loaded: a three-slot array takes both old
				// cursors and the new one last. clearCursors detaches them from the old wrapper so
				// they stay open in the merged one.
				int curNum = this.result.getCursorCount();
				resultCs = new Cursor[curNum + 1];
				System.arraycopy(this.result.getCursors(), 0, resultCs, 0, curNum);
				this.result.removeObserver(this);
				this.result.clearCursors();
			}
			reload = false;
			resultCs[resultCs.length - 1] = result.getCurrentCursor();
			// The incoming wrapper gives up its cursor to the merged result.
			result.clearCursors();

			this.result = new ResultCursor(resultCs, (this.offset == -1), result.getTag());
			this.result.addObserver(this);
		}else{
			// The same object arrives again from onStartLoading; it only gets fresh counts and is
			// delivered again.
			this.result = result;
		}
		if(this.result != null){
			this.result.setTotalCount(totalCount);
			this.result.setExtraCount(extraCount);
		}
		if(isStarted()){
			super.deliverResult(this.result);
		}
		closeResult(replaced);
	}

	@Override
	protected void onStartLoading(){
		if(result != null){
			setResult(result);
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
		closeResult(result);
		offset = 0;
		result = null;
	}

	public void discardResult(ResultCursor result){
		super.onCanceled(result);
		closeResult(result);
	}

	private void closeResult(ResultCursor result){
		if(result != null){
			result.removeObserver(this);
			result.close();
		}
	}

	@Override
	public void update(Observable o, Object arg){
		// The observer is detached here and attached again to the merged result when the next load
		// is delivered.
		result.removeObserver(this);
		// After the last page the list is read again from its start.
		if(offset == -1){
			offset = 0;
			reload = true;
		}
		// onContentChanged forces a load while the loader is started; otherwise it records the
		// change so onStartLoading loads later.
		onContentChanged();
	}
}
