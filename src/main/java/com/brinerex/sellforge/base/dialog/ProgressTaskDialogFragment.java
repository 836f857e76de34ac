/*
 * Dialog fragment that runs a task through a headless TaskFragment child and mirrors its progress
 * in a styled dialog that back and outside touches cannot close. The task class name, dialog tag
 * and parameter bundle come from arguments; readArguments reuses a child already registered under
 * the dialog tag or adds a new one, so after a recreate the existing child is found rather than a
 * second one added. As TaskCallbacks it sets the bar's range on start, updates bar and text on
 * progress, and on success or failure removes the child, forwards the result to a
 * TaskResultListener under the dialog tag and dismisses itself.
 */
package com.brinerex.sellforge.base.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.queries.StyledDialogs.StyledDialogBuilder;
import com.brinerex.sellforge.tasks.TaskCallbacks;
import com.brinerex.sellforge.tasks.TaskResultListener;

public class ProgressTaskDialogFragment extends DialogFragment implements TaskCallbacks {

    private int imageId;
    /**
     * -1 means indeterminate, any other value is the bar's maximum; it is saved under
     * "progressMaxValue", a key the arguments never hold, so a new dialog reads 0 until
     * onTaskStarted.
     */
    private int progressMax;

    /**
     * Passed to TaskFragment.newInstance; when empty no task child is looked up or created.
     */
    private String taskClass;
    /**
     * Used both as the child fragment tag and as the key reported to the result listener.
     */
    private String dialogTag;

    private Bundle taskParams;

    private boolean cancellable;

    private TaskResultListener resultListener;

    /**
     * The child found or created in readArguments; null if taskClass was empty.
     */
    private TaskFragment taskFragment;

    private View dialogView;

    private ProgressBar progressBar;

    private MaterialTextView progressText;

    public static ProgressTaskDialogFragment newInstance(
            int imageId,
            String taskClass,
            String dialogTag,
            Bundle taskParams) {

        return ProgressTaskDialogFragment.newInstance(
                imageId,
                taskClass,
                dialogTag,
                taskParams,
                false
        );
    }

