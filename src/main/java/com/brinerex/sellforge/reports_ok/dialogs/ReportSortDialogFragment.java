/*
 * Shows a dialog with three sort levels, each a read-only spinner of the report's sortable fields
 * plus an ascending/descending toggle, and turns the choices into sort clauses. restoreState must
 * run before setupViews, because setupViews binds the adapters that restoreState creates and the
 * handlers write into the arrays it allocates. Both a spinner click and a toggle change rebuild
 * the clause for their level from the selected position, which each toggle keeps in its tag. On OK
 * the six strings go to the listener found in onAttach: three display names, then three field
 * clauses. The arrays also survive recreation through the saved state.
 */
package com.brinerex.sellforge.reports_ok.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ToggleButton;

import androidx.fragment.app.DialogFragment;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.activity.NavigationActivity;
import com.brinerex.sellforge.base.adapters.EntryList;
import com.brinerex.sellforge.base.queries.ListQueries;
import com.brinerex.sellforge.base.queries.StyledDialogs;
import com.brinerex.sellforge.orders.adapters.OrderFieldSortListAdapter;
import com.brinerex.sellforge.orders.models.OrderFieldSortEntry;
import com.brinerex.sellforge.tasks.TaskStatusListener;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.FlexibleSelector;
import com.brinerex.sellforge.widget.ReadOnlySpinner;

import java.util.ArrayList;

public class ReportSortDialogFragment extends DialogFragment{

    /**
     * Parallel three-slot arrays indexed by sort level. namesToSort holds display text and
     * fieldsToSort holds the matching field clause; a null entry means that level is unused.
     */
    private String[] fieldsToSort, namesToSort;
    /**
     * Report whose sortable fields fill the spinners; it is read from the arguments or the saved
     * state and written back in onSaveInstanceState.
     */
    private int reportId;
    /**
     * One adapter per sort level. All three show the same entries but with a different number icon
     * and prompt string.
     */
    private OrderFieldSortListAdapter sortAdapter1, sortAdapter2, sortAdapter3;
    /**
     * Each toggle's tag carries the spinner position chosen for its level, so the toggle handler
     * can rebuild that level's clause without reading the spinner.
     */
    private ToggleButton orderToggle1, orderToggle2, orderToggle3;
    /**
     * Receiver of the result. It stays null when the chosen candidate does not implement
     * TaskStatusListener, and then OK only closes the dialog.
     */
    private TaskStatusListener listener;
    private View contentView;

    /**
     * Stores the report id in the arguments so it survives fragment recreation; onCreateDialog
     * reads it from there when there is no saved state.
     */
    public static ReportSortDialogFragment newInstance (int reportId){
        ReportSortDialogFragment fragment = new ReportSortDialogFragment();
        Bundle args = new Bundle();
        args.putInt ( "reportId", reportId );
        fragment.setArguments ( args );
        return fragment;
    }

