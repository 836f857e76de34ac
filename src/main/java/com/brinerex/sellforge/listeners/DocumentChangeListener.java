/*
 * Callbacks for quantity and note edits, each keyed by a long position; the note callbacks carry
 * both the old and the new text.
 */
package com.brinerex.sellforge.listeners;

public interface DocumentChangeListener {
	void onQuantityChanged(long pos, int qty);
	void onQuantityChangedWithFlag(long pos, int qty, boolean isModified);
	void onNoteChanged(long pos, String oldValue, String newValue);
	void onNoteSaved(long pos, String oldValue, String newValue);

}
