package com.brinerex.sellforge.orders.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brinerex.sellforge.DemoData;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.Screens;
import com.brinerex.sellforge.base.dialog.InputDialogFragment;
import com.brinerex.sellforge.orders.models.OrderEntry;
import com.brinerex.sellforge.utils.AppUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import standin.StandIns;

/** Sending an order renders its report, has it converted to PDF and shares it by e-mail. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SendOrderDialogTest {

    private StandIns standIns;

    @After
    public void tearDown() {
        if (standIns != null) {
            standIns.stop();
        }
    }

    @Test
    public void sendingSharesTheConvertedReport() throws Exception {
        DemoData.open();
        standIns = StandIns.start(RuntimeEnvironment.getApplication(), new File("target/standin-work"));
        long dealerId = AppUtils.database.selectLong("dealers", "id", "code", "D01", 0);
        long customerId = AppUtils.database.selectLong("customers", "id", "code", "C001", 0);
        AppUtils.database.execute("INSERT INTO series (code, name, isdefault) VALUES (?, ?, ?)", "A", "Orders", 1);
        AppUtils.database.execute("INSERT INTO boxes (code, name, dealers_id, isdefault) VALUES (?, ?, ?, ?)", "U", "Unit", dealerId, 1);
        long orderId = new OrderEntry(0, dealerId, customerId, "", false).getHeaderId();
        // An order report (as the reports download stores it), chosen as PDF, and the customer's mail
        AppUtils.database.execute("INSERT INTO reports (category, code, name, description, report, type) VALUES (?, ?, ?, ?, ?, ?)",
                "_orders_detail", "ORD", "Order sheet", "The order with its lines", "order.html", 1);
        long reportId = AppUtils.database.selectLong("reports", "id", "code", "ORD", 0);
        AppUtils.database.execute("INSERT INTO parameters (parameter, value) VALUES (?, ?)", "reporttype." + reportId, "1");
        AppUtils.database.execute("INSERT INTO customers_contacts (customers_id, contacttype, email1, isdefault) VALUES (?, ?, ?, ?)",
                customerId, 1, "orders@marina.example", 1);
        File template = new File(AppUtils.getCurrentDatasourcePath() + "/reports/order.html");
        template.getParentFile().mkdirs();
        Files.write(template.toPath(), "<html><body><h1>Order sheet</h1>[REPORT_START]<p>Marina Foods Ltd</p>[REPORT_END]</body></html>"
                .getBytes(StandardCharsets.UTF_8));

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SendOrderDialog dialog = SendOrderDialog.newInstance(orderId, dealerId, "Northwind Supplies", customerId, "Marina Foods Ltd");
        dialog.show(host.getSupportFragmentManager(), "SendOrderDialog");
        RecyclerView reports = null;
        for (int i = 0; i < 100 && (reports == null || reports.getChildCount() < 2); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            reports = dialog.getDialog().findViewById(R.id.reportsList);
        }
        reports.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Screens.save(dialog.getDialog(), "send-order");

        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent chooser = null;
        for (int i = 0; i < 200 && chooser == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            chooser = shadowOf(host).getNextStartedActivity();
        }

        assertNotNull(chooser);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals("orders@marina.example", share.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        ArrayList<Uri> files = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, files.size());
        assertEquals("com.brinerex.sellforge.provider", files.get(0).getAuthority());
        assertTrue(files.get(0).getPath().endsWith(".pdf"));
        assertEquals(1, standIns.vendorHost.getConversions().size());
        try (java.io.InputStream in = host.getContentResolver().openInputStream(files.get(0))) {
            byte[] head = new byte[5];
            assertEquals(5, in.read(head));
            assertEquals("%PDF-", new String(head, StandardCharsets.ISO_8859_1));
        }
        assertTrue(AppUtils.database.selectLong("orders_header", "date_sent_customer", "id", orderId, 0) > 0);
    }

    @Test
    public void typedAddressCanBeConfirmedAfterRotation() throws Exception {
        DemoData.open();
        long dealerId = AppUtils.database.selectLong("dealers", "id", "code", "D01", 0);
        long customerId = AppUtils.database.selectLong("customers", "id", "code", "C001", 0);
        AppUtils.database.execute("INSERT INTO customers_contacts (customers_id, contacttype, email1, isdefault) VALUES (?, ?, ?, ?)",
                customerId, 1, "orders@marina.example", 1);
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        SendOrderDialog.newInstance(0, dealerId, "Northwind Supplies", customerId, "Marina Foods Ltd")
                .show(host.get().getSupportFragmentManager(), "SendOrderDialog");
        SendOrderDialog dialog = null;
        Spinner customer = null;
        for (int i = 0; i < 100 && (customer == null || customer.getCount() < 2); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            dialog = (SendOrderDialog) host.get().getSupportFragmentManager().findFragmentByTag("SendOrderDialog");
            customer = dialog.getDialog().findViewById(R.id.customerMail1);
        }
        customer.setSelection(1);                            // opens the address input
        shadowOf(Looper.getMainLooper()).idle();
        InputDialogFragment input = (InputDialogFragment) dialog.getChildFragmentManager().findFragmentByTag("InputDialogFragment2");
        EditText address = (EditText) ((ViewGroup) input.getDialog().findViewById(R.id.content)).getChildAt(0);
        address.setText("sales@marina.example");

        // The typed address comes back with the dialog after a rotation and can be confirmed at once
        host.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        dialog = (SendOrderDialog) host.get().getSupportFragmentManager().findFragmentByTag("SendOrderDialog");
        input = (InputDialogFragment) dialog.getChildFragmentManager().findFragmentByTag("InputDialogFragment2");
        assertEquals("sales@marina.example", ((EditText) ((ViewGroup) input.getDialog().findViewById(R.id.content)).getChildAt(0)).getText().toString());
        assertTrue(((AlertDialog) input.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
    }
}
