/*
 * Builds a three-level sort dialog in which each level pairs a read-only spinner over the order
 * line fields with a direction toggle. Every spinner pick or toggle flip rewrites that level's
 * slot in fieldsToSort through updateLevel. The picked spinner position is kept as the toggle's
 * tag, so the toggle listener can rebuild the slot without asking the spinner. fieldsToSort
 * survives recreation through the saved state, and it reaches the listener only when OK is
 * pressed; Cancel sends nothing.
 */
package com.brinerex.sellforge.orders.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.adapters.EntryList;
import com.brinerex.sellforge.base.helpers.AdapterHelper;
import com.brinerex.sellforge.base.queries.StyledDialogs.StyledDialogBuilder;
import com.brinerex.sellforge.orders.adapters.OrderFieldSortListAdapter;
import com.brinerex.sellforge.orders.models.OrderFieldSortEntry;
import com.brinerex.sellforge.tasks.TaskStatusListener;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.FlexibleSelector;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;
import com.brinerex.sellforge.widget.ReadOnlySpinner;

/**
 * Lets the user pick up to three order line fields to sort the lines by, each ascending or
 * descending. On OK the listener (target fragment, parent fragment, else the activity) gets
 * onTaskWarning("SortLinesDialogFragment", fieldsToSort): three "column ASC|DESC" entries, null
 * for an unset level, ready for the ORDER BY of SortOrderLinesTask.
 */
public class SortLinesDialogFragment extends DialogFragment {

    /**
     * Used both as the fragment tag in show and as the name passed to onTaskWarning, so a listener
     * that handles several results can tell this dialog's apart.
     */
    public static final String TAG = "SortLinesDialogFragment";

    /**
     * One slot per sort level, with index 0 being level 1. The three arrays are filled together,
     * slot by slot, in setupViews.
     */
    private final ReadOnlySpinner[] spinners = new ReadOnlySpinner[3];
    private final ToggleButton[] toggles = new ToggleButton[3];
    private final OrderFieldSortListAdapter[] adapters = new OrderFieldSortListAdapter[3];
    /** Slot i holds the chosen field of sort level i+1 with " ASC" or " DESC", or null. */
    private String[] fieldsToSort;
    private View rootView;
    private TaskStatusListener listener;

    /**
     * No target fragment is set here, so onAttach falls back to the parent fragment and then to
     * the activity for the listener.
     */
    public static void show(FragmentManager fragmentManager) {
        new SortLinesDialogFragment().show(fragmentManager, TAG);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A non-null target fragment replaces the parent outright, even when the target is not a
        // TaskStatusListener. The context is tried only when the chosen fragment is not one.
        Fragment fragment = getTargetFragment();
        if (fragment == null) {
            fragment = getParentFragment();
        }
        if (fragment instanceof TaskStatusListener) {
            listener = (TaskStatusListener) fragment;
        } else if (context instanceof TaskStatusListener) {
            listener = (TaskStatusListener) context;
        }
    }

    @Override
    public void onDetach() {
        // Cleared so a click after detach does not reach the old host; the OK handler checks for
        // null.
        listener = null;
        super.onDetach();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // After recreation the earlier choices come back from onSaveInstanceState. On first show,
        // or when the key is absent, three unset levels are made.
        fieldsToSort = savedInstanceState != null ? savedInstanceState.getStringArray("fieldsToSort") : null;
        if (fieldsToSort == null) {
            fieldsToSort = new String[3];
        }
        // Must run before the builder, because it creates rootView.
        setupViews();

        return new StyledDialogBuilder(requireActivity())
                .setCustomView(rootView)
                .setHeaderImageRes(R.drawable.ic_menu_sort_black_24dp)
                .addPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // The array itself is handed over, with null in every level that was never
                    // set.
                    if (listener != null) {
                        listener.onTaskWarning(TAG, fieldsToSort);
                    }
                })
                .addNegativeButton(android.R.string.cancel, null)
                .create();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the strings are kept; setupViews rebuilds the spinners and toggles from scratch,
        // with their tags back at 0.
        outState.putStringArray("fieldsToSort", fieldsToSort);
    }

    @SuppressLint("InflateParams")
    private void setupViews() {
        Context context = requireActivity();
        // Inflated with no parent because the dialog builder attaches the view, which is why the
        // InflateParams warning is suppressed.
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_sort_lines, null);
        // A single resizer, sized to half a cell, serves all three adapters.
        ImageResizer imageResizer = new ImageResizer(context, context.getResources().getDimensionPixelSize(R.dimen.cellSizeHalf));
        // One EntryList is shared by all three adapters, so every level lists the same fields in
        // the same order.
        EntryList entries = new EntryList(AdapterHelper.getOrderLineFields());

        int[] images = {R.id.imageSort1, R.id.imageSort2, R.id.imageSort3};
        int[] fields = {R.id.sortField1, R.id.sortField2, R.id.sortField3};
        int[] toggleIds = {R.id.toggleField1, R.id.toggleField2, R.id.toggleField3};
        int[] labels = {R.string.sort_level_1, R.string.sort_level_2, R.string.sort_level_3};
        for (int i = 0; i < 3; i++) {
            // Copied into a final local so that the lambdas below capture this level's index
            // rather than the loop variable.
            final int level = i;
            // All three levels offer the same fields; position 0 is the "select" row, no field
            adapters[i] = new OrderFieldSortListAdapter(new FlexibleSelector(false), imageResizer, null,
                    R.layout.list_reportsort_field, R.drawable.ic_menu_sort_black_24dp, labels[i]);
            adapters[i].swapList(entries);

            ImageView image = rootView.findViewById(images[i]);
            AppUtils.setTintedBackground(context, image, R.drawable.circle_bg, R.color.material_colorAccent);
            AppUtils.setTintedImage(context, image, R.drawable.ic_menu_sort_black_24dp, R.color.material_secondary_text_default_dark);

            spinners[i] = rootView.findViewById(fields[i]);
            spinners[i].setAdapter(adapters[i]);
            toggles[i] = rootView.findViewById(toggleIds[i]);
            // The toggle's tag holds the picked spinner position. 0 is the select row, so every
            // level starts unset.
            toggles[i].setTag(0);
            spinners[i].setOnItemClickListener((parent, view, position, id) -> {
                // The position must be stored before updateLevel reads it back from the tag.
                toggles[level].setTag(position);
                updateLevel(level);
            });
            // Flipping the direction on an unset level still runs updateLevel, which leaves the
            // slot null.
            toggles[i].setOnCheckedChangeListener((buttonView, isChecked) -> updateLevel(level));
        }
    }

    /**
     * Rebuilds one slot from the tag position and the toggle state. For example, a position whose
     * entry has field name units, with the toggle unchecked, gives "units DESC". Position 0 clears
     * the slot to null.
     */
    private void updateLevel(int level) {
        int position = (int) toggles[level].getTag();
        // Position 0 skips the adapter lookup entirely, since that row carries no field.
        OrderFieldSortEntry entry = position != 0 ? (OrderFieldSortEntry) adapters[level].getItem(position) : null;
        // A checked toggle sorts ascending, an unchecked one descending
        fieldsToSort[level] = entry != null ? entry.getFieldName() + (toggles[level].isChecked() ? " ASC" : " DESC") : null;
    }
}
