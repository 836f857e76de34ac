/*
 * Builds its query from the arguments: which database to use, the query itself, an optional count
 * query, full or paged mode, fallback queries, and a list for the joiner placeholder. Each
 * loadInBackground reads one page at the current offset, advances offset by the rows it read, and
 * sets offset to -1 once the last page arrives. deliverResult joins the new page's cursor with the
 * cursors already delivered in a new PagedCursor, which this loader observes. A notification from
 * that cursor calls onContentChanged, which loads the next page or, once every page is in, reloads
 * from offset 0.
 */
package com.brinerex.sellforge.base.loaders;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.loader.content.AsyncTaskLoader;

import com.brinerex.sellforge.base.database.DatabaseHelper;
import com.brinerex.sellforge.base.database.MainDatabase;
import com.brinerex.sellforge.base.database.PagedCursor;
import com.brinerex.sellforge.utils.AppUtils;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * Loads the rows of a raw query page by page into a PagedCursor,
 * appending each new page to the cursors already delivered.
 */
public class SQLiteCursorLoader extends AsyncTaskLoader<PagedCursor> implements Observer
{
	/**
	 * This is the page size used in LIMIT and to recognise a short final page.
	 */
	private static final int ENTRIES_PER_PAGE = 50;

	private String rawQuery = "";
	private String countQuery = "";
	private boolean fullQuery = false;
	private ArrayList<String> multipleQuery = null;
	private ArrayList<String> joinerFilter = null;
	private boolean queryMain = false;
	private PagedCursor cursor = null;
	/**
	 * offset counts the rows loaded so far, and is -1 once no more pages remain.
	 */
	private int offset = 0;
	private int totalCount = 0;
	private int alternateCount = 0;
	private boolean reload = false;

	public SQLiteCursorLoader(Context context, String rawQuery)
	{
		this(context, (Bundle) null);
		this.rawQuery = rawQuery;
	}

	public SQLiteCursorLoader(Context c, Bundle args)
	{
		super(c);
		if (args != null)
		{
			rawQuery = args.getString("rawQuery", "");
			countQuery = args.getString("countQuery", "");
			fullQuery = args.getBoolean("fullQuery", false);
			multipleQuery = args.getStringArrayList("multipleQuery");
			joinerFilter = args.getStringArrayList("joinerFilter");
			queryMain = args.getBoolean("queryMain", false);
		}
	}

	private void closeCursor(PagedCursor cursor)
	{
		if (cursor != null)
		{
			// The observer is removed before closing, so a closed cursor cannot trigger another
			// load.
			cursor.deleteObserver(this);
			cursor.close();
		}
	}

	@Override
	protected void onReset()
	{
		onStopLoading();
		closeCursor(cursor);
		offset = 0;
		cursor = null;
	}

	@Override
	protected void onStartLoading()
	{
		if (cursor != null)
		{
			deliverResult(cursor);
		}
		if (takeContentChanged() || cursor == null)
		{
			forceLoad();
		}
	}

	@Override
	protected void onStopLoading()
	{
		cancelLoad();
	}

	@Override
	public void update(Observable o, Object arg)
	{
		// The observer is removed at once, so repeated notifications from the same cursor start no
		// further loads; deliverResult registers on the next cursor.
		cursor.deleteObserver(this);
		// If every page was already loaded, the next load starts again at row 0, and reload makes
		// deliverResult replace the old cursors instead of appending to them.
		if (offset == -1)
		{
			offset = 0;
			reload = true;
		}
		onContentChanged();
	}

