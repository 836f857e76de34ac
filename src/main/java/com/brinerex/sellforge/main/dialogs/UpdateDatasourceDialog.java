/*
 * Confirms an update of one datasource or of all of them, and passes the confirmed choice to a
 * host TaskStatusListener. newInstance puts the datasource id and an action code into the
 * arguments. onCreateDialog restores them, preferring saved state, and then builds the view. On OK
 * the dialog sends "UpdateDatasourceDialogFragment" with the id, the action and the reset checkbox
 * state, all as strings. The reset checkbox starts hidden and appears when the options text is
 * tapped, and that visibility is carried across recreation through resetVisibility.
 */
package com.brinerex.sellforge.main.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.ResourceIds;
import com.brinerex.sellforge.base.queries.StyledDialogs.StyledDialogBuilder;
import com.brinerex.sellforge.tasks.TaskStatusListener;
import com.brinerex.sellforge.utils.AppUtils;

public class UpdateDatasourceDialog extends DialogFragment {
    private View dialogView;
    private TaskStatusListener listener;
    /**
     * resetVisibility defaults to GONE, so a new dialog hides the reset option. action is only
     * ever set from a bundle.
     */
    private int resetVisibility = View.GONE, action;
    private long datasourceId;
    private CheckBox resetCheckBox;

    public static UpdateDatasourceDialog newInstance(long datasourceId, int action) {
        UpdateDatasourceDialog fragment = new UpdateDatasourceDialog();
        Bundle bundle = new Bundle();
        bundle.putLong("datasourceId", datasourceId);
        bundle.putInt("action", action);
        fragment.setArguments(bundle);
        return fragment;
    }

    public UpdateDatasourceDialog() {

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Unlike the other dialogs, this one never checks the parent fragment: it uses the target
        // fragment if one is set, and otherwise the activity context.
        if (getTargetFragment() != null) {
            if (getTargetFragment() instanceof TaskStatusListener)
                listener = (TaskStatusListener) getTargetFragment();
        } else if (context instanceof TaskStatusListener) {
            listener = (TaskStatusListener) context;
        }
    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        StyledDialogBuilder builder = new StyledDialogBuilder(getActivity());

        // This must run before setupViews, which reads datasourceId and resetVisibility to choose
        // the text and what is visible.
        restoreState(savedInstanceState);
        setupViews();

        builder.setCustomView(dialogView)
                .setHeaderImageRes(R.drawable.ic_cached_black_24dp)
                .addPositiveButton(android.R.string.ok, this::onConfirm)
                .addNegativeButton(android.R.string.cancel, null);
        return builder.create();
    }

    private void onConfirm(final DialogInterface dialog, int which) {
        if (listener != null) {
            // The values go out in the order id, action, checked. For example, id 5 with action 2
            // and the box unchecked sends {"5", "2", "false"}. If there is no listener, OK sends
            // nothing.
            listener.onTaskWarning("UpdateDatasourceDialogFragment", new String[]{
                    String.valueOf(datasourceId),
                    String.valueOf(action),
                    String.valueOf(resetCheckBox.isChecked())
            });
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("datasourceId", datasourceId);
        outState.putInt("action", action);
        // This saves the checkbox's current visibility rather than the field, so a reveal made by
        // onOptionsClicked survives recreation. It relies on setupViews having already assigned
        // resetCheckBox.
        outState.putInt("resetVisibility", resetCheckBox.getVisibility());
    }

    private void restoreState(@Nullable Bundle savedInstanceState) {
        // Saved state takes precedence over arguments. The arguments never contain
        // resetVisibility, so a first launch always gets GONE.
        Bundle bundle = savedInstanceState != null ? savedInstanceState : getArguments();

        if (bundle != null) {
            datasourceId = bundle.getLong("datasourceId", 0);
            action = bundle.getInt("action", 0);
            resetVisibility = bundle.getInt("resetVisibility", View.GONE);
        }
    }

    private void setupViews() {
        dialogView = LayoutInflater.from(getActivity())
                .inflate(R.layout.dialog_update_datasource, null);

        resetCheckBox = dialogView.findViewById(R.id.resetData);
        resetCheckBox.setVisibility(resetVisibility);

        MaterialTextView updateText = dialogView.findViewById(R.id.updateText);
        if (updateText != null) {

            // An id above zero means a single datasource. Zero, which is also the default when the
            // key is missing, or any negative id selects the update-all text.
            if (datasourceId > 0)
                updateText.setText(getString(R.string.info_start_update));
            else
                updateText.setText(getString(R.string.info_start_update_all));
        }

        MaterialTextView updateOptions = dialogView.findViewById(R.id.updateOptions);
        if (updateOptions != null) {
            FragmentActivity activity = getActivity();

            if (activity != null) {
                // The color state list at index 3 of this attribute set tints the icon. The
                // TypedArray is recycled as soon as that color has been read.
                TypedArray typedArray = activity.obtainStyledAttributes(R.style.ThemeOverlay_Sellforge_Toolbar,
                        ResourceIds.StyleableIds.attrSet33);
                VectorDrawableCompat drawable = AppUtils.getTintedVectorDrawable(activity,
                        R.drawable.ic_catalogue_add_black_24dp, typedArray.getColorStateList(3));

                typedArray.recycle();
                if (drawable != null) {
                    updateOptions.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                }

                // The options link and the checkbox never show together: the link is visible only
                // while the checkbox is hidden, and the reverse.
                if (resetVisibility == View.GONE)
                    updateOptions.setVisibility(View.VISIBLE);
                else
                    updateOptions.setVisibility(View.GONE);

                updateOptions.setOnClickListener(this::onOptionsClicked);
            }
        }
    }

    private void onOptionsClicked(View view) {
        // The checkbox takes the link's place. This only goes one way, since nothing in the dialog
        // hides the checkbox again.
        view.setVisibility(View.GONE);
        resetCheckBox.setVisibility(View.VISIBLE);
    }

}
