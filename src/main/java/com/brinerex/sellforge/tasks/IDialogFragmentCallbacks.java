/*
 * Receives dialog button clicks by tag; positive clicks also carry entered text.
 */
package com.brinerex.sellforge.tasks;

public interface IDialogFragmentCallbacks {
	public void onNegativeClick(String tag);
	public void onPositiveClick(String tag, String[] userInput);
	public void onNeutralClick(String tag);
}
