package com.brinerex.sellforge.main.dialogs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brinerex.sellforge.DemoData;
import com.brinerex.sellforge.main.activities.UpdateLogsActivity;
import com.brinerex.sellforge.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** The update-log screen lists the log files a download wrote under the datasource's logs. */
@RunWith(RobolectricTestRunner.class)
public class UpdateLogsFragmentTest {

    @Test
    public void writtenLogIsListed() throws Exception {
        DemoData.open();
        File logs = new File(AppUtils.getCurrentDatasourcePath(), "logs");
        // A fresh datasource may have no logs folder yet; mkdirs does nothing when it exists.
        logs.mkdirs();
        Files.write(new File(logs, "upd_2026_12_13_dat_customers.txt").toPath(), "C001,Harbour Foods\n".getBytes());

        UpdateLogsActivity activity = Robolectric.buildActivity(UpdateLogsActivity.class).setup().get();
        // The list is filled after setup; idling lets it load before the count.
        shadowOf(Looper.getMainLooper()).idle();

        UpdateLogsFragment fragment = (UpdateLogsFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("UpdateLogsFragment");
        // Exactly one file was written, so a count of 1 shows it was listed and nothing else was.
        assertEquals(1, fragment.getTotalCount());
    }
}
