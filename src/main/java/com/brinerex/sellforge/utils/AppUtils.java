package com.brinerex.sellforge.utils;

import com.brinerex.sellforge.base.database.DatabaseHelper;

/**
 * The app's shared state and helpers: the open datasource's database, its settings and session,
 * storage paths and small conversions.
 */
public class AppUtils
{
	public static DatabaseHelper database;
	public static AppSettings settings;
	public static DatasourceHelper session;

	// TEMPORARY (comm helper, only so its files compile): the core helper writes the real members.
	private static UnsupportedOperationException notYet() { return new UnsupportedOperationException("AppUtils: written by the core helper"); }
	public static String getStorageRoot() { throw notYet(); }
	public static String getExtractDir() { throw notYet(); }
	public static String getDatasourcePath(long datasourceId) { throw notYet(); }
	public static void createDatasourceFolders(long datasourceId) { throw notYet(); }
	public static int unzip(String zipPathName, String destinationDir) { throw notYet(); }
	public static String getVersionName() { throw notYet(); }
	public static String getAppVersion() { throw notYet(); }
	public static long toEpochSeconds(long millis) { throw notYet(); }
}
