/*
 * Checks that DataUpdaterAlarmReceiver, fired for a download with no active network, wifi off and
 * a charging battery, does its waiting for the network away from the main thread. A ContextWrapper
 * records whether the connectivity service is requested from the main looper's thread. A pending
 * result built through Robolectric's shadow lets the receiver hand its work off. After onReceive
 * returns, the test waits on that result's future, runs the main looper and reads the toast.
 */
package com.brinerex.sellforge.communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Looper;

import com.brinerex.sellforge.DemoData;
import com.brinerex.sellforge.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBroadcastPendingResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DataUpdaterAlarmReceiverTest {

    /**
     * Set only by the wrapper context below, and only when the connectivity service is asked for
     * on the main looper's thread.
     */
    private boolean polledOnMainThread;

    /**
     * The alarm fires with no network and wifi off, on a charging device: the receiver waits for
     * the network (about 10 seconds) off the main thread, then shows that no connection came.
     */
    @Test
    public void waitForTheNetworkKeepsOffTheMainThread() throws Exception {
        long id = DemoData.open();
        Application app = RuntimeEnvironment.getApplication();
        // A sticky ACTION_BATTERY_CHANGED with a charging status is what a later registerReceiver
        // call for battery state returns.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        // Setting a null active network makes the device look offline to the receiver.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        Context context = new ContextWrapper(app) {
            @Override
            public Object getSystemService(String name) {
                // Only lookups made through this wrapper are seen. A request made on a worker
                // thread leaves the flag false, which is what the test expects.
                if (Context.CONNECTIVITY_SERVICE.equals(name) && Looper.myLooper() == Looper.getMainLooper()) {
                    polledOnMainThread = true;
                }
                return super.getSystemService(name);
            }
        };
        DataUpdaterAlarmReceiver receiver = new DataUpdaterAlarmReceiver();
        // Robolectric's pending result is created with result code 0, no result data, no extras
        // and not ordered. Its future completes when the receiver calls finish on it.
        BroadcastReceiver.PendingResult broadcast = ReflectionHelpers.callStaticMethod(ShadowBroadcastPendingResult.class, "create",
                ClassParameter.from(int.class, 0), ClassParameter.from(String.class, null),
                ClassParameter.from(Bundle.class, null), ClassParameter.from(boolean.class, false));
        // Without a pending result set, goAsync inside onReceive would have nothing to return.
        receiver.setPendingResult(broadcast);

        receiver.onReceive(context, new Intent().putExtra("action", "download").putExtra("datasource", id));

        // Checked right after onReceive returns, so any connectivity request made on the calling
        // thread during onReceive would already have set the flag.
        assertFalse(polledOnMainThread);
        ((ShadowBroadcastPendingResult) Shadow.extract(broadcast)).getFuture().get(30, TimeUnit.SECONDS);
        // The toast is posted to the main looper, so the looper is idled before the latest toast
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.error_preparing_connection), ShadowToast.getTextOfLatestToast());
    }
}
