/*
 * Receives the group object that was just expanded or collapsed.
 */
package com.brinerex.sellforge.base.listeners;

import com.brinerex.sellforge.base.models.ExpandableGroup;

public interface GroupExpandCollapseListener
{
	void onGroupExpanded(ExpandableGroup group);

	void onGroupCollapsed(ExpandableGroup group);
}
