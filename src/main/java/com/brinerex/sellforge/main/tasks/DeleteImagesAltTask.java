/*
 * For every dealer row in AppUtils.database, ordered by code, removes that dealer's
 * products/images_alt folder under the datasource path. Before each removal it publishes a
 * progress message naming the dealer. The loop checks isCancelled on every row, and
 * onPostExecuteTask then reports either cancellation or completion with the elapsed time.
 */
package com.brinerex.sellforge.main.tasks;

import android.database.Cursor;
import android.os.Bundle;

import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.tasks.RetainedTask;
import com.brinerex.sellforge.tasks.TaskCallbacks;
import com.brinerex.sellforge.utils.AppUtils;

import java.io.File;

public class DeleteImagesAltTask extends RetainedTask
{
	public final static String TAG = "DeleteImagesAltTask";
	private final static int PROGRESS_MAX = -1;

	private final long datasourceId;
	private int currentCount;


	public DeleteImagesAltTask(Bundle args, TaskCallbacks callbacks)
	{
		super(callbacks);
		datasourceId = args.getLong("datasourceId");
	}

	/**
	 * Runs rm -rf on the absolute path, which removes the directory itself along with its
	 * contents, and blocks until the process exits.
	 */
	private void emptyFolder(File dir)
	{
		String command = "rm -rf " + dir.getAbsolutePath();
		Runtime runtime = Runtime.getRuntime();

		try {
			runtime.exec(command).waitFor();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected int onPreExecuteTask()
	{
		return PROGRESS_MAX;
	}

	@Override
	protected Boolean doInBackground(Void... none)
	{
		Cursor cursor = AppUtils.database.query(
			"SELECT id, code, name FROM dealers ORDER BY code"
		);

		if (cursor != null) {
			// On an empty result, moveToFirst leaves the cursor after the last row, so the loop
			// body never runs.
			cursor.moveToFirst();

			while (!cursor.isAfterLast() && !isCancelled()) {
				// The "%ID%" replacement applies only to the relative part; for dealer id 7 the
				// result is the datasource path followed by "/dealers/7/products/images_alt".
				String path = AppUtils.getDatasourcePath(datasourceId) + "/"
					+ "dealers/%ID%/products/images_alt"
					.replace("%ID%", String.valueOf(cursor.getInt(0)));
				String message = AppGlobal.getAppContext().getString(R.string.dealer) + ": "
					+ cursor.getString(1) + " - " + cursor.getString(2)
					+ " -> " + AppGlobal.getAppContext().getString(R.string.deleting);

				publishProgress(String.valueOf(currentCount), message);

				File dir = new File(path);
				try {
					// Only an existing directory is passed to emptyFolder, so a plain file at that
					// path is left in place.
					if (dir.exists() && dir.isDirectory()) {
						emptyFolder(dir);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				cursor.moveToNext();
			}

			// The cursor is closed whether the loop ended normally or stopped on cancellation.
			cursor.close();
		}

		return true;
	}

	@Override
	protected String onPostExecuteTask(Boolean result)
	{
		// doInBackground always returns true, so the message depends only on the cancellation
		// state.
		if (isCancelled()) {
			return AppGlobal.getAppContext().getString(R.string.proc_cancelled_after_x_sec, getProcessElapsedTime());
		}
		return AppGlobal.getAppContext().getString(R.string.proc_finished_in_x_sec, getProcessElapsedTime());
	}

	@Override
	public String getTag()
	{
		return TAG;
	}
}
