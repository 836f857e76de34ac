/*
 * Robolectric tests of InvoicesActivity on the demo datasource, covering the invoice list, the
 * charges pane of an opened invoice, and the charge editor. Each test opens the screen through
 * headers() or openInvoice(), which keep the ActivityController so close() can tear it down
 * afterwards. Rows are clicked after row() lays out a RecyclerView at phone size, and results are
 * read back from invoices_charge and invoices_header through AppUtils.database. The FAB is refused
 * in demo mode, so new charges are started through the private loadCharge with 0 by reflection.
 * The later tests check layout: texts apart, labels beside values, contrast on tablets and the
 * selection mark.
 */
package com.brinerex.sellforge.invoices.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.brinerex.sellforge.DemoData;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.Rows;
import com.brinerex.sellforge.Reflection;
import com.brinerex.sellforge.Screens;
import com.brinerex.sellforge.base.dialog.RecyclerListFragment;
import com.brinerex.sellforge.invoices.charges.InvoiceChargesFragment;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.widget.ReadOnlySpinner;
import com.google.android.material.shape.MaterialShapeDrawable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Method;
import java.math.BigDecimal;

/**
 * An invoice of the demo datasource is opened from the list; a new charge is refused in demo
 * mode, then (from the step after that check) edited, accepted into invoices_charge and deleted from
 * the charges' action mode.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InvoicesActivityTest {

    /**
     * Set by headers(); openInvoice() calls headers() too, so the field holds the latest screen a
     * test opened.
     */
    private ActivityController<InvoicesActivity> controller;

    /** The screen closed, so the bus is free for the next one. */
    @After
    public void close() {
        // Null when a test failed before opening the screen. Otherwise the activity is paused,
        // stopped and destroyed, in lifecycle order.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Twenty main-looper passes, sleeping 50 ms before each, about one second, so background loads
     * and their posted results complete.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The list is measured and laid out at 1080 × 1920 so that its view holders exist. A position
     * that is not laid out has no holder, and the call below then throws a NullPointerException.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void chargeSavedAndDeleted() throws Exception {
        DemoData.open();
        RecyclerListFragment headers = headers();
        InvoicesActivity activity = controller.get();
        // Pendings: F-0002 and F-0001, newest first
        assertEquals(2, headers.getItemCount());
        Screens.save(activity, "InvoicesActivity");
        // The FAB's label stays hidden until an invoice is opened.
        assertFalse(activity.findViewById(R.id.FABLabel).isShown());
        // Position 1 is F-0001, the older of the two pending invoices.
        row(headers.getView().findViewById(R.id.list), 1).performClick();
        idle();
        long invoiceId = AppUtils.database.selectLong("invoices_header", "id", "code", "F-0001", 0);

        // The FAB, shown with its word, asks for a new charge: refused in demo mode
        assertTrue(activity.findViewById(R.id.FABLabel).isShown());
        activity.findViewById(R.id.FAB).performClick();
        idle();
        // The refused FAB leaves invoices_charge empty.
        assertEquals(0, AppUtils.database.countRows("invoices_charge"));

        // The step after the demo check: a new charge, accepted
        Method loadCharge = InvoicesActivity.class.getDeclaredMethod("loadCharge", long.class);
        loadCharge.setAccessible(true);
        // loadCharge with 0 opens the editor for a new charge, the same path the FAB takes past
        // its demo check.
        loadCharge.invoke(activity, 0L);
        idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("InvoiceChargeFragment"));
        Screens.save(activity, "InvoicesActivity-charge");
        shadowOf(activity).clickMenuItem(R.id.action_accept_charge);
        idle();
        assertEquals(1, AppUtils.database.countRows("invoices_charge"));
        assertEquals(invoiceId, AppUtils.database.selectLong("invoices_charge", "invoices_header_id", "line", 1, 0));
        assertEquals(1, (int) AppUtils.database.selectInteger("invoices_charge", "status", "line", 1));

        // The saved charge opened again from the list, its type picked in the spinner and its
        // amount typed: accepted, the row is updated
        InvoiceChargesFragment charges = (InvoiceChargesFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("InvoiceChargesFragment");
        row(charges.getView().findViewById(R.id.chargesList), 0).performClick();
        idle();
        View editor = activity.getSupportFragmentManager().findFragmentByTag("InvoiceChargeFragment").getView();
        ((ReadOnlySpinner) editor.findViewById(R.id.invoiceCharge4)).setSelection(1);
        ((TextView) editor.findViewById(R.id.invoiceCharge3)).setText("12.50");
        shadowOf(activity).clickMenuItem(R.id.action_accept_charge);
        idle();
        assertEquals(1, AppUtils.database.countRows("invoices_charge"));
        assertEquals(2L, AppUtils.database.selectLong("invoices_charge", "type_charge", "line", 1, 0));
        // compareTo ignores scale, so the typed 12.50 equals 12.5 whichever way it is stored.
        assertEquals(0, new BigDecimal(AppUtils.database.selectString("invoices_charge", "total", "line", 1)).compareTo(new BigDecimal("12.5")));

        // Deleted from the charges list's action mode
        row(charges.getView().findViewById(R.id.chargesList), 0).performLongClick();
        idle();
        // The delete is sent to the activity as an action item of RecyclerListAdapter's action
        // mode, which the long press started.
        activity.onActionItemSelected("RecyclerListAdapter", R.id.action_cab_delete);
        idle();
        assertEquals(0, AppUtils.database.countRows("invoices_charge"));
    }

    /** The invoices list with the invoice at position opened (pendings, newest first: F-0002, F-0001). */
    private InvoicesActivity openInvoice(int position) throws InterruptedException {
        // Calls headers(), so each call opens a fresh InvoicesActivity and replaces controller.
        row(headers().getView().findViewById(R.id.list), position).performClick();
        idle();
        return controller.get();
    }

    /** The invoices screen opened, and its list of invoices. */
    private RecyclerListFragment headers() throws InterruptedException {
        // setup() brings the activity to resumed; idling then lets the list load before the
        // fragment is found by its tag.
        controller = Robolectric.buildActivity(InvoicesActivity.class).setup();
        idle();
        return (RecyclerListFragment) controller.get().getSupportFragmentManager()
                .findFragmentByTag("InvoiceHeadersListAdapter");
    }

    /**
     * Reads a column as text and parses it, so amounts can be compared by value with compareTo.
     */
    private static BigDecimal decimal(String table, String field, String whereColumn, String whereValue) {
        return new BigDecimal(AppUtils.database.selectString(table, field, whereColumn, whereValue));
    }

    @Test
    public void typedChargesAreSavedAndCharged() throws Exception {
        DemoData.open();
        InvoicesActivity activity = openInvoice(1);
        // The amount already charged before the test, so the final check holds whatever the demo
        // data starts with.
        BigDecimal charged = decimal("invoices_header", "charged", "code", "F-0001");
        // Two new charges (from the step after the demo check), their amount and notes typed
        for (String amount : new String[] {"25.40", "10.10"}) {
            // Each pass opens a fresh editor; the notes make each saved row findable by its text.
            Reflection.call(activity, "loadCharge", new Class<?>[] {long.class}, 0L);
            idle();
            View editor = activity.getSupportFragmentManager().findFragmentByTag("InvoiceChargeFragment").getView();
            ((TextView) editor.findViewById(R.id.invoiceCharge3)).setText(amount);
            ((TextView) editor.findViewById(R.id.invoiceCharge5)).setText("Paid " + amount);
            shadowOf(activity).clickMenuItem(R.id.action_accept_charge);
            idle();
        }
        assertEquals(0, new BigDecimal("25.40").compareTo(decimal("invoices_charge", "total", "notes", "Paid 25.40")));
        assertEquals(0, new BigDecimal("10.10").compareTo(decimal("invoices_charge", "total", "notes", "Paid 10.10")));
        // charged grows by the sum of both charges: 25.40 + 10.10 = 35.50.
        assertEquals(0, charged.add(new BigDecimal("35.50")).compareTo(decimal("invoices_header", "charged", "code", "F-0001")));
    }

    @Test
    public void deletingBesideASentChargeKeepsItsAmount() throws Exception {
        DemoData.open();
        long invoiceId = AppUtils.database.selectLong("invoices_header", "id", "code", "F-0002", 0);
        // A pending charge of 25.40 and a sent one of 10.10: charged 35.50
        AppUtils.database.execute("INSERT INTO invoices_charge (invoices_header_id, line, total, status) VALUES (?, ?, ?, ?)", invoiceId, 1, "25.40", 1);
        AppUtils.database.execute("INSERT INTO invoices_charge (invoices_header_id, line, total, status) VALUES (?, ?, ?, ?)", invoiceId, 2, "10.10", 2);
        // charged is written directly to match the two inserted totals: 25.40 + 10.10 = 35.50.
        AppUtils.database.execute("UPDATE invoices_header SET charged = ? WHERE id = ?", "35.50", invoiceId);
        InvoicesActivity activity = openInvoice(0);

        // Both selected in the charges' action mode and deleted: the sent one stays, and its amount
        InvoiceChargesFragment charges = (InvoiceChargesFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("InvoiceChargesFragment");
        row(charges.getView().findViewById(R.id.chargesList), 0).performLongClick();
        idle();
        // selectall marks both charges, the sent one included, before delete is sent.
        activity.onActionItemSelected("RecyclerListAdapter", R.id.action_cab_selectall);
        activity.onActionItemSelected("RecyclerListAdapter", R.id.action_cab_delete);
        idle();
        assertEquals(1, (int) AppUtils.database.selectInteger("invoices_charge", "COUNT(*)", "invoices_header_id", invoiceId, 0));
        // Only the pending 25.40 is removed, so 35.50 − 25.40 = 10.10 stays charged.
        assertEquals(0, new BigDecimal("10.10").compareTo(decimal("invoices_header", "charged", "code", "F-0002")));
    }

    /** An invoice's charges pane shows its header and each charge's date, type, amount and notes apart. */
    @Test
    public void chargesPaneShowsItsValuesApart() throws Exception {
        DemoData.open();
        long invoiceId = AppUtils.database.selectLong("invoices_header", "id", "code", "F-0002", 0);
        // One charge with a type, both dates, a total and notes, so every column the pane shows
        // has text.
        AppUtils.database.execute("INSERT INTO invoices_charge (invoices_header_id, line, type_charge, date_charge, date_document, total, status, notes) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                invoiceId, 1, 1, 1765152000, 1765152000, "25.40", 1, "Paid at the counter");
        InvoicesActivity activity = openInvoice(0);
        Screens.save(activity, "InvoicesActivity-charges");
        Rows.assertTextsApart(activity.getSupportFragmentManager().findFragmentByTag("InvoiceChargesFragment").getView());
    }

    /** A long press on an invoice on a phone starts the selection of invoices. */
    @Test
    public void longPressStartsSelection() throws Exception {
        DemoData.open();
        RecyclerListFragment headers = headers();
        row(headers.getView().findViewById(R.id.list), 0).performLongClick();
        idle();
        // The long press starts InvoiceHeadersListAdapter's selection, with exactly the pressed
        // row counted.
        assertTrue(controller.get().isSelected("InvoiceHeadersListAdapter"));
        assertEquals(1, headers.getSelectedCount());
    }

    /** A new charge's editor starts below the toolbar, not under it. */
    @Test
    public void chargeEditorStartsBelowTheToolbar() throws Exception {
        DemoData.open();
        InvoicesActivity activity = openInvoice(1);
        Reflection.call(activity, "loadCharge", new Class<?>[] {long.class}, 0L);
        idle();
        Rows.assertApart(activity.findViewById(R.id.toolbar),
                activity.getSupportFragmentManager().findFragmentByTag("InvoiceChargeFragment").getView());
    }

    /** The invoice's header info and totals show each value on the row of its name, after it. */
    @Test
    public void invoiceHeaderShowsNamesBesideValues() throws Exception {
        DemoData.open();
        View pane = openInvoice(1).getSupportFragmentManager().findFragmentByTag("InvoiceChargesFragment").getView();
        // names[i] is paired with values[i], so both arrays must keep the same order and length.
        int[] names = {R.id.infoSerie, R.id.infoDate, R.id.infoContact, R.id.infoPaymentmode, R.id.infoBank,
                R.id.infoShipping, R.id.infoNotes, R.id.infoSubtotal, R.id.infoDiscounts, R.id.infoSubtotalDiscounts,
                R.id.infoTaxes, R.id.infoSubtotalTaxes, R.id.infoShippingCost, R.id.infoTotal};
        int[] values = {R.id.invoiceInfo0, R.id.invoiceInfo1, R.id.invoiceInfo2, R.id.invoiceInfo3, R.id.invoiceInfo4,
                R.id.invoiceInfo5, R.id.invoiceInfo6, R.id.invoiceTotals0, R.id.invoiceTotals1, R.id.invoiceTotals2,
                R.id.invoiceTotals3, R.id.invoiceTotals4, R.id.invoiceTotals5, R.id.invoiceTotals6};
        for (int i = 0; i < names.length; i++) {
            TextView name = pane.findViewById(names[i]);
            View value = pane.findViewById(values[i]);
            assertTrue(name.isShown() && name.length() > 0);
            // Beside means the name ends at or before the value's left edge and their vertical
            // spans overlap.
            assertTrue(name + " beside " + value, name.getRight() <= value.getLeft()
                    && name.getTop() < value.getBottom() && value.getTop() < name.getBottom());
        }
    }

    /** On a tablet the invoice's header info and totals read dark on a light background, as on a phone. */
    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void tabletInvoiceHeaderReadsDarkOnLight() throws Exception {
        DemoData.open();
        View pane = openInvoice(1).getSupportFragmentManager().findFragmentByTag("InvoiceChargesFragment").getView();
        // Checks both section headers together with the first info value and the last totals
        // value.
        for (int id : new int[] {R.id.infoHeader, R.id.invoiceInfo0, R.id.totalsHeader, R.id.invoiceTotals6}) {
            TextView text = pane.findViewById(id);
            View back = text;
            while (back.getBackground() == null) back = (View) back.getParent();
            Drawable drawable = back.getBackground();
            int fill = drawable instanceof ColorDrawable ? ((ColorDrawable) drawable).getColor()
                    : ((MaterialShapeDrawable) drawable).getFillColor().getDefaultColor();
            // A luminance above 0.5 means a light fill. A contrast ratio of at least 4.5 against
            // it then means the text reads dark.
            assertTrue(text + " on " + back, text.isShown() && ColorUtils.calculateLuminance(fill) > 0.5
                    && ColorUtils.calculateContrast(text.getCurrentTextColor(), fill) >= 4.5);
        }
    }

    /** A long press on a charge marks its row only, its texts staying where they were; ending the selection drops the mark. */
    @Test
    public void selectedChargeShowsTheMark() throws Exception {
        DemoData.open();
        long invoiceId = AppUtils.database.selectLong("invoices_header", "id", "code", "F-0002", 0);
        // Two identical charges, so that only the selection mark tells row 0 from row 1.
        for (int line = 1; line <= 2; line++) {
            AppUtils.database.execute("INSERT INTO invoices_charge (invoices_header_id, line, total, status, notes) VALUES (?, ?, ?, ?, ?)",
                    invoiceId, line, "25.40", 1, "Paid at the counter");
        }
        InvoicesActivity activity = openInvoice(0);
        RecyclerView list = activity.getSupportFragmentManager().findFragmentByTag("InvoiceChargesFragment").getView().findViewById(R.id.chargesList);
        // The row's texts are recorded before the selection so they can be compared after it.
        String texts = Rows.textsAt(row(list, 0));
        row(list, 0).performLongClick();
        idle();
        Rows.assertShows(row(list, 0).findViewById(R.id.check));
        Rows.assertApart(Rows.leaves(row(list, 0)));
        assertEquals(texts, Rows.textsAt(row(list, 0)));
        // Row 1 was not pressed, so it shows no mark.
        assertFalse(row(list, 1).findViewById(R.id.check).isShown());
        // The action mode's close button ends the selection; the mark must go and the texts stay
        // as they were.
        activity.findViewById(R.id.action_mode_close_button).performClick();
        idle();
        assertFalse(row(list, 0).findViewById(R.id.check).isShown());
        assertEquals(texts, Rows.textsAt(row(list, 0)));
    }
}
