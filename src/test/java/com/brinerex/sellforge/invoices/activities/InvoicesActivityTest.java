package com.brinerex.sellforge.invoices.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brinerex.sellforge.DemoData;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.Screens;
import com.brinerex.sellforge.base.dialog.RecyclerListFragment;
import com.brinerex.sellforge.invoices.charges.InvoiceChargesFragment;
import com.brinerex.sellforge.invoices.models.InvoiceChargeEntry;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.widget.ReadOnlySpinner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;

/**
 * J19: an invoice of the demo datasource is opened from the list; a new charge is refused in demo
 * mode, then (from the step after that check) edited, accepted into invoices_charge and deleted from
 * the charges' action mode.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InvoicesActivityTest {

    private static ActivityController<InvoicesActivity> screen;

    /** The screen is closed after each test, so it leaves the app's event bus. */
    @After
    public void closeScreen() {
        screen.pause().stop().destroy();
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void chargeSavedAndDeleted() throws Exception {
        DemoData.open();
        screen = Robolectric.buildActivity(InvoicesActivity.class).setup();
        InvoicesActivity activity = screen.get();
        idle();
        RecyclerListFragment headers = (RecyclerListFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("InvoiceHeadersListAdapter");
        // Pendings: F-0002 and F-0001, newest first
        assertEquals(2, headers.getItemCount());
        Screens.save(activity, "InvoicesActivity");
        row(headers.getView().findViewById(R.id.list), 1).performClick();
        idle();
        long invoiceId = AppUtils.database.selectLong("invoices_header", "id", "code", "F-0001", 0);

        // The FAB asks for a new charge: refused in demo mode
        activity.findViewById(R.id.FAB).performClick();
        idle();
        assertEquals(0, AppUtils.database.countRows("invoices_charge"));

        // The step after the demo check: a new charge, accepted
        Method loadCharge = InvoicesActivity.class.getDeclaredMethod("loadCharge", long.class);
        loadCharge.setAccessible(true);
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
        // amount changed (the editor shows the amount read-only): accepted, the row is updated
        InvoiceChargesFragment charges = (InvoiceChargesFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("InvoiceChargesFragment");
        row(charges.getView().findViewById(R.id.chargesList), 0).performClick();
        idle();
        ReadOnlySpinner types = activity.getSupportFragmentManager().findFragmentByTag("InvoiceChargeFragment")
                .getView().findViewById(R.id.invoiceCharge4);
        types.setSelection(1);
        Field chargeEntry = InvoicesActivity.class.getDeclaredField("chargeEntry");
        chargeEntry.setAccessible(true);
        ((InvoiceChargeEntry) chargeEntry.get(activity)).setTotal(new BigDecimal("12.50"));
        shadowOf(activity).clickMenuItem(R.id.action_accept_charge);
        idle();
        assertEquals(1, AppUtils.database.countRows("invoices_charge"));
        assertEquals(2L, AppUtils.database.selectLong("invoices_charge", "type_charge", "line", 1, 0));
        assertEquals(0, new BigDecimal(AppUtils.database.selectString("invoices_charge", "total", "line", 1)).compareTo(new BigDecimal("12.5")));

        // Deleted from the charges list's action mode
        row(charges.getView().findViewById(R.id.chargesList), 0).performLongClick();
        idle();
        activity.onActionItemSelected("RecyclerListAdapter", R.id.action_cab_delete);
        idle();
        assertEquals(0, AppUtils.database.countRows("invoices_charge"));
    }

    /** A long press on an invoice on a phone starts the selection of invoices. */
    @Test
    public void longPressStartsSelection() throws Exception {
        DemoData.open();
        screen = Robolectric.buildActivity(InvoicesActivity.class).setup();
        InvoicesActivity activity = screen.get();
        idle();
        RecyclerListFragment headers = (RecyclerListFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("InvoiceHeadersListAdapter");
        row(headers.getView().findViewById(R.id.list), 0).performLongClick();
        idle();
        assertTrue(activity.isSelected("InvoiceHeadersListAdapter"));
        assertEquals(1, headers.getSelectedCount());
    }
}
