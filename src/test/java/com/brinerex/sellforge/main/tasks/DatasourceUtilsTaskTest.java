/*
 * Runs the datasource jobs on the test thread against the servers that StandIns starts before each
 * test, and reads their outcome from the task callbacks and from the databases and files left
 * behind. Each test sets process and info extras in a Bundle, runs the task synchronously, and
 * then idles the main looper so that callbacks posted there are delivered. The covered jobs are
 * demo creation, linking, backup then restore (whole and chunked), deletion, and upload of an
 * error log. The callbacks write the shared fields failure and succeeded, which the assertions
 * then read.
 */
package com.brinerex.sellforge.main.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;

import com.brinerex.sellforge.base.database.DatabaseHelper;
import com.brinerex.sellforge.base.database.MainDatabase;
import com.brinerex.sellforge.tasks.ErrorLogUploader;
import com.brinerex.sellforge.tasks.TaskCallbacks;
import com.brinerex.sellforge.utils.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import standin.StandIns;

/** The datasource jobs against the server stand-ins: demo datasource, a linked one, a crash report. */
@RunWith(RobolectricTestRunner.class)
public class DatasourceUtilsTaskTest {

    /**
     * Started fresh before each test and stopped after it, so no server state carries over between
     * tests.
     */
    private StandIns standIns;
    /**
     * The message from the last onTaskFailed; it is never cleared, so assertTrue(failure,
     * succeeded) shows the latest failure as the reason.
     */
    private String failure;
    /**
     * Set only by onTaskSucceeded; the run helper does not reset it, while runBackup does.
     */
    private boolean succeeded;

    @Before
    public void setUp() throws Exception {
        // The servers are started before AppUtils is initialized and storage is prepared.
        standIns = StandIns.start(RuntimeEnvironment.getApplication(), new File("target/standin-work"));
        AppUtils.initialize(RuntimeEnvironment.getApplication());
        AppUtils.prepareStorage();
    }

    @After
    public void tearDown() {
        standIns.stop();
    }

