package com.brinerex.sellforge.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.base.database.DatabaseHelper;
import com.brinerex.sellforge.entities.DatasourceValues;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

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
	public static DatabaseHelper database;
	public static AppSettings settings;
	// No datasource is open until one is chosen: the session then holds an empty id-0 datasource.
	public static DatasourceHelper session = DatasourceHelper.getInstance(new DatasourceValues(0));

	private static String storageRoot;
	private static String extractDir;
	private static boolean permissionDenied;

	private static final String[] APP_FOLDERS = { "data", "temp", "logs", "backup" };
	private static final String[] DATASOURCE_FOLDERS = { "data", "custom", "logs", "backup", "temp", "documents" };

	/**
	 * Finds the storage root: the app's external files dir, or its internal files dir when no
	 * external storage is mounted.
	 */
	public static void initialize(Context context)
	{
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
			new File(getStorageRoot(), folder).mkdirs();
		}
	}

	/**
	 * True once the storage root is known and every app folder exists.
	 */
	public static boolean isAppReady()
	{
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
		return new File(getDataDir()).mkdirs();
	}

	public static String getDatasourcePath(long datasourceId)
	{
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
		String canonicalDestination = destination.getCanonicalPath() + File.separator;
		byte[] buffer = new byte[8192];
		try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFile)))
		{
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null)
			{
				File target = new File(destination, entry.getName());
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
					target.getParentFile().mkdirs();
					try (OutputStream out = new BufferedOutputStream(new FileOutputStream(target)))
					{
						int read;
						while ((read = zis.read(buffer)) > 0)
						{
							out.write(buffer, 0, read);
						}
					}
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
	 * Pads value on the left with zeros up to length characters.
	 */
	public static String padLeft(String value, int length)
	{
		StringBuilder padded = new StringBuilder(value);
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
		return seconds * 1000L;
	}

	/**
	 * Milliseconds to the stored form, seconds since the epoch.
	 */
	public static long toEpochSeconds(long millis)
	{
		return millis / 1000L;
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
		drawable = DrawableCompat.wrap(drawable.mutate());
		DrawableCompat.setTint(drawable, ContextCompat.getColor(context, colorRes));
		imageView.setImageDrawable(drawable);
	}
}
