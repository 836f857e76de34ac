/*
 * Shows a progress dialog while a task, named by a class string, runs inside a
 * RetainedTaskFragment held in this dialog's child fragment manager under the dialog tag. As
 * ITaskInnerCallbacks it receives range, progress and result. onPreExecute sets the bar range and
 * onProgressUpdate moves the bar and label. onPostExecute or onCancelled removes the task
 * fragment, forwards the result with the tag to the ITaskCallbacks found on attach, and dismisses.
 * State is saved under the same keys as the arguments, so a recreated dialog finds the existing
 * task fragment by tag instead of starting a new one.
 */
package com.brinerex.sellforge.base.fragments;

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

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.helpers.DialogHelper;
import com.brinerex.sellforge.tasks.ITaskCallbacks;
import com.brinerex.sellforge.tasks.ITaskInnerCallbacks;

/**
 * Progress dialog fragment that runs a task in a retained child fragment
 * and reports its result to the callbacks.
 */
public class ProgressTaskDialogFragment extends DialogFragment implements ITaskInnerCallbacks {

    public static final String TAG = "ProgressTaskDialogFragment";
    private static final String TYPE = "imageId";
    private static final String PROGRESS_MAXVALUE = "progressMaxValue";
    private static final String CLASS = "class";
    private static final String DIALOG_TAG = "dialogTag";
    private static final String PARAMS = "params";
    private static final String IS_CANCELLABLE = "isCancellable";

    @DrawableRes private int imageId;
    /**
     * A value of -1 means indeterminate; any other value becomes the bar's max.
     */
    private int progressMaxValue;
    /**
     * Class name handed to RetainedTaskFragment; when empty, no task fragment is created.
     */
    private String taskClass;
    /**
     * Also serves as the task fragment's tag in the child fragment manager, and is passed back
     * with each result.
     */
    private String dialogTag;
    private Bundle taskParams;
    private boolean cancellable;
    private RetainedTaskFragment taskFragment;
    private View contentView;
    private ProgressBar progressBar;
    private MaterialTextView progressText;
    private ITaskCallbacks callbacks;

    public ProgressTaskDialogFragment() { }

    public static ProgressTaskDialogFragment newInstance(@DrawableRes int type, String taskClass, String dialogTag) {
        return newInstance(type, taskClass, dialogTag, null, false);
    }

    public static ProgressTaskDialogFragment newInstance(@DrawableRes int type, String taskClass, String dialogTag, Bundle params) {
        return newInstance(type, taskClass, dialogTag, params, false);
    }

    public static ProgressTaskDialogFragment newInstance(@DrawableRes int type, String taskClass,
                                                         String dialogTag, Bundle params, boolean isCancellable) {
        ProgressTaskDialogFragment newFragment = new ProgressTaskDialogFragment();
        Bundle args = new Bundle();
        args.putInt(TYPE, type);
        args.putString(CLASS, taskClass);
        args.putString(DIALOG_TAG, dialogTag);
        args.putBundle(PARAMS, params);
        args.putBoolean(IS_CANCELLABLE, isCancellable);
        newFragment.setArguments(args);
        return newFragment;
    }

    private void setupVars(Bundle savedInstanceState) {
        Bundle bundle = savedInstanceState != null ? savedInstanceState : getArguments();
        if (bundle != null) {
            this.imageId = bundle.getInt(TYPE);
            // Arguments from newInstance or show never contain this key, so a fresh dialog reads 0
            // and the bar gets max 0 until onPreExecute supplies the range. Only saved state
            // carries a real value.
            this.progressMaxValue = bundle.getInt(PROGRESS_MAXVALUE);
            this.taskClass = bundle.getString(CLASS, "");
            this.dialogTag = bundle.getString(DIALOG_TAG, "");
            this.taskParams = bundle.getBundle(PARAMS);
            this.cancellable = bundle.getBoolean(IS_CANCELLABLE, false);
        }
        if (!TextUtils.isEmpty(this.taskClass)) {
            // Looking the fragment up by tag first keeps a task that survived recreation instead
            // of starting it a second time.
            this.taskFragment = (RetainedTaskFragment) getChildFragmentManager().findFragmentByTag(this.dialogTag);
            if (this.taskFragment == null) {
                this.taskFragment = RetainedTaskFragment.newInstance(this.taskParams, this.taskClass);
                getChildFragmentManager()
                        .beginTransaction()
                        .add(this.taskFragment, this.dialogTag)
                        .commit();
            }
        }
    }

