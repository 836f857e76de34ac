/*
 * Deletes one datasource in the background. It first removes the datasource's folder on disk with
 * a shell rm -rf, then publishes a single progress step, then deletes the datasource's rows from
 * datasources_tables and datasources in the main database. The id is read from the Bundle in the
 * constructor.
 */
package com.brinerex.sellforge.main.tasks;

import android.os.Bundle;

import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.database.MainDatabase;
import com.brinerex.sellforge.tasks.RetainedTask;
import com.brinerex.sellforge.tasks.TaskCallbacks;
import com.brinerex.sellforge.utils.AppUtils;

import java.io.File;

public class DeleteDatasourceTask extends RetainedTask
{
	public final static String TAG = "DeleteDatasourceTask";
	private final static int PROGRESS_MAX = -1;

	private long datasourceId;


	public DeleteDatasourceTask(Bundle args, TaskCallbacks callbacks)
	{
		super(callbacks);
		// If the Bundle has no "datasourceId" key, getLong yields 0 and that id is used for both
		// the path and the SQL.
		datasourceId = args.getLong("datasourceId");
	}

	@Override
	protected int onPreExecuteTask()
	{
		return PROGRESS_MAX;
	}

	@Override
	protected Boolean doInBackground(Void... none)
	{
		String datasourcePath = AppUtils.getDatasourcePath(datasourceId);
		File dir = new File(datasourcePath);

		// When the folder is missing, the shell step is skipped but the database rows are still
		// removed.
		if (dir.exists()) {
			String command = "rm -rf " + datasourcePath;
			Runtime runtime = Runtime.getRuntime();

			try {
				// waitFor blocks until the process ends, so dir.delete only runs after rm has
				// finished; any exception is only printed and the task goes on.
				runtime.exec(command).waitFor();

				dir.delete();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		publishProgress("1", AppGlobal.getAppContext().getString(R.string.deleting_ds_info));

		// Limpiamos la base de datos
		MainDatabase mainDb = MainDatabase.getInstance();
		// Rows in datasources_tables that point to the datasource are removed before the
		// datasources row itself.
		mainDb.execute("DELETE FROM datasources_tables WHERE datasources_id = ?", new Object[]{datasourceId});
		mainDb.execute("DELETE FROM datasources WHERE id = ?", new Object[]{datasourceId});

		return true;
	}

	@Override
	protected String onPostExecuteTask(Boolean result)
	{
		return AppGlobal.getAppContext().getString(R.string.ds_deleted);
	}

	@Override
	public String getTag()
	{
		return TAG;
	}
}
