/*
 * Lets a running task be asked to stop its work.
 */
package com.brinerex.sellforge.tasks;

public interface ICancellableTaskMethods {
	public void cancelProcess();
}
