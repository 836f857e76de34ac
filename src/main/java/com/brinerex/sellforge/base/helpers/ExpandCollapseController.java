/*
 * Keeps the expanded or collapsed state of groups in the shared ExpandableList's
 * expandedGroupIndexes array. On each change it tells an ExpandCollapseListener which flat range
 * of child rows appeared or disappeared. A group can be addressed by its flat adapter position or
 * by the group object; both toggles resolve to an unflattened position, flip the flag in place,
 * and then report. Any adapter reading the same list sees the new state at once.
 */
package com.brinerex.sellforge.base.helpers;

import com.brinerex.sellforge.base.listeners.ExpandCollapseListener;
import com.brinerex.sellforge.base.models.ExpandableGroup;
import com.brinerex.sellforge.base.models.ExpandableList;
import com.brinerex.sellforge.base.models.ExpandableListPosition;

public class ExpandCollapseController
{
	private ExpandableList expandableList;
	private ExpandCollapseListener listener;

	public ExpandCollapseController(ExpandableList expandableList, ExpandCollapseListener listener)
	{
		this.expandableList = expandableList;
		this.listener = listener;
	}

	public boolean toggleGroup(int flatPos)
	{
		ExpandableListPosition elp = expandableList.getUnflattenedPosition(flatPos);
		boolean expanded = expandableList.expandedGroupIndexes[elp.groupPos];
		if (expanded)
		{
			collapseGroup(elp);
		}
		else
		{
			expandGroup(elp);
		}
		// Returns the state before the toggle: true means the group was expanded and is now
		// collapsed.
		return expanded;
	}

	public boolean toggleGroup(ExpandableGroup group)
	{
		ExpandableListPosition elp = expandableList.getUnflattenedPosition(expandableList.getFlattenedGroupIndex(group));
		boolean expanded = expandableList.expandedGroupIndexes[elp.groupPos];
		if (expanded)
		{
			collapseGroup(elp);
		}
		else
		{
			expandGroup(elp);
		}
		return expanded;
	}

	private void expandGroup(ExpandableListPosition elp)
	{
		expandableList.expandedGroupIndexes[elp.groupPos] = true;
		if (listener != null)
		{
			// Children start on the row after the group header, hence the +1. A header at flat
			// position 4 with 3 items reports (5, 3). The flag is set first, so the listener
			// already sees the children in the flattened list.
			listener.onGroupExpanded(expandableList.getFlattenedGroupIndex(elp) + 1, expandableList.groups.get(elp.groupPos).getItemCount());
		}
	}

	private void collapseGroup(ExpandableListPosition elp)
	{
		expandableList.expandedGroupIndexes[elp.groupPos] = false;
		if (listener != null)
		{
			// Reports the same range as expanding would, but after the flag is cleared.
			listener.onGroupCollapsed(expandableList.getFlattenedGroupIndex(elp) + 1, expandableList.groups.get(elp.groupPos).getItemCount());
		}
	}

	public boolean isGroupExpanded(ExpandableGroup group)
	{
		// The group must belong to the list; otherwise indexOf gives -1 and the array read throws.
		int groupIndex = expandableList.groups.indexOf(group);
		return expandableList.expandedGroupIndexes[groupIndex];
	}

	public boolean isGroupExpanded(int flatPos)
	{
		ExpandableListPosition elp = expandableList.getUnflattenedPosition(flatPos);
		return expandableList.expandedGroupIndexes[elp.groupPos];
	}
}