    /**
     * A target fragment takes precedence: when one is set, the host context is not consulted, even
     * if the target is not a TaskStatusListener.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (getTargetFragment() != null) {
            if (getTargetFragment() instanceof TaskStatusListener) {
                listener = (TaskStatusListener) getTargetFragment();
            }
        } else if (context instanceof TaskStatusListener) {
            listener = (TaskStatusListener) context;
        }

    }

    /**
     * Clears the listener so the dialog keeps no reference to a detached host or target.
     */
    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }

    /**
     * Saved state wins over the arguments, so sort choices made before a configuration change are
     * kept. With neither, an empty bundle gives report id 0 and three empty slots.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        StyledDialogs.StyledDialogBuilder builder = new StyledDialogs.StyledDialogBuilder ( requireActivity ( )  );;

        Bundle inputData;

        if (savedInstanceState != null) {
            inputData = savedInstanceState;
        } else if (getArguments ( ) != null){
            inputData = getArguments();
        } else {
            inputData = new Bundle( );
        }

        //Restore the needed things to render the dialog view
        restoreState ( inputData );

        //Create the dialog layout
        setupViews ( );

        // Cancel has no handler, so dismissing the dialog sends nothing to the listener.
        builder.setCustomView ( contentView )
                .setHeaderImageRes ( R.drawable.ic_menu_sort_black_24dp )
                .addPositiveButton ( android.R.string.ok, ((dialog1, which) -> onOkClicked ( dialog1, which )))
                .addNegativeButton ( android.R.string.cancel, null );

        return builder.create ( );
    }

    /**
     * The concatenation puts the names at indexes 0 to 2 and the field clauses at 3 to 5, so the
     * receiver can split the array by level; unused levels arrive as null. The string tag
     * identifies this dialog to the listener's onTaskWarning.
     */
    private void onOkClicked (DialogInterface dialog, int which){
        if (listener != null){
            listener.onTaskWarning ( "SortReportDialogFragment", com.google.android.gms.common.util.ArrayUtils.concat( new String[][]{namesToSort, fieldsToSort} ) );
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState ( outState );
        // Only the report id and the two arrays are stored. After recreation the spinners and
        // toggle tags start again at position 0, while the stored clauses are kept.
        outState.putInt ( "reportId", reportId );
        outState.putStringArray ( "namesToSort", namesToSort );
        outState.putStringArray ( "fieldsToSort", fieldsToSort );
    }

    private void restoreState (Bundle data){
        // Requires the host to be a NavigationActivity, whose image cache the adapters use; any
        // other host makes this cast throw ClassCastException.
        NavigationActivity activity = (NavigationActivity)requireActivity ( );

        // Restore the reportId
        reportId = data.getInt ( "reportId" );

        // Query to fill field name and list elements
        ArrayList<OrderFieldSortEntry> entries = ListQueries.reportFieldSortEntries ( reportId );
        // A single EntryList is shared by all three adapters, so the same field choices appear at
        // every level.
        EntryList entryList = new EntryList ( entries );

        // Initialize the adapters and set the entries
        sortAdapter1 = new OrderFieldSortListAdapter ( new FlexibleSelector (false), activity.getImageCache ( ), null, 32, R.drawable.ic_looks_one_black_24dp, R.string.select_order1 );
        sortAdapter1.swapList ( entryList );

        sortAdapter2 = new OrderFieldSortListAdapter ( new FlexibleSelector (false), activity.getImageCache ( ), null, 32, R.drawable.ic_looks_two_black_24dp, R.string.select_order2 );
        sortAdapter2.swapList ( entryList );

        sortAdapter3 = new OrderFieldSortListAdapter ( new FlexibleSelector (false), activity.getImageCache ( ), null, 32, R.drawable.ic_looks_3_black_24dp, R.string.select_order3 );
        sortAdapter3.swapList ( entryList );

        // Restore the namesToSort
        namesToSort = data.getStringArray ( "namesToSort" );
        // A missing array becomes three null slots, so the handlers can index 0 to 2 without
        // checks.
        if (namesToSort == null){
            namesToSort = new String[3];
        }

        // Restore the fieldsToSort
        fieldsToSort = data.getStringArray ( "fieldsToSort" );
        if (fieldsToSort == null){
            fieldsToSort = new String[3];
        }

    }

    /**
     * Needs the adapters from restoreState, otherwise each spinner would receive a null adapter.
     */
    private void setupViews (){
        // Inflate the view
        contentView = LayoutInflater.from ( requireActivity () ).inflate ( R.layout.dialog_sort_lines, null );

        // Get the listeners
        AdapterView.OnItemClickListener itemClickListener = this::onSortItemSelected;
        // One click listener and one toggle listener serve all three rows; the handlers tell the
        // rows apart by view id.
        CompoundButton.OnCheckedChangeListener checkedChangeListener = this::onToggleChanged;

        // Setup the views for the first sorting
        ImageView imageView1 = contentView.findViewById ( R.id.imageSort1 );
        AppUtils.setTintedBackground ( requireActivity ( ), imageView1, R.drawable.circle_bg, R.color.material_colorAccent );
        AppUtils.setTintedImage ( requireActivity ( ), imageView1, R.drawable.ic_looks_one_black_24dp, R.color.material_secondary_text_default_dark );

        ReadOnlySpinner spinner1 = contentView.findViewById ( R.id.sortField1 );
        spinner1.setAdapter ( sortAdapter1 );
        spinner1.setOnItemClickListener ( itemClickListener );
        orderToggle1 = contentView.findViewById ( R.id.toggleField1 );
        // Tag 0 is the first position, which the handlers treat as no field chosen, so flipping
        // the toggle before a pick clears the level instead of building a clause.
        orderToggle1.setTag ( 0 );
        orderToggle1.setOnCheckedChangeListener ( checkedChangeListener );

        // Setup the views for the second sorting
        ImageView imageView2 = contentView.findViewById ( R.id.imageSort2 );
        AppUtils.setTintedBackground ( requireActivity ( ), imageView2, R.drawable.circle_bg, R.color.material_colorAccent );
        AppUtils.setTintedImage ( requireActivity ( ), imageView2, R.drawable.ic_looks_two_black_24dp, R.color.material_secondary_text_default_dark );

        ReadOnlySpinner spinner2 = contentView.findViewById ( R.id.sortField2 );
        spinner2.setAdapter ( sortAdapter2 );
        spinner2.setOnItemClickListener ( itemClickListener );
        orderToggle2 = contentView.findViewById ( R.id.toggleField2 );
        orderToggle2.setTag ( 0 );
        orderToggle2.setOnCheckedChangeListener ( checkedChangeListener );

        // Setup the views for the third sorting
        ImageView imageView3 = contentView.findViewById ( R.id.imageSort3 );
        AppUtils.setTintedBackground ( requireActivity ( ), imageView3, R.drawable.circle_bg, R.color.material_colorAccent );
        AppUtils.setTintedImage ( requireActivity ( ), imageView3, R.drawable.ic_looks_3_black_24dp, R.color.material_secondary_text_default_dark );

        ReadOnlySpinner spinner3 = contentView.findViewById ( R.id.sortField3 );
        spinner3.setAdapter ( sortAdapter3 );
        spinner3.setOnItemClickListener ( itemClickListener );
        orderToggle3 = contentView.findViewById ( R.id.toggleField3 );
        orderToggle3.setTag ( 0 );
        orderToggle3.setOnCheckedChangeListener ( checkedChangeListener );

    }

    /**
     * Handles a pick in any of the three spinners. It records the position in that row's toggle
     * tag, then either rebuilds the level's clauses or clears them for position 0. For example, an
     * entry named Total with field name total and the toggle checked gives "Total ASC" and "total
     * ASC"; unchecked, both end in " DESC".
     */
    private void onSortItemSelected (AdapterView parent, View v, int position, long id){
        switch (parent.getId ( )){
            case R.id.sortField1:
                orderToggle1.setTag ( position );
                // If the selected field is not the first one (clear the names and fields when selecting the first one)
                if (position != 0){
                    StringBuilder sortBuilder = new StringBuilder ();
                    sortBuilder.append ( ((OrderFieldSortEntry) sortAdapter1.getItem(position)).getName() );
                    // The two ternaries are written the other way round from each other but agree:
                    // checked yields ASC and unchecked yields DESC in both strings.
                    sortBuilder.append (orderToggle1.isChecked ( ) ? " ASC" : " DESC");
                    namesToSort[0] = sortBuilder.toString ();
                    sortBuilder = new StringBuilder ();
                    sortBuilder.append ( ((OrderFieldSortEntry) sortAdapter1.getItem(position)).getFieldName() );
                    sortBuilder.append (!orderToggle1.isChecked ( ) ? " DESC" : " ASC");
                    fieldsToSort[0] = sortBuilder.toString ();
                } else {
                    namesToSort[0] = null;
                    fieldsToSort[0] = null;
                }
                break;
            case R.id.sortField2:
                orderToggle2.setTag ( position );
                // If the selected field is not the first one (clear the names and fields when selecting the first one)
                if (position != 0){
                    StringBuilder sortBuilder = new StringBuilder ();
                    sortBuilder.append ( ((OrderFieldSortEntry) sortAdapter2.getItem(position)).getName() );
                    sortBuilder.append (orderToggle2.isChecked ( ) ? " ASC" : " DESC");
                    namesToSort[1] = sortBuilder.toString ();
                    sortBuilder = new StringBuilder ();
                    sortBuilder.append ( ((OrderFieldSortEntry) sortAdapter2.getItem(position)).getFieldName() );
                    sortBuilder.append (!orderToggle2.isChecked ( ) ? " DESC" : " ASC");
                    fieldsToSort[1] = sortBuilder.toString ();
                } else {
                    namesToSort[1] = null;
                    fieldsToSort[1] = null;
                }
                break;
            case R.id.sortField3:
                orderToggle3.setTag ( position );
                // If the selected field is not the first one (clear the names and fields when selecting the first one)
                if (position != 0){
                    StringBuilder sortBuilder = new StringBuilder ();
                    sortBuilder.append ( ((OrderFieldSortEntry) sortAdapter3.getItem(position)).getName() );
                    sortBuilder.append (orderToggle3.isChecked ( ) ? " ASC" : " DESC");
                    namesToSort[2] = sortBuilder.toString ();
                    sortBuilder = new StringBuilder ();
                    sortBuilder.append ( ((OrderFieldSortEntry) sortAdapter3.getItem(position)).getFieldName() );
                    sortBuilder.append (!orderToggle3.isChecked ( ) ? " DESC" : " ASC");
                    fieldsToSort[2] = sortBuilder.toString ();
                } else {
                    namesToSort[2] = null;
                    fieldsToSort[2] = null;
                }
                break;
        }
    }

    /**
     * Rebuilds a level's clauses when its direction flips, using the position stored in the
     * toggle's tag. The tag is an Integer because setupViews and onSortItemSelected store only
     * ints there, so the unboxing cast holds. With tag 0 the level is cleared, so the direction
     * has no effect until a field is chosen.
     */
    private void onToggleChanged (CompoundButton v, boolean check){
        int index = (Integer)v.getTag ();
        switch (v.getId ()){
            case R.id.toggleField1:
                // If the selected field is not the first one (clear the names and fields when selecting the first one)
                if (index != 0){
                    StringBuilder sortBuilder = new StringBuilder ();
                    sortBuilder.append ( ((OrderFieldSortEntry) sortAdapter1.getItem(index)).getName() );
                    sortBuilder.append (orderToggle1.isChecked ( ) ? " ASC" : " DESC");
                    namesToSort[0] = sortBuilder.toString ();
                    sortBuilder = new StringBuilder ();
                    sortBuilder.append ( ((OrderFieldSortEntry) sortAdapter1.getItem(index)).getFieldName() );
                    sortBuilder.append (!orderToggle1.isChecked ( ) ? " DESC" : " ASC");
                    fieldsToSort[0] = sortBuilder.toString ();
                } else {
                    namesToSort[0] = null;
                    fieldsToSort[0] = null;
                }
                break;
            case R.id.toggleField2:
                // If the selected field is not the first one (clear the names and fields when selecting the first one)
                if (index != 0){
                    StringBuilder sortBuilder = new StringBuilder ();
                    sortBuilder.append ( ((OrderFieldSortEntry) sortAdapter2.getItem(index)).getName() );
                    sortBuilder.append (orderToggle2.isChecked ( ) ? " ASC" : " DESC");
                    namesToSort[1] = sortBuilder.toString ();
                    sortBuilder = new StringBuilder ();
                    sortBuilder.append ( ((OrderFieldSortEntry) sortAdapter2.getItem(index)).getFieldName() );
                    sortBuilder.append (!orderToggle2.isChecked ( ) ? " DESC" : " ASC");
                    fieldsToSort[1] = sortBuilder.toString ();
                } else {
                    namesToSort[1] = null;
                    fieldsToSort[1] = null;
                }
                break;
            case R.id.toggleField3:
                // If the selected field is not the first one (clear the names and fields when selecting the first one)
                if (index != 0){
                    StringBuilder sortBuilder = new StringBuilder ();
                    sortBuilder.append ( ((OrderFieldSortEntry) sortAdapter3.getItem(index)).getName() );
                    sortBuilder.append (orderToggle3.isChecked ( ) ? " ASC" : " DESC");
                    namesToSort[2] = sortBuilder.toString ();
                    sortBuilder = new StringBuilder ();
                    sortBuilder.append ( ((OrderFieldSortEntry) sortAdapter3.getItem(index)).getFieldName() );
                    sortBuilder.append (!orderToggle3.isChecked ( ) ? " DESC" : " ASC");
                    fieldsToSort[2] = sortBuilder.toString ();
                } else {
                    namesToSort[2] = null;
                    fieldsToSort[2] = null;
                }
                break;
        }
    }
}
