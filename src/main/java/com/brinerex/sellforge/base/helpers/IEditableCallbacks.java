/*
 * Callbacks for cancelling or finishing an edit, and for showing an image.
 */
package com.brinerex.sellforge.base.helpers;

public interface IEditableCallbacks
{
	void onCancel();
	void onDone();
	void showImage();
}