	@Override
	public void deliverResult(PagedCursor cursor)
	{
		if (isReset())
		{
			// Nobody will receive a cursor after a reset, so it is closed here.
			closeCursor(cursor);
			return;
		}
		PagedCursor replaced = null;
		if (this.cursor != cursor)
		{
			Cursor[] cursors = {null};
			if (this.cursor != null && reload)
			{
				// In reload mode the old merged cursor is kept aside and closed only after the new
				// one has been delivered.
				replaced = this.cursor;
				replaced.deleteObserver(this);
			}
			else if (this.cursor != null)
			{
				int count = this.cursor.getCursorCount();
				// The array is one slot longer than the cursors already delivered: two earlier
				// pages give an array of three, with the new page last.
				cursors = new Cursor[count + 1];
				System.arraycopy(this.cursor.getCursors(), 0, cursors, 0, count);
				this.cursor.deleteObserver(this);
				this.cursor.releaseCursors();
			}
			reload = false;
			// With no earlier cursor, or on reload, the array is the single slot created above.
			cursors[cursors.length - 1] = cursor.getCurrentCursor();
			cursor.releaseCursors();
			// The merged cursor is marked complete when this load reached the end of the rows.
			this.cursor = new PagedCursor(cursors, offset == -1, cursor.getLastQuery());
			this.cursor.addObserver(this);
		}
		else
		{
			// The same cursor object redelivered from onStartLoading is kept as it is.
			this.cursor = cursor;
		}
		if (this.cursor != null)
		{
			// The counts from the latest load are copied onto whichever cursor is delivered.
			this.cursor.setTotalCount(totalCount);
			this.cursor.setAlternateCount(alternateCount);
		}
		if (isStarted())
		{
			super.deliverResult(this.cursor);
		}
		closeCursor(replaced);
	}

	@Override
	public PagedCursor loadInBackground()
	{
		DatabaseHelper db = queryMain ? MainDatabase.getInstance() : AppUtils.database;
		// A paged query gets LIMIT offset, 50; offset 100 adds "LIMIT 100, 50".
		String query = fullQuery ? rawQuery : (rawQuery + " LIMIT " + offset + ", " + ENTRIES_PER_PAGE);
		Cursor cur = null;
		if (db != null)
		{
			if (joinerFilter != null)
			{
				// The placeholder becomes the list joined with commas; for example, 3 and 7 become
				// "3,7".
				query = query.replace("%JOINER_FILTER%", TextUtils.join(",", joinerFilter));
			}
			if (multipleQuery != null && multipleQuery.size() > 0)
			{
				// The fallback queries are tried in order until one returns rows, and empty
				// cursors are closed so the loop moves on. These queries replace the paged one, so
				// no LIMIT is added. If all are empty, cur ends as the last, closed cursor.
				for (int i = 0; (cur == null || cur.isClosed()) && i < multipleQuery.size(); i++)
				{
					query = multipleQuery.get(i);
					cur = db.query(query);
					if (cur != null && cur.getCount() == 0)
					{
						cur.close();
					}
				}
			}
			else
			{
				cur = db.query(query);
			}

			int rowCount = 0;
			if (cur != null)
			{
				rowCount = cur.getCount();
			}
			if (fullQuery)
			{
				totalCount = rowCount;
				alternateCount = 0;
				// Full mode reads every row at once, so offset is set to -1 and the result counts
				// as complete.
				offset = -1;
			}
			else
			{
				// The count query runs only for the first page. An optional second column supplies
				// alternateCount.
				if (offset == 0 && !TextUtils.isEmpty(countQuery))
				{
					Cursor tmp = db.query(countQuery);
					if (tmp != null)
					{
						tmp.moveToFirst();
						totalCount = tmp.getInt(0);
						if (tmp.getColumnCount() == 2)
						{
							alternateCount = tmp.getInt(1);
						}
						tmp.close();
					}
				}
				offset += rowCount;
				// A page shorter than 50 rows, or an empty page, ends paging. For example, 50 + 50
				// + 23 gives 123, which is not a multiple of 50. With exactly 100 rows, the third
				// load reads 0 rows and ends it.
				if (offset % ENTRIES_PER_PAGE != 0 || rowCount == 0)
				{
					offset = -1;
				}
			}
		}
		return new PagedCursor(cur, offset == -1, query);
	}

	@Override
	public void onCanceled(PagedCursor cursor)
	{
		super.onCanceled(cursor);
		// A cancelled result is never delivered, so its cursor is closed here.
		closeCursor(cursor);
	}
}