    public static ProgressTaskDialogFragment newInstance(
            int imageId, String taskClass, String dialogTag, Bundle taskParams, boolean isCancellable) {
        ProgressTaskDialogFragment fragment;
        fragment = new ProgressTaskDialogFragment();

        Bundle args = new Bundle();
        args.putInt("imageId", imageId);
        args.putString("class", taskClass);
        args.putString("dialogTag", dialogTag);
        args.putBundle("params", taskParams);
        args.putBoolean("isCancellable", isCancellable);

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Same arguments as newInstance with cancelling off, shown at once under the fixed tag
     * "ProgressTaskDialogFragment".
     */
    public static void showTask(
            FragmentManager fragmentManager,
            int imageId,
            String taskClass,
            String dialogTag,
            Bundle taskParams) {

        ProgressTaskDialogFragment fragment;
        fragment = new ProgressTaskDialogFragment();
        Bundle args = new Bundle();
        args.putInt("imageId", imageId);
        args.putString("class", taskClass);
        args.putString("dialogTag", dialogTag);
        args.putBundle("params", taskParams);
        args.putBoolean("isCancellable", false);
        fragment.setArguments(args);

        fragment.show(fragmentManager, "ProgressTaskDialogFragment");
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Fragment fragment;
        fragment = getTargetFragment();
        if (fragment == null) {
            fragment = getParentFragment();
        }
        // Target fragment is preferred, else parent fragment; if neither is a listener, the host
        // context is tried.
        if (fragment instanceof TaskResultListener) {
            resultListener = (TaskResultListener) fragment;
        }
        if (resultListener == null) {
            if (context instanceof TaskResultListener) {
                resultListener = (TaskResultListener) context;
            }
        }
    }

    @Override
    public void onDetach() {
        resultListener = null;
        super.onDetach();
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        StyledDialogBuilder builder = new StyledDialogBuilder(getActivity());

        readArguments(savedInstanceState);
        setupViews();

        builder
                .setCustomView(dialogView)
                .setHeaderImageRes(imageId);

        // Cancel appears only when requested, since back and outside touches are turned off below.
        if (cancellable) {
            builder.addNegativeButton(android.R.string.cancel, this::onCancelClick);
        }

        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        return dialog;
    }

    /**
     * Does nothing when no task child exists, e.g. when taskClass was empty.
     */
    private void onCancelClick(DialogInterface dialog, int which) {
        if (taskFragment != null) {
            taskFragment.cancelTask();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("imageId", this.imageId);
        outState.putInt("progressMaxValue", this.progressMax);
        outState.putString("class", this.taskClass);
        outState.putString("dialogTag", this.dialogTag);
        // Saves progressMax too, so a recreated dialog opens with the range the task last
        // reported.
        outState.putBundle("params", taskParams);
        outState.putBoolean("isCancellable", cancellable);
    }

    private void readArguments(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }

        if (savedInstanceState != null) {
            this.imageId = savedInstanceState.getInt("imageId");
            this.progressMax = savedInstanceState.getInt("progressMaxValue");
            this.taskClass = savedInstanceState.getString("class", "");
            this.dialogTag = savedInstanceState.getString("dialogTag", "");
            this.taskParams = savedInstanceState.getBundle("params");
            this.cancellable = savedInstanceState.getBoolean("isCancellable", false);
        }

        // Reuses a task fragment that survived a configuration change
        if (!TextUtils.isEmpty(taskClass)) {
            String tag = this.dialogTag;
            // The cast assumes any fragment under dialogTag in the child manager is a
            // TaskFragment.
            taskFragment = (TaskFragment) getChildFragmentManager().findFragmentByTag(tag);

            if (taskFragment == null) {
                taskFragment = TaskFragment.newInstance(taskParams, taskClass);
                FragmentTransaction ft =
                        getChildFragmentManager().beginTransaction();
                // Committed asynchronously, so the new child is attached after this method
                // returns.
                ft.add(taskFragment, tag)
                        .commit();
            }
        }
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @SuppressLint("InflateParams")
    private void setupViews() {
        // Marks the fragment itself non-cancelable, on top of the flags set on the dialog.
        setCancelable(false);

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        dialogView = inflater.inflate(R.layout.dialog_progress, null);

        progressBar = dialogView.findViewById(R.id.progress);
        progressText = dialogView.findViewById(R.id.progressText);

        // -1 selects indeterminate mode; any other value, including the 0 from new arguments,
        // becomes the maximum.
        if (this.progressMax == -1) {
            progressBar.setIndeterminate(true);
        } else {
            progressBar.setMax(this.progressMax);
        }

        // Both drawables are tinted with the accent color, since the bar can switch modes once the
        // task starts.
        Drawable progressDrawable = progressBar.getProgressDrawable();
        if (progressDrawable != null) {
            progressDrawable.setColorFilter(
                    ContextCompat.getColor(requireActivity(), R.color.material_colorAccent),
                    PorterDuff.Mode.SRC_IN);
        }
        Drawable indeterminateDrawable = progressBar.getIndeterminateDrawable();
        if (indeterminateDrawable != null) {
            indeterminateDrawable.setColorFilter(
                    ContextCompat.getColor(requireActivity(), R.color.material_colorAccent),
                    PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    public void onTaskStarted(int progressMax) {
        // Ignored until views exist; e.g. 100 turns indeterminate off and sets max 100, while -1
        // keeps indeterminate mode.
        if (progressBar != null) {
            this.progressMax = progressMax;
            if (this.progressMax == -1) {
                progressBar.setIndeterminate(true);
            } else {
                progressBar.setIndeterminate(false);
                progressBar.setMax(this.progressMax);
            }
        }
    }

    @Override
    public void onProgressUpdate(int progressValue, String message) {
        if (progressBar != null) {
            // Values are dropped in indeterminate mode, and an empty or null message leaves the
            // previous text.
            if (this.progressMax != -1) {
                progressBar.setProgress(progressValue);
            }
        }
        if (progressText != null) {
            if (!TextUtils.isEmpty(message)) {
                progressText.setText(message);
            }
        }
    }

    @Override
    public void onTaskFailed(String message) {
        if (taskFragment != null) {
            // Removed with state loss allowed, as this callback may arrive after state has been
            // saved.
            getChildFragmentManager().beginTransaction().remove(taskFragment).commitAllowingStateLoss();
        }

        if (resultListener != null) {
            // Failure reaches the listener through onTaskInfo, success through onTaskData, both
            // keyed by dialogTag.
            resultListener.onTaskInfo(dialogTag, message);
        }

        // Dismisses with state loss allowed for the same reason as the child removal.
        dismissAllowingStateLoss();
    }

    @Override
    public void onTaskSucceeded(String parameters) {
        if (taskFragment != null) {
            getChildFragmentManager().beginTransaction().remove(taskFragment).commitAllowingStateLoss();
        }

        if (resultListener != null) {
            resultListener.onTaskData(dialogTag, parameters);
        }

        dismissAllowingStateLoss();
    }
}
