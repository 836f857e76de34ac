/*
 * Runs periodic housekeeping in one background pass: a rotating per-weekday backup of the main and
 * datasource databases, an optional licence check, scheduled slow cleanups that purge old garbage
 * rows, temp folders, logs and backups and then build grid thumbnails, and a 30-day VACUUM of both
 * databases. doInBackground calls dailyBackup first, then decides from the settings slowLast and
 * vacuumLast whether the slow and vacuum steps are due, writing app.slowlast or app.vacuumlast
 * back as each step finishes. createThumbnails walks active dealers, createThumb gathers up to
 * four product images per brand, category, subcategory or collection, and generateGrid draws them
 * into one JPEG.
 */
package com.brinerex.sellforge.main.tasks;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;

import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.database.DatabaseHelper;
import com.brinerex.sellforge.base.database.MainDatabase;
import com.brinerex.sellforge.base.database.NamedCursor;
import com.brinerex.sellforge.entities.DatasourceValues;
import com.brinerex.sellforge.tasks.RetainedTask;
import com.brinerex.sellforge.tasks.TaskCallbacks;
import com.brinerex.sellforge.utils.AppSettings;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.images.BitmapLoader;
import com.brinerex.sellforge.utils.images.BitmapLoader.ScaleMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class MaintenanceActionsTask extends RetainedTask
{
	// tag used to identify this task
	public static final String TAG = "MaintenanceActionsTask";
	// for ASyncTask onPreExecute();
	private static final int PROGRESS_MAX = 13;
	// bundle params
	private long datasourceId = 0;
	/**
	 * When true the slow cleanups and thumbnails run whatever the slowType schedule says; it does
	 * not force the VACUUM.
	 */
	private boolean doMaintenance = false;

	/**
	 * The daily backup runs at the start of doInBackground, before any deletes or VACUUM.
	 * It publishes its own progress values 1 to 7 into the same bar.
	 */
	public MaintenanceActionsTask(Bundle bundleParams, TaskCallbacks callbacks)
	{
		super(callbacks);
		
		this.datasourceId = bundleParams.getLong("datasourceId");
		this.doMaintenance = bundleParams.getBoolean("doMaintenance");
		
	}
	
	@Override
	protected Boolean doInBackground(Void... voids)
	{
		boolean doSlow = false;
		boolean doVacuum = false;
		// current date and time
		Calendar todayMidnight = Calendar.getInstance();
		int today;
		long oldDateMillis;
		int slowLast;
		int vacuumLast;
		int slowType;
		String sql = "";
		File directory;
		MainDatabase mainDb = null;
		
		// the daily backup runs before any deletes or VACUUM
		dailyBackup();
		
		publishProgress("1", AppGlobal.getAppContext().getString(R.string.preparing_data));
		
		// open current datasource
		DatasourceValues ds = new DatasourceValues(this.datasourceId);
		AppUtils.setActiveDatasource(this.datasourceId);

		// check licence
		if(ds.id > 0 && AppUtils.needsLicenceCheck(AppGlobal.getAppContext()))
		{			
			publishProgress("2", AppGlobal.getAppContext().getString(R.string.checking_licence));
			
			Bundle bundle = new Bundle();
			bundle.putLong("datasourceId", this.datasourceId);
			bundle.putInt("datasourceProcess", 5);
			
			try
			{
				// The task is built with null callbacks only so checkLicence can be called
				// directly on this thread.
				DatasourceUtilsTask dt = new DatasourceUtilsTask(bundle, null);
				dt.checkLicence();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		// slow operations
		slowType = AppUtils.settings.slowType;
		slowLast = AppUtils.settings.slowLast;
		vacuumLast = AppUtils.settings.vacuumLast;

		// DAY_OF_YEAR restarts at 1 each January, which is why the stored stamps are tested both
		// for being ahead of today and by difference.
		today = todayMidnight.get(Calendar.DAY_OF_YEAR);

		// check if slow actions were not executed during this day or previous days
		if((slowType != 0 && (slowLast > today || ((today - slowLast) >= slowType))) || doMaintenance)
		{
			doSlow = true;
		}
		
		if (doSlow)
		{
			// get current time
			Date date = new Date();
			// The calendar is reset to now and moved back 30 days, so the cutoff is exactly 30
			// days before the slow step starts.
			todayMidnight.setTimeInMillis(date.getTime());
			// remove 30 days
			todayMidnight.add(Calendar.DATE, -30);
			
			oldDateMillis = todayMidnight.getTimeInMillis();

			publishProgress("3", AppGlobal.getAppContext().getString(R.string.deleting_old_files) + "[1]");
			// remove old records from _garbage
			sql = "DELETE FROM _garbage WHERE date_deleted <= " + AppUtils.toEpochSeconds(oldDateMillis);
			AppUtils.database.execute(sql);
			
			publishProgress("4", AppGlobal.getAppContext().getString(R.string.deleting_old_files) + " [3]");
			// remove old orders from _garbage
			sql = "DELETE FROM _garbage_orders_header WHERE _date_deleted <= " + AppUtils.toEpochSeconds(oldDateMillis);
			AppUtils.database.execute(sql);
			sql = "DELETE FROM _garbage_orders_line WHERE _date_deleted <= " + AppUtils.toEpochSeconds(oldDateMillis);
			AppUtils.database.execute(sql);
			sql = "DELETE FROM _garbage_orders_footer WHERE _date_deleted <= " + AppUtils.toEpochSeconds(oldDateMillis);
			AppUtils.database.execute(sql);
						
			// delete temp files
			try
			{	
				publishProgress("5", AppGlobal.getAppContext().getString(R.string.deleting_old_files) + " [4]");
				
				// Temp folders are removed whole regardless of age, and each step has its own try
				// so one failure doesn't stop the rest.
				directory = new File(AppUtils.getStorageRoot() + "/temp");
				AppUtils.deleteRecursive(directory);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
							
			try
			{
				publishProgress("6", AppGlobal.getAppContext().getString(R.string.deleting_old_files) + " [5]");
				
				directory = new File(AppUtils.getDatasourcePath(AppUtils.session.id) + "/" + "temp");
				AppUtils.deleteRecursive(directory);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			// delete logs
			try
			{
				publishProgress("7", AppGlobal.getAppContext().getString(R.string.deleting_old_files) + " [6]");
				
				directory = new File(AppUtils.getStorageRoot() + "/logs");
				// Logs and backups are pruned with the 30-day cutoff instead of being removed
				// whole.
				AppUtils.deleteOldFiles(directory, oldDateMillis, "");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
				
			try
			{	
				publishProgress("8", AppGlobal.getAppContext().getString(R.string.deleting_old_files) + " [7]");
				
				directory = new File(AppUtils.getDatasourcePath(AppUtils.session.id) + "/logs");
				AppUtils.deleteOldFiles(directory, oldDateMillis, "");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			// remove old zipped backup files
			try
			{	
				publishProgress("9", AppGlobal.getAppContext().getString(R.string.deleting_old_files) + " [8]");
				
				directory = new File(AppUtils.getDatasourcePath(AppUtils.session.id) + "/backup");
				// "weekday" is the same prefix dailyBackup uses in its file names.
				AppUtils.deleteOldFiles(directory, oldDateMillis, "weekday");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			// The stamp is saved before thumbnails are built, so it stays saved even if
			// createThumbnails throws.
			AppUtils.settings.setIntSetting(AppUtils.database, "app.slowlast", Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
			
			publishProgress("10", AppGlobal.getAppContext().getString(R.string.images));
			// create big image thumbnails
			createThumbnails();
		}

		// operation that should be executed once a month
		if(vacuumLast > today || (today - vacuumLast) >= 30)
		{
			doVacuum = true;
		}

		// run vacuum
		if (doVacuum)
		{
			mainDb = MainDatabase.getInstance();
			
			publishProgress("11", AppGlobal.getAppContext().getString(R.string.cleaning_control_tables) + " [MAIN.DB]");
				
			mainDb.execute("VACUUM");
			
			publishProgress("12", AppGlobal.getAppContext().getString(R.string.cleaning_control_tables) + " [SELLFORGE.DB]");
				
			AppUtils.database.execute("VACUUM");
				
			// Written only after both VACUUM statements return.
			AppUtils.settings.setIntSetting(AppUtils.database, "app.vacuumlast", Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
		}
	
		// 13 equals PROGRESS_MAX, so the bar fills whether or not the optional steps ran.
		publishProgress("13", AppGlobal.getAppContext().getString(R.string.process_finished));

		return true;
	}
	
	@Override
	protected String onPostExecuteTask(Boolean operationResult)
	{			
		long sec = getProcessElapsedTime();
		
		if(operationResult)
			return AppGlobal.getAppContext().getString(R.string.proc_finished_in_x_sec, sec);
		else
			return AppGlobal.getAppContext().getString(R.string.proc_error_after_x_sec, sec);
	}

	/**
	 * Backs up the main database under the storage root, then the datasource database under its
	 * datasource folder, each to files named after the weekday so the same seven names are reused
	 * week after week.
	 */
	private void dailyBackup()
	{
		// DAY_OF_WEEK runs from 1 for Sunday to 7, so Monday gives weekday_2.
		String dayOfWeek = "weekday_" + String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
		boolean doBackup = false;
		File sourceFile = null;
		File destinationFileDone = null;
		String sourcePath = "";
		String destinationPath = "";
		String destinationZipPath = "";

		publishProgress(String.valueOf(1), AppGlobal.getAppContext().getString(R.string.checking_day_copy));

		// backup central DB
		sourcePath = AppUtils.getDataDir() + "/sellforge_main.db";
		sourceFile = new File(sourcePath);
		
		if(sourceFile.exists())
		{
			// A .done marker younger than 24 hours means this weekday's copy is already made; an
			// older one comes from a previous week and is deleted so the copy is redone.
			destinationFileDone = new File(AppUtils.getStorageRoot() + "/backup/" + dayOfWeek + ".done");
			// check if backup is already done
			if(destinationFileDone.exists())
			{
				// check if backup for this day was already done
				if(Calendar.getInstance().getTimeInMillis() - destinationFileDone.lastModified() > 24 * 60 * 60 * 1000)
				{
					doBackup = true;
					destinationFileDone.delete();
				}
			}
			else
				doBackup = true;
	
			if(doBackup)
			{
				try
				{
					destinationPath = AppUtils.getStorageRoot() + "/backup/" + dayOfWeek + ".db";
					destinationZipPath = AppUtils.getStorageRoot() + "/backup/" + dayOfWeek + ".zip";
					
					try
					{
						publishProgress(String.valueOf(2), AppGlobal.getAppContext().getString(R.string.doing_day_copy));
	
						// The database is copied, the copy zipped, then the uncompressed copy
						// removed so only the zip remains.
						AppUtils.copyFile(sourcePath, destinationPath);
						
						publishProgress(String.valueOf(3), AppGlobal.getAppContext().getString(R.string.zipping_day_copy));
						AppUtils.zipFiles(new String[] { destinationPath }, destinationZipPath);
						publishProgress(String.valueOf(4), AppGlobal.getAppContext().getString(R.string.deleting_tempfile));
						Runtime.getRuntime().exec("rm -rf " + destinationPath).waitFor();
					} 
					catch (Exception e)
					{
						e.printStackTrace();
					}
					
					// The marker is created outside the inner catch, so it is written even if
					// copying or zipping threw, and the weekday is skipped until it is over 24
					// hours old.
					destinationFileDone = new File(AppUtils.getStorageRoot() + "/backup/" + dayOfWeek + ".done");
					destinationFileDone.createNewFile();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		
		// Reset so the datasource backup decides from its own marker, not the main database's
		// result.
		doBackup = false;
		// backup datasource DB
		sourcePath = AppUtils.getDatasourcePath(this.datasourceId) + "/data/sellforge.db";
		sourceFile = new File(sourcePath);
		
		if(sourceFile.exists())
		{
			destinationFileDone = new File(AppUtils.getDatasourcePath(this.datasourceId) + "/backup/" + dayOfWeek + ".done");
			// check if backup is already done
			if(destinationFileDone.exists())
			{
				// check if backup for this day was already done
				if(Calendar.getInstance().getTimeInMillis() - destinationFileDone.lastModified() > 24 * 60 * 60 * 1000)
				{
					doBackup = true;
					destinationFileDone.delete();
				}
			}
			else
				doBackup = true;
	
			if(doBackup)
			{
				try
				{
					destinationPath = AppUtils.getDatasourcePath(this.datasourceId) + "/backup/" + dayOfWeek + ".db";
					destinationZipPath = AppUtils.getDatasourcePath(this.datasourceId) + "/backup/" + dayOfWeek + ".zip";
					
					try
					{
						publishProgress(String.valueOf(5), AppGlobal.getAppContext().getString(R.string.doing_day_copy));
						
						AppUtils.copyFile(sourcePath, destinationPath);
						
						// zip the copy unless the datasource settings disable it
						if(!AppSettings.getInstance(DatabaseHelper.getInstance(this.datasourceId), this.datasourceId, false).noZipBackup)
						{
							publishProgress(String.valueOf(6), AppGlobal.getAppContext().getString(R.string.zipping_day_copy));
							AppUtils.zipFiles(new String[] { destinationPath }, destinationZipPath);
							publishProgress(String.valueOf(7), AppGlobal.getAppContext().getString(R.string.deleting_tempfile));
							Runtime.getRuntime().exec("rm -rf " + destinationPath).waitFor();
						}
					} 
					catch (Exception e)
					{
						e.printStackTrace();
					}
					
					destinationFileDone = new File(AppUtils.getDatasourcePath(this.datasourceId) + "/backup/" + dayOfWeek + ".done");
					destinationFileDone.createNewFile();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}
	
	private  void createThumbnails()
	{
		// Only dealers with status 1 get thumbnails.
		String sql = "SELECT id FROM dealers WHERE status = 1 ORDER BY id";
		NamedCursor cursor = AppUtils.database.queryRow(sql);

		String brandsImagesPath = "";
		String categoriesImagesPath = "";
		String collectionsImagesPath = "";
		String subcategoriesImagesPath = "";
		String mainProductsPath = "";
						
		if(cursor.moveToFirst())
		{
			while (!cursor.isAfterLast())
			{
				// All four thumbnail kinds draw from the dealer's product images but write into
				// their own images_main folders; paths use getCurrentDatasourcePath, not
				// this.datasourceId.
				mainProductsPath = AppUtils.getCurrentDatasourcePath() + "/" + "dealers/%ID%/products/images_main".replace("%ID%", cursor.readString("id"));

				subcategoriesImagesPath = AppUtils.getCurrentDatasourcePath() + "/" + "dealers/%ID%/subcategories/images_main".replace("%ID%", cursor.readString("id"));
				createThumb("subcategories", subcategoriesImagesPath, mainProductsPath, cursor.readLong("id"));

				categoriesImagesPath = AppUtils.getCurrentDatasourcePath() + "/" + "dealers/%ID%/categories/images_main".replace("%ID%", cursor.readString("id"));
				createThumb("categories", categoriesImagesPath, mainProductsPath, cursor.readLong("id"));

				collectionsImagesPath = AppUtils.getCurrentDatasourcePath() + "/" + "dealers/%ID%/collections/images_main".replace("%ID%", cursor.readString("id"));
				createThumb("collections", collectionsImagesPath, mainProductsPath, cursor.readLong("id"));

				brandsImagesPath = AppUtils.getCurrentDatasourcePath() + "/" + "dealers/%ID%/brands/images_main".replace("%ID%", cursor.readString("id"));
				createThumb("brands", brandsImagesPath, mainProductsPath, cursor.readLong("id"));
				
				cursor.moveToNext();
			}
		}
		cursor.close();
	}
	
	/**
	 * For each active record of the type owned by the dealer that has no main image, collects up
	 * to four existing product images and passes them to generateGrid.
	 */
	private void createThumb(String type, String masterFolder, String productsMainFolder, long dealersId)
	{
		File file = null;
		File fileMaster = null;
		String filePath = "";
		
		// product images used to build the grid
		ArrayList<File> files = new ArrayList<File>(4);
		
		String sql = "";
		String outFilePath = "";
		String sqlMasterParent = "";
		
		file = new File(masterFolder + "/thumbs");
		// Created up front because generateGrid opens its output file inside thumbs.
		if(!file.exists()) file.mkdirs();
		
		// The type name selects the products column that links to the record and is also the table
		// queried below, so only the four names from createThumbnails are expected.
		switch(type)
		{
			case "brands":
				sqlMasterParent = "brands_id = ? AND status = 1";
				break;
			case "subcategories":
				sqlMasterParent = "subcategories_id = ? AND status = 1";
				break;
			case "categories":
				sqlMasterParent = "categories_id = ? AND status = 1";
				break;
			case "collections":
				sqlMasterParent = "collections_id = ? AND status = 1";
				break;
			default:
				sqlMasterParent = "";
				break;
		}
		
		sql = "SELECT id FROM " + type + " WHERE status = 1 AND dealers_id = ?";

		NamedCursor cursor = AppUtils.database.queryRow(sql, new Long[]{dealersId});
		
		if(cursor != null)
		{
			// The cursor is used without moveToFirst, so this relies on queryRow returning it on its
			// first row.
			while (!cursor.isAfterLast())
			{
				// The record id is both the products query parameter and the output name, so
				// record 15 yields thumbs/15.jpg.
				outFilePath = cursor.readString("id");
				
				// if a main image already exists, skip to next record
				if(new File(masterFolder + "/" + outFilePath + ".jpg").exists())
				{
					cursor.moveToNext();
					continue; 
				}
				
				// At most 12 active products are read in vieworder, code order; if only 2 of them
				// have an image file the grid gets 2 cells.
				Cursor cursorProducts = AppUtils.database.queryTable("products", new String[] {"id", "date_serverupdated"}, sqlMasterParent, new String[] {outFilePath}, "vieworder, code", "0, 12");
				files.clear();
				
				if(cursorProducts != null)
				{
					cursorProducts.moveToFirst();
					
					while (!cursorProducts.isAfterLast())
					{
						filePath = productsMainFolder + "/" + cursorProducts.getString(0) + ".jpg";
						fileMaster = new File(filePath);
						if(fileMaster.exists())
						{
							files.add(fileMaster);
						}
						
						// if we have 4 references... that's enough					
						if(files.size() == 4)
						{
							break;
						}
						
						cursorProducts.moveToNext();
					}
					
					cursorProducts.close();
				}
				
				// No product images means no thumb is written for this record.
				if(files.size() == 0)
				{
					cursor.moveToNext();
					// jump to next record
					continue; 
				}
									
				generateGrid(masterFolder, files, outFilePath);
				
				cursor.moveToNext();
			}
			
			cursor.close();
		}
	}

	private void generateGrid(String path, ArrayList<File> files, String thumbFileName)
	{
		Bitmap bitmap = null;
		Canvas canvas = null;
		File destFile = null;
		FileOutputStream stream = null;
		// Both sides come from listviewitem_height, so the grid is a square sized to a list row.
		int gridWidth =	AppGlobal.getAppContext().getResources().getDimensionPixelSize(R.dimen.listviewitem_height);
		int gridHeight = AppGlobal.getAppContext().getResources().getDimensionPixelSize(R.dimen.listviewitem_height);
		
		Bitmap grid = Bitmap.createBitmap(gridWidth, gridHeight, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(grid);
		// The white shows around images scaled with FIT and in any cell whose bitmap failed to
		// load.
		canvas.drawColor(Color.WHITE);
		
		// arrange the images according to how many were found
		switch(files.size())
		{
			case 1:
				bitmap = BitmapLoader.load(files.get(0), gridWidth, gridHeight, ScaleMode.FIT);
				if(bitmap != null)
				{
					// Images are centred in their cell: in a 100-pixel square a bitmap 60 wide
					// sits at x = (100 - 60) / 2 = 20, and in a right quadrant a 40-wide one at 50
					// + (50 - 40) / 2 = 55.
					canvas.drawBitmap(bitmap, (gridWidth - bitmap.getWidth()) / 2.0f, (gridHeight - bitmap.getHeight()) / 2.0f, null);
					bitmap.recycle();
				}
				break;
			case 2:
				bitmap = BitmapLoader.load(files.get(0), gridWidth, gridHeight / 2, ScaleMode.FIT);
				if(bitmap != null)
				{
					canvas.drawBitmap(bitmap, (gridWidth - bitmap.getWidth()) / 2.0f, (gridHeight / 2.0f - bitmap.getHeight()) / 2.0f, null);
					bitmap.recycle();
				}
				bitmap = BitmapLoader.load(files.get(1), gridWidth, gridHeight / 2, ScaleMode.FIT);
				if(bitmap != null)
				{
					canvas.drawBitmap(bitmap, (gridWidth - bitmap.getWidth()) / 2.0f, gridHeight / 2.0f + (gridHeight / 2.0f - bitmap.getHeight()) / 2.0f, null);
					bitmap.recycle();
				}
				break; 
			case 3:
				bitmap = BitmapLoader.load(files.get(0), gridWidth / 2, gridHeight / 2, ScaleMode.FIT);
				if(bitmap != null)
				{
					canvas.drawBitmap(bitmap, (gridWidth / 2.0f - bitmap.getWidth()) / 2.0f, (gridHeight / 2.0f - bitmap.getHeight()) / 2.0f, null);
					bitmap.recycle();
				}
				bitmap = BitmapLoader.load(files.get(1), gridWidth / 2, gridHeight / 2, ScaleMode.FIT);
				if(bitmap != null)
				{
					canvas.drawBitmap(bitmap, (gridWidth / 2.0f) + (gridWidth / 2.0f - bitmap.getWidth()) / 2.0f, (gridHeight / 2.0f - bitmap.getHeight()) / 2.0f, null);
					bitmap.recycle();
				}
				bitmap = BitmapLoader.load(files.get(2), gridWidth, gridHeight / 2, ScaleMode.FIT);
				if(bitmap != null)
				{
					canvas.drawBitmap(bitmap, (gridWidth - bitmap.getWidth()) / 2.0f, (gridHeight / 2.0f) + (gridHeight / 2.0f - bitmap.getHeight()) / 2.0f, null);
					bitmap.recycle();
				}
				break;
			case 4:
				bitmap = BitmapLoader.load(files.get(0), gridWidth / 2, gridHeight / 2, ScaleMode.FIT);
				if(bitmap != null)
				{
					canvas.drawBitmap(bitmap, (gridWidth / 2.0f - bitmap.getWidth()) / 2.0f, (gridHeight / 2.0f - bitmap.getHeight()) / 2.0f, null);
					bitmap.recycle();
				}
				bitmap = BitmapLoader.load(files.get(1), gridWidth / 2, gridHeight / 2, ScaleMode.FIT);
				if(bitmap != null)
				{
					canvas.drawBitmap(bitmap, (gridWidth / 2.0f) + (gridWidth / 2.0f - bitmap.getWidth()) / 2.0f, (gridHeight / 2.0f - bitmap.getHeight()) / 2.0f, null);
					bitmap.recycle();
				}
				bitmap = BitmapLoader.load(files.get(2), gridWidth / 2, gridHeight / 2, ScaleMode.FIT);
				if(bitmap != null)
				{
					canvas.drawBitmap(bitmap, (gridWidth / 2.0f - bitmap.getWidth()) / 2.0f, (gridHeight / 2.0f) + (gridHeight / 2.0f - bitmap.getHeight()) / 2.0f, null);
					bitmap.recycle();
				}
				bitmap = BitmapLoader.load(files.get(3), gridWidth / 2, gridHeight / 2, ScaleMode.FIT);
				if(bitmap != null)
				{
					canvas.drawBitmap(bitmap, (gridWidth / 2.0f) + (gridWidth / 2.0f - bitmap.getWidth()) / 2.0f, gridHeight / 2.0f + (gridHeight / 2.0f - bitmap.getHeight()) / 2.0f, null);
					bitmap.recycle();
				}
				break;
			default:
				// A null canvas stops the save below, so no file is written for an unsupported
				// count.
				canvas = null;
		}
		
		if(canvas != null)
		{
			try
			{
				destFile = new File(path + "/thumbs/" + thumbFileName + ".jpg");
				stream = new FileOutputStream(destFile);
				// Opening the stream replaces any earlier thumb with that name.
				grid.compress(Bitmap.CompressFormat.JPEG, 85, stream);
				stream.flush();
				stream.close();
			} 
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		// The grid is recycled whether or not the write succeeded.
		grid.recycle();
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
