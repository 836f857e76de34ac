/*
 * Replaces the default uncaught-exception behaviour for one activity: it assembles a text report
 * of the stack trace, the recorded activity trail, app version, device id, session user and
 * datasource, and device build details, then hands it with a timestamped filename to
 * DatasourcesActivity and kills the process. The activity passed to the constructor is the one
 * used to launch that screen.
 */
package com.brinerex.sellforge;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.brinerex.sellforge.activities.DatasourcesActivity;
import com.brinerex.sellforge.utils.AppUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Calendar;

public class CrashHandler implements Thread.UncaughtExceptionHandler
{
	private final Activity activity;

	public CrashHandler(Activity activity)
	{
		this.activity = activity;
	}

	public void uncaughtException(Thread thread, Throwable exception)
	{
		// Give the crash stacktrace file a unique filename
		Calendar calendar = Calendar.getInstance();
		// Calendar.MONTH is zero-based, hence the +1. Each part passes through padLeft with width
		// 2 and the parts are joined with underscores to form the name of the .stacktrace file.
		String year = String.valueOf(calendar.get(Calendar.YEAR));
		String month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
		String day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
		String hour = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
		String minute = String.valueOf(calendar.get(Calendar.MINUTE));
		String second = String.valueOf(calendar.get(Calendar.SECOND));

		String dateTime = AppUtils.padLeft(year, 2) + "_" + AppUtils.padLeft(month, 2) + "_" + AppUtils.padLeft(day, 2) + "_" + AppUtils.padLeft(hour, 2) + "_" + AppUtils.padLeft(minute, 2) + "_" + AppUtils.padLeft(second, 2);
		ArrayList<String> activityStack = AppGlobal.getActivityStack();

		StringWriter stacktrace = new StringWriter();
		PrintWriter writer = new PrintWriter(stacktrace);
		exception.printStackTrace(writer);
		String stackTrace = stacktrace.toString();
		writer.close();

		stackTrace += "\n\n";
		stackTrace += "Activity Stack:\n\n";
		// The trail is listed in the order AppGlobal holds it, which pushActivity keeps newest
		// first.
		for (String activity : activityStack)
		{
			stackTrace = stackTrace.concat(activity).concat("\n");
		}

		stackTrace += "\n\n";
		stackTrace += "--- Sellforge " + AppUtils.getVersionName() + " ---\n";
		stackTrace += "id: " + AppGlobal.deviceId + "\n";
		if (AppUtils.session.user != null)
		{
			stackTrace += "user: " + AppUtils.session.user + "\n";
		}
		if (AppUtils.session.userName != null)
		{
			stackTrace += "name: " + AppUtils.session.userName + "\n";
		}
		if (AppUtils.session.name != null)
		{
			stackTrace += "datasource: " + AppUtils.session.name + "\n";
		}

		stackTrace += "\n--- Device ---\n";
		stackTrace += "Brand: " + Build.BRAND + "\n";
		stackTrace += "Device: " + Build.DEVICE + "\n";
		stackTrace += "Model: " + Build.MODEL + "\n";
		stackTrace += "Product: " + Build.PRODUCT + "\n";

		stackTrace += "\n--- Firmware ---\n";
		stackTrace += "SDK: " + Build.VERSION.SDK_INT + "\n";
		stackTrace += "Release: " + Build.VERSION.RELEASE;

		// Also printed to the standard error stream, separately from the report text.
		exception.printStackTrace();

		AppGlobal.clearActivityStack();

		// Skipped when the crash came from DatasourcesActivity itself, so that screen is not
		// relaunched by its own failure and no report is passed on.
		if (this.activity instanceof DatasourcesActivity == false)
		{
			this.activity.onBackPressed();
			final Intent intent = new Intent(activity, DatasourcesActivity.class);
			intent.putExtra("errorMessage", stackTrace);
			intent.putExtra("errorFilename", dateTime + ".stacktrace");
			this.activity.startActivity(intent);
		}

		// The intent is handed to the system before the process is killed.
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(10);
	}
}
