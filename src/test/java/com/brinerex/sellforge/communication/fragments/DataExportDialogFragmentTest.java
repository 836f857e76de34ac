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

import standin.StandIns;

/**
 * J14: exporting an order. The licence service refuses, so the dialog shows the app's refusal;
 * the upload's run then begins behind the licence check (its step after the check) and sends the
 * order and its signature to the datasource-server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DataExportDialogFragmentTest {

    private StandIns standIns;

    @Before
    public void setUp() throws Exception {
        standIns = StandIns.start(RuntimeEnvironment.getApplication(), new File("target/standin-work"));
        AppUtils.initialize(RuntimeEnvironment.getApplication());
        AppUtils.prepareStorage();
    }

    @After
    public void tearDown() {
        standIns.stop();
    }

    @Test
    public void uploadSendsTheOrderAndMarksItSent() throws Exception {
        // The datasource of the stand-in's link, with its tables downloaded (behind the licence check)
        Bundle args = new Bundle();
        args.putInt("datasourceProcess", 2);
        args.putString("datasourceInfo", standIns.link().toString());
        new DatasourceUtilsTask(args, null).executeOnExecutor(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        long id = MainDatabase.getInstance().selectLong("datasources", "id", "user", "rep1", 0);
        Object sync = inner(DatasourceSync2.class, "TableDataTask", new DatasourceSync2(id));
        call(sync, "setMode", new Class<?>[] {int.class}, 0);
        call(sync, "connect", new Class<?>[] {int.class}, (int) id);
        call(sync, "authenticate", new Class<?>[] {JSONArray.class}, (Object) null);
        call(sync, "syncTables", new Class<?>[0]);
        AppUtils.setActiveDatasource(id);

        long dealerId = AppUtils.database.selectLong("dealers", "id", "code", "D01", 0);
        long customerId = AppUtils.database.selectLong("customers", "id", "code", "C001", 0);
        AppUtils.database.execute("INSERT INTO series (code, name, isdefault) VALUES (?, ?, ?)", "A", "Orders", 1);
        AppUtils.database.execute("INSERT INTO boxes (code, name, dealers_id, isdefault) VALUES (?, ?, ?, ?)", "U", "Unit", dealerId, 1);
        long orderId = new OrderEntry(0, dealerId, customerId, "", false).getHeaderId();
        File signature = new File(AppUtils.getCurrentDatasourcePath() + "/dealers/" + dealerId + "/orders/files/" + orderId + "_signature.png");
        signature.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(signature)) {
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        }

        // The dialog: upload refused by the licence check
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DataExportDialogFragment dialog = DataExportDialogFragment.newInstance(id, "orders_header", new long[] {orderId}, 1);
        dialog.show(host.getSupportFragmentManager(), DataExportDialogFragment.TAG);
        shadowOf(Looper.getMainLooper()).idle();
        dialog.getDialog().findViewById(R.id.positiveButton).performClick();
        TextView log = dialog.getDialog().findViewById(R.id.data_export_log);
        for (int i = 0; i < 100 && !log.getText().toString().contains(host.getString(R.string.option_not_available_demo)); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        Screens.save(dialog.getDialog(), "export-refused");
        assertTrue(log.getText().toString().contains(host.getString(R.string.option_not_available_demo)));
        assertEquals(0, standIns.datasourceServer.getUploads("Xorders_header").size());

        // The upload's run as doInBackground begins it, then from the step after the licence check
        Object upload = inner(Uploader.class, "DataUploadTask", new Uploader(id));
        JSONObject request = new JSONObject().put("datasource", id).put("table", "orders_header")
                .put("rows", new JSONArray().put(orderId)).put("deep", 1);
        java.lang.reflect.Field rowsSent = upload.getClass().getDeclaredField("rowsSent");
        rowsSent.setAccessible(true);
        rowsSent.set(upload, 0);
        call(upload, "parseParameters", new Class<?>[] {String[].class}, (Object) new String[] {request.toString()});
        assertEquals(Boolean.TRUE, call(upload, "performUploadStart", new Class<?>[0]));

        assertEquals(1, standIns.datasourceServer.getUploads("Xorders_header").size());
        assertNotNull(standIns.datasourceServer.getFile("files/" + orderId + "_signature.png"));
        assertEquals("2", AppUtils.database.selectString("orders_header", "status", "id", orderId, ""));
        assertTrue(AppUtils.database.selectLong("orders_header", "_date_sent", "id", orderId, 0) > 0);
        assertEquals("S00001", AppUtils.database.selectString("orders_header", "code", "id", orderId, ""));
    }

    private static Object inner(Class<?> outer, String name, Object outerInstance) throws Exception {
        Constructor<?> constructor = Class.forName(outer.getName() + "$" + name).getDeclaredConstructor(outer);
        constructor.setAccessible(true);
        return constructor.newInstance(outerInstance);
    }
}
