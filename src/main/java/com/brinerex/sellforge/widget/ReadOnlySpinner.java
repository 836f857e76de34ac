/*
 * A spinner that can be switched to a read-only mode through its readOnly XML attribute: tapping
 * it then reports the one item in the adapter at once instead of opening a dropdown. All selection
 * reports go through notifySelection, which calls the adapter listener if one is set and otherwise
 * the plain item-click listener. setSelection(int) always reports, the two-argument form reports
 * only when animate is true, and setSelectedId changes the selection without reporting.
 */
package com.brinerex.sellforge.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.AdapterView;
import android.widget.SpinnerAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.base.models.RecyclerListListeners;

public class ReadOnlySpinner extends AppCompatSpinner {


    private RecyclerListListeners.PositionListener adapterListener;
    private AdapterView.OnItemClickListener itemClickListener;
    private boolean readOnly;

    public ReadOnlySpinner(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.ReadOnlySpinner);

        // It defaults to a normal, editable spinner.
        readOnly = a.getBoolean(R.styleable.ReadOnlySpinner_readOnly, false);
        a.recycle();
    }

    @Override
    public boolean performClick() {
        // In read-only mode a single item is selected directly instead of opening the dropdown.
        if (readOnly) {
            final SpinnerAdapter adapter = getAdapter();
            // The shortcut needs exactly one item and some listener to notify. With zero or
            // several items, or no listener, the normal dropdown opens.
            if ((adapter != null) && (adapter.getCount() == 1) && (adapterListener != null || itemClickListener != null)) {
                notifySelection(0);
                return true;
            } else {
                return super.performClick();
            }
        } else { // normal spinner
            return super.performClick();
        }
    }

    @Override
    public void setSelection(int position, boolean animate) {
        super.setSelection(position, animate);

        if (animate) {
            notifySelection(position);
        }
    }

    @Override
    public void setSelection(int position) {
        super.setSelection(position);
        Log.v("sellforge", "ReadOnlySpinner.setSelection(" + position + ")");
        notifySelection(position);
    }

    /**
     * The adapter must be a RecyclerListAdapter, or the cast fails. The change is posted, so the
     * position is looked up when the runnable runs, after any pending work on the view.
     */
    public void setSelectedId(final long id) {
        final RecyclerListAdapter adapter = (RecyclerListAdapter) getAdapter();
        if (adapter != null) {
            Log.v("sellforge", "SETSELECTEDID(" + id + "): ReadOnlySpinner.setSelection(" + adapter.getPositionById(id) + ")");
            post(new Runnable() {

                @Override
                public void run() {
                    // Calling the superclass method skips this class's override, so setting a
                    // selection by id never notifies a listener.
                    ReadOnlySpinner.super.setSelection(adapter.getPositionById(id), false);
                }
            });
        }
    }

    /**
     * The adapter listener takes precedence: when both are set, only it is called. It needs a
     * RecyclerListAdapter holding RecyclerListBaseObservable items. The item-click listener
     * receives no row view.
     */
    private void notifySelection(int position) {
        if (adapterListener != null) {
            adapterListener.onItemClick((RecyclerListAdapter) getAdapter(),
                    position,
                    (RecyclerListBaseObservable) getItemAtPosition(position));
        } else if (itemClickListener != null) {
            itemClickListener.onItemClick(this, null, position, getItemIdAtPosition(position));
        }
    }

    public void setOnAdapterListener(final RecyclerListListeners.PositionListener listener) {
        adapterListener = listener;
    }

    /**
     * Spinner itself refuses item-click listeners, so the listener is only stored here and is
     * called from notifySelection.
     */
    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

}
