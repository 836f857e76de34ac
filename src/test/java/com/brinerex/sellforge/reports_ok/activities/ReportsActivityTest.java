package com.brinerex.sellforge.reports_ok.activities;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brinerex.sellforge.DemoData;
import com.brinerex.sellforge.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReportsActivityTest {

    @Test
    public void customersReport() throws Exception {
        DemoData.open();
        ReportsActivity activity = Robolectric.buildActivity(ReportsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Screens.save(activity, "ReportsActivity");
    }
}
