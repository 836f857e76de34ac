/*
 * Robolectric tests that export an order and invoice charges to the datasource server started by
 * StandIns. Each test first builds an active datasource: it runs DatasourceUtilsTask, then the
 * steps of DatasourceSync2's inner TableDataTask by reflection. The order test shows
 * DataExportDialogFragment reporting the demo refusal with nothing uploaded. It then drives
 * Uploader's inner DataUploadTask from parseParameters into performUploadStart, and checks what
 * the server received and how the local row was marked. The charge test runs the same upload for
 * two new invoice charges.
 */
package com.brinerex.sellforge.communication.fragments;

import static com.brinerex.sellforge.Reflection.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.Screens;
import com.brinerex.sellforge.base.database.MainDatabase;
import com.brinerex.sellforge.communication.Uploader;
import com.brinerex.sellforge.communication.datasource.DatasourceSync2;
import com.brinerex.sellforge.invoices.models.InvoiceChargeEntry;
import com.brinerex.sellforge.invoices.models.InvoiceHeaderEntry;
import com.brinerex.sellforge.main.tasks.DatasourceUtilsTask;
import com.brinerex.sellforge.orders.models.OrderEntry;
import com.brinerex.sellforge.utils.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.math.BigDecimal;

import standin.StandIns;

/**
 * Exporting an order. The licence service refuses, so the dialog shows the app's refusal;
 * the upload's run then begins behind the licence check (its step after the check) and sends the
 * order and its signature, or an invoice's charges, to the datasource-server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DataExportDialogFragmentTest {

    /**
     * Started before and stopped after every test; its datasourceServer records the uploads and
     * files that the assertions inspect.
     */
    private StandIns standIns;

    @Before
    public void setUp() throws Exception {
        // StandIns is started, with its working files under target/standin-work, before AppUtils
        // is initialized and its storage prepared.
        standIns = StandIns.start(RuntimeEnvironment.getApplication(), new File("target/standin-work"));
        AppUtils.initialize(RuntimeEnvironment.getApplication());
        AppUtils.prepareStorage();
    }

    @After
    public void tearDown() {
        // Stopping after each test keeps one test's StandIns from running on into the next.
        standIns.stop();
    }

    /** The datasource of the stand-in's link, with its tables downloaded (behind the licence check), made active. */
    private long syncedDatasource() throws Exception {
        // The task gets the StandIns link as datasourceInfo; datasourceProcess 2 is passed as it
        // stands.
        Bundle args = new Bundle();
        args.putInt("datasourceProcess", 2);
        args.putString("datasourceInfo", standIns.link().toString());
        // Using Runnable::run as the executor runs the task on this thread, so it has finished
        // when the call returns. Idling then runs what the task posted to the main looper.
        new DatasourceUtilsTask(args, null).executeOnExecutor(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        // The newest: each test of this class adds the link's datasource again
        long id = MainDatabase.getInstance().selectLong("datasources", "MAX(id)", "user", "rep1", 0);
        // TableDataTask is a non-static inner class, so inner() builds it around a DatasourceSync2
        // for this datasource id.
        Object sync = inner(DatasourceSync2.class, "TableDataTask", new DatasourceSync2(id));
        // The steps run in this order on the one task object, so state set by one step is there
        // for the next: mode 0, connect with the datasource id, authenticate with a null array,
        // then syncTables.
        call(sync, "setMode", new Class<?>[] {int.class}, 0);
        call(sync, "connect", new Class<?>[] {int.class}, (int) id);
        call(sync, "authenticate", new Class<?>[] {JSONArray.class}, (Object) null);
        call(sync, "syncTables", new Class<?>[0]);
        // The new datasource is made active, so the tests' later AppUtils.database lookups run
        // against it.
        AppUtils.setActiveDatasource(id);
        return id;
    }

    /** The upload's run as doInBackground begins it, then from the step after the licence check. */
    private static Object upload(long id, String table, long... rows) throws Exception {
        // DataUploadTask is likewise an inner class, built around an Uploader for the datasource
        // id.
        Object upload = inner(Uploader.class, "DataUploadTask", new Uploader(id));
        JSONArray rowIds = new JSONArray();
        for (long row : rows) {
            rowIds.put(row);
        }
        // The request names the datasource, the table and the row ids, with deep set to 1. It goes
        // to parseParameters as the single string argument that the task's background run
        // receives.
        JSONObject request = new JSONObject().put("datasource", id).put("table", table)
                .put("rows", rowIds).put("deep", 1);
        java.lang.reflect.Field rowsSent = upload.getClass().getDeclaredField("rowsSent");
        rowsSent.setAccessible(true);
        rowsSent.set(upload, 0);
        call(upload, "parseParameters", new Class<?>[] {String[].class}, (Object) new String[] {request.toString()});
        // Returns performUploadStart's result; the tests expect Boolean.TRUE once the rows were
        // sent.
        return call(upload, "performUploadStart", new Class<?>[0]);
    }

    @Test
    public void uploadSendsTheOrderAndMarksItSent() throws Exception {
        long id = syncedDatasource();

        long dealerId = AppUtils.database.selectLong("dealers", "id", "code", "D01", 0);
        long customerId = AppUtils.database.selectLong("customers", "id", "code", "C001", 0);
        AppUtils.database.execute("INSERT INTO series (code, name, isdefault) VALUES (?, ?, ?)", "A", "Orders", 1);
        AppUtils.database.execute("INSERT INTO boxes (code, name, dealers_id, isdefault) VALUES (?, ?, ?, ?)", "U", "Unit", dealerId, 1);
        long orderId = new OrderEntry(0, dealerId, customerId, "", false).getHeaderId();
        // The signature file is placed under <datasource path>/dealers/<dealer id>/orders/files/
        // as <order id>_signature.png. The server is later expected to hold it as files/<order
        // id>_signature.png.
        File signature = new File(AppUtils.getCurrentDatasourcePath() + "/dealers/" + dealerId + "/orders/files/" + orderId + "_signature.png");
        signature.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(signature)) {
            // Four bytes are enough, because only the file's arrival on the server is checked, not
            // its content.
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        }

        // The dialog: upload refused by the licence check
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DataExportDialogFragment dialog = DataExportDialogFragment.newInstance(id, "orders_header", new long[] {orderId}, 1);
        dialog.show(host.getSupportFragmentManager(), DataExportDialogFragment.TAG);
        shadowOf(Looper.getMainLooper()).idle();
        // positiveButton starts the export; its outcome is written to data_export_log.
        dialog.getDialog().findViewById(R.id.positiveButton).performClick();
        TextView log = dialog.getDialog().findViewById(R.id.data_export_log);
        // Polls up to 100 times, 50 ms apart (about five seconds), until the log shows the demo
        // refusal. If it never does, the assertion after the loop fails.
        for (int i = 0; i < 100 && !log.getText().toString().contains(host.getString(R.string.option_not_available_demo)); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        Screens.save(dialog.getDialog(), "export-refused");
        assertTrue(log.getText().toString().contains(host.getString(R.string.option_not_available_demo)));
        // No Xorders_header upload reached the server, so the refusal stopped the export before
        // anything was sent.
        assertEquals(0, standIns.datasourceServer.getUploads("Xorders_header").size());

        // The upload's run, from the step after the licence check
        assertEquals(Boolean.TRUE, upload(id, "orders_header", orderId));

        // The direct run sends exactly one header and the signature file. Locally, the order's
        // status becomes 2, _date_sent is set and its code becomes S00001.
        assertEquals(1, standIns.datasourceServer.getUploads("Xorders_header").size());
        assertNotNull(standIns.datasourceServer.getFile("files/" + orderId + "_signature.png"));
        assertEquals("2", AppUtils.database.selectString("orders_header", "status", "id", orderId, ""));
        assertTrue(AppUtils.database.selectLong("orders_header", "_date_sent", "id", orderId, 0) > 0);
        assertEquals("S00001", AppUtils.database.selectString("orders_header", "code", "id", orderId, ""));
    }

    @Test
    public void uploadSendsBothChargesAndMarksThemSent() throws Exception {
        long id = syncedDatasource();
        // Two pending charges of invoice F-0001, as the invoices screen saves them
        InvoiceHeaderEntry invoice = new InvoiceHeaderEntry(AppUtils.database.selectLong("invoices_header", "id", "code", "F-0001", 0));
        long[] charges = new long[2];
        for (int line = 1; line <= 2; line++) {
            InvoiceChargeEntry charge = new InvoiceChargeEntry(invoice.getId(), invoice.getDealerId(), invoice.getCustomerId(), line);
            charge.setTotal(new BigDecimal(line == 1 ? "25.40" : "10.10"));
            charge.saveChanges();
            charges[line - 1] = charge.getId();
        }

        // Both charge ids go in one request, and the server then holds two Xinvoices_charge
        // uploads.
        assertEquals(Boolean.TRUE, upload(id, "invoices_charge", charges));
        assertEquals(2, standIns.datasourceServer.getUploads("Xinvoices_charge").size());
        for (int i = 0; i < 2; i++) {
            assertEquals("2", AppUtils.database.selectString("invoices_charge", "status", "id", charges[i], ""));
            assertTrue(AppUtils.database.selectLong("invoices_charge", "_date_sent", "id", charges[i], 0) > 0);
            // Codes follow row order: charges[0] gets S00001 and charges[1] gets S00002.
            assertEquals("S0000" + (i + 1), AppUtils.database.selectString("invoices_charge", "code", "id", charges[i], ""));
        }
    }

    /**
     * A non-static inner class's constructor takes the enclosing instance as its first parameter.
     * So the class named outer$name is built with outerInstance, and setAccessible lets its
     * constructor be private.
     */
    private static Object inner(Class<?> outer, String name, Object outerInstance) throws Exception {
        Constructor<?> constructor = Class.forName(outer.getName() + "$" + name).getDeclaredConstructor(outer);
        constructor.setAccessible(true);
        return constructor.newInstance(outerInstance);
    }
}