    private void run(int process, String datasourceInfo) {
        Bundle args = new Bundle();
        args.putInt("datasourceProcess", process);
        args.putString("datasourceInfo", datasourceInfo);
        // Runnable::run as the executor runs the task's background work right here on the test
        // thread, so it has finished when the call returns.
        new DatasourceUtilsTask(args, callbacks()).executeOnExecutor(Runnable::run);
        // Delivers the results and callbacks the task posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void runBackup(int process, long datasourceId) {
        // Cleared so that a success from the earlier run in the same test cannot pass this run's
        // check.
        succeeded = false;
        Bundle args = new Bundle();
        args.putInt("datasourceProcess", process);
        args.putLong("datasourceId", datasourceId);
        new BackupRestoreDatasourceTask(args, callbacks()).executeOnExecutor(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TaskCallbacks callbacks() {
        return new TaskCallbacks() {
            public void onTaskStarted(int taskId) {
            }

            public void onTaskSucceeded(String msg) {
                succeeded = true;
            }

            public void onTaskFailed(String msg) {
                failure = msg;
            }

            public void onProgressUpdate(int percent, String msg) {
            }
        };
    }

    @Test
    public void demoDatasourceHoldsTheStandInsRows() {
        // Process 1 with empty info builds the demo datasource.
        run(1, "");

        assertTrue(failure, succeeded);
        Cursor row = MainDatabase.getInstance().rawQuery("SELECT id FROM datasources WHERE name = ?", "Sellforge DEMO");
        assertTrue(row.moveToFirst());
        long id = row.getLong(0);
        row.close();
        // The demo datasource holds 6 products, and customer C003 has the name the servers serve.
        assertEquals(6, DatabaseHelper.getInstance(id).countRows("products"));
        assertEquals("Dockside Market", DatabaseHelper.getInstance(id).selectString("customers", "name", "code", "C003"));
        assertTrue(new File(AppUtils.getDatasourcePath(id), "custom/logo.jpg").isFile());
    }

    @Test
    public void linkedDatasourceEndsInTheLicenceRefusal() throws Exception {
        // The datasource count for user rep1 before linking, so the test can check that exactly
        // one row was added.
        long before = MainDatabase.getInstance().selectLong("datasources", "COUNT(*)", "user", "rep1", 0);
        // Process 2 links the datasource given by the servers' link.
        run(2, standIns.link().toString());

        assertFalse(succeeded);
        // The failure message ends with the licence refusal, and the licence service was asked
        // exactly once.
        assertTrue(failure, failure.endsWith("The licence service refuses this licence."));
        assertEquals(1, standIns.vendorHost.getLicenceChecks().size());
        // Even though the job fails, the linked datasource row stays: the count rises by one.
        assertEquals(before + 1, MainDatabase.getInstance().selectLong("datasources", "COUNT(*)", "user", "rep1", 0));
    }

    @Test
    public void backedUpDatasourceIsRestoredFromTheServer() throws Exception {
        run(2, standIns.link().toString());
        long id = MainDatabase.getInstance().selectLong("datasources", "id", "user", "rep1", 0);
        // A row inserted after linking; it should survive only if the backup carries it and the
        // restore brings it back.
        DatabaseHelper.getInstance(id).execute("INSERT INTO products (code, name) VALUES (?, ?)", "X1", "Kept");

        // Process 1 backs up the datasource and process 2 restores it; the products are deleted in
        // between, so only the restore can bring X1 back.
        runBackup(1, id);
        assertTrue(failure, succeeded);
        DatabaseHelper.getInstance(id).execute("DELETE FROM products");
        runBackup(2, id);

        assertTrue(failure, succeeded);
        assertEquals("Kept", DatabaseHelper.getInstance(id).selectString("products", "name", "code", "X1"));
    }

    @Test
    public void backupSentChunkedIsRestoredFromTheServer() throws Exception {
        run(2, standIns.link().toString());
        // MAX(id) picks the datasource just linked, in case user rep1 already has more than one.
        long id = MainDatabase.getInstance().selectLong("datasources", "MAX(id)", "user", "rep1", 0);
        DatabaseHelper.getInstance(id).execute("INSERT INTO products (code, name) VALUES (?, ?)", "X1", "Kept");

        runBackup(1, id);
        DatabaseHelper.getInstance(id).execute("DELETE FROM products");
        // Only the restore is served in chunks; the backup before it was sent whole.
        standIns.datasourceServer.setChunked(true);
        runBackup(2, id);

        assertTrue(failure, succeeded);
        assertEquals("Kept", DatabaseHelper.getInstance(id).selectString("products", "name", "code", "X1"));
    }

    @Test
    public void deletedDatasourceLeavesNoFolderOrRows() {
        run(1, "");
        // MAX(id) is the demo datasource just created.
        long id = MainDatabase.getInstance().selectLong("datasources", "MAX(id)", "name", "Sellforge DEMO", 0);
        Bundle args = new Bundle();
        args.putLong("datasourceId", id);

        // Runs synchronously like the other jobs, and its callbacks are delivered by the idle
        // below.
        new DeleteDatasourceTask(args, callbacks()).executeOnExecutor(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(new File(AppUtils.getDatasourcePath(id)).exists());
        // Both the datasource's folder and its row in the datasources table are gone.
        assertEquals(0, MainDatabase.getInstance().selectLong("datasources", "COUNT(*)", "id", id, 0));
    }

    @Test
    public void crashReportReachesTheVendorHost() throws Exception {
        ErrorLogUploader uploader = new ErrorLogUploader("trace", "2026_12_13.stacktrace", "1.0");
        // The uploader is a thread; join waits until the upload has finished before the servers
        // are checked.
        uploader.start();
        uploader.join();

        assertEquals("trace", standIns.vendorHost.getErrorLogs().get(0).get("stacktrace"));
        // Besides sending it, the report is kept locally under logs with the file name it was
        // given.
        assertTrue(new File(AppUtils.getStorageRoot(), "logs/2026_12_13.stacktrace").isFile());
    }
}
