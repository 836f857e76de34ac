/*
 * Receives the adapter position of a row tap or long press.
 */
package com.brinerex.sellforge.listeners;

public interface ItemClickListener {
	void onItemClick(int pos);
	void onItemLongClick(int pos);
}
