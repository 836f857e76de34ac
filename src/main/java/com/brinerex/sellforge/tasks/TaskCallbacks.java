/*
 * Receives a RetainedTask's start id, its progress, and a final success or failure message.
 */
package com.brinerex.sellforge.tasks;

public interface TaskCallbacks {
    void onTaskStarted(int taskId);
    void onTaskSucceeded(String msg);
    void onTaskFailed(String msg);
    void onProgressUpdate(int percent, String msg);
}
