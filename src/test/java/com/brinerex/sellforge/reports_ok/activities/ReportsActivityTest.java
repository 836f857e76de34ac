package com.brinerex.sellforge.reports_ok.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brinerex.sellforge.DemoData;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.Rows;
import com.brinerex.sellforge.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.StandIns;

/**
 * The customers report of the demo datasource, chosen from the reports list, previewed and
 * built as an HTML, an Excel and a PDF file (the PDF converted by the vendor host stand-in, as the
 * code does it); a zone filter narrows it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReportsActivityTest {

    /**
     * A fixed wait, not a condition: 20 rounds of a 50 ms sleep plus a main looper idle, about one
     * second, for background work to post its results.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * A RecyclerView binds no rows until measured and laid out, so it is forced to a fixed
     * 1080x1920 first. A position that is still not bound gives a null holder, and reading
     * itemView then throws.
     */
    private static View row(View root, int position) {
        RecyclerView list = root.findViewById(R.id.list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reads the private filePath by reflection; the test reads it right after each export and
     * takes it to hold that export's file.
     */
    private static String exported(ReportsActivity activity) throws Exception {
        Field field = ReportsActivity.class.getDeclaredField("filePath");
        field.setAccessible(true);
        return (String) field.get(activity);
    }

    @Test
    public void customersReportInEachFormat() throws Exception {
        DemoData.open();
        StandIns standIns = StandIns.start(RuntimeEnvironment.getApplication(), new File("target/standin-work"));
        try {
            ReportsActivity activity = Robolectric.buildActivity(ReportsActivity.class).setup().get();
            idle();
            // Looked up by tag only after idle(), once the activity's setup has added it.
            Fragment reports = activity.getSupportFragmentManager().findFragmentByTag("ReportsFragment");
            Screens.save(activity, "ReportsActivity-list");
            Rows.assertApart(activity, "Report: customers basic");
            // Row 0 is selected before reportsNext is pressed, so the details that open are for
            // the customers report.
            row(reports.getView(), 0).performClick();
            reports.getView().findViewById(R.id.reportsNext).performClick();
            idle();
            Fragment details = activity.getSupportFragmentManager().findFragmentByTag("ReportDetailsFragment");
            assertNotNull(details);

            shadowOf(activity).clickMenuItem(R.id.action_preview);
            idle();
            WebView preview = details.getView().findViewById(R.id.reportPreview);
            // The preview is checked through the HTML last passed to loadDataWithBaseURL rather
            // than through drawing.
            String html = shadowOf(preview).getLastLoadDataWithBaseURL().data;
            assertTrue(html, html.contains("Marina Foods Ltd") && html.contains("Dockside Market"));

            shadowOf(activity).clickMenuItem(R.id.action_export_html);
            idle();
            String file = exported(activity);
            assertTrue(file, file.endsWith(".html"));
            assertTrue(new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8).contains("Ocean View Hotel"));

            shadowOf(activity).clickMenuItem(R.id.action_export_excel);
            idle();
            file = exported(activity);
            assertTrue(file, file.endsWith(".xls"));
            // jxl reads the .xls back. findCell returns null when no cell holds the text, so the
            // assertion checks that the name landed in sheet 0. close releases the workbook.
            jxl.Workbook workbook = jxl.Workbook.getWorkbook(new File(file));
            assertNotNull(workbook.getSheet(0).findCell("Marina Foods Ltd"));
            workbook.close();

            shadowOf(activity).clickMenuItem(R.id.action_export_pdf);
            idle();
            file = exported(activity);
            assertTrue(file, file.endsWith(".pdf"));
            // ISO-8859-1 maps every byte to one char so the binary file can be searched; the name
            // is found only if its bytes appear as-is in the PDF.
            String pdf = new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.ISO_8859_1);
            assertTrue(pdf.startsWith("%PDF") && pdf.contains("Marina Foods Ltd"));

            // The zone filter (Harbour: Marina Foods and Ocean View) narrows the report
            shadowOf(activity).clickMenuItem(R.id.action_preview);
            idle();
            // The filters list belongs to the details fragment's child manager. Its row 1 opens
            // the zone list in R.id.rootView, whose row 0 is then chosen.
            Fragment filters = details.getChildFragmentManager().findFragmentByTag("ReportFiltersListAdapter");
            row(filters.getView(), 1).performClick();
            idle();
            Fragment zones = activity.getSupportFragmentManager().findFragmentById(R.id.rootView);
            row(zones.getView(), 0).performClick();
            idle();
            Screens.save(activity, "ReportsActivity-customers-filters");
            Rows.assertApart(activity, "All countries");
            shadowOf(activity).clickMenuItem(R.id.action_preview);
            idle();
            html = shadowOf(preview).getLastLoadDataWithBaseURL().data;
            // Harbour and Ocean View Hotel must appear and Dockside Market must not, proving the
            // filter narrowed the report rather than showing everyone.
            assertTrue(html, html.contains("Harbour") && html.contains("Ocean View Hotel") && !html.contains("Dockside Market"));
            // The WebView draws nothing under Robolectric: the preview is kept beside the PNGs
            Files.write(new File("target/screens/ReportsActivity-customers-zone.html").toPath(), html.getBytes(StandardCharsets.UTF_8));
        } finally {
            standIns.stop();
        }
    }
}
