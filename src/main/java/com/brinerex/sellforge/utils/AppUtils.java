/*
 * Holds the static state of the open datasource: its database, settings, decimals cache, session
 * and current dealer. setActiveDatasource replaces that state together, and the rest of the app
 * reads it directly. Around it sit helpers grouped by topic. These cover the folder layout under a
 * lazily resolved storage root; copying, zipping and splitting files; JSON backups of orders and
 * charges; conversion between stored seconds and milliseconds; BigDecimal amounts where null
 * counts as zero; tinted drawables; device checks; SQL alias lookup for report filters; and
 * amounts in words. Path helpers go through getStorageRoot, which initializes itself on first use,
 * while the database-backed helpers need a datasource to be open.
 */
package com.brinerex.sellforge.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.text.SpannableString;
import android.text.Spanned;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.brinerex.materialwidgets.util.RoundedBackgroundSpan;
import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.base.database.DatabaseHelper;
import com.brinerex.sellforge.base.database.MainDatabase;
import com.brinerex.sellforge.base.database.NamedCursor;
import com.brinerex.sellforge.entities.DatasourceValues;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.io.FileWriter;
import java.math.BigDecimal;
import java.math.MathContext;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's shared state and helpers: the open datasource's database, its settings and session,
 * storage paths and small conversions.
 *
 * Storage layout, under the app's external files dir (the storage root):
 * data/sellforge_main.db, temp/, logs/, backup/, and one folder per datasource, ds_&lt;id&gt;, holding
 * data/sellforge.db, custom/, logs/, backup/, temp/, documents/.
 */
public class AppUtils
{
	/**
	 * Null until setActiveDatasource runs. hasActiveDatasource and db() read it, while readRows
	 * and checkOrderLock query it without a null check.
	 */
	public static DatabaseHelper database;
	/**
	 * Replaced together with database and decimals in setActiveDatasource.
	 */
	public static AppSettings settings;
	/**
	 * Decimal places per value type and dealer of the open datasource (callers: the list loaders
	 * and row models), set with the datasource.
	 */
	public static DecimalPlacesCache decimals;
	// No datasource is open until one is chosen: the session then holds an empty id-0 datasource.
	public static DatasourceHelper session = DatasourceHelper.getInstance(new DatasourceValues(0));

	/**
	 * An absolute path set by initialize. It is null until then, and getStorageRoot fills it on
	 * demand.
	 */
	private static String storageRoot;
	/**
	 * Null until createDatasourceFolders runs; setActiveDatasource does not change it.
	 */
	private static String extractDir;
	/**
	 * Only stored and returned here; nothing in this class reads it.
	 */
	private static boolean permissionDenied;

	/**
	 * Both prepareStorage and isAppReady walk this list, so a folder added here becomes required
	 * for the app to count as ready.
	 */
	private static final String[] APP_FOLDERS = { "data", "temp", "logs", "backup" };
	/**
	 * Created under ds_<id> by createDatasourceFolders.
	 */
	private static final String[] DATASOURCE_FOLDERS = { "data", "custom", "logs", "backup", "temp", "documents" };
	// The folders of one dealer under a datasource, ds_<id>/dealers/<dealer id>/..., as the callers read them.
	private static final String[] DEALER_FOLDERS = { "products/images_main", "products/images_alt", "products/files",
			"products/media", "categories/images_main", "subcategories/images_main", "categories_groups/images_main",
			"collections/images_main", "brands/images_main", "catalogues/images_main", "sizes/images_main",
			"colours/images_main", "sizes_colours/images_main", "contacts/images_main", "contacts/files",
			"orders/files", "charges/images_main", "invoices/files" };
	// Material 500 and 200 shades: a name always gets the same colour.
	private static final int[] NAME_COLORS = { 0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF673AB7, 0xFF3F51B5,
			0xFF2196F3, 0xFF03A9F4, 0xFF00BCD4, 0xFF009688, 0xFF4CAF50, 0xFF8BC34A, 0xFFCDDC39, 0xFFFFC107,
			0xFFFF9800, 0xFFFF5722, 0xFF795548, 0xFF607D8B };
	/**
	 * Must keep the same length and order as NAME_COLORS, because colorIndex is computed from
	 * NAME_COLORS.length and used to index both arrays.
	 */
	private static final int[] NAME_SUBCOLORS = { 0xFFEF9A9A, 0xFFF48FB1, 0xFFCE93D8, 0xFFB39DDB, 0xFF9FA8DA,
			0xFF90CAF9, 0xFF81D4FA, 0xFF80DEEA, 0xFF80CBC4, 0xFFA5D6A7, 0xFFC5E1A5, 0xFFE6EE9C, 0xFFFFE082,
			0xFFFFCC80, 0xFFFFAB91, 0xFFBCAAA4, 0xFFB0BEC5 };
	// A licence not checked for 30 days counts as demo (the uploaders' rule).
	private static final long LICENCE_DAYS_SECONDS = 60L * 60L * 24L * 30L;

	/**
	 * Finds the storage root: the app's external files dir, or its internal files dir when no
	 * external storage is mounted.
	 */
	public static void initialize(Context context)
	{
		// Going through the application context makes the result independent of the caller.
		// getExternalFilesDir returns null when shared storage is unavailable, which triggers the
		// internal fallback.
		File root = context.getApplicationContext().getExternalFilesDir(null);
		if (root == null)
		{
			root = context.getApplicationContext().getFilesDir();
		}
		storageRoot = root.getAbsolutePath();
	}

	/**
	 * Creates the app folders under the storage root when missing.
	 */
	public static void prepareStorage()
	{
		for (String folder : APP_FOLDERS)
		{
			// The mkdirs result is ignored; isAppReady is what reports whether the folders really
			// exist.
			new File(getStorageRoot(), folder).mkdirs();
		}
	}

	/**
	 * True once the storage root is known and every app folder exists.
	 */
	public static boolean isAppReady()
	{
		// Checks the field directly rather than calling getStorageRoot, so this test never
		// triggers initialize.
		if (storageRoot == null)
		{
			return false;
		}
		for (String folder : APP_FOLDERS)
		{
			if (!new File(getStorageRoot(), folder).isDirectory())
			{
				return false;
			}
		}
		return true;
	}

	public static void setPermissionDenied(boolean denied)
	{
		permissionDenied = denied;
	}

	public static boolean isPermissionDenied()
	{
		return permissionDenied;
	}

	/**
	 * The app's root folder: temp, logs, backup and the datasource folders live here.
	 */
	public static String getStorageRoot()
	{
		// Fallback for callers that run before initialize; it relies on AppGlobal already holding
		// the application context.
		if (storageRoot == null)
		{
			initialize(AppGlobal.getAppContext());
		}
		return storageRoot;
	}

	/**
	 * The folder of the main database.
	 */
	public static String getDataDir()
	{
		return getStorageRoot() + "/data";
	}

	public static boolean dataDirExists()
	{
		return new File(getDataDir()).isDirectory();
	}

	public static boolean createDataDir()
	{
		// mkdirs returns false when the folder already exists, so false here does not by itself
		// mean failure. ensureDirectory treats that case as success.
		return new File(getDataDir()).mkdirs();
	}

	public static String getDatasourcePath(long datasourceId)
	{
		// For example, datasource 12 under root /r gives /r/ds_12.
		return getStorageRoot() + "/ds_" + datasourceId;
	}

	/**
	 * Creates the datasource's folders; its folder becomes the one downloaded archives are
	 * extracted to.
	 */
	public static void createDatasourceFolders(long datasourceId)
	{
		String path = getDatasourcePath(datasourceId);
		for (String folder : DATASOURCE_FOLDERS)
		{
			new File(path, folder).mkdirs();
		}
		// Set even when some folders could not be made; the datasource prepared last replaces any
		// earlier one.
		extractDir = path;
	}

	/**
	 * The folder of the datasource last prepared by createDatasourceFolders.
	 */
	public static String getExtractDir()
	{
		return extractDir;
	}

