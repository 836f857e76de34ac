/*
 * A parent row that exposes its children and whether it starts expanded.
 */
package com.brinerex.sellforge.base.listeners;

import java.util.List;

public interface ParentListItem
{
	List<?> getChildItemList();

	@SuppressWarnings("unused")
	boolean isInitiallyExpanded();
}
