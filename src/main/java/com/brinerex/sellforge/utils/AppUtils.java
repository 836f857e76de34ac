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
}
