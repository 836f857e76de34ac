/*
 * Presents a dialog where the user picks up to three sort fields for one report, each with its own
 * ascending or descending toggle. Selections are kept in two parallel three-slot arrays, one of
 * display names and one of field names, and each entry ends in " ASC" or " DESC". onAttach finds
 * the callbacks receiver. onCreateDialog then runs setupVars before setupViews, because the
 * listeners wired in setupViews read the adapters and arrays that setupVars creates. The arrays
 * are saved in onSaveInstanceState, and on OK they are handed to the callbacks as one joined
 * array.
 */
package com.brinerex.sellforge.reports_ok.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.google.android.gms.common.util.ArrayUtils;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.activities.DrawerActivity;
import com.brinerex.sellforge.base.activities.ImageLoaderActivity;
import com.brinerex.sellforge.base.adapters.AdapterList;
import com.brinerex.sellforge.base.helpers.AdapterHelper;
import com.brinerex.sellforge.base.helpers.DialogHelper;
import com.brinerex.sellforge.reports_ok.adapters.ReportSortListAdapter;
import com.brinerex.sellforge.reports_ok.models.ReportFieldSortEntry;
import com.brinerex.sellforge.tasks.IDialogFragmentCallbacks;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.FlexibleSelector;
import com.brinerex.sellforge.widget.ReadOnlySpinner;

import java.util.ArrayList;

public class SortReportDialogFragment extends DialogFragment {

    public static final String TAG = "SortReportDialogFragment";

    //views
    private ToggleButton toggleField1, toggleField2, toggleField3;
    private View rootView;

    //vars
    private int reportId;
    /**
     * Adapters for the three spinners in order; index 0 of each is treated by the listeners as "no
     * field chosen".
     */
    private ReportSortListAdapter nameAdapter;
    private ReportSortListAdapter secondAdapter;
    private ReportSortListAdapter thirdAdapter;
    /**
     * Slot i holds the display name plus direction for sort level i+1, or null when that level is
     * unused; it stays index-aligned with fieldsToSort.
     */
    private String[] namesToSort;
    private String[] fieldsToSort;
    /**
     * Receiver of the OK result, set in onAttach and cleared in onDetach, so it is null while the
     * fragment is detached.
     */
    private IDialogFragmentCallbacks callbacks;

    public SortReportDialogFragment() { }

