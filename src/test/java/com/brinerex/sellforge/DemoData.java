package com.brinerex.sellforge;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.brinerex.sellforge.base.database.MainDatabase;
import com.brinerex.sellforge.main.tasks.DatasourceUtilsTask;
import com.brinerex.sellforge.utils.AppUtils;

import org.robolectric.RuntimeEnvironment;

import java.io.File;

import standin.StandIns;

/** The demo datasource, added from the vendor-host stand-in as the hub does, and made active. */
public final class DemoData {

    private DemoData() {
    }

    public static long open() throws Exception {
        // StandIns run only while the datasource is added and are stopped in finally even when
        // adding fails.
        StandIns standIns = StandIns.start(RuntimeEnvironment.getApplication(), new File("target/standin-work"));
        try {
            AppUtils.initialize(RuntimeEnvironment.getApplication());
            AppUtils.prepareStorage();
            Bundle args = new Bundle();
            args.putInt("datasourceProcess", 1);
            args.putString("datasourceInfo", "");
            // Runnable::run runs the task on this thread; idling then delivers what it posted to
            // the main looper.
            new DatasourceUtilsTask(args, null).executeOnExecutor(Runnable::run);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            standIns.stop();
        }
        // the newest: the main database outlives a test, so a later test of the class finds the earlier ones' too
        long id = MainDatabase.getInstance().selectLong("datasources", "MAX(id)", "name", "Sellforge DEMO", 0);
        AppUtils.setActiveDatasource(id);
        return id;
    }
}
