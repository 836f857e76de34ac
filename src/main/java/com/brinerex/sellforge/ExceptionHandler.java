/*
 * Handles an uncaught exception on the thread it is installed for by building a plain-text crash
 * report. The report holds the stack trace, the recorded activity stack, the app version and
 * session identity, and the device and firmware details. It then clears the activity stack. Unless
 * the crash came from DatasourcesActivity, it starts that activity with the report and a
 * timestamped file name as intent extras. Finally it kills the process, so no code after the
 * handler runs.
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

public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Activity used as the context for the restart intent and as the target of onBackPressed.
     */
    private final Activity activity;

    public ExceptionHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // Report: stack trace, activity stack, app and user info, device and firmware;
        // the file name is built from the current date and time

        Calendar calendar = Calendar.getInstance();
        // Despite its name, this value is a timestamp of year, month, day, hour, minute and second
        // joined by underscores, each field passed through padLeft with width 2. One is added to
        // the month because Calendar.MONTH counts from zero.
        String appVersion =
                AppUtils.padLeft(String.valueOf(calendar.get(Calendar.YEAR)), 2) +
                "_" +
                AppUtils.padLeft(String.valueOf(calendar.get(Calendar.MONTH) + 1), 2) +
                "_" +
                AppUtils.padLeft(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)), 2) +
                "_" +
                AppUtils.padLeft(String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)), 2) +
                "_" +
                AppUtils.padLeft(String.valueOf(calendar.get(Calendar.MINUTE)), 2) +
                "_" +
                AppUtils.padLeft(String.valueOf(calendar.get(Calendar.SECOND)), 2);

        ArrayList<String> stack = AppGlobal.getActivityStack();

        // The stack trace is printed into a StringWriter so it can be embedded in the report text.
        final StringWriter result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        throwable.printStackTrace(printWriter);
        String stacktrace = result.toString();
        printWriter.close();
        stacktrace += "\n\n";
        stacktrace += "Activity Stack:\n\n";
        // Activity names are appended one per line, in the order the stack list returns them.
        for (String activityName : stack) {
            stacktrace = stacktrace.concat(activityName).concat("\n");
        }
        stacktrace += "\n\n";
        stacktrace += "--- Sellforge " + AppUtils.getVersionName() + " ---\n";
        stacktrace += "id: " + AppGlobal.deviceId + "\n";
        // Each session field is written only when it is non-null, so a crash before login still
        // yields a report.
        if (AppUtils.session.user != null) {
            stacktrace += "user: " + AppUtils.session.user + "\n";
        }
        if (AppUtils.session.userName != null) {
            stacktrace += "name: " + AppUtils.session.userName + "\n";
        }
        if (AppUtils.session.name != null) {
            stacktrace += "datasource: " + AppUtils.session.name + "\n";
        }
        stacktrace += "\n--- Device ---\n";
        stacktrace += "Brand: " + Build.BRAND + "\n";
        stacktrace += "Device: " + Build.DEVICE + "\n";
        stacktrace += "Model: " + Build.MODEL + "\n";
        stacktrace += "Product: " + Build.PRODUCT + "\n";
        stacktrace += "\n--- Firmware ---\n";
        stacktrace += "SDK: " + Build.VERSION.SDK_INT + "\n";
        stacktrace += "Release: " + Build.VERSION.RELEASE;

        String errorFileName = appVersion + ".stacktrace";
        // Also prints the trace to standard error, separately from the report passed in the
        // intent.
        throwable.printStackTrace();

        // clear activity stack
        AppGlobal.clearActivityStack();

        // The report is handed to DatasourcesActivity only when another activity crashed. A crash
        // inside DatasourcesActivity goes straight to process termination without relaunching it.
        if (!(activity instanceof DatasourcesActivity)) {
            activity.onBackPressed();
            Intent i = new Intent(activity, DatasourcesActivity.class);
            i.putExtra("errorMessage", stacktrace);
            i.putExtra("errorFilename", errorFileName);
            activity.startActivity(i);
        }

        // Kill app and finish activities:
        android.os.Process.killProcess(android.os.Process.myPid());
        // Exit status 10 follows killProcess as a second way to end the process.
        System.exit(10);
    }
}
