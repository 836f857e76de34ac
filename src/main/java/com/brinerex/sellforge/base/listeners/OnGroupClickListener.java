/*
 * Receives the flat list position of a clicked group row, returning a boolean.
 */
package com.brinerex.sellforge.base.listeners;

public interface OnGroupClickListener
{
	boolean onGroupClick(int flatPos);
}
