package com.brinerex.sellforge.main.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.activities.DatasourcesActivity;
import com.brinerex.sellforge.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void grantedPermissionsPrepareStorage() {
        // Granted before setup, so the splash finds every required permission and prepares storage
        // without asking.
        shadowOf(app).grantPermissions(AppGlobal.requiredPermissions);

        Robolectric.buildActivity(SplashActivity.class).setup();

        assertFalse(AppUtils.isPermissionDenied());
        assertTrue(AppUtils.isAppReady());
        // The four folders expected under the app's external files dir once storage is prepared.
        for (String folder : new String[] {"data", "temp", "logs", "backup"}) {
            assertTrue(folder, new File(app.getExternalFilesDir(null), folder).isDirectory());
        }
    }

    @Test
    public void deniedPermissionLeavesStorageUnprepared() {
        // Nothing is granted here, so setup ends in a permission request.
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Compared as sets, because the request may list the permissions in another order than
        // requiredPermissions.
        assertEquals(new HashSet<>(Arrays.asList(AppGlobal.requiredPermissions)),
                new HashSet<>(Arrays.asList(request.requestedPermissions)));

        // Only the first result is denied; the rest stay 0, which is PERMISSION_GRANTED. One
        // denial is enough to leave storage unprepared.
        int[] results = new int[request.requestedPermissions.length];
        results[0] = PackageManager.PERMISSION_DENIED;
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);

        assertTrue(AppUtils.isPermissionDenied());
        assertFalse(new File(app.getExternalFilesDir(null), "data").exists());
    }

    @Test
    public void readyStartHandsOnToDatasources() {
        shadowOf(app).grantPermissions(AppGlobal.requiredPermissions);

        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DatasourcesActivity.class.getName(), next.getComponent().getClassName());
        // A plain start carries no link data on to the datasources screen.
        assertNull(next.getData());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void datasourceLinkWaitsForTheAnswer() {
        shadowOf(app).grantPermissions(AppGlobal.requiredPermissions);
        Intent link = new Intent(app, SplashActivity.class)
                .setData(Uri.parse("sellforgedatasource:{\"dsid\":\"3\"}"));

        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class, link).setup().get();
        // A datasource link starts nothing yet; the splash waits for the answer to its update
        // dialog.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // This plays the dialog's answer under its tag. The link's Uri must then reach the
        // datasources screen unchanged.
        activity.onTaskWarning("dialogUpdateDatasource", null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DatasourcesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(link.getData(), next.getData());
    }
}