    @SuppressLint("InflateParams")
    private void setupViews() {
        // Makes the dialog fragment ignore cancellation. When enabled, the Cancel button is the
        // only way to stop the task from the UI.
        setCancelable(false);
        this.contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_progress, null);
        this.progressBar = this.contentView.findViewById(R.id.progress);
        this.progressText = this.contentView.findViewById(R.id.progressText);
        if (this.progressMaxValue == -1) {
            this.progressBar.setIndeterminate(true);
        } else {
            this.progressBar.setMax(this.progressMaxValue);
        }
        // Both the determinate and the indeterminate drawables are tinted, because onPreExecute
        // can switch between the two modes later.
        Drawable progress = this.progressBar.getProgressDrawable();
        if (progress != null) {
            progress.setColorFilter(ContextCompat.getColor(
                    requireActivity(), R.color.material_colorAccent), PorterDuff.Mode.SRC_IN);
        }
        progress = this.progressBar.getIndeterminateDrawable();
        if (progress != null) {
            progress.setColorFilter(ContextCompat.getColor(
                    requireActivity(), R.color.material_colorAccent), PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Same arguments as newInstance with cancellable forced to false, but this also shows the
     * dialog under TAG.
     */
    public static void show(@NonNull FragmentManager fragmentManager, @DrawableRes int type, String taskClass,
                            String dialogTag, Bundle params) {
        ProgressTaskDialogFragment newFragment = new ProgressTaskDialogFragment();
        Bundle args = new Bundle();
        args.putInt(TYPE, type);
        args.putString(CLASS, taskClass);
        args.putString(DIALOG_TAG, dialogTag);
        args.putBundle(PARAMS, params);
        args.putBoolean(IS_CANCELLABLE, false);
        newFragment.setArguments(args);
        newFragment.show(fragmentManager, TAG);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Same lookup order as the message dialog: target fragment, then parent fragment, then the
        // host context.
        Fragment fragment = getTargetFragment();
        if (fragment == null) {
            fragment = getParentFragment();
        }
        if ((fragment != null) && (fragment instanceof ITaskCallbacks)) {
            this.callbacks = (ITaskCallbacks) fragment;
        }
        if ((this.callbacks == null) && (context instanceof ITaskCallbacks)) {
            this.callbacks = (ITaskCallbacks) context;
        }
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onCancelled(String result) {
        if (this.taskFragment != null) {
            getChildFragmentManager().beginTransaction().remove(this.taskFragment).commitAllowingStateLoss();
        }
        if (this.callbacks != null) {
            this.callbacks.onCancelTask(this.dialogTag, result);
        }
        dismissAllowingStateLoss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DialogHelper.Builder builder = new DialogHelper.Builder(getActivity());
        setupVars(savedInstanceState);
        setupViews();
        builder.setView(this.contentView)
                .setImageId(this.imageId);
        // The Cancel button only asks the task fragment to stop; the outcome arrives later through
        // onCancelled.
        if (this.cancellable) {
            builder.setNegativeButton(android.R.string.cancel,
                    (dialog, which) -> {
                        if (this.taskFragment != null) {
                            this.taskFragment.cancelProcess();
                        }
                    });
        }
        // Create the dialog object and return it
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        // Alongside setCancelable(false) on the fragment, the dialog itself also refuses
        // cancellation and outside touches.
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public void onDetach() {
        this.callbacks = null;
        super.onDetach();
    }

    @Override
    public void onPostExecute(String result) {
        if (this.taskFragment != null) {
            getChildFragmentManager().beginTransaction().remove(this.taskFragment).commitAllowingStateLoss();
        }
        if (this.callbacks != null) {
            this.callbacks.onFinishTask(this.dialogTag, result);
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void onPreExecute(int maxValue) {
        // Ignored if the views are not built yet, in which case the new max is not stored either.
        if (this.progressBar != null) {
            this.progressMaxValue = maxValue;
            if (this.progressMaxValue == -1) {
                this.progressBar.setIndeterminate(true);
            } else {
                this.progressBar.setIndeterminate(false);
                this.progressBar.setMax(maxValue);
            }
        }
    }

    @Override
    public void onProgressUpdate(int progress, String text) {
        // Progress is skipped while the bar is indeterminate; e.g. with max 200, setProgress(50)
        // fills a quarter of the bar.
        if ((this.progressBar != null) && (this.progressMaxValue != -1)) {
            this.progressBar.setProgress(progress);
        }
        // Null or empty text leaves the previous label in place.
        if ((this.progressText != null)  && !TextUtils.isEmpty(text)) {
            this.progressText.setText(text);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(TYPE, this.imageId);
        outState.putInt(PROGRESS_MAXVALUE, this.progressMaxValue);
        outState.putString(CLASS, this.taskClass);
        outState.putString(DIALOG_TAG, this.dialogTag);
        // The task parameters are saved so that, if the task fragment is gone after recreation,
        // setupVars can build a new one with the same parameters.
        outState.putBundle(PARAMS, this.taskParams);
        outState.putBoolean(IS_CANCELLABLE, this.cancellable);
    }

}
