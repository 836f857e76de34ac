/*
 * Receives the flat range of child rows that a group toggle showed or hid.
 */
package com.brinerex.sellforge.base.listeners;

public interface ExpandCollapseListener
{
	void onGroupExpanded(int positionStart, int itemCount);
	void onGroupCollapsed(int positionStart, int itemCount);
}
