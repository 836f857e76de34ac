/*
 * Holds process-wide state for the app: onCreate records the application context, the device's
 * ANDROID_ID, whether the multipane resource flag is set and the permission list for the running
 * SDK, and creates the activity-name list. Static helpers then serve other classes: pushActivity
 * and getActivityStack keep a newest-first trail of screen names that CrashHandler copies into its
 * report, the scanner methods share one lazily created BluetoothManager keyed by the barcodeMAC
 * row of the parameters table, and findProductId looks up a dealer's product by code or barcode.
 * onCreate must run before the static helpers, since appContext and activityStack are null until
 * then.
 */
package com.brinerex.sellforge;

import android.Manifest;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.provider.Settings;

import androidx.multidex.MultiDexApplication;

import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.bluetooth.BluetoothManager;

import java.util.ArrayList;

public class AppGlobal extends MultiDexApplication
{
	private static Context appContext;
	public static boolean multiPane;

	public static String[] requiredPermissions;
	public static long lastRecordId = 0;
	public static long lastTimestamp = 0;

	public static String deviceId = "";

	private static BluetoothManager bluetoothManager;

	private static ArrayList<String> activityStack;

	public void onCreate()
	{
		super.onCreate();
		appContext = getApplicationContext();
		activityStack = new ArrayList();

		// ANDROID_ID is read once here and later written into every crash report by CrashHandler.
		deviceId = Settings.Secure.getString(getApplicationContext().getContentResolver(),Settings.Secure.ANDROID_ID);
		multiPane = getResources().getBoolean(R.bool.has_multipane);

		// Three permission sets by API level: 28 and up adds FOREGROUND_SERVICE, 16 and up adds
		// READ_EXTERNAL_STORAGE, and older levels get neither; the lists are otherwise identical.
		if (Build.VERSION.SDK_INT >= 28)
		{
			requiredPermissions = new String[] {Manifest.permission.INTERNET, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WAKE_LOCK, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.CAMERA, Manifest.permission.RECEIVE_BOOT_COMPLETED, Manifest.permission.FOREGROUND_SERVICE, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.BLUETOOTH, Manifest.permission.VIBRATE, Manifest.permission.READ_EXTERNAL_STORAGE};
		}
		else if (Build.VERSION.SDK_INT >= 16)
		{
			requiredPermissions = new String[] {Manifest.permission.INTERNET, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WAKE_LOCK, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.CAMERA, Manifest.permission.RECEIVE_BOOT_COMPLETED, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.BLUETOOTH, Manifest.permission.VIBRATE, Manifest.permission.READ_EXTERNAL_STORAGE};
		}
		else
		{
			requiredPermissions = new String[] {Manifest.permission.INTERNET, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WAKE_LOCK, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.CAMERA, Manifest.permission.RECEIVE_BOOT_COMPLETED, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.BLUETOOTH, Manifest.permission.VIBRATE};
		}
	}

	public static Context getAppContext()
	{
		return appContext;
	}

	/**
	 * Names are inserted at index 0, so the list reads newest first. Once it holds more than 150
	 * entries it is emptied and a "> 150" marker is left at the end, e.g. the 152nd push leaves
	 * ["name", "> 150"].
	 */
	public static void pushActivity(String name)
	{
		if (activityStack.size() > 150)
		{
			activityStack.clear();
			activityStack.add(0, "> 150");
		}
		activityStack.add(0, name);
	}

	public static void clearActivityStack()
	{
		activityStack.clear();
	}

	public static ArrayList<String> getActivityStack()
	{
		return activityStack;
	}

	/**
	 * Connects to the scanner whose address is stored as barcodeMAC; an empty stored value means
	 * none is configured and nothing happens. An existing manager is reused and only told to
	 * reconnect when it has no remote device, so calling this while a device is attached does
	 * nothing.
	 */
	public static void connectScanner()
	{
		if (bluetoothManager != null)
		{
			if (!bluetoothManager.hasRemoteDevice())
			{	// Try to connect again
				String modemMAC = AppUtils.database.selectString("parameters", "value", "parameter", "barcodeMAC", "");
				if (modemMAC.length() > 0)
				{
					bluetoothManager.connect(modemMAC);
				}
			}
		}
		else
		{
			String modemMAC = AppUtils.database.selectString("parameters", "value", "parameter", "barcodeMAC", "");
			if (modemMAC.length() > 0)
			{
				bluetoothManager = new BluetoothManager();
				bluetoothManager.connect(modemMAC);
			}
		}
	}

	/**
	 * Dropping the manager makes the next connectScanner build a fresh one.
	 */
	public static void disconnectScanner()
	{
		if (bluetoothManager != null)
		{
			bluetoothManager.disconnect();
			bluetoothManager = null;
		}
	}

	/**
	 * Here and in isScannerEnabled, without a live manager a throwaway BluetoothManager is built
	 * only to answer the query and is not stored.
	 */
	public static boolean isScannerReady()
	{
		if (bluetoothManager != null)
		{
			return bluetoothManager.isAdapterAvailable();
		}
		else
		{
			return new BluetoothManager().isAdapterAvailable();
		}
	}

	public static boolean isScannerEnabled()
	{
		if (bluetoothManager != null)
		{
			return bluetoothManager.isBluetoothEnabled();
		}
		else
		{
			return new BluetoothManager().isBluetoothEnabled();
		}
	}

	/**
	 * Returns the id of the first product of the dealer whose code or any linked barcode equals
	 * the trimmed input, or 0 when none matches; the LEFT JOIN keeps products with no barcode rows
	 * matchable by code. If the first query finds nothing it retries once with the last character
	 * cut, e.g. "40123456" becomes "4012345"; an empty code is not retried.
	 */
	public static long findProductId(long dealerId, String code, boolean isPLUCode)
	{
		code = code.trim();

		String sql = "SELECT p.id ";
		sql += "FROM products p ";
		sql += "LEFT JOIN barcodes b ON b.products_id = p.id ";
		sql += "WHERE p.dealers_id = ? " + (isPLUCode ? "AND p.status = 1 " : ""); // If using PLU code, only match products with status 1
		sql += "AND (p.code = ? OR b.barcode = ?) ";
		sql += "LIMIT 0, 1";

		long productId = 0;
		Cursor cur = AppUtils.database.rawQuery(sql, new String[]{String.valueOf(dealerId), code, code});
		if (cur != null && cur.getCount() > 0)
		{
			productId = cur.getLong(0);
		}
		else if (code.length() > 0)
		{	// Retry without the last character
			code = code.substring(0, code.length() - 1);
			// The first cursor is closed before cur is reassigned; the second is closed below.
			if (cur != null)
			{
				cur.close();
			}
			cur = AppUtils.database.rawQuery(sql, new String[]{String.valueOf(dealerId), code, code});
			if (cur != null && cur.getCount() > 0)
			{
				productId = cur.getLong(0);
			}
		}

		if (cur != null)
		{
			cur.close();
		}

		return productId;
	}
}
