/*
 * Reads one log file in the background and returns the second comma-separated field of each line.
 * When a dealer id is set, it keeps only lines whose first field equals that id. The result is
 * cached and handed back again on restart unless the content has changed.
 */
package com.brinerex.sellforge.main.loaders;

import android.content.Context;
import android.os.Bundle;

import androidx.loader.content.AsyncTaskLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;

public class UpdatesLogFileLinesLoader extends AsyncTaskLoader<ArrayList<String>> {

	private ArrayList<String> lines = null;

	private String filePath;

	private long dealerId = 0;

	/**
	 * Takes the file path from "uri" and the dealer filter from "dealerId"; a dealerId of 0 means
	 * every line is kept.
	 */
	public UpdatesLogFileLinesLoader(Context context, Bundle args) {
		super(context);
		if (args != null) {
			dealerId = args.getLong("dealerId", 0);
			filePath = args.getString("uri", "");
		}
	}

	@Override
	protected void onReset() {
		onStopLoading();
		if (lines != null) {
			lines = null;
		}
	}

	@Override
	protected void onStartLoading() {
		// A new read runs when content changed or nothing is cached; otherwise the cached lines
		// are delivered again.
		if (takeContentChanged() || lines == null) {
			forceLoad();
		} else {
			deliverResult(lines);
		}

	}

	@Override
	protected void onStopLoading() {
		cancelLoad();
	}

	@Override
	public void deliverResult(ArrayList<String> data) {
		// Once reset, non-null results are discarded instead of being cached or delivered.
		if (isReset()) {
			if (data != null) {
				return;
			}
		}
		lines = data;
		if (isStarted()) {
			super.deliverResult(lines);
		}
	}

	@Override
	public ArrayList<String> loadInBackground() {
		ArrayList<String> lines = new ArrayList<>();
		File file = new File(filePath);
		// A missing path or a directory yields an empty list.
		if (file.exists() && file.isFile()) {
			try {
				BufferedReader br = new BufferedReader(new FileReader(file));
				String line = br.readLine();
				while (line != null) {
					String[] data = line.split(",");
					// For example, the line "42,ABC" adds "ABC" when dealerId is 42 or 0, and is
					// skipped when dealerId is 7.
					if (dealerId != 0) {
						if (dealerId == Long.valueOf(data[0])) {
							lines.add(data[1]);
						}
					} else {
						lines.add(data[1]);
					}
					line = br.readLine();
				}
				br.close();
			} catch (Exception exception) {
				// An exception stops reading, and the lines gathered so far are still returned.
				exception.printStackTrace();
			}
		}
		return lines;
	}
}
