package com.brinerex.sellforge.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import com.brinerex.sellforge.BR;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.orders.models.OrderFieldSortEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OrderFieldSortBindingTest {

    /** A sort entry whose name changes, as a row's model tells its binding. */
    static class RenamedEntry extends OrderFieldSortEntry {
        RenamedEntry(long id, String name, String fieldName) {
            super(id, name, fieldName);
        }

        void rename(String name) {
            setName(name);
            // The notify with BR.name is what the binding listens for; without it the rename would
            // leave no pending binding and the row would keep "Date".
            notifyPropertyChanged(BR.name);
        }
    }

    @Test
    public void rowShowsTheEntryNameAndFollowsItsChange() {
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.line_orderline_field, null, false);
        OrderFieldSortBindingImpl binding = new OrderFieldSortBindingImpl(null, root);
        RenamedEntry entry = new RenamedEntry(1, "Date", "date_order");

        assertTrue(binding.setVariable(BR.obj, entry));
        // Bindings run on the main looper, so it is idled before the text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Date", binding.nameText.getText().toString());

        entry.rename("Customer");
        // A change only schedules the rebind; the text is still "Date" until the looper runs.
        assertTrue(binding.hasPendingBindings());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Customer", binding.nameText.getText().toString());
    }
}
