package com.brinerex.sellforge.base.fragments;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.tasks.ICancellableTaskMethods;
import com.brinerex.sellforge.tasks.ITaskInnerCallbacks;
import com.brinerex.sellforge.tasks.RetainedTask;

/**
 * Headless fragment that creates and runs a {@link RetainedTask} and keeps it
 * across configuration changes by retaining its instance.
 */
public class RetainedTaskFragment extends Fragment
        implements ICancellableTaskMethods {
    public static final String TAG = "RetainedTaskFragment";
    private Bundle taskParams;
    private String innerTaskClassName;
    private ITaskInnerCallbacks callbacks;
    private RetainedTask task;

    public static RetainedTaskFragment newInstance(Bundle taskParams, String innerTaskClass) {
        RetainedTaskFragment fragment = new RetainedTaskFragment();
        Bundle args = new Bundle();
        args.putBundle("params", taskParams);
        args.putString("innerTaskClass"  , innerTaskClass);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void cancelProcess() {
        // Callbacks hear of the cancel before the task is cancelled. task is null if creation
        // failed, and then it is skipped.
        if (callbacks != null) callbacks.onCancelled(AppGlobal.getAppContext().getString(R.string.process_canceled));
        if (task != null) task.cancel(true);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (getParentFragment() != null) {
            // Only a parent fragment can receive callbacks, and it must implement
            // ITaskInnerCallbacks or this cast throws. When hosted directly by an activity,
            // callbacks stay null.
            callbacks = (ITaskInnerCallbacks) getParentFragment();
            // After a configuration change the retained task survives, so it gets the new parent's
            // callbacks.
            if (task != null) task.onFragmentAttached(callbacks);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle savedState = (savedInstanceState != null) ? savedInstanceState : getArguments();
        if (savedState != null) {
            taskParams = savedState.getBundle("params");
            innerTaskClassName = savedState.getString("innerTaskClass");
        }

        // retain this fragment
        setRetainInstance(true);

        // create the task
        try {
            // onCreate runs only once for a retained instance, so the task is built and started
            // once. callbacks are already set because onAttach runs before onCreate. The class
            // needs a (Bundle, ITaskInnerCallbacks) constructor.
            task = (RetainedTask) Class.forName(innerTaskClassName)
                    .getDeclaredConstructor(Bundle.class, ITaskInnerCallbacks.class)
                    .newInstance(taskParams, callbacks);

            // ... and execute it
            task.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        callbacks = null;
        // Skipped if task creation failed, since task is then null.
        if (task != null) task.onFragmentDetached();
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle("params", taskParams);
        outState.putString("innerTaskClass", innerTaskClassName);
    }
}
