package com.brinerex.materialwidgets.widget;

/**
 * Implemented by widgets that expose an extra drawable state for availability.
 */
public interface Available {
	void setAvailable(boolean available);
	boolean getAvailable();

	/**
	 * Toggles the available state of this Widget.
	 */
	void toggleAvailable();
}
