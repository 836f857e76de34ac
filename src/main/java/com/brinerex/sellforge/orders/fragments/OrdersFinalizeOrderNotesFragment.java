/*
 * Shows one notes field as a stepper page that never blocks advancing. The starting text comes
 * from saved state or the creation argument under "notes", onSaveInstanceState keeps non-empty
 * typed text, and saveOrderNotes copies it into the order header.
 */
package com.brinerex.sellforge.orders.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.github.fcannizzaro.materialstepper.AbstractStep;
import com.brinerex.materialwidgets.widget.MaterialEditText;
import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.orders.models.OrderEntry;
import com.brinerex.sellforge.utils.AppUtils;

public class OrdersFinalizeOrderNotesFragment extends AbstractStep {

    private MaterialEditText notesField;

    private String notes;

    private void initViews(View rootView) {
        notesField = rootView.findViewById(R.id.orderNotes);
        notesField.setText(notes);
    }

    public static OrdersFinalizeOrderNotesFragment newInstance(String notes) {
        OrdersFinalizeOrderNotesFragment f = new OrdersFinalizeOrderNotesFragment();

        Bundle args = new Bundle();

        args.putString("notes", notes);

        f.setArguments(args);

        return f;
    }

    private void setupVars(@NonNull Bundle savedInstanceState) {
        notes = AppUtils.emptyIfNull(savedInstanceState.getString("notes"));
    }

    @Override
    public String error() {
        // Empty because nextIf() never refuses.
        return "";
    }

    @Override
    public String name() {
        return AppGlobal.getAppContext().getString(R.string.notes);
    }

    @Override
    public boolean nextIf() {
        return true;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_orders_finalize_notes, container, false);

        // A saved bundle takes priority over the creation arguments, and an empty bundle covers
        // the case of neither.
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }

        if (savedInstanceState == null)
            savedInstanceState = new Bundle();

        setupVars(savedInstanceState);
        initViews(rootView);

        return rootView;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // Empty text writes no "notes" key; after recreation the saved bundle is still chosen over
        // the arguments, so the field comes back empty rather than with the original notes.
        if (TextUtils.isEmpty(notesField.getText()))
            return;

        outState.putString("notes", notesField.getText().toString());
    }

    /**
     * Empty text leaves the header's existing notes unchanged instead of clearing them; a null
     * order is ignored.
     */
    public void saveOrderNotes(OrderEntry orderEntry) {
        if (orderEntry != null && !TextUtils.isEmpty(notesField.getText())) {
            orderEntry.getHeader().setNotes(notesField.getText().toString());
        }
    }
}
