/*
 * Static helpers: API-level checks, and a StrictMode setup that logs every thread and VM
 * violation, flashes the screen on thread violations, and caps CatalogueActivity and
 * OrderDetailsFragment at one live instance each.
 */
package com.brinerex.sellforge.utils.bitmap;

import android.os.Build;
import android.os.StrictMode;

import com.brinerex.sellforge.catalogue.activities.CatalogueActivity;
import com.brinerex.sellforge.orders.details.OrderDetailsFragment;

public class Utils {

    private Utils() {
    }

    /**
     * True on API level 19 and above.
     */
    static boolean hasKitKat() {
        return Build.VERSION.SDK_INT >= 19;
    }

    public static void enableStrictMode() {
        StrictMode.ThreadPolicy.Builder threadPolicyBuilder = new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog();
        StrictMode.VmPolicy.Builder vmPolicyBuilder = new StrictMode.VmPolicy.Builder().detectAll().penaltyLog();
        threadPolicyBuilder.penaltyFlashScreen();
        // A limit of one makes StrictMode report a violation whenever a second instance of either
        // class is alive.
        vmPolicyBuilder.setClassInstanceLimit(CatalogueActivity.class, 1).setClassInstanceLimit(OrderDetailsFragment.class, 1);
        StrictMode.setThreadPolicy(threadPolicyBuilder.build());
        StrictMode.setVmPolicy(vmPolicyBuilder.build());
    }

    public static boolean hasJellyBean() {
        return Build.VERSION.SDK_INT >= 16;
    }
}
