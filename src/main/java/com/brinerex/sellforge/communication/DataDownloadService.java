/*
 * Runs one data sync as a foreground service. onStartCommand reads the action, datasource id,
 * tables and reset flag from the intent, opens a numbered pair of log files, shows an ongoing
 * notification and starts a worker thread that builds a DatasourceSync2 and calls one of its task
 * methods. Progress comes in as DataCommunicationEvent messages on the shared client registered in
 * onCreate. A DownloadFinishedEvent closes both logs, turns the notification into a result
 * notification and leaves the foreground state while keeping that notification. The static
 * downloadTask lets isServiceRunning and cancelDownload reach the current sync from outside any
 * instance.
 */
package com.brinerex.sellforge.communication;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.squareup.otto.Subscribe;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.communication.activities.UpdaterLogActivity;
import com.brinerex.sellforge.communication.datasource.DatasourceSync2;
import com.brinerex.sellforge.communication.events.DownloadFinishedEvent;
import com.brinerex.sellforge.communication.events.DataCommunicationEvent;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.SharedClientHolder;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Calendar;

public class DataDownloadService extends Service
{
    /**
     * Set from the "action" extra; it is -1 when the intent has no extras, and only 2, 3 and 4
     * start any work in runDownloadTask.
     */
    private int action;
    private long dataSourceId;
    private String tables;
    private boolean reset;

    /**
     * Both locks stay null when their system service is unavailable; otherwise they are held from
     * onCreate until onDestroy.
     */
    PowerManager.WakeLock wakeLock;
    WifiManager.WifiLock wifiLock;

    // Updater log files
    public static String logFile = "";
    /**
     * Static, so each run overwrites the paths; extLogFile is always logFile with "ext" appended.
     */
    public static String extLogFile = "";

    /**
     * Null until prepareLogFiles opens them, and null again once the finish event or onDestroy
     * closes them; every write checks for null first.
     */
    private BufferedWriter logWriter = null;
    private BufferedWriter extLogWriter = null;

    private NotificationManagerCompat notificationManager = null;
    private NotificationCompat.Builder  notificationBuilder = null;
    /**
     * startText is the text now shown in the notification and currentText is the first line of the
     * latest message; updateNotification compares the two so it only sets new text when it
     * changed.
     */
    private String startText = "";
    private String currentText = "";
    private boolean finished = false;
    private int resultCode = 0;
    /**
     * elapsedRealtime in milliseconds of the last in-progress notify; 0 means none yet, so the
     * first update always goes through.
     */
    private long lastNotifyTime = 0;

    /**
     * Set by the worker thread when a run starts and cleared in onDestroy; the static methods
     * below read it without a service instance.
     */
    private static DatasourceSync2 downloadTask;


    public int onStartCommand( Intent intent, int flags, int startId )
    {
        readIntentExtras( intent );

        prepareLogFiles();

        // Must come after prepareLogFiles, because createNotification copies the current logFile
        // and extLogFile paths into the activity intent when it builds it.
        createNotification();
        startForeground(1, notificationBuilder.build());

        // The worker starts only after startForeground, so progress events always find a built
        // notification.
        startWorkerThread();

        // If the process is killed, the system does not recreate the service; a new run needs a
        // new start command.
        return Service.START_NOT_STICKY;
    }


    public IBinder onBind( Intent intent )
    {
        // Binding is not supported; clients only start the service.
        return null;
    }


    /**
     * Locks are taken here and released in onDestroy.
     */
    public void onCreate()
    {
        super.onCreate();

        PowerManager pm = (PowerManager) getSystemService( Context.POWER_SERVICE );
        if ( pm != null )
        {
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "com.brinerex.sellforge:WAKE_LOCK");
            // Acquired without a timeout, so the lock lasts until onDestroy releases it.
            wakeLock.acquire();
        }

        WifiManager wm = (WifiManager) getApplicationContext().getSystemService( Context.WIFI_SERVICE );
        if ( wm != null )
        {
            wifiLock = wm.createWifiLock( WifiManager.WIFI_MODE_FULL, "com.brinerex.sellforge:WIFI_LOCK" );
            wifiLock.acquire();
        }

