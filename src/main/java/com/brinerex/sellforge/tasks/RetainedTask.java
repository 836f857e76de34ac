/*
 * Base for AsyncTask jobs whose progress and outcome go to a TaskCallbacks that can be swapped
 * while the task runs. A subclass supplies a start message id before the background work and a
 * result message after it. The base forwards these and each progress update to the current
 * callbacks, and drops them while none is attached.
 */
package com.brinerex.sellforge.tasks;

import android.os.AsyncTask;
import android.os.SystemClock;

/**
 * base class for tasks
 *
 */
public abstract class RetainedTask extends AsyncTask<Void, String, Boolean> {
        
	private TaskCallbacks mCallbacks;
	private long mTimeOfProcessInit;

	
	public abstract String getTag();
	
	protected abstract int onPreExecuteTask();
	
	protected abstract String onPostExecuteTask(Boolean result);

	/**
	 * class constructor
	 * 
	 * @param callbacks	current callbacks
	 */
	public RetainedTask(TaskCallbacks callbacks) {
		super();
		mCallbacks = callbacks;
	}
	
	@Override
	protected void onPreExecute() {
		int msgId = onPreExecuteTask();

		mTimeOfProcessInit = SystemClock.elapsedRealtime();
		
		if (mCallbacks != null) {
			mCallbacks.onTaskStarted(msgId);
		}
	}
	

	@Override
	protected void onPostExecute(Boolean result) {
		String msg = onPostExecuteTask(result);

		// A cancelled task reports failure even when result is true.
		if (!isCancelled() && result) {
			if (mCallbacks != null) {
				mCallbacks.onTaskSucceeded(msg);
			}
		} else {
			if (mCallbacks != null) {
				mCallbacks.onTaskFailed(msg);
			}
		}	
	}
	

	@Override
	protected void onProgressUpdate(String... values) {
        // values[0] is an integer string. A value of 0 or more is a percent sent along with
        // values[1]. A value below 0 is a start message id, so "-12" calls onTaskStarted(12).
        Integer prog = Integer.valueOf(values[0]);
        
        if (mCallbacks != null) {
        	if (prog >= 0) {
        		mCallbacks.onProgressUpdate(prog, values[1]); 
			} else {
				mCallbacks.onTaskStarted(-prog);
			}
        }
	}

	public void onFragmentAttached(TaskCallbacks callbacks) {
        mCallbacks = callbacks;
	}
	
	public void onFragmentDetached() {
       mCallbacks = null;
	}
	
	public long getProcessElapsedTime() {
		// Whole seconds since onPreExecute, truncated, so 2999 ms gives 2.
		return (SystemClock.elapsedRealtime() - mTimeOfProcessInit) / 1000;
	}

}
