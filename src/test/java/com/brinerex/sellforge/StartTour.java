package com.brinerex.sellforge;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.brinerex.sellforge.main.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import standin.StandIns;

/**
 * The app's start as a user sees it, from the launcher's SplashActivity on, with its permissions
 * granted and the server stand-ins on loopback: every screen and dialog it reaches is written under
 * target/screens/ (PNG and texts), up to the first screen that is not in the build yet.
 * Run it with the README's start command; it is not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTour {

    @Test
    public void tour() throws Exception {
        StandIns standIns = StandIns.start(RuntimeEnvironment.getApplication(), new File("target/standin-work"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AppGlobal.requiredPermissions);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity activity = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        for (int screen = 0; activity != null && screen < 10; screen++) {
            ShadowLooper.idleMainLooper();
            Screens.save(activity, activity.getClass().getSimpleName());
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                Screens.save(dialog, activity.getClass().getSimpleName() + "-dialog");
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            activity = next == null || !isBuilt(next) ? null : Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        standIns.stop();
    }

    private static boolean isBuilt(Intent intent) {
        try {
            Class.forName(intent.getComponent().getClassName());
            return true;
        } catch (ClassNotFoundException e) {
            System.out.println("Not in the build yet: " + intent.getComponent().getClassName());
            return false;
        }
    }
}
