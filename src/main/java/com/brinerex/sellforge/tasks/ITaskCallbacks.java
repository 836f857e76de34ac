/*
 * Reports a task's final status string when it finishes or is cancelled.
 */
package com.brinerex.sellforge.tasks;

public interface ITaskCallbacks {
	public void onFinishTask(String resultStatus, String taskTag);
	public void onCancelTask(String resultStatus, String taskTag);
}