	/**
	 * Extracts every entry of the zip file under destinationDir, making folders as needed.
	 *
	 * @return the number of files extracted, 0 for an empty archive
	 */
	public static int unzip(String zipFile, String destinationDir) throws IOException
	{
		int count = 0;
		File destination = new File(destinationDir);
		// The trailing separator makes the prefix test exact. Without it, a target of /r/ds_1
		// would also accept entries that resolve into /r/ds_10.
		String canonicalDestination = destination.getCanonicalPath() + File.separator;
		byte[] buffer = new byte[8192];
		try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFile)))
		{
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null)
			{
				File target = new File(destination, entry.getName());
				// Canonical paths resolve ".." and links, so an entry such as ../x fails here.
				// That aborts the whole extraction with an IOException, and files already written
				// stay on disk.
				if (!target.getCanonicalPath().startsWith(canonicalDestination))
				{
					throw new IOException("Zip entry outside of the target folder: " + entry.getName());
				}
				if (entry.isDirectory())
				{
					target.mkdirs();
				}
				else
				{
					// Archives need not list a folder entry before its files, so each file's
					// parent is created as it comes.
					target.getParentFile().mkdirs();
					try (OutputStream out = new BufferedOutputStream(new FileOutputStream(target)))
					{
						int read;
						// read returns -1 at the end of the current entry, not of the whole
						// archive, so this loop copies exactly one file.
						while ((read = zis.read(buffer)) > 0)
						{
							out.write(buffer, 0, read);
						}
					}
					// Only files are counted; folder entries add nothing to the result.
					count++;
				}
				zis.closeEntry();
			}
		}
		return count;
	}

	/**
	 * The versionName of the installed package, "" when it cannot be read.
	 */
	public static String getVersionName()
	{
		Context context = AppGlobal.getAppContext();
		try
		{
			// versionName can be absent from the manifest, so null is mapped to "".
			String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return versionName != null ? versionName : "";
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Compares two versions component by component as numbers, so "1.10" is newer than "1.9"; a
	 * missing component counts as 0 and a non-numeric one is compared as text.
	 */
	public static int compareVersions(String aLeft, String aRight)
	{
		// split takes a regex, so the dot is escaped. For example, "1.10" against "1.9" compares
		// 10 with 9 as numbers and is positive, while "2" against "2.0" gives 0 because the
		// missing part counts as 0.
		String[] left = aLeft.split("\\.");
		String[] right = aRight.split("\\.");
		for (int i = 0; i < Math.max(left.length, right.length); i++)
		{
			String l = i < left.length ? left[i].trim() : "0";
			String r = i < right.length ? right[i].trim() : "0";
			int cmp;
			try
			{
				cmp = Long.compare(Long.parseLong(l), Long.parseLong(r));
			}
			catch (NumberFormatException e)
			{
				// If either part is not a number, the pair is compared as text, e.g. "1b" against
				// "1a" is positive.
				cmp = l.compareTo(r);
			}
			if (cmp != 0)
				return cmp;
		}
		return 0;
	}

	/**
	 * Pads value on the left with zeros up to length characters.
	 */
	public static String padLeft(String value, int length)
	{
		StringBuilder padded = new StringBuilder(value);
		// A value already at length or longer comes back unchanged. splitFile uses this for
		// three-digit part numbers, so 7 becomes "007".
		while (padded.length() < length)
		{
			padded.insert(0, '0');
		}
		return padded.toString();
	}

	/**
	 * Stored dates are seconds since the epoch: seconds to milliseconds.
	 */
	public static long toMillis(long seconds)
	{
		// No overflow check: the long multiplication holds for any realistic stored date.
		return seconds * 1000L;
	}

	/**
	 * Milliseconds to the stored form, seconds since the epoch (the int the date columns hold).
	 */
	public static int toEpochSeconds(long millis)
	{
		// Integer division drops the milliseconds, so 1500 ms gives 1. The cast yields the int
		// form that the date columns store.
		return (int) (millis / 1000L);
	}

	/**
	 * Shows the drawable in the view, tinted with the colour resource.
	 */
	public static void setTintedImage(Context context, ImageView imageView, int drawableRes, int colorRes)
	{
		Drawable drawable = AppCompatResources.getDrawable(context, drawableRes);
		if (drawable == null)
		{
			return;
		}
		// mutate gives this drawable its own state, so tinting it does not recolour other views
		// that use the same resource.
		drawable = DrawableCompat.wrap(drawable.mutate());
		DrawableCompat.setTint(drawable, ContextCompat.getColor(context, colorRes));
		imageView.setImageDrawable(drawable);
	}

	// ---------------------------------------------------------------------------------------------
	// The open datasource
	// ---------------------------------------------------------------------------------------------

	/**
	 * The id of the open datasource, 0 while none is open.
	 */
	public static long getCurrentDatasourceId()
	{
		return session.id;
	}

	/**
	 * True once a datasource's database is open.
	 */
	public static boolean hasActiveDatasource()
	{
		return database != null;
	}

	/**
	 * Opens the datasource: its database, its settings (parameters table) and the session read from
	 * its row in the main database. A licence that is empty, never checked or not checked for 30
	 * days leaves the session in demo mode.
	 */
	public static void setActiveDatasource(long datasourceId)
	{
		// The database, settings and decimals cache are switched before the row is read, so the
		// session built last describes an already open database.
		database = DatabaseHelper.getInstance(datasourceId);
		settings = AppSettings.getInstance(database, datasourceId, true);
		decimals = DecimalPlacesCache.getInstance(database, datasourceId, true);

		// When the main database has no row for the id, the session is built from a
		// DatasourceValues in which only the id was set here.
		DatasourceValues values = new DatasourceValues(datasourceId);
		NamedCursor row = MainDatabase.getInstance().queryRow("SELECT * FROM datasources WHERE id = ?", new Long[] { datasourceId });
		if (row != null)
		{
			if (row.moveToFirst())
			{
				values.name = row.readStringOrDefault("name", "");
				values.user = row.readStringOrDefault("user", "");
				values.userName = row.readStringOrDefault("username", "");
				values.info = row.readStringOrDefault("info", "");
				values.web = row.readStringOrDefault("webpage", "");
				values.email = row.readStringOrDefault("email", "");
				values.phone = row.readStringOrDefault("phone", "");
				values.lastUpdate = row.readInt("date_lastdownload");
				values.lastLicenceCheck = row.readInt("lalice");
				String licence = row.readStringOrDefault("licence", "");
				// For example, a check 31 days ago is 2,678,400 seconds, which is over the
				// 2,592,000 of 30 days, so isDemo is true. Math.abs makes a check time in the
				// future count by its distance as well.
				values.isDemo = licence.length() == 0 || values.lastLicenceCheck == 0
						|| Math.abs(toEpochSeconds(System.currentTimeMillis()) - values.lastLicenceCheck) > LICENCE_DAYS_SECONDS;
			}
			row.close();
		}
		session = DatasourceHelper.getInstance(values);
	}

	/**
	 * True when the open datasource's licence must be checked again: the session is in demo mode,
	 * a check is forced, or the licence is about to expire (DatasourceValues.checkLicence).
	 */
	public static boolean needsLicenceCheck(Context context)
	{
		return session.isDemo || session.forceCheck || session.isAboutToExpire;
	}

	/**
	 * After a reboot: arms, for every datasource with auto_download set, a daily inexact alarm whose
	 * broadcast reaches communication.DataUpdaterAlarmReceiver with action "download" and the
	 * datasource id (the extras the receiver reads). Alarms do not survive a reboot.
	 */
	public static void handleBoot(Context context)
	{
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if (alarmManager == null)
		{
			return;
		}
		// Only datasources with auto_download set get an alarm; this method cancels none.
		Cursor cursor = MainDatabase.getInstance().query("SELECT id FROM datasources WHERE auto_download != 0");
		if (cursor == null)
		{
			return;
		}
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
		{
			long datasourceId = cursor.getLong(0);
			Intent intent = new Intent(context, com.brinerex.sellforge.communication.DataUpdaterAlarmReceiver.class);
			intent.putExtra("action", "download");
			intent.putExtra("datasource", datasourceId);
			// The datasource id serves as the request code, so each datasource keeps its own
			// PendingIntent. FLAG_UPDATE_CURRENT refreshes the extras when this runs again, and
			// FLAG_IMMUTABLE is required for a PendingIntent on recent platform versions.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) datasourceId, intent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			// The first alarm fires one day after this call and then repeats about daily. Inexact
			// lets the system batch it, and the elapsed-realtime wakeup type wakes the device
			// whatever the wall-clock time.
			alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
					SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, pendingIntent);
		}
		cursor.close();
	}

	/**
	 * The open datasource's folder, ds_&lt;id&gt; under the storage root.
	 */
	public static String getCurrentDatasourcePath()
	{
		return getDatasourcePath(getCurrentDatasourceId());
	}

	/**
	 * Creates the folders one dealer's files live in under the datasource, dealers/&lt;id&gt;/...
	 */
	public static void createDealerFolders(long datasourceId, long dealerId)
	{
		// For example, datasource 3 and dealer 8 give ds_3/dealers/8/products/images_main and so
		// on, with mkdirs creating the intermediate folders.
		String path = getDatasourcePath(datasourceId) + "/dealers/" + dealerId;
		for (String folder : DEALER_FOLDERS)
		{
			new File(path, folder).mkdirs();
		}
	}

	/**
	 * Deletes one dealer's folder under the datasource with everything in it.
	 */
	public static void removeDealerDir(long datasourceId, long dealerId)
	{
		deleteRecursive(new File(getDatasourcePath(datasourceId) + "/dealers/" + dealerId));
	}

	// ---------------------------------------------------------------------------------------------
	// Files
	// ---------------------------------------------------------------------------------------------

	/**
	 * Creates the folder and its parents when missing; true when it exists afterwards.
	 */
	public static boolean ensureDirectory(String path)
	{
		File folder = new File(path);
		// mkdirs alone returns false for a folder that already exists; testing isDirectory first
		// turns that case into true.
		return folder.isDirectory() || folder.mkdirs();
	}

	/**
	 * Copies the file, replacing the destination; the destination's folder is created when missing.
	 */
	public static void copyFile(String sourcePath, String destinationPath) throws IOException
	{
		File destination = new File(destinationPath);
		// A bare file name has no parent, so this check avoids calling mkdirs on null.
		if (destination.getParentFile() != null)
		{
			destination.getParentFile().mkdirs();
		}
		byte[] buffer = new byte[8192];
		// An existing destination is truncated. Closing the buffered stream at the end of the try
		// flushes it; an exception while reading still closes both streams.
		try (InputStream in = new FileInputStream(sourcePath);
			 OutputStream out = new BufferedOutputStream(new FileOutputStream(destination)))
		{
			int read;
			while ((read = in.read(buffer)) > 0)
			{
				out.write(buffer, 0, read);
			}
		}
	}

	/**
	 * Moves the file: a rename, or a copy and delete across file systems.
	 */
	public static void moveFile(String sourcePath, String destinationPath) throws IOException
	{
		File source = new File(sourcePath);
		File destination = new File(destinationPath);
		if (destination.getParentFile() != null)
		{
			destination.getParentFile().mkdirs();
		}
		// The destination is removed first so that the rename never meets an existing file. When
		// the rename fails, for example across mounts, it falls back to copy then delete; if the
		// copy throws, the source is left in place.
		destination.delete();
		if (!source.renameTo(destination))
		{
			copyFile(sourcePath, destinationPath);
			source.delete();
		}
	}

	/**
	 * Deletes the file, or the folder with everything in it.
	 */
	public static void deleteRecursive(File file)
	{
		// For a plain file listFiles returns null, so emptyFolder does nothing and only the delete
		// runs.
		emptyFolder(file);
		file.delete();
	}

	/**
	 * Deletes everything inside the folder and keeps the folder.
	 */
	public static void emptyFolder(File folder)
	{
		// listFiles returns null for a file, a missing folder or an I/O error. Each child goes
		// back through deleteRecursive, so nested folders are emptied depth-first before they are
		// removed.
		File[] children = folder.listFiles();
		if (children == null)
		{
			return;
		}
		for (File child : children)
		{
			deleteRecursive(child);
		}
	}

	/**
	 * Deletes the files of the folder last modified before olderThanMillis. filter "weekday" deletes
	 * only the day-of-week backups (1.zip ... 7.done, named by Calendar.DAY_OF_WEEK); "" deletes any.
	 */
	public static void deleteOldFiles(File folder, long olderThanMillis, String filter)
	{
		File[] children = folder.listFiles();
		if (children == null)
		{
			return;
		}
		for (File child : children)
		{
			// Folders are never deleted, and a file modified exactly at olderThanMillis is kept.
			if (!child.isFile() || child.lastModified() >= olderThanMillis)
			{
				continue;
			}
			// Matches names of a single digit from 1 to 7 followed by a dot, such as 3.zip; 12.zip
			// and 8.zip do not match.
			if ("weekday".equals(filter) && !child.getName().matches("[1-7]\\..*"))
			{
				continue;
			}
			child.delete();
		}
	}

	/**
	 * Writes the files and folders at the given paths into one zip file. A file becomes an entry
	 * under its own name; a folder is stored whole, its name first, so unzip gives it back as it was.
	 */
	public static void zipFiles(String[] paths, String zipPath) throws IOException
	{
		File zipFile = new File(zipPath);
		if (zipFile.getParentFile() != null)
		{
			zipFile.getParentFile().mkdirs();
		}
		try (ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile))))
		{
			for (String path : paths)
			{
				File file = new File(path);
				// Each top-level path becomes an entry named by its last component. Two paths with
				// the same name make ZipOutputStream throw for the duplicate entry.
				addToZip(zos, file, file.getName());
			}
		}
	}

	private static void addToZip(ZipOutputStream zos, File file, String entryName) throws IOException
	{
		if (file.isDirectory())
		{
			// A folder gets an entry of its own ending in "/", even when it is empty, so that
			// unzip recreates it.
			zos.putNextEntry(new ZipEntry(entryName + "/"));
			zos.closeEntry();
			File[] children = file.listFiles();
			if (children != null)
			{
				for (File child : children)
				{
					// Entry names are joined with "/", as the zip format expects, whatever
					// File.separator is.
					addToZip(zos, child, entryName + "/" + child.getName());
				}
			}
			return;
		}
		zos.putNextEntry(new ZipEntry(entryName));
		byte[] buffer = new byte[8192];
		try (InputStream in = new FileInputStream(file))
		{
			int read;
			while ((read = in.read(buffer)) > 0)
			{
				zos.write(buffer, 0, read);
			}
		}
		zos.closeEntry();
	}

	/**
	 * Splits the file into parts of at most partSize bytes, written beside it as path.001,
	 * path.002 ... (an upload sends them one by one); the file itself stays.
	 *
	 * @return the number of parts written
	 */
	public static int splitFile(String path, int partSize) throws IOException
	{
		int parts = 0;
		// A whole part is held in memory, so partSize sets the buffer size.
		byte[] buffer = new byte[partSize];
		try (InputStream in = new FileInputStream(path))
		{
			int filled;
			do
			{
				filled = 0;
				int read;
				// A single read may return fewer bytes than asked for, so this loop keeps reading
				// until the part is full or the stream ends.
				while (filled < partSize && (read = in.read(buffer, filled, partSize - filled)) > 0)
				{
					filled += read;
				}
				// For example, 2500 bytes with partSize 1000 writes .001 and .002 in full and .003
				// with 500 bytes, and the short part ends the loop. A size that is an exact
				// multiple ends with one extra pass that reads nothing and writes no part, and an
				// empty file gives 0 parts.
				if (filled > 0)
				{
					parts++;
					try (OutputStream out = new FileOutputStream(path + "." + padLeft(String.valueOf(parts), 3)))
					{
						out.write(buffer, 0, filled);
					}
				}
			}
			while (filled == partSize);
		}
		return parts;
	}

	/**
	 * Opens the file in an app that views its type, through the app's FileProvider.
	 */
	public static void openFile(Activity activity, File file)
	{
		String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
		String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ROOT));
		// The authority must match a provider declared as the package name plus ".provider", and
		// the file must lie under one of its configured paths, or getUriForFile throws
		// IllegalArgumentException.
		Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, mimeType != null ? mimeType : "*/*");
		// Lets the viewing app read the content URI without any storage permission of its own.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try
		{
			// With no app for the type, the exception is only logged and nothing opens.
			activity.startActivity(intent);
		}
		catch (ActivityNotFoundException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Decodes the image scaled down by a power of two until its longer side is at most size
	 * pixels; null when it cannot be decoded.
	 */
	public static Bitmap loadBitmap(File file, int size)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// This bounds-only pass returns no bitmap; it only fills outWidth and outHeight.
		BitmapFactory.decodeFile(file.getPath(), options);
		int sampleSize = 1;
		// Keeps doubling while halving again would still leave at least size pixels. For example,
		// 4000x3000 with size 500 gives 2000, 1000, then 500 (passes) and 250 (fails), so the
		// sample size is 8 and the result is about 500 wide. A size of 0 or less, or an unreadable
		// file whose bounds are -1, keeps the sample size at 1.
		while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= size && size > 0)
		{
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(file.getPath(), options);
	}

	/**
	 * loadBitmap for a file path.
	 */
	public static Bitmap loadBitmap(String path, int size)
	{
		return loadBitmap(new File(path), size);
	}

	/**
	 * Writes a copy of the order's rows (orders_header, its orders_line and orders_footer rows) as
	 * JSON to backup/orders/&lt;id&gt;.json in the open datasource's folder, before an upload or a
	 * change may alter them.
	 *
	 * @return the backup file
	 */
	public static File backupOrder(long orderHeaderId) throws IOException, JSONException
	{
		JSONObject backup = new JSONObject();
		// The table names serve as keys, so the JSON mirrors the three tables. Lines and footers
		// are written in id order.
		backup.put("orders_header", readRows("SELECT * FROM orders_header WHERE id = ?", orderHeaderId));
		backup.put("orders_line", readRows("SELECT * FROM orders_line WHERE orders_header_id = ? ORDER BY id", orderHeaderId));
		backup.put("orders_footer", readRows("SELECT * FROM orders_footer WHERE orders_header_id = ? ORDER BY id", orderHeaderId));
		// Writing a backup again for the same order overwrites the earlier copy.
		File file = new File(getCurrentDatasourcePath() + "/backup/orders", orderHeaderId + ".json");
		file.getParentFile().mkdirs();
		try (Writer writer = new FileWriter(file))
		{
			writer.write(backup.toString());
		}
		return file;
	}

	/**
	 * Writes a copy of the charge's invoices_charge row as JSON to backup/charges/&lt;id&gt;.json in
	 * the open datasource's folder, before an upload (as backupOrder for orders).
	 *
	 * @return the backup file
	 */
	public static File backupCharge(long chargeId) throws IOException, JSONException
	{
		JSONObject backup = new JSONObject();
		// Same layout as the order backup, with a single table key.
		backup.put("invoices_charge", readRows("SELECT * FROM invoices_charge WHERE id = ?", chargeId));
		File file = new File(getCurrentDatasourcePath() + "/backup/charges", chargeId + ".json");
		file.getParentFile().mkdirs();
		try (Writer writer = new FileWriter(file))
		{
			writer.write(backup.toString());
		}
		return file;
	}

	private static JSONArray readRows(String sql, long id) throws JSONException
	{
		JSONArray rows = new JSONArray();
		// Needs an open datasource, because database is queried without a null check. A null
		// cursor gives an empty array.
		Cursor cursor = database.query(sql, new Long[] { id });
		if (cursor == null)
		{
			return rows;
		}
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
		{
			JSONObject row = new JSONObject();
			for (int i = 0; i < cursor.getColumnCount(); i++)
			{
				// Each column keeps its SQLite type: integers become long, reals double, NULL
				// becomes JSON null, and anything else is read as a string.
				switch (cursor.getType(i))
				{
					case Cursor.FIELD_TYPE_INTEGER:
						row.put(cursor.getColumnName(i), cursor.getLong(i));
						break;
					case Cursor.FIELD_TYPE_FLOAT:
						row.put(cursor.getColumnName(i), cursor.getDouble(i));
						break;
					case Cursor.FIELD_TYPE_NULL:
						row.put(cursor.getColumnName(i), JSONObject.NULL);
						break;
					default:
						row.put(cursor.getColumnName(i), cursor.getString(i));
						break;
				}
			}
			rows.put(row);
		}
		cursor.close();
		return rows;
	}

	// ---------------------------------------------------------------------------------------------
	// Dates: stored as seconds since the epoch
	// ---------------------------------------------------------------------------------------------

	/**
	 * A stored date as text in the DateFormat style given; "" for 0 (no date), as
	 * NamedCursor.readDate.
	 */
	public static String formatDate(long seconds, int style)
	{
		// 0 means no date, so it is never shown as the start of the epoch.
		return seconds == 0 ? "" : DateFormat.getDateInstance(style).format(new Date(toMillis(seconds)));
	}

	/**
	 * A stored date with its time, date and time both in the DateFormat style given; "" for 0.
	 */
	public static String formatDateTime(long seconds, int style)
	{
		return seconds == 0 ? "" : DateFormat.getDateTimeInstance(style, style).format(new Date(toMillis(seconds)));
	}

	/**
	 * The date and time of the last update, or the text of neverRes when there was none (0).
	 */
	public static String formatLastUpdate(long seconds, int neverRes)
	{
		// When there has been an update, it is shown with the short style for both date and time.
		return seconds == 0 ? AppGlobal.getAppContext().getString(neverRes) : formatDateTime(seconds, DateFormat.SHORT);
	}

	/**
	 * Sets from (and to, when given) to one of the list filters' date ranges, as the order list
	 * picks them: 0 all of last year (to its 31 December 23:59:59), 1 this year so far, 2 the last
	 * three months, 3 the last 30 days; the open ranges start at 00:00:00.
	 */
	public static void resolveDateRange(int range, Calendar from, Calendar to)
	{
		switch (range)
		{
			case 0:
				// For example, a from in mid-May of year Y goes to 1 January of Y-1. Its time of
				// day is cleared after the switch.
				from.add(Calendar.YEAR, -1);
				from.set(Calendar.DAY_OF_MONTH, 1);
				from.set(Calendar.MONTH, Calendar.JANUARY);
				if (to != null)
				{
					// to copies from's moment first, so it stays in the same year, and is then
					// moved to the last second of 31 December.
					to.setTimeInMillis(from.getTimeInMillis());
					to.set(Calendar.MONTH, Calendar.DECEMBER);
					to.set(Calendar.DAY_OF_MONTH, 31);
					to.set(Calendar.HOUR_OF_DAY, 23);
					to.set(Calendar.MINUTE, 59);
					to.set(Calendar.SECOND, 59);
				}
				break;
			case 1:
				from.set(Calendar.DAY_OF_MONTH, 1);
				from.set(Calendar.MONTH, Calendar.JANUARY);
				break;
			case 2:
				from.add(Calendar.MONTH, -3);
				break;
			case 3:
				from.add(Calendar.DAY_OF_MONTH, -30);
				break;
		}
		// Every range ends with from at 00:00:00 of its day, and so does an unknown range value,
		// which leaves the date itself unchanged.
		from.set(Calendar.HOUR_OF_DAY, 0);
		from.set(Calendar.MINUTE, 0);
		from.set(Calendar.SECOND, 0);
	}

	/**
	 * The current time as a log line prefix, yyyy-MM-dd HH:mm:ss.
	 */
	public static String getTimestamp()
	{
		// A new formatter is made on each call because SimpleDateFormat is not thread-safe;
		// Locale.US keeps the digits ASCII.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	/**
	 * A time as a file name part, yyyyMMdd_HHmmss.
	 */
	public static String formatTimestamp(long millis)
	{
		return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date(millis));
	}

	// ---------------------------------------------------------------------------------------------
	// Amounts: BigDecimal, rounded half up to the decimal places of the datasource or its dealer
	// (datasources.numdec_*, dealers.numdecimals: the decimal places cache gives the count)
	// ---------------------------------------------------------------------------------------------

	/**
	 * The text as an amount with decimals places; empty or null text is zero.
	 */
	public static BigDecimal toBigDecimal(String value, int decimals)
	{
		if (value == null || value.trim().length() == 0)
		{
			// Zero comes back at the requested scale, so decimals 2 gives 0.00.
			return BigDecimal.ZERO.setScale(decimals, BigDecimal.ROUND_HALF_UP);
		}
		// Text that is not a number throws NumberFormatException. For example, "2.345" with 2
		// decimals gives 2.35.
		return new BigDecimal(value.trim()).setScale(decimals, BigDecimal.ROUND_HALF_UP);
	}

	/**
	 * The number as an amount with decimals places. The double goes through its shortest decimal
	 * text, so 2.675 rounds to 2.68.
	 */
	public static BigDecimal toBigDecimal(double value, int decimals)
	{
		// valueOf reads the double's shortest text. new BigDecimal(double) would instead hold the
		// exact binary value slightly below 2.675 and round it down.
		return BigDecimal.valueOf(value).setScale(decimals, BigDecimal.ROUND_HALF_UP);
	}

	/**
	 * The amount rounded to decimals places; null is zero.
	 */
	public static BigDecimal toBigDecimal(BigDecimal value, int decimals)
	{
		return (value == null ? BigDecimal.ZERO : value).setScale(decimals, BigDecimal.ROUND_HALF_UP);
	}

	/**
	 * a + b; a null operand counts as zero (a running total not started yet).
	 */
	public static BigDecimal add(BigDecimal a, BigDecimal b)
	{
		return orZero(a).add(orZero(b));
	}

	/**
	 * a - b; a null operand counts as zero.
	 */
	public static BigDecimal subtract(BigDecimal a, BigDecimal b)
	{
		return orZero(a).subtract(orZero(b));
	}

	/**
	 * a * b; a null operand counts as zero.
	 */
	public static BigDecimal multiply(BigDecimal a, BigDecimal b)
	{
		return orZero(a).multiply(orZero(b));
	}

	/**
	 * a / b to 16 significant digits; callers round the result to their decimal places. Zero when
	 * b is zero (no units per box, no tax divisor).
	 */
	public static BigDecimal divide(BigDecimal a, BigDecimal b)
	{
		if (b == null || b.signum() == 0)
		{
			return BigDecimal.ZERO;
		}
		// DECIMAL64 keeps 16 significant digits with half-even rounding, so 1/3 gives
		// 0.3333333333333333 instead of throwing on a non-terminating quotient.
		return orZero(a).divide(b, MathContext.DECIMAL64);
	}

	/**
	 * percent % of amount: amount * percent / 100, rounded half up to the amount's decimal places.
	 */
	public static BigDecimal percentOf(BigDecimal amount, BigDecimal percent)
	{
		// The result takes the amount's scale, with a null amount counting as scale 0. For
		// example, 19.99 at 21 % gives 419.79 / 100 = 4.1979, which is rounded to 4.20.
		return divide(multiply(amount, percent), BigDecimal.valueOf(100)).setScale(orZero(amount).scale(), BigDecimal.ROUND_HALF_UP);
	}

	/**
	 * The amount less percent % of it (a discount).
	 */
	public static BigDecimal applyDiscount(BigDecimal amount, BigDecimal percent)
	{
		// The percentage is rounded before it is subtracted, so 100.00 less 15 % is 100.00 - 15.00
		// = 85.00.
		return subtract(amount, percentOf(amount, percent));
	}

	/**
	 * The amount plus percent % of it (a tax or surcharge).
	 */
	public static BigDecimal applyTax(BigDecimal amount, BigDecimal percent)
	{
		// The percentage is rounded before it is added, so the total keeps the amount's scale:
		// 10.00 plus 21 % is 10.00 + 2.10 = 12.10.
		return add(amount, percentOf(amount, percent));
	}

	private static BigDecimal orZero(BigDecimal value)
	{
		return value == null ? BigDecimal.ZERO : value;
	}

	// ---------------------------------------------------------------------------------------------
	// Text and numbers
	// ---------------------------------------------------------------------------------------------

	/**
	 * The text, or "" for null.
	 */
	public static String emptyIfNull(String value)
	{
		return value == null ? "" : value;
	}

	/**
	 * The text, or defaultValue for null.
	 */
	public static String valueOrDefault(String value, String defaultValue)
	{
		return value == null ? defaultValue : value;
	}

	/**
	 * True for a non-empty text of digits only (a barcode, a code).
	 */
	public static boolean isNumeric(String value)
	{
		// Only ASCII 0-9 count, so signs, spaces and decimal points all give false.
		return value != null && value.length() > 0 && value.matches("[0-9]+");
	}

	/**
	 * The text drawn over a rounded rectangle of backgroundColor in textColor (resolved colours,
	 * -1 is white): a size, colour or total label.
	 */
	public static SpannableString styledText(Context context, int backgroundColor, int textColor, String text)
	{
		SpannableString styled = new SpannableString(emptyIfNull(text));
		styled.setSpan(new RoundedBackgroundSpan(context, backgroundColor, textColor, true), 0, styled.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return styled;
	}

	/**
	 * Shows the text in the view as styledText gives it.
	 */
	public static void setColoredText(TextView view, int backgroundColor, int textColor, String text)
	{
		view.setText(styledText(view.getContext(), backgroundColor, textColor, text));
	}

	/**
	 * True when the text parses as an int.
	 */
	public static boolean isInteger(String value)
	{
		try
		{
			// Fails for null, for decimals, for spaces around the digits and for values outside
			// the int range such as "3000000000".
			Integer.parseInt(value);
			return true;
		}
		catch (NumberFormatException e)
		{
			return false;
		}
	}

	/**
	 * The colour a name or path always gets, from the Material 500 shades.
	 */
	public static int getColorForName(String name)
	{
		return NAME_COLORS[colorIndex(name)];
	}

	/**
	 * The lighter (200) shade of the colour getColorForName gives the same name.
	 */
	public static int getSubColorForName(String name)
	{
		return NAME_SUBCOLORS[colorIndex(name)];
	}

	private static int colorIndex(String name)
	{
		// The modulo is taken before abs, so a negative hashCode still gives an index from 0 to
		// 16. Since String.hashCode is fixed by the language, the same text always gets the same
		// colour.
		return name == null ? 0 : Math.abs(name.hashCode() % NAME_COLORS.length);
	}

	/**
	 * True for a light colour, one that needs dark text on it (luminance over a half).
	 */
	public static boolean isLightColor(int color)
	{
		// Uses the usual luma weights, giving 0 for black and 1 for white. Pure red scores 0.299,
		// so it counts as dark.
		double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
		return luminance > 0.5;
	}

	// ---------------------------------------------------------------------------------------------
	// Tinted icons; the colour is a colour resource or a ColorStateList
	// ---------------------------------------------------------------------------------------------

	/**
	 * The drawable resource (vector or bitmap), mutated and tinted with the colour resource; null
	 * when the resource cannot be loaded.
	 */
	public static Drawable getTintedDrawable(Context context, int drawableRes, int colorRes)
	{
		// Resolving the resource as a colour state list lets both plain colours and selectors
		// work.
		return getTintedDrawable(context, drawableRes, ContextCompat.getColorStateList(context, colorRes));
	}

	/**
	 * The drawable resource, mutated and tinted with the colour state list.
	 */
	public static Drawable getTintedDrawable(Context context, int drawableRes, ColorStateList tint)
	{
		Drawable drawable = AppCompatResources.getDrawable(context, drawableRes);
		if (drawable == null)
		{
			return null;
		}
		// wrap makes setTintList work through DrawableCompat on older platform versions too.
		drawable = DrawableCompat.wrap(drawable.mutate());
		DrawableCompat.setTintList(drawable, tint);
		return drawable;
	}

	/**
	 * The vector drawable resource, tinted with the colour resource, for callers that keep it as a
	 * VectorDrawableCompat; null when the resource is no vector.
	 */
	public static VectorDrawableCompat getTintedVectorDrawable(Context context, int drawableRes, int colorRes)
	{
		return getTintedVectorDrawable(context, drawableRes, ContextCompat.getColorStateList(context, colorRes));
	}

	/**
	 * The vector drawable resource, tinted with the colour state list (left untinted for null).
	 */
	public static VectorDrawableCompat getTintedVectorDrawable(Context context, int drawableRes, ColorStateList tint)
	{
		// create returns null when the resource is not a vector drawable.
		VectorDrawableCompat drawable = VectorDrawableCompat.create(context.getResources(), drawableRes, context.getTheme());
		if (drawable != null && tint != null)
		{
			// mutate comes before tinting so that other users of the same vector keep their
			// colour.
			drawable.mutate();
			drawable.setTintList(tint);
		}
		return drawable;
	}

	/**
	 * The vector drawable resource, untinted.
	 */
	public static VectorDrawableCompat getTintedVectorDrawable(Context context, int drawableRes)
	{
		// The cast selects the ColorStateList overload, whose null tint skips tinting.
		return getTintedVectorDrawable(context, drawableRes, (ColorStateList) null);
	}

	/**
	 * Shows the drawable in the view, tinted with the colour state list.
	 */
	public static void setTintedImage(Context context, ImageView imageView, int drawableRes, ColorStateList tint)
	{
		imageView.setImageDrawable(getTintedDrawable(context, drawableRes, tint));
	}

	/**
	 * Sets the drawable as the view's background, tinted with the colour resource.
	 */
	public static void setTintedBackground(Context context, View view, int drawableRes, int colorRes)
	{
		view.setBackground(getTintedDrawable(context, drawableRes, colorRes));
	}

	/**
	 * Sets the drawable as the view's background, tinted with the colour state list.
	 */
	public static void setTintedBackground(Context context, View view, int drawableRes, ColorStateList tint)
	{
		view.setBackground(getTintedDrawable(context, drawableRes, tint));
	}

	/**
	 * Gives the menu item the drawable tinted with the colour resource; nothing when the menu has
	 * no such item.
	 */
	public static void setMenuItemIcon(Context context, Menu menu, int itemId, int drawableRes, int colorRes)
	{
		setMenuItemIcon(context, menu, itemId, drawableRes, ContextCompat.getColorStateList(context, colorRes));
	}

	/**
	 * Gives the menu item the drawable tinted with the colour state list. An action item shown
	 * with its title (withText) gets no icon where AppCompat would show the icon alone (narrower
	 * than 480dp, portrait), so that it shows as its title.
	 */
	public static void setMenuItemIcon(Context context, Menu menu, int itemId, int drawableRes, ColorStateList tint)
	{
		MenuItem item = menu.findItem(itemId);
		Configuration config = context.getResources().getConfiguration();
		// Only AppCompat's MenuItemImpl can tell whether an item shows its text. Any other
		// MenuItem, and a missing item (null fails instanceof), skips this branch.
		if (item instanceof MenuItemImpl && ((MenuItemImpl) item).showsTextAsAction()
				&& config.screenWidthDp < 480 && config.orientation != Configuration.ORIENTATION_LANDSCAPE)
		{
			item.setIcon(null);
		}
		else if (item != null)
		{
			item.setIcon(getTintedDrawable(context, drawableRes, tint));
		}
	}

	// ---------------------------------------------------------------------------------------------
	// Device
	// ---------------------------------------------------------------------------------------------

	/**
	 * True when a network connection is up.
	 */
	public static boolean hasNetworkAccess(Context context)
	{
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service or no active network both give false.
		NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
		return info != null && info.isConnected();
	}

	/**
	 * True when Wi-Fi is switched on.
	 */
	public static boolean isWifiOn(Context context)
	{
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return wifi != null && wifi.isWifiEnabled();
	}

	/**
	 * Asks to switch Wi-Fi on (refused by the system from Android 10 on).
	 */
	@SuppressWarnings("deprecation")
	public static void enableWifi(Context context)
	{
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if (wifi != null)
		{
			// The call's result is ignored, so callers must check isWifiOn afterwards.
			wifi.setWifiEnabled(true);
		}
	}

	/**
	 * True when the device is charging or its battery is above the fraction given (0.3 = 30 %).
	 */
	public static boolean hasEnoughBattery(Context context, double minFraction)
	{
		// Registering a null receiver only returns the last sticky battery broadcast; nothing
		// stays registered.
		Intent battery = context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		if (battery == null)
		{
			return false;
		}
		int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
		// A full battery counts too, since the device is then on power.
		if (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL)
		{
			return true;
		}
		int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
		// For example, level 25 of scale 100 is 0.25, which is below 0.3, so false. A level
		// exactly at the fraction is false as well, and missing extras give -1 and false.
		return level >= 0 && scale > 0 && (double) level / scale > minFraction;
	}

	/**
	 * Vibrates for the milliseconds given (a scan or key feedback).
	 */
	@SuppressWarnings("deprecation")
	public static void vibrate(long millis)
	{
		Vibrator vibrator = (Vibrator) AppGlobal.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null)
		{
			// The millisecond overload is deprecated on newer platforms, hence the suppressed
			// warning.
			vibrator.vibrate(millis);
		}
	}

	/**
	 * The versionCode of the installed package, 0 when it cannot be read.
	 */
	@SuppressWarnings("deprecation")
	public static int getVersionCode()
	{
		Context context = AppGlobal.getAppContext();
		try
		{
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// The int versionCode is deprecated on newer platforms but is still read as it is.
			return info.versionCode;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * The string resource of each datasource table's display title, by table name (the tables of
	 * assets/sql/sellforge.sql); callers show the bare table name for a table not in the map.
	 */
	public static java.util.HashMap<String, Integer> getTableTitleResources()
	{
		// A new map is built on each call, so callers may change what they get.
		java.util.HashMap<String, Integer> titles = new java.util.HashMap<>();
		titles.put("barcodes", com.brinerex.sellforge.R.string.tbl_barcodes);
		titles.put("boxes", com.brinerex.sellforge.R.string.tbl_boxes);
		titles.put("boxes_units", com.brinerex.sellforge.R.string.tbl_boxes_units);
		titles.put("brands", com.brinerex.sellforge.R.string.tbl_brands);
		titles.put("catalogue_items", com.brinerex.sellforge.R.string.tbl_catalogue_items);
		titles.put("catalogue_parameters", com.brinerex.sellforge.R.string.tbl_catalogue_parameters);
		titles.put("catalogues", com.brinerex.sellforge.R.string.tbl_catalogues);
		titles.put("categories", com.brinerex.sellforge.R.string.tbl_categories);
		titles.put("categories_groups", com.brinerex.sellforge.R.string.tbl_categories_groups);
		titles.put("collections", com.brinerex.sellforge.R.string.tbl_collections);
		titles.put("colours", com.brinerex.sellforge.R.string.tbl_colours);
		titles.put("compositions", com.brinerex.sellforge.R.string.tbl_compositions);
		titles.put("compositions_products", com.brinerex.sellforge.R.string.tbl_compositions_products);
		titles.put("contacttypes", com.brinerex.sellforge.R.string.tbl_contacttypes);
		titles.put("countries", com.brinerex.sellforge.R.string.tbl_countries);
		titles.put("customers", com.brinerex.sellforge.R.string.tbl_customers);
		titles.put("customers_banks", com.brinerex.sellforge.R.string.tbl_customers_banks);
		titles.put("customers_boxes", com.brinerex.sellforge.R.string.tbl_customers_boxes);
		titles.put("customers_contacts", com.brinerex.sellforge.R.string.tbl_customers_contacts);
		titles.put("customers_dealers", com.brinerex.sellforge.R.string.tbl_customers_dealers);
		titles.put("customers_discounts", com.brinerex.sellforge.R.string.tbl_customers_discounts);
		titles.put("customers_paymentmodes", com.brinerex.sellforge.R.string.tbl_customers_paymentmodes);
		titles.put("customers_products", com.brinerex.sellforge.R.string.tbl_customers_products);
		titles.put("customers_rates", com.brinerex.sellforge.R.string.tbl_customers_rates);
		titles.put("dealers", com.brinerex.sellforge.R.string.tbl_dealers);
		titles.put("dealers_banks", com.brinerex.sellforge.R.string.tbl_dealers_banks);
		titles.put("dealers_contacts", com.brinerex.sellforge.R.string.tbl_dealers_contacts);
		titles.put("dealers_discounts_line", com.brinerex.sellforge.R.string.tbl_dealers_discounts_line);
		titles.put("dealers_discounts_total", com.brinerex.sellforge.R.string.tbl_dealers_discounts_total);
		titles.put("discounts_header", com.brinerex.sellforge.R.string.tbl_discounts_header);
		titles.put("discounts_line", com.brinerex.sellforge.R.string.tbl_discounts_line);
		titles.put("discounts_total", com.brinerex.sellforge.R.string.tbl_discounts_total);
		titles.put("invoices_charge", com.brinerex.sellforge.R.string.tbl_invoices_charge);
		titles.put("invoices_footer", com.brinerex.sellforge.R.string.tbl_invoices_footer);
		titles.put("invoices_header", com.brinerex.sellforge.R.string.tbl_invoices_header);
		titles.put("invoices_line", com.brinerex.sellforge.R.string.tbl_invoices_line);
		titles.put("labels", com.brinerex.sellforge.R.string.tbl_labels);
		titles.put("multiorders_header", com.brinerex.sellforge.R.string.tbl_multiorders_header);
		titles.put("multiorders_line", com.brinerex.sellforge.R.string.tbl_multiorders_line);
		titles.put("orders_footer", com.brinerex.sellforge.R.string.tbl_orders_footer);
		titles.put("orders_header", com.brinerex.sellforge.R.string.tbl_orders_header);
		titles.put("orders_line", com.brinerex.sellforge.R.string.tbl_orders_line);
		titles.put("parameters", com.brinerex.sellforge.R.string.tbl_parameters);
		titles.put("paymentmodes", com.brinerex.sellforge.R.string.tbl_paymentmodes);
		titles.put("products", com.brinerex.sellforge.R.string.tbl_products);
		titles.put("products_sizes_colours", com.brinerex.sellforge.R.string.tbl_products_sizes_colours);
		titles.put("rates", com.brinerex.sellforge.R.string.tbl_rates);
		titles.put("rates_prices", com.brinerex.sellforge.R.string.tbl_rates_prices);
		titles.put("reports", com.brinerex.sellforge.R.string.tbl_reports);
		titles.put("reports_styles", com.brinerex.sellforge.R.string.tbl_reports_styles);
		titles.put("series", com.brinerex.sellforge.R.string.tbl_series);
		titles.put("shippings", com.brinerex.sellforge.R.string.tbl_shippings);
		titles.put("sizes", com.brinerex.sellforge.R.string.tbl_sizes);
		titles.put("subcategories", com.brinerex.sellforge.R.string.tbl_subcategories);
		titles.put("taxes", com.brinerex.sellforge.R.string.tbl_taxes);
		titles.put("taxestypes", com.brinerex.sellforge.R.string.tbl_taxestypes);
		titles.put("zones", com.brinerex.sellforge.R.string.tbl_zones);
		return titles;
	}

	/**
	 * The open datasource's database with its lookup helpers (getSingleStringValue, getData,
	 * getBooleanValue ...): the same instance as database, which DatabaseHelper.getInstance always
	 * creates as a Database; null while no datasource is open.
	 */
	public static com.brinerex.sellforge.base.database.Database db()
	{
		return (com.brinerex.sellforge.base.database.Database) database;
	}

	/**
	 * Labels of the printable-report categories (the reports table's category column) that have
	 * a translated name; other categories show their raw name.
	 */
	public static java.util.HashMap<String, Integer> getCategoryLabels()
	{
		// A new map is built on each call; a category missing from it falls back to its raw name
		// in the callers.
		java.util.HashMap<String, Integer> labels = new java.util.HashMap<>();
		labels.put("orders", com.brinerex.sellforge.R.string.report_category_orders);
		labels.put("customers", com.brinerex.sellforge.R.string.report_category_customers);
		labels.put("dealers", com.brinerex.sellforge.R.string.report_category_dealers);
		labels.put("products", com.brinerex.sellforge.R.string.report_category_products);
		labels.put("invoices", com.brinerex.sellforge.R.string.report_category_invoices);
		return labels;
	}

	/**
	 * The alias under which a report's master SQL reads the rows of its category, so an id filter
	 * can be written as "alias.id IN (...)". The table named like the category (without the
	 * leading "_" of hidden categories, e.g. "_orders_detail" -> orders..., or its first word
	 * "orders" -> "orders_header") is looked for in the FROM and JOIN clauses; when none matches,
	 * the first FROM table is the master. A table written without an alias is its own alias; an
	 * SQL without a FROM table gives "".
	 */
	public static String getTableAlias(String sql, String category)
	{
		if (sql == null)
		{
			return "";
		}
		java.util.regex.Matcher matcher = java.util.regex.Pattern
				.compile("(?i)\\b(?:FROM|JOIN)\\s+([A-Za-z_][A-Za-z0-9_]*)(?:\\s+(?:AS\\s+)?([A-Za-z_][A-Za-z0-9_]*))?")
				.matcher(sql);
		// Leading underscores are dropped and the case folded, so "_Orders_Detail" gives key
		// "orders_detail" and word "orders".
		String key = category == null ? "" : category.replaceFirst("^_+", "").toLowerCase(Locale.ROOT);
		String word = key.contains("_") ? key.substring(0, key.indexOf('_')) : key;
		String first = null;
		String byWord = null;
		while (matcher.find())
		{
			String table = matcher.group(1);
			String alias = matcher.group(2);
			// The regex takes any identifier after the table as a possible alias, so a keyword
			// caught there is discarded and the table stands for itself. For example, "FROM
			// orders_header WHERE" gives orders_header.
			if (alias == null || alias.matches("(?i)WHERE|LEFT|RIGHT|INNER|OUTER|CROSS|JOIN|ON|ORDER|GROUP|LIMIT|UNION|HAVING|USING|NATURAL"))
			{
				alias = table;
			}
			String name = table.toLowerCase(Locale.ROOT);
			if (first == null)
			{
				first = alias;
			}
			// An exact table match returns at once, beating any earlier match by word.
			if (!key.isEmpty() && name.equals(key))
			{
				return alias;
			}
			// Only the first table named like the word, or starting with word plus "_", is kept.
			// For example, for category "orders" in "FROM customers c JOIN orders_header h ON
			// ...", nothing matches exactly and orders_header starts with "orders_", so "h" is
			// returned.
			if (byWord == null && !word.isEmpty() && (name.equals(word) || name.startsWith(word + "_")))
			{
				byWord = alias;
			}
		}
		if (byWord != null)
		{
			return byWord;
		}
		return first != null ? first : "";
	}

	/**
	 * An amount written in words for documents, cheque style: the whole part in words and the
	 * cents as a fraction, e.g. 1234.50 -> "one thousand two hundred thirty-four and 50/100".
	 * Negative amounts start with "minus".
	 */
	public static String toWords(BigDecimal value)
	{
		if (value == null)
		{
			return "";
		}
		// Rounded to cents first, so 10.999 becomes 11.00 and reads "eleven and 00/100".
		BigDecimal amount = value.setScale(2, BigDecimal.ROUND_HALF_UP);
		String prefix = amount.signum() < 0 ? "minus " : "";
		amount = amount.abs();
		// longValue drops the fraction, which is the whole part because the amount is no longer
		// negative.
		long whole = amount.longValue();
		// For example, 1234.50 - 1234 = 0.50, and moving the point two places gives 50.
		int cents = amount.subtract(BigDecimal.valueOf(whole)).movePointRight(2).intValue();
		return prefix + wholeToWords(whole) + " and " + String.format(Locale.ROOT, "%02d", cents) + "/100";
	}

	private static final String[] WORDS_UNITS = { "zero", "one", "two", "three", "four", "five", "six",
			"seven", "eight", "nine", "ten", "eleven", "twelve", "thirteen", "fourteen", "fifteen",
			"sixteen", "seventeen", "eighteen", "nineteen" };
	private static final String[] WORDS_TENS = { "", "", "twenty", "thirty", "forty", "fifty", "sixty",
			"seventy", "eighty", "ninety" };
	/**
	 * Each entry covers one more group of three digits, and seven entries reach the quintillions,
	 * enough for any long.
	 */
	private static final String[] WORDS_SCALES = { "", " thousand", " million", " billion", " trillion",
			" quadrillion", " quintillion" };

	private static String wholeToWords(long number)
	{
		if (number == 0)
		{
			return WORDS_UNITS[0];
		}
		StringBuilder words = new StringBuilder();
		int scale = 0;
		while (number > 0)
		{
			// Groups are taken from the low end, so each new one is put in front. For example,
			// 1002003 gives groups 3, 2 and 1: "three", then "two thousand three", then "one
			// million two thousand three". A zero group, as in 1000005, adds nothing, so "zero
			// thousand" never appears.
			int group = (int) (number % 1000);
			if (group > 0)
			{
				String groupWords = groupToWords(group) + WORDS_SCALES[scale];
				words.insert(0, words.length() > 0 ? groupWords + " " : groupWords);
			}
			number /= 1000;
			scale++;
		}
		return words.toString();
	}

	// 1..999 in words
	private static String groupToWords(int number)
	{
		StringBuilder words = new StringBuilder();
		if (number >= 100)
		{
			// For example, 315 gives "three hundred"; the remaining 15 is below 20 and gives
			// "fifteen". An exact ten such as 40 gives "forty" with no hyphen.
			words.append(WORDS_UNITS[number / 100]).append(" hundred");
			number %= 100;
			if (number > 0)
			{
				words.append(' ');
			}
		}
		if (number >= 20)
		{
			words.append(WORDS_TENS[number / 10]);
			if (number % 10 > 0)
			{
				words.append('-').append(WORDS_UNITS[number % 10]);
			}
		}
		else if (number > 0)
		{
			words.append(WORDS_UNITS[number]);
		}
		return words.toString();
	}

	/**
	 * The text with every occurrence of each word of the search text (case-insensitive) shown in
	 * bold over the highlight colour, as list rows show the words being searched for.
	 */
	public static SpannableString highlightSearchText(Context context, String searchText, String text)
	{
		SpannableString highlighted = new SpannableString(emptyIfNull(text));
		// Null search text or empty text marks nothing. A blank search splits into one empty word,
		// which is skipped below.
		if (searchText == null || highlighted.length() == 0)
		{
			return highlighted;
		}
		// Matching runs on a lowercased copy, and the offsets it finds are applied to the original
		// text.
		String lowerText = highlighted.toString().toLowerCase(Locale.getDefault());
		int color = androidx.core.content.ContextCompat.getColor(context, com.brinerex.sellforge.R.color.highlight_background_default);
		for (String word : searchText.trim().toLowerCase(Locale.getDefault()).split("\\s+"))
		{
			if (word.isEmpty())
			{
				continue;
			}
			int start = lowerText.indexOf(word);
			while (start >= 0)
			{
				int end = start + word.length();
				highlighted.setSpan(new android.text.style.BackgroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				highlighted.setSpan(new android.text.style.StyleSpan(android.graphics.Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// The search resumes after the end of each match, so overlapping repeats such as
				// "aa" in "aaa" are marked only once.
				start = lowerText.indexOf(word, end);
			}
		}
		return highlighted;
	}


	// The dealer the open datasource's session is working on, 0 while none is set.
	public static int sessionDealerId = 0;

	/**
	 * Sets the current dealer in the session of the given datasource, as tasks that walk every
	 * dealer do before each one; a datasource other than the open one leaves the session as it is.
	 */
	public static void setDealerSession(long datasourceId, int dealerId)
	{
		// A task running for another datasource leaves the dealer of the open one unchanged.
		if (session.id == datasourceId)
		{
			sessionDealerId = dealerId;
		}
	}

	/**
	 * Looks at a stored order before it is finalized or exported and says what stands in the way:
	 * 3 when the order is locked (its locked flag, or status 2, as OrderHeader2 reads it), 2 when a
	 * line takes more than the stock its dealer allows (stock modes 2 and 4), 1 when a line only
	 * goes below stock in a mode that warns (1 and 3), 0 when nothing does. The stock rule is
	 * OrderLine2's: modes 1 and 2 keep the minimum stock, 3 and 4 keep zero; the stock left is the
	 * stored stock when the dealer takes stock down as lines are entered, else the stock less the
	 * line's units. The reasons are appended to message, one line each.
	 */
	public static int checkOrderLock(long orderHeaderId, StringBuilder message)
	{
		Context context = AppGlobal.getAppContext();
		// The LEFT JOIN keeps an order whose dealer row is missing. IFNULL then gives 0 for both
		// dealer settings, which turns the stock check off.
		NamedCursor header = database.queryRow("SELECT h.locked, h.status, IFNULL(d.use_stocks, 0) AS use_stocks, IFNULL(d.stock_down, 0) AS stock_down "
				+ "FROM orders_header h LEFT JOIN dealers d ON d.id = h.dealers_id WHERE h.id = ?", orderHeaderId);
		if (header == null)
		{
			return 0;
		}
		// An unknown order id gives 0, as if nothing were in the way.
		if (header.getCount() == 0)
		{
			header.close();
			return 0;
		}
		// The lock is decided before any stock check, and then only the lock message is appended.
		boolean locked = header.readBoolean("locked") || header.readInt("status") == 2;
		int useStocks = header.readInt("use_stocks");
		boolean stockDown = header.readBoolean("stock_down");
		header.close();
		if (locked)
		{
			message.append(context.getString(com.brinerex.sellforge.R.string.order_locked));
			return 3;
		}
		// A stock mode of 0 or below means the dealer does not check stock at all.
		if (useStocks <= 0)
		{
			return 0;
		}
		int result = 0;
		// Stock comes from the size-and-colour row when one matches, else from the product. Lines
		// without units are left out.
		NamedCursor lines = database.queryRow("SELECT l.line, l.product_code, l.units, IFNULL(sc.stock, p.stock) AS stock, IFNULL(sc.stockmin, p.stockmin) AS stockmin "
				+ "FROM orders_line l INNER JOIN products p ON p.id = l.products_id "
				+ "LEFT JOIN products_sizes_colours sc ON sc.products_id = l.products_id AND sc.sizes_id = l.sizes_id AND sc.colours_id = l.colours_id "
				+ "WHERE l.orders_header_id = ? AND l.units > 0 ORDER BY l.line", orderHeaderId);
		if (lines == null)
		{
			return 0;
		}
		while (lines.getCount() > 0 && !lines.isAfterLast())
		{
			double units = lines.readDouble("units");
			// For example, with stock 10, minimum 2 and 9 units, mode 1 without stock_down leaves
			// 10 - 9 = 1, which is below 2, so a warning and result 1. In mode 4 the test is 1 >=
			// 0, which passes. With stock_down, the stored 10 is compared directly.
			double left = stockDown ? lines.readDouble("stock") : lines.readDouble("stock") - units;
			boolean stockOk = useStocks < 3 ? left >= lines.readDouble("stockmin") : left >= 0;
			if (!stockOk)
			{
				boolean refused = useStocks == 2 || useStocks == 4;
				message.append(String.format("[%1$s]: %2$s - %3$s", lines.readString("line"), lines.readString("product_code"),
						context.getString(refused ? com.brinerex.sellforge.R.string.error_stock : com.brinerex.sellforge.R.string.warning_stock))).append("\n");
				// Every failing line is listed, and the result keeps the worst seen, so a later
				// warning never lowers a refusal.
				result = Math.max(result, refused ? 2 : 1);
			}
			lines.moveToNext();
		}
		lines.close();
		return result;
	}

	/**
	 * Keeps a copy of the finished order (backupOrder) before its multiorders are converted and it
	 * is exported or sent; a failed copy is logged and does not stop the order.
	 */
	public static void saveOrder(long orderHeaderId)
	{
		try
		{
			backupOrder(orderHeaderId);
		}
		catch (IOException | JSONException e)
		{
			// Only the stack trace is printed; the caller gets no sign that the backup failed.
			e.printStackTrace();
		}
	}
}
