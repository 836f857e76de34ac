/*
 * For each broadcast, a background thread decides whether to start DataDownloadService for an
 * update of one datasource. It fills in the active datasource if none is set, skips the checks
 * when a sync is already running, and otherwise requires AppUtils.hasEnoughBattery with 0.3 and
 * network access, turning Wi-Fi on and polling for up to ten seconds when there is none. Only the
 * action "download" with a positive id starts the service, with action 4, empty tables and no
 * reset. Failures show a toast carrying the last stage number reached.
 */
package com.brinerex.sellforge.communication;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.database.MainDatabase;
import com.brinerex.sellforge.utils.AppUtils;

public class DataUpdaterAlarmReceiver extends BroadcastReceiver
{
    public static int retryDelayMs = 10000;


    @Override
    public void onReceive( Context context, Intent intent )
    {
        // The wait for the network below takes up to about 10 seconds, too long for the main
        // thread: the work runs on its own thread and the broadcast stays open until it ends.
        final PendingResult pendingResult = goAsync();
        // Toasts must be shown on the main looper, so the worker thread posts them through this
        // handler.
        final Handler mainHandler = new Handler( Looper.getMainLooper() );
        new Thread( () ->
        {
            int stage = 0;
            try
            {
                stage = 1;
                // 1 - Recojemos datos
                Bundle params = intent.getExtras();
                // The early return still passes through finally, so the broadcast is released.
                if ( params == null )
                    return;

                String action = params.getString("action");
                long dataSourceId = params.getLong("datasource");

                boolean serviceRunning;

                stage = 2;
                // Si la app se acaba de cargar, hay que rellenar el active datasource
                if ( ! AppUtils.hasActiveDatasource() )
                {
                    AppUtils.prepareStorage();
                    AppUtils.setActiveDatasource( dataSourceId );
                }

                // While a sync is running, the checks and service start are skipped, but the
                // database read below still runs.
                serviceRunning = DataDownloadService.isServiceRunning(context);
                if (!serviceRunning)
                {
                    stage = 3;
                    boolean hasBatt = false;
                    boolean hasInternet = false;
                    boolean wifiOn = false;

                    // If one check throws, the flags after it keep false; for example, if
                    // hasNetworkAccess throws, wifiOn stays false and the Wi-Fi enabling path
                    // runs.
                    try
                    {
                        hasBatt = AppUtils.hasEnoughBattery(context, 0.3);

                        // Tenemos redes?
                        hasInternet = AppUtils.hasNetworkAccess(context);

                        // El wifi canta?
                        wifiOn = AppUtils.isWifiOn(context);
                    }
                    catch ( Exception ex )
                    {
                        ex.printStackTrace();
                    }

                    if ( hasBatt )
                    {
                        if ( ! hasInternet )
                        {
                            stage = 6;
                            // Intentar poner wifi
                            AppUtils.enableWifi( context );
                            stage = 8;
                            // Waits 1 s up to ten times, checking access after each wait and
                            // stopping at the first success, so the wait lasts about 10 s at most.
                            for ( int i = 0; i < 10; ++i )
                            {
                                try
                                {
                                    SystemClock.sleep( 1000 );
                                }
                                catch ( Exception ex )
                                {
                                    ex.printStackTrace();
                                }
                                hasInternet = AppUtils.hasNetworkAccess( context );
                                if ( hasInternet )
                                    break;
                            }
                        }

                        // wifiOn was read before enableWifi, so Wi-Fi switched on here only counts
                        // if network access showed up during the polling.
                        if ( hasInternet || wifiOn )
                        {
                            stage = 12;
                            if ( action != null )
                            {
                                if ( action.compareTo("download") == 0 )
                                {
                                    stage = 13;
                                    if ( dataSourceId > 0 )
                                    {
                                        Intent serviceIntent = new Intent( context, DataDownloadService.class );
                                        serviceIntent.putExtra( "action", 4 );
                                        serviceIntent.putExtra( "datasource", dataSourceId );
                                        serviceIntent.putExtra( "tables", "" );
                                        serviceIntent.putExtra( "reset", false );

                                        // From the background on Android 8 and later the service
                                        // must call startForeground soon after starting, which its
                                        // onStartCommand does.
                                        ContextCompat.startForegroundService( context, serviceIntent );
                                    }
                                }
                            }
                        }
                        else
                        {
                            stage = 11;
                            mainHandler.post( () -> Toast.makeText( context, AppGlobal.getAppContext().getString(R.string.error_preparing_connection ), Toast.LENGTH_LONG).show() );
                        }
                    }
                    else
                    {
                        stage = 4;
                        mainHandler.post( () -> Toast.makeText( context, AppGlobal.getAppContext().getString(R.string.not_enought_batt ), Toast.LENGTH_LONG).show() );
                    }
                }

                stage = 17;
                MainDatabase db = MainDatabase.getInstance();
                stage = 18;
                // Reads auto_download for this datasource; the value only changes stage and has no
                // other effect.
                Cursor cur = db.query("SELECT auto_download FROM datasources WHERE id = ?", new Long[] { dataSourceId } );
                if ( cur != null )
                {
                    stage = 20;
                    // The cursor is moved to the first row before reading; autoUpdate only sets the
                    // stage value.
                    if (cur.moveToFirst() )
                    {
                        stage = 21;
                        boolean autoUpdate = cur.getInt(0) != 0;
                        if ( autoUpdate )
                        {
                            stage = 23;
                        }
                    }

                    // Closed whether or not the cursor had a row.
                    cur.close();
                }
            }
            catch ( Exception ex )
            {
                // The stage shows how far the run got; for example, a failure in the query shows
                // "[18]".
                String message = "Sellforge auto data updater error [" + stage + "] " + ex.getMessage();
                mainHandler.post( () -> Toast.makeText(context, message, Toast.LENGTH_LONG).show() );
                ex.printStackTrace();
            }
            finally
            {
                // Runs on every path, including the early return, so the pending broadcast is
                // always finished.
                pendingResult.finish();
            }
        } ).start();
    }

}
