package com.brinerex.sellforge.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;

import com.brinerex.sellforge.DemoData;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.Screens;
import com.brinerex.sellforge.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The order screens' preview intent (sellforgereportcat:_orders_detail with the order's id)
 * lists the category's reports; print renders the order report to HTML with the order's lines and
 * counts the print; in demo mode send and save are refused.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReportsActivityTest {

    /**
     * Advances the main looper twenty times, sleeping 50 ms before each pass, about one second in
     * all. This lets results posted by background work run on the main thread.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void orderReportHoldsItsLines() throws Exception {
        DemoData.open();
        // The header's grandtotal of 19.4 matches the two lines inserted below: 2 × 6.2 = 12.4,
        // plus 5 × 1.4 = 7.
        AppUtils.database.execute("INSERT INTO orders_header (code, dealers_id, dealers_name, customers_id, customers_name, "
                + "date_order, grandtotal, status) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                "P-0001", 1, "Northwind Supplies", 1, "Marina Foods Ltd", 1765152000, 19.4, 0);
        // lastInsertId is read right after the header insert, so both line rows get this header's
        // id.
        long orderId = AppUtils.database.lastInsertId();
        AppUtils.database.execute("INSERT INTO orders_line (orders_header_id, line, product_code, name, units, price, total) "
                + "VALUES (?, 1, 'P100', 'Olive oil 1 l', 2, 6.2, 12.4), (?, 2, 'P101', 'Sea salt 500 g', 5, 1.4, 7)",
                orderId, orderId);

        // The order id goes in under idFilters as a one-element long array, beside the
        // _orders_detail category URI.
        Intent intent = new Intent(Intent.ACTION_VIEW).addCategory("com.brinerex.sellforge.LIST_REPORTS")
                .setData(Uri.parse("sellforgereportcat:_orders_detail")).putExtra("idFilters", new long[]{orderId});
        ReportsActivity activity = Robolectric.buildActivity(ReportsActivity.class, intent).setup().get();
        idle();
        Screens.save(activity, "ReportsActivity-order");
        activity.findViewById(R.id.reportsPrint).performClick();
        idle();
        // The dialog is looked up by the tag it is shown with; if it is not shown, the next line
        // fails with a NullPointerException.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ReportPrinterDialog");
        WebView webView = dialog.getView().findViewById(R.id.reportPrinterWebView);
        // The report is rendered in the background: on a busy machine it takes longer
        for (int i = 0; i < 30 && shadowOf(webView).getLastLoadedUrl() == null; i++) {
            idle();
        }
        String url = shadowOf(webView).getLastLoadedUrl();
        String html = new String(Files.readAllBytes(new File(url.substring("file://".length())).toPath()), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("P-0001") && html.contains("Olive oil 1 l") && html.contains("Sea salt 500 g"));
        // The lines' total sums every line
        assertTrue(html, html.contains("SUM Total = 19.40"));
        // One print was made, so the ORD1 report's print_count must now be 1.
        assertEquals(1, (int) AppUtils.database.selectInteger("reports", "print_count", "code", "ORD1", 0));
        Screens.save(dialog.getDialog(), "ReportPrinterDialog-order");
        // The WebView draws nothing under Robolectric: the rendered report is kept beside the PNG
        Files.write(new File("target/screens/ReportPrinterDialog-order.html").toPath(), html.getBytes(StandardCharsets.UTF_8));

        dialog.getView().findViewById(R.id.reportPrinterSend).performClick();
        assertEquals(activity.getString(R.string.option_not_available_demo), ShadowToast.getTextOfLatestToast());
        // Clears the recorded toast, so the save check below cannot pass on the toast that send
        // raised.
        ShadowToast.reset();
        dialog.getView().findViewById(R.id.reportPrinterSave).performClick();
        assertEquals(activity.getString(R.string.option_not_available_demo), ShadowToast.getTextOfLatestToast());
    }
}
