/*
 * Runs a background job inside a retained, UI-less fragment, so the job outlives recreation of its
 * parent fragment. newInstance stores the job's class name and parameters. onCreate builds the job
 * by reflection through a (Bundle, TaskCallbacks) constructor and starts it. onAttach and onDetach
 * connect and disconnect the job's callbacks as the parent fragment comes and goes. The parent
 * fragment must implement TaskCallbacks.
 */
package com.brinerex.sellforge.base.dialog;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.tasks.RetainedTask;
import com.brinerex.sellforge.tasks.TaskCallbacks;

import java.lang.reflect.Constructor;

public class TaskFragment extends Fragment {

    /**
     * Non-null only while attached under a parent fragment. It is cleared on detach so the job
     * stops reporting to a dead host.
     */
    private TaskCallbacks host;
    private Bundle params;
    private String taskClass;
    private RetainedTask task;

    /**
     * The keys written here are the same ones onCreate and onSaveInstanceState use, so a first
     * launch and a restore follow the same path.
     */
    public static TaskFragment newInstance(Bundle params, String taskClass) {
        TaskFragment fragment = new TaskFragment();
        Bundle args = new Bundle();
        args.putBundle("params", params);
        args.putString("innerTaskClass", taskClass);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(getParentFragment() != null) {
            // The cast throws ClassCastException if the parent does not implement TaskCallbacks.
            host = (TaskCallbacks) getParentFragment();
            // On first attach the task does not exist yet, because onCreate runs after onAttach.
            // On later attaches of the retained instance, this re-points the running task at the
            // new host.
            if(task != null) {
                task.onFragmentAttached(host);
            }
        }
    }

    @Override
    public void onDetach() {
        host = null;
        // Task is null here if reflection failed in onCreate.
        if(task != null) {
            task.onFragmentDetached();
        }
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(savedInstanceState == null) {
            // On first creation the values come from the arguments set in newInstance.
            savedInstanceState = getArguments();
        }
        if(savedInstanceState != null) {
            params = savedInstanceState.getBundle("params");
            taskClass = savedInstanceState.getString("innerTaskClass");
        }
        // Preservar la instancia si el dialog es eliminado
        // pero debe volverse a conectar con el interfaz que lo llamó
        setRetainInstance(true);

        try {
            Class taskClass = Class.forName(this.taskClass);
            Class<?>[] argsDt = new Class[] { Bundle.class, TaskCallbacks.class };
            // The task class must declare a constructor taking exactly (Bundle, TaskCallbacks).
            // getDeclaredConstructor also finds non-public ones.
            Constructor<?> longConstructor = taskClass.getDeclaredConstructor(argsDt);

            // host is passed as it was set by onAttach. It is null if there is no parent fragment.
            task = (RetainedTask) longConstructor.newInstance(params, host);
            task.execute();
        }
        catch(Exception e) {
            // Any failure (unknown class, missing constructor, bad cast) is only logged, and task
            // stays null.
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle("params", params);
        outState.putString("innerTaskClass", taskClass);
    }

    public void cancelTask() {
        if(host != null) {
            // The host is told about cancellation through the failure callback, with the "process
            // canceled" string as its message.
            host.onTaskFailed(AppGlobal.getAppContext().getString(R.string.process_canceled));
        }
        if(task != null) {
            // true requests interruption of a running task.
            task.cancel(true);
        }
    }

}