        // Registers for DataCommunicationEvent and DownloadFinishedEvent; onDestroy must unregister to
        // match.
        SharedClientHolder.getClient().register( this );
    }


    public void onDestroy()
    {
        super.onDestroy();

        // After this, isServiceRunning reports false and cancelDownload does nothing, even if the
        // worker thread is still running.
        downloadTask = null;

        // isHeld is checked because releasing a reference-counted lock that is not held throws.
        if ( wakeLock != null && wakeLock.isHeld() )
            wakeLock.release();

        if ( wifiLock != null && wifiLock.isHeld() )
            wifiLock.release();

        if ( notificationManager != null )
        {
            // cancelAll removes every notification this app has posted, including the result
            // notification that stopForeground(false) left visible.
            notificationManager.cancelAll();
            notificationManager = null;
        }

        // The finish event may already have closed and nulled the writers; this covers a service
        // stopped before the sync finished.
        if ( logWriter != null )
        {
            try
            {
                logWriter.close();
                logWriter = null;
            }
            catch ( Exception ex )
            {
                ex.printStackTrace();
            }
        }

        if (extLogWriter != null)
        {
            try
            {
                extLogWriter.close();
                extLogWriter = null;
            }
            catch ( Exception ex )
            {
                ex.printStackTrace();
            }
        }

        SharedClientHolder.getClient().unregister( this );
    }


    @Subscribe
    public void onEvent( DataCommunicationEvent messageEvent )
    {
        String msg = messageEvent.getMessage();
        // Messages starting with "!" go only to the ext log and do not touch the notification; for
        // example "!raw" is written as the timestamp, "> ", "!raw" and a newline.
        if ( msg.startsWith("!") )
        {
            if ( extLogWriter != null )
            {
                try
                {
                    extLogWriter.write( AppUtils.getTimestamp().concat("> ").concat(msg).concat("\n") );
                    extLogWriter.flush();
                }
                catch ( Exception ex )
                {
                    ex.printStackTrace();
                }
            }
        }
        else
        {
            // Only the first line is shown: "Tables\nclients" sets currentText to "Tables".
            if ( msg.contains("\n") )
                currentText = msg.substring(0, msg.indexOf("\n") );
            else
                currentText = msg;

            // Messages starting with a space still update the notification text but are left out
            // of the main log.
            if ( ! msg.startsWith(" ") )
            {
                if (logWriter != null)
                {
                    try
                    {
                        logWriter.write( AppUtils.getTimestamp().concat("> ").concat(msg).concat("\n") );
                        logWriter.flush();
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }
            }

            updateNotification();
        }
    }


    @Subscribe
    public void onEvent( DownloadFinishedEvent downloadFinishedEvent )
    {
        // updateNotification treats status 2 as success and any other value as an error.
        resultCode = downloadFinishedEvent.getProcessStatus();
        finished = true;

        if ( logWriter != null )
        {
            try
            {
                logWriter.close();
                logWriter = null;
            }
            catch ( Exception ex )
            {
                ex.printStackTrace();
            }
        }

        if (extLogWriter != null)
        {
            try
            {
                extLogWriter.close();
                extLogWriter = null;
            }
            catch ( Exception ex )
            {
                ex.printStackTrace();
            }
        }

        updateNotification();
        // Passing false keeps the result notification visible; the service itself keeps running
        // until it is stopped elsewhere.
        stopForeground( false );
    }


    private void readIntentExtras( Intent intent )
    {
        Bundle extras = null;
        if ( intent != null )
            extras = intent.getExtras();
        if ( extras != null )
        {
            // Missing keys read as 0, false or null, so a missing "action" gives 0, which
            // runDownloadTask ignores, and a missing "tables" gives null.
            action = extras.getInt("action");
            dataSourceId = extras.getLong("datasource");
            tables = extras.getString("tables");
            reset = extras.getBoolean("reset");
        }
        else
        {
            action = -1;
            dataSourceId = -1;
            tables = "";
            reset = false;
        }
    }


    private void prepareLogFiles()
    {
        // Calendar.MONTH is zero-based, so +1 gives months 1 to 12; the month and day are written
        // without padding.
        Calendar c = Calendar.getInstance();
        logFile = "";
        String base = "";

        // A positive datasource id puts the logs under that datasource's path; any other id uses
        // the storage root.
        if ( dataSourceId > 0 )
            base = AppUtils.getDatasourcePath(dataSourceId) + "/logs/update_" +
                        c.get(Calendar.YEAR) + "_" + (c.get(Calendar.MONTH) + 1) + "_" + c.get(Calendar.DAY_OF_MONTH) + "_";
        else
            base = AppUtils.getStorageRoot() + "/logs/update_" +
                        c.get(Calendar.YEAR) + "_" + ( c.get(Calendar.MONTH ) + 1 ) + "_" + c.get(Calendar.DAY_OF_MONTH) + "_";

        // Tries indices 1 to 999, each through AppUtils.padLeft with width 3, and takes the first
        // name whose file does not exist yet.
        int i = 1;
        try
        {
            do
            {
                File f = new File( base + AppUtils.padLeft( String.valueOf(i), 3 ) + ".log" );
                if ( ! f.exists() )
                    logFile = base + AppUtils.padLeft( String.valueOf(i), 3 ) + ".log";
                else
                    ++i;
            }
            while ( logFile.length() == 0 && i < 1000);

            // The loop ends with i at 1000 only when all 999 names exist; the last file is then
            // reused in append mode after a separator.
            if ( i == 1000 )
            {
                logFile = base + "999.log";
                logWriter = new BufferedWriter( new FileWriter( logFile, true ) );
                logWriter.write("\n\n---\n\n");
            }
            else
                logWriter = new BufferedWriter( new FileWriter( logFile ) );

            // For example "update_..._001.log" gives "update_..._001.logext"; this file is opened
            // without append, so it is truncated.
            extLogFile = logFile.concat( "ext" );
            extLogWriter = new BufferedWriter( new FileWriter( extLogFile ) );
        }
        catch ( Exception ex )
        {
            // On failure the writers that were not opened stay null and the event handlers skip
            // their writes.
            ex.printStackTrace();
        }
    }


    private void createNotification()
    {
        startText = getString(R.string.starting_update);

        // Channels exist only from Android 8; creating one again with the same id is allowed.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O )
        {
            String CHANNEL_ID = "sellforge_channel";
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);

            NotificationManager notificationManager = getSystemService( NotificationManager.class );
            if ( notificationManager != null )
                notificationManager.createNotificationChannel( channel );
        }

        Intent actIntent = new Intent( this, UpdaterLogActivity.class );
        // The activity gets the log paths as they were when this run started, with finished set to
        // false.
        actIntent.putExtra( "finished", false );
        actIntent.putExtra( "logfile", logFile );
        actIntent.putExtra( "extlogfile", extLogFile );
        // Request code 0 with FLAG_UPDATE_CURRENT lets each run replace the previous intent's log
        // file extras; FLAG_IMMUTABLE is required when targeting Android 12 and later.
        PendingIntent pi = PendingIntent.getActivity( this, 0, actIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE );

        // Ongoing, with alerts only on the first post, while in progress; the finished branch of
        // updateNotification makes it cancelable and no longer ongoing.
        notificationBuilder = new NotificationCompat.Builder(this, "sellforge_channel")
                                  .setSmallIcon(android.R.drawable.stat_sys_download)
                                  .setContentTitle(getString(R.string.sellforge_update))
                                  .setContentText(startText)
                                  .setOngoing(true)
                                  .setOnlyAlertOnce(true)
                                  .setContentIntent(pi)
                                  .setPriority(3)
                                  .setAutoCancel(false);

        notificationManager = NotificationManagerCompat.from(this);
    }


    public static boolean isServiceRunning( Context context )
    {
        ActivityManager manager = (ActivityManager) context.getSystemService( Context.ACTIVITY_SERVICE );
        if ( manager != null )
        {
            // True only if this service is listed, is in the foreground, and the static task
            // exists and reports running; after stopForeground(false) it counts as not running.
            for ( ActivityManager.RunningServiceInfo service: manager.getRunningServices( Integer.MAX_VALUE ) )
                if ( DataDownloadService.class.getName().equals( service.service.getClassName() ) )
                    return service.foreground && downloadTask != null && downloadTask.isRunning();
        }
        return false;
    }


    public static void cancelDownload()
    {
        // Does nothing when no task exists or the task is no longer running.
        if ( downloadTask != null && downloadTask.isRunning() )
            downloadTask.cancelTasks();
    }


    private void startWorkerThread()
    {
        // onStartCommand runs on the main thread, so the sync runs on its own thread.
        new Thread( () -> runDownloadTask() ).start();
    }


    private void runDownloadTask()
    {
        DatasourceSync2 task = new DatasourceSync2( dataSourceId );
        // Stored before any task method starts, so cancelDownload can reach the sync while it
        // runs.
        downloadTask = task;

        currentText = "";
        finished = false;
        resultCode = 0;

        // The action codes come from the intent extras: 2 loads the table data, 4 updates data and
        // then the files changed since the data's date (the alarm's full update), 3 loads the
        // table files from date 0 (all). Any other value does nothing.
        switch ( action )
        {
            case 2:
                task.startDataTask( tables, reset );
                break;
            case 4:
                task.scheduleRetry( tables, reset );
                break;
            case 3:
                task.startFileTask( tables, reset, 0 );
                break;
        }
    }


    private void updateNotification()
    {
        if ( ! finished )
        {
            // In progress, notifications are limited to one per 2000 ms: after a notify at 10000
            // ms, a message at 11500 ms only updates currentText, and that text appears at the
            // next allowed update.
            if (lastNotifyTime > 0 && SystemClock.elapsedRealtime() - lastNotifyTime < 2000)
                return;

            lastNotifyTime = SystemClock.elapsedRealtime();
        }
        else
        {
            // The finished update is never throttled, so the final title, icon and text are always
            // posted.
            notificationBuilder.setAutoCancel( true );
            notificationBuilder.setOngoing( false );

            if ( resultCode == 2 )
            {
                notificationBuilder.setContentTitle( getString(R.string.sellforge_update_end) );
                notificationBuilder.setSmallIcon( android.R.drawable.stat_sys_download_done );
            }
            else
            {
                notificationBuilder.setContentTitle( getString(R.string.sellforge_update_error) );
                notificationBuilder.setSmallIcon( android.R.drawable.stat_notify_error );
            }
        }

        // After onDestroy notificationManager is null, so late events post nothing.
        if ( notificationBuilder != null && notificationManager != null )
        {
            if ( startText.compareTo( currentText ) != 0 )
            {
                startText = currentText;
                notificationBuilder.setContentText( startText );
            }

            // Uses the same id 1 as startForeground, so it replaces the foreground notification
            // instead of adding another.
            notificationManager.notify(1, notificationBuilder.build());
        }
    }

}
