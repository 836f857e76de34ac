/*
 * Walks every dealer row in code order, sets each one as the session dealer in turn, and removes
 * the low, mid and med subfolders under that dealer's products/images_main folder in the
 * datasource given by the bundle. doInBackground drives the loop and reports one progress step per
 * dealer, while cleanFolder removes the folders with shell rm -rf calls. The loop ends early on
 * cancellation, and onPostExecuteTask then picks the cancel message with the elapsed seconds.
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

/**
 * Deletes the low, mid and med product image folders of every dealer.
 */
public class DeleteThumbsTask extends RetainedTask
{
	// tag used to identify this task
	public static final String TAG = "DeleteThumbsTask";
	// for ASyncTask onPreExecute();  
	private static final int PROGRESS_MAX = 4;
	// bundle params
	private long datasourceId = 0;
	
	public DeleteThumbsTask(Bundle bundleParams, TaskCallbacks callbacks)
	{
		super(callbacks);
	
		// A missing datasourceId key leaves this at 0, and it only selects the datasource folder
		// in which the images path is built.
		this.datasourceId = bundleParams.getLong("datasourceId");
	}

	@Override
	protected Boolean doInBackground(Void... voids)
	{
		int i = 1;
		int dealersId = 0;
		String dealerCode = "";
		String dealerName = "";
		String sql = "";
		String imagesPath = "";
		
		Cursor cursor = null;
		
		sql = "SELECT id, code, name FROM dealers ORDER BY code";

		// The cursor is read without moveToFirst, so the loop relies on query returning it on its
		// first row; a null cursor skips all work and the task still returns true.
		cursor = AppUtils.database.query(sql);
		
		if(cursor != null)
		{
			publishProgress(String.valueOf(0), AppGlobal.getAppContext().getString(R.string.preparing_folder_struct));

			// Cancellation is checked once per dealer, so a cancel takes effect only after the
			// current dealer's folders are gone.
			while (!cursor.isAfterLast() && !isCancelled())
			{
				dealerCode = cursor.getString(1);
				dealerName = cursor.getString(2);
								
				// i counts dealers from 1, so the third dealer publishes progress 3 with a "code -
				// name" label.
				publishProgress(String.valueOf(i), AppGlobal.getAppContext().getString(R.string.dealer) + ": " + dealerCode + " - " + dealerName);

				dealersId = cursor.getInt(0);
					
				// set the current dealer in the session
				AppUtils.setDealerSession(AppUtils.session.id, dealersId);
							
				// build the products images path
				imagesPath = AppUtils.getDatasourcePath(this.datasourceId) + "/" + "dealers/%ID%/products/images_main".replace("%ID%", cursor.getString(0));
				
				// delete files
				cleanFolder(imagesPath);
							
				cursor.moveToNext();
				i++;
			}
			
			cursor.close();
		}

		return true;
	}
	
	private void cleanFolder(String folderPath)
	{
		Runtime runtime = Runtime.getRuntime();
		
		File folder = new File(folderPath);
		
		// if is a folder and ends with products/images_main
		if(folder.isDirectory() && folder.getPath().endsWith("/products/images_main"))
		{
			// delete /low
			File folderLow = new File(folder.getAbsolutePath() + "/low");
			if(folderLow.exists())
			{
				String command = "rm -rf " + folderLow.getAbsolutePath();
				
				try
				{
					// waitFor blocks until each rm ends, so the deletions run one after another,
					// and a failure is only printed before the next folder is tried.
					runtime.exec(command).waitFor();
				} 
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			
			// delete /mid
			File folderMid = new File(folder.getAbsolutePath() + "/mid");
			if(folderMid.exists())
			{
				String command = "rm -rf " + folderMid.getAbsolutePath();
				
				try
				{
					runtime.exec(command).waitFor();
				} 
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			
			// delete /med
			File folderMed = new File(folder.getAbsolutePath() + "/med");
			if(folderMed.exists())
			{
				String command = "rm -rf " + folderMed.getAbsolutePath();
				
				try
				{
					runtime.exec(command).waitFor();
				} 
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected String onPostExecuteTask(Boolean result)
	{
		if(this.isCancelled())
			return AppGlobal.getAppContext().getString(R.string.proc_cancelled_after_x_sec, getProcessElapsedTime());
		else
			return AppGlobal.getAppContext().getString(R.string.proc_finished_in_x_sec, getProcessElapsedTime());
	}
	
	@Override
	public String getTag()
	{
		return TAG;
	}

	@Override
	protected int onPreExecuteTask()
	{
		return PROGRESS_MAX;
	}
}
