/*
 * Confirms a datasource update and returns the datasource id, an action code and a reset-data
 * choice to a listener. setupVars reads the id and action from saved state or arguments, and it
 * must run before setupViews because the message text and the reset checkbox's starting visibility
 * depend on what it reads. The checkbox stays hidden behind a tappable options line until the user
 * reveals it. The revealed state is saved, so it survives recreation. Only the OK button calls
 * back.
 */
package com.brinerex.sellforge.main.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.helpers.DialogHelper;
import com.brinerex.sellforge.tasks.IDialogFragmentCallbacks;
import com.brinerex.sellforge.utils.AppUtils;

public class UpdateDatasourceDialogFragment extends DialogFragment {
    public static final String TAG = "UpdateDatasourceDialogFragment";
    private IDialogFragmentCallbacks callbacks;
    private View dialogView;
    private long dsId;
    private int action;
    /**
     * Starts as GONE; setupVars replaces it with a saved value when one exists.
     */
    private int resetVisibility = View.GONE;
    private CheckBox resetCheckbox;

    /**
     * Arguments use the same keys that onSaveInstanceState writes, so setupVars reads either
     * bundle the same way.
     */
    public static UpdateDatasourceDialogFragment newInstance(long dsId, int action) {
        UpdateDatasourceDialogFragment fragment = new UpdateDatasourceDialogFragment();
        Bundle args = new Bundle();
        args.putLong("datasourceId", dsId);
        args.putInt("action", action);
        fragment.setArguments(args);
        return fragment;

    }

    private void setupVars(Bundle savedInstanceState) {
        // Saved state takes precedence over arguments; an id or action missing from both falls
        // back to 0.
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }
        if (savedInstanceState != null) {
            dsId = savedInstanceState.getLong("datasourceId", 0);
            action = savedInstanceState.getInt("action", 0);
            resetVisibility = savedInstanceState.getInt("resetVisibility", View.GONE);
        }
    }

    @SuppressLint("InflateParams")
    private void setupViews() {
        dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_update_datasource, null);
        resetCheckbox = dialogView.findViewById(R.id.resetData);
        resetCheckbox.setVisibility(resetVisibility);
        TextView message = (MaterialTextView) dialogView.findViewById(R.id.updateText);
        if (message != null) {
            // Any id above 0 selects info_start_update; 0, the default when no id was given,
            // selects info_start_update_all.
            if (dsId > 0) message.setText(getString(R.string.info_start_update));
            else message.setText(getString(R.string.info_start_update_all));
        }
        MaterialTextView rstMessage = dialogView.findViewById(R.id.updateOptions);
        if (rstMessage != null) {
            Activity cx = getActivity();
            if (cx != null) {
                // Takes a color from the toolbar theme overlay to tint the options icon; the array
                // is recycled right after the read.
                TypedArray ta = cx.obtainStyledAttributes(R.style.ThemeOverlay_Sellforge_Toolbar, R.styleable.ColorsStyle);
                VectorDrawableCompat drawable = AppUtils.getTintedVectorDrawable(cx, R.drawable.ic_catalogue_add_black_24dp, ta.getColorStateList(3));
                ta.recycle();
                if (drawable != null)
                    rstMessage.setCompoundDrawablesWithIntrinsicBounds(
                            drawable,
                            null,
                            null,
                            null);
                // The options line and the checkbox are shown in alternation: when the checkbox
                // comes back visible from saved state, the line is hidden.
                if (resetVisibility == View.GONE) rstMessage.setVisibility(View.VISIBLE);
                else rstMessage.setVisibility(View.GONE);
                // Tapping swaps the line for the checkbox, and nothing in the dialog swaps them
                // back.
                rstMessage.setOnClickListener(view -> {
                    view.setVisibility(View.GONE);
                    resetCheckbox.setVisibility(View.VISIBLE);
                });
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Only the target fragment and then the context are checked; a target without the
        // interface leaves callbacks null.
        if (getTargetFragment() != null) {
            if (getTargetFragment() instanceof IDialogFragmentCallbacks) {
                callbacks = (IDialogFragmentCallbacks) getTargetFragment();
            }
        } else if (context instanceof IDialogFragmentCallbacks) {
            callbacks = (IDialogFragmentCallbacks) context;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DialogHelper.Builder builder = new DialogHelper.Builder(getActivity());
        setupVars(savedInstanceState);
        setupViews();
        // noinspection ConstantConditions
        builder.setView(dialogView)
                .setImageId(R.drawable.ic_cached_black_24dp)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (callbacks != null) {
                        // Payload order is id, action, reset flag, all as strings; for example, id
                        // 7, action 2 and a checked box give {"7","2","true"}.
                        callbacks.onPositiveClick(TAG, new String[]{String.valueOf(dsId), String.valueOf(action), String.valueOf(resetCheckbox.isChecked())});
                    }
                })
                .setNegativeButton(android.R.string.cancel, null);
        return builder.create();
    }

    @Override
    public void onDetach() {
        callbacks = null;
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("datasourceId", dsId);
        outState.putInt("action", action);
        // Stores the checkbox's current visibility, so a revealed checkbox is restored revealed.
        outState.putInt("resetVisibility", resetCheckbox.getVisibility());
    }
}
