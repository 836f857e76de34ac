/*
 * Deletes files in each dealer's four product folders when the id taken from the file name has no
 * row in products. A first pass over the dealers cursor counts folder entries and publishes the
 * total as a negative progress value. A second pass rewinds the cursor and cleans each folder
 * through cleanFolder. currentCount is shared across all cleanFolder calls, so progress runs
 * continuously over every folder.
 */
package com.brinerex.sellforge.main.tasks;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;

import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.tasks.RetainedTask;
import com.brinerex.sellforge.tasks.TaskCallbacks;
import com.brinerex.sellforge.utils.AppUtils;

import java.io.File;

public class DeleteOrphanImagesTask extends RetainedTask
{
	public final static String TAG = "DeleteOrphanImagesTask";
	private final static int PROGRESS_MAX = -1;

	private final long datasourceId;
	/**
	 * Running count of entries visited across all folders; never reset between folders or dealers.
	 */
	private int currentCount;


	public DeleteOrphanImagesTask(Bundle args, TaskCallbacks callbacks)
	{
		super(callbacks);
		datasourceId = args.getLong("datasourceId");
	}

	/**
	 * With isDealerFolder the id is the name up to the first "_" (for example "123_2.jpg" gives
	 * "123"); otherwise up to the first "." ("123.jpg" gives "123"). Subdirectories are not
	 * deleted but still count toward progress.
	 */
	private void cleanFolder(File folder, boolean isDealerFolder)
	{
		// Taken from a separate listFiles call from the one the loop iterates.
		int files = folder.listFiles().length;
		int lastProgress = 0, delay = 0;

		for (File file : folder.listFiles()) {
			if (file.isFile()) {
				String id = isDealerFolder
					? TextUtils.substring(file.getName(), 0, file.getName().indexOf("_"))
					: TextUtils.substring(file.getName(), 0, file.getName().indexOf("."));

				int count = AppUtils.database.selectInteger(
					"products", "COUNT(*)", "id", id, 0
				);
				if (count == 0) {
					file.delete();
				}
			}

			delay++;
			currentCount++;

			// Publishes only when the integer percentage changes. With 250 entries, the first and
			// second entries give 0 and the third gives 1, so the first update comes on the third
			// entry.
			if (delay * 100 / files != lastProgress) {
				lastProgress = delay * 100 / files;
				publishProgress(String.valueOf(currentCount), "");
			}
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

		// A null cursor means no work is done and the task still reports success.
		if (cursor != null) {
			// Preparamos el máximo de imágenes a eliminar (para actualizar el progressbar)
			int maxCount = 0;
			while (!cursor.isAfterLast() && !isCancelled()) {
				String path = AppUtils.getDatasourcePath(datasourceId) + "/"
					+ "dealers/%ID%/products/images_main"
					.replace("%ID%", String.valueOf(cursor.getInt(0)));
				File dir = new File(path);

				if (dir.exists()) {
					// Counts every entry, including subdirectories, matching how cleanFolder
					// advances currentCount.
					maxCount += dir.listFiles().length;
				}

				path = AppUtils.getDatasourcePath(datasourceId) + "/"
					+ "dealers/%ID%/products/images_alt"
					.replace("%ID%", String.valueOf(cursor.getInt(0)));
				dir = new File(path);

				if (dir.exists()) {
					maxCount += dir.listFiles().length;
				}

				path = AppUtils.getDatasourcePath(datasourceId) + "/"
					+ "dealers/%ID%/products/files"
					.replace("%ID%", String.valueOf(cursor.getInt(0)));
				dir = new File(path);

				if (dir.exists()) {
					maxCount += dir.listFiles().length;
				}

				path = AppUtils.getDatasourcePath(datasourceId) + "/"
					+ "dealers/%ID%/products/media"
					.replace("%ID%", String.valueOf(cursor.getInt(0)));
				dir = new File(path);

				if (dir.exists()) {
					maxCount += dir.listFiles().length;
				}

				cursor.moveToNext();
			}

			// The total is sent negated, so 37 entries are published as "-37".
			publishProgress(String.valueOf(-maxCount), AppGlobal.getAppContext().getString(R.string.preparing_folder_struct));
			// Rewinds after the counting pass so the cleaning pass visits the same dealers.
			cursor.moveToFirst();

			while (!cursor.isAfterLast() && !isCancelled()) {
				try {
					String path = AppUtils.getDatasourcePath(datasourceId) + "/"
						+ "dealers/%ID%/products/images_main"
						.replace("%ID%", String.valueOf(cursor.getInt(0)));
					String message = AppGlobal.getAppContext().getString(R.string.dealer) + ": "
						+ cursor.getString(1) + " - " + cursor.getString(2)
						+ ": " + path;

					publishProgress(String.valueOf(currentCount), message);

					File dir = new File(path);
					if (dir.exists() && dir.isDirectory()) {
						// images_main is the only folder cleaned with isDealerFolder false; the
						// other three use the "_" prefix form.
						cleanFolder(dir, false);
					}


					path = AppUtils.getDatasourcePath(datasourceId) + "/"
						+ "dealers/%ID%/products/images_alt"
						.replace("%ID%", String.valueOf(cursor.getInt(0)));
					message = AppGlobal.getAppContext().getString(R.string.dealer) + ": "
						+ cursor.getString(1) + " - " + cursor.getString(2)
						+ ": " + path;

					publishProgress(String.valueOf(currentCount), message);

					dir = new File(path);
					if (dir.exists() && dir.isDirectory()) {
						cleanFolder(dir, true);
					}


					path = AppUtils.getDatasourcePath(datasourceId) + "/"
						+ "dealers/%ID%/products/files"
						.replace("%ID%", String.valueOf(cursor.getInt(0)));
					message = AppGlobal.getAppContext().getString(R.string.dealer) + ": "
						+ cursor.getString(1) + " - " + cursor.getString(2)
						+ ": " + path;

					publishProgress(String.valueOf(currentCount), message);

					dir = new File(path);
					if (dir.exists() && dir.isDirectory()) {
						cleanFolder(dir, true);
					}


					path = AppUtils.getDatasourcePath(datasourceId) + "/"
						+ "dealers/%ID%/products/media"
						.replace("%ID%", String.valueOf(cursor.getInt(0)));
					message = AppGlobal.getAppContext().getString(R.string.dealer) + ": "
						+ cursor.getString(1) + " - " + cursor.getString(2)
						+ ": " + path;

					publishProgress(String.valueOf(currentCount), message);

					dir = new File(path);
					if (dir.exists() && dir.isDirectory()) {
						cleanFolder(dir, true);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				cursor.moveToNext();
			}

			cursor.close();
		}

		// Always true, so onPostExecuteTask distinguishes only between cancelled and finished.
		return true;
	}

	@Override
	protected String onPostExecuteTask(Boolean result)
	{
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
