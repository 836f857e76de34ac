/*
 * Receives the adapter position of a row tapped in ClickableViewHolder.
 */
package com.brinerex.sellforge.listeners;

public interface SelectionListener {
	void onSelected(int pos);
}