    /**
     * The "reportId" key is the same one onSaveInstanceState writes, so setupVars can read either
     * bundle the same way.
     */
    public static SortReportDialogFragment newInstance(int reportId) {
        SortReportDialogFragment dialog = new SortReportDialogFragment();
        Bundle args = new Bundle();
        args.putInt("reportId", reportId);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * The bundle is either saved state or the creation arguments; the arguments carry no arrays,
     * so a first run starts with three null slots. The cast requires the host activity to be a
     * DrawerActivity.
     */
    private void setupVars(@NonNull Bundle outState) {
        ImageLoaderActivity activity = (DrawerActivity)requireActivity();
        reportId = outState.getInt("reportId");

        ArrayList<ReportFieldSortEntry> columnList = AdapterHelper.getReportSortFields(reportId);
        // The same entries object is passed to all three adapters, so the three spinners offer the
        // same field list.
        AdapterList<ReportFieldSortEntry> entries = new AdapterList<>(columnList);
        nameAdapter = new ReportSortListAdapter(new FlexibleSelector(false),
                activity.getImageLoader(), null, 32,
                R.drawable.ic_looks_one_black_24dp, R.string.select_order1);
        nameAdapter.swapList(entries);
        secondAdapter = new ReportSortListAdapter(new FlexibleSelector(false),
                activity.getImageLoader(), null, 32,
                R.drawable.ic_looks_two_black_24dp, R.string.select_order2);
        secondAdapter.swapList(entries);
        thirdAdapter = new ReportSortListAdapter(new FlexibleSelector(false),
                activity.getImageLoader(), null, 32,
                R.drawable.ic_looks_3_black_24dp, R.string.select_order3);
        thirdAdapter.swapList(entries);

        namesToSort = outState.getStringArray("namesToSort");
        if (namesToSort == null)
            namesToSort = new String[3];
        fieldsToSort = outState.getStringArray("fieldsToSort");
        if (fieldsToSort == null)
            fieldsToSort = new String[3];
    }

    @SuppressLint("InflateParams")
    private void setupViews() {
        Context context = requireActivity();
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_sort_lines, null);

        // One listener serves all three spinners and picks the slot by the spinner's id. Picking
        // position 0 clears the slot. For example, picking position 2 in sortField1 with
        // toggleField1 checked stores that entry's name + " ASC" and its field name + " ASC" in
        // slot 0. The position is copied into the toggle's tag so the toggle can rebuild the entry
        // later.
        AdapterView.OnItemClickListener onClickDateDescription = (parent, view, position, id) -> {
            switch(parent.getId()) {
                case R.id.sortField1: {
                    toggleField1.setTag(position);
                    if (position != 0) {
                        namesToSort[0] = nameAdapter.getItem(position).getName() + (toggleField1.isChecked() ? " ASC" : " DESC");
                        fieldsToSort[0] = nameAdapter.getItem(position).getFieldName() + (toggleField1.isChecked() ? " ASC" : " DESC");
                    } else {
                        namesToSort[0] = null;
                        fieldsToSort[0] = null;
                    }
                    break;
                }
                case R.id.sortField2: {
                    toggleField2.setTag(position);
                    if (position != 0) {
                        namesToSort[1] = secondAdapter.getItem(position).getName() + (toggleField2.isChecked() ? " ASC" : " DESC");
                        fieldsToSort[1] = secondAdapter.getItem(position).getFieldName() + (toggleField2.isChecked() ? " ASC" : " DESC");
                    } else {
                        namesToSort[1] = null;
                        fieldsToSort[1] = null;
                    }
                    break;
                }
                case R.id.sortField3: {
                    toggleField3.setTag(position);
                    if (position != 0) {
                        namesToSort[2] = thirdAdapter.getItem(position).getName() + (toggleField3.isChecked() ? " ASC" : " DESC");
                        fieldsToSort[2] = thirdAdapter.getItem(position).getFieldName() + (toggleField3.isChecked() ? " ASC" : " DESC");
                    } else {
                        namesToSort[2] = null;
                        fieldsToSort[2] = null;
                    }
                    break;
                }
            }
        };

        // Re-derives a slot when its direction toggle flips. A nonzero tag rebuilds the entry from
        // the adapter item at that position. A tag of 0 means no spinner pick since the views were
        // built, so only the direction of whatever the slot already holds, such as a restored
        // entry, is rewritten.
        CompoundButton.OnCheckedChangeListener onClickCheckedDescription = (buttonView, isChecked) -> {
            // The tag is always an Integer here, because setupViews seeds every toggle with 0
            // before attaching this listener.
            int AdapterPosition = (int)buttonView.getTag();
            switch(buttonView.getId()) {
                case R.id.toggleField1: {
                    if (AdapterPosition != 0) {
                        namesToSort[0] = nameAdapter.getItem(AdapterPosition).getName() + (toggleField1.isChecked() ? " ASC" : " DESC");
                        fieldsToSort[0] = nameAdapter.getItem(AdapterPosition).getFieldName() + (toggleField1.isChecked() ? " ASC" : " DESC");
                    } else {
                        namesToSort[0] = withDirection(namesToSort[0], toggleField1.isChecked());
                        fieldsToSort[0] = withDirection(fieldsToSort[0], toggleField1.isChecked());
                    }
                    break;
                }
                case R.id.toggleField2: {
                    if (AdapterPosition != 0) {
                        namesToSort[1] = secondAdapter.getItem(AdapterPosition).getName() + (toggleField2.isChecked() ? " ASC" : " DESC");
                        fieldsToSort[1] = secondAdapter.getItem(AdapterPosition).getFieldName() + (toggleField2.isChecked() ? " ASC" : " DESC");
                    } else {
                        namesToSort[1] = withDirection(namesToSort[1], toggleField2.isChecked());
                        fieldsToSort[1] = withDirection(fieldsToSort[1], toggleField2.isChecked());
                    }
                    break;
                }
                case R.id.toggleField3: {
                    if (AdapterPosition != 0) {
                        namesToSort[2] = thirdAdapter.getItem(AdapterPosition).getName() + (toggleField3.isChecked() ? " ASC" : " DESC");
                        fieldsToSort[2] = thirdAdapter.getItem(AdapterPosition).getFieldName() + (toggleField3.isChecked() ? " ASC" : " DESC");
                    } else {
                        namesToSort[2] = withDirection(namesToSort[2], toggleField3.isChecked());
                        fieldsToSort[2] = withDirection(fieldsToSort[2], toggleField3.isChecked());
                    }
                    break;
                }
            }
        };

        // The three rows are wired the same way: a tinted number badge, a spinner with its adapter
        // and the shared pick listener, and a toggle seeded with tag 0 and given the shared
        // direction listener.
        ImageView imageSort1 = rootView.findViewById(R.id.imageSort1);
        AppUtils.setTintedBackground(requireActivity(), imageSort1, R.drawable.circle_bg, R.color.material_colorAccent);
        AppUtils.setTintedImage(requireActivity(), imageSort1, R.drawable.ic_looks_one_black_24dp, R.color.material_secondary_text_default_dark);
        ReadOnlySpinner spinnerSort1 = rootView.findViewById(R.id.sortField1);
        spinnerSort1.setAdapter(nameAdapter);
        spinnerSort1.setOnItemClickListener(onClickDateDescription);
        this.toggleField1 = rootView.findViewById(R.id.toggleField1);
        // Seed the tag with 0, meaning "no field", so a toggle flipped before any spinner pick
        // only changes the direction of an already restored slot instead of failing the cast.
        this.toggleField1.setTag(0);
        this.toggleField1.setOnCheckedChangeListener(onClickCheckedDescription);
        ImageView imageSort2 = rootView.findViewById(R.id.imageSort2);
        AppUtils.setTintedBackground(requireActivity(), imageSort2, R.drawable.circle_bg, R.color.material_colorAccent);
        AppUtils.setTintedImage(requireActivity(), imageSort2, R.drawable.ic_looks_two_black_24dp, R.color.material_secondary_text_default_dark);
        ReadOnlySpinner spinnerSort2 = rootView.findViewById(R.id.sortField2);
        spinnerSort2.setAdapter(secondAdapter);
        spinnerSort2.setOnItemClickListener(onClickDateDescription);
        this.toggleField2 = rootView.findViewById(R.id.toggleField2);
        this.toggleField2.setTag(0);
        this.toggleField2.setOnCheckedChangeListener(onClickCheckedDescription);
        ImageView imageSort3 = rootView.findViewById(R.id.imageSort3);
        AppUtils.setTintedBackground(requireActivity(), imageSort3, R.drawable.circle_bg, R.color.material_colorAccent);
        AppUtils.setTintedImage(requireActivity(), imageSort3, R.drawable.ic_looks_3_black_24dp, R.color.material_secondary_text_default_dark);
        ReadOnlySpinner spinnerSort3 = rootView.findViewById(R.id.sortField3);
        spinnerSort3.setAdapter(thirdAdapter);
        spinnerSort3.setOnItemClickListener(onClickDateDescription);
        this.toggleField3 = rootView.findViewById(R.id.toggleField3);
        this.toggleField3.setTag(0);
        this.toggleField3.setOnCheckedChangeListener(onClickCheckedDescription);
    }

