/*
 * Task lifecycle hooks: start with a progress maximum, report progress, then cancel or finish by
 * tag.
 */
package com.brinerex.sellforge.tasks;

public interface ITaskInnerCallbacks {
	public void onPreExecute(int maximum);
    public void onProgressUpdate(int progress, String text);
    public void onCancelled(String taskTag);
    public void onPostExecute(String taskTag);
}
