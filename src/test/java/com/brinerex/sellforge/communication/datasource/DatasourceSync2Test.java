/*
 * Tests the download's table step of DatasourceSync2 against a local datasource server started by
 * StandIns before each test and stopped after it. runTableStep first records a datasource through
 * DatasourceUtilsTask on the test thread. It then builds the private inner TableDataTask by
 * reflection and calls setMode, connect, authenticate and syncTables in that order. The results
 * are read from the datasource's own database and from MainDatabase.
 */
package com.brinerex.sellforge.communication.datasource;

import static com.brinerex.sellforge.Reflection.call;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.brinerex.sellforge.base.database.DatabaseHelper;
import com.brinerex.sellforge.base.database.MainDatabase;
import com.brinerex.sellforge.main.tasks.DatasourceUtilsTask;
import com.brinerex.sellforge.utils.AppUtils;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Constructor;

import standin.StandIns;

/**
 * The download's table step against the datasource-server stand-in. The licence service refuses,
 * so the run begins behind the licence check: the task connects and authenticates, then its table
 * step runs, as the download does once the check has passed.
 */
@RunWith(RobolectricTestRunner.class)
public class DatasourceSync2Test {

    /**
     * Holds the running server, whose dataset a test can change before the table step and whose
     * link is handed to DatasourceUtilsTask.
     */
    private StandIns standIns;

    @Before
    public void setUp() throws Exception {
        // The server works in target/standin-work. AppUtils is initialised and its storage
        // prepared before any task runs.
        standIns = StandIns.start(RuntimeEnvironment.getApplication(), new File("target/standin-work"));
        AppUtils.initialize(RuntimeEnvironment.getApplication());
        AppUtils.prepareStorage();
    }

    @After
    public void tearDown() {
        // Runs even after a failing test, so the server started for one test is not left running
        // into the next.
        standIns.stop();
    }

    @Test
    public void tableStepPullsTheServersRows() throws Exception {
        long id = runTableStep();

        DatabaseHelper database = DatabaseHelper.getInstance(id);
        // The datasource's database must hold the server's 6 products, with P100's name and with
        // its dealers_id equal to dealer D01's id. Both ids are read as strings, so their text
        // forms must match.
        assertEquals(6, database.countRows("products"));
        assertEquals("Olive oil 1 l", database.selectString("products", "name", "code", "P100"));
        assertEquals(database.selectString("dealers", "id", "code", "D01"),
                database.selectString("products", "dealers_id", "code", "P100"));
    }

    @Test
    public void batchCutShortKeepsTheTableUndownloaded() throws Exception {
        // Replaces the second row of the server's products data with a row holding only the code
        // P199 and the dealer D01.
        standIns.datasourceServer.getDataset().getJSONObject("tables").getJSONObject("products")
                .getJSONArray("data").put(1, new JSONArray().put("P199").put("D01"));

        long id = runTableStep();

        // The default of -1 means a missing datasources_tables row fails, so a value of 0 shows
        // the products row for D01 exists but has no download date.
        assertEquals(0, MainDatabase.getInstance().selectLong("datasources_tables", "date_datadownload",
                new String[] {"datasources_id", "name", "dealer"}, new String[] {String.valueOf(id), "products", "D01"}, -1));
    }

    private long runTableStep() throws Exception {
        Bundle args = new Bundle();
        args.putInt("datasourceProcess", 2);
        args.putString("datasourceInfo", standIns.link().toString());
        // Runnable::run runs the task's background work on the test thread before
        // executeOnExecutor returns. The idle that follows runs its main-thread completion.
        new DatasourceUtilsTask(args, null).executeOnExecutor(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        // The newest datasource recorded for user rep1 is taken as the one DatasourceUtilsTask
        // just stored.
        long id = MainDatabase.getInstance().selectLong("datasources", "MAX(id)", "user", "rep1", 0);

        // TableDataTask is a non-static inner class, so its constructor takes the enclosing
        // DatasourceSync2 as its one argument, and setAccessible is needed to call it from here.
        Class<?> taskClass = Class.forName(DatasourceSync2.class.getName() + "$TableDataTask");
        Constructor<?> constructor = taskClass.getDeclaredConstructor(DatasourceSync2.class);
        constructor.setAccessible(true);
        Object task = constructor.newInstance(new DatasourceSync2(id));
        // The calls run in the order the download makes them once its licence check has passed.
        // syncTables needs the connection and authentication set up by the calls before it.
        call(task, "setMode", new Class<?>[] {int.class}, 0);
        call(task, "connect", new Class<?>[] {int.class}, (int) id);
        call(task, "authenticate", new Class<?>[] {JSONArray.class}, (Object) null);
        call(task, "syncTables", new Class<?>[0]);
        return id;
    }
}