    /** Replaces the direction suffix of an existing entry; null stays null. */
    private static String withDirection(String entry, boolean ascending) {
        if (entry == null)
            return null;
        return entry.substring(0, entry.lastIndexOf(' ')) + (ascending ? " ASC" : " DESC");
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A target fragment takes priority. If one is set but does not implement the callbacks
        // interface, callbacks stay null and the host activity is not tried.
        if (getTargetFragment() != null) {
            if (getTargetFragment() instanceof IDialogFragmentCallbacks)
                callbacks = (IDialogFragmentCallbacks) getTargetFragment();
        } else {
            if (context instanceof IDialogFragmentCallbacks)
                callbacks = (IDialogFragmentCallbacks) context;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireActivity();
        DialogHelper.Builder builder = new DialogHelper.Builder(context);

        //get arguments
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
            if (savedInstanceState == null)
                savedInstanceState = new Bundle();
        }

        //setup fields
        setupVars(savedInstanceState);
        setupViews();

        //setup ui
        builder.setView(rootView)
                .setImageId(R.drawable.ic_menu_sort_black_24dp)
                .setPositiveButton(android.R.string.ok, (dialog, id) -> {
                    // With no receiver, OK simply closes the dialog and the selection is dropped.
                    if (callbacks != null) {
                        // The joined array has six entries: the three display names at indexes
                        // 0-2, then the three field names at 3-5, with null for any unused level.
                        callbacks.onPositiveClick(TAG, ArrayUtils.concat(namesToSort, fieldsToSort));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null);

        return builder.create();
    }

    @Override
    public void onDetach() {
        // Dropping the reference keeps a late OK click from reaching a host that is no longer
        // attached.
        callbacks = null;
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the strings are saved, not the spinner positions. After recreation the toggle tags
        // restart at 0, so flipping a toggle goes through withDirection on the restored entry.
        outState.putInt("reportId", reportId);
        outState.putStringArray("namesToSort", namesToSort);
        outState.putStringArray("fieldsToSort", fieldsToSort);
    }

}
