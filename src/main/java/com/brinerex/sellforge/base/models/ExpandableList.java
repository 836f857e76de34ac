package com.brinerex.sellforge.base.models;

import java.util.List;

/**
 * Groups and their expanded state, flattened into rows: each group is one row, followed by one
 * row per child while it is expanded.
 */
public class ExpandableList
{
	/**
	 * Flat positions are computed from this list's order. Reordering it changes what every row
	 * index means.
	 */
	public List<? extends ExpandableGroup> groups;
	/**
	 * One flag per group, indexed like groups. Its length is fixed to the group count at
	 * construction.
	 */
	public boolean[] expandedGroupIndexes;

	public ExpandableList(List<? extends ExpandableGroup> groups)
	{
		this.groups = groups;
		this.expandedGroupIndexes = new boolean[groups.size()];
	}

	/**
	 * Rows a group takes up: the group row, plus every child while expanded. Expanded with 3
	 * children gives 4; collapsed gives 1.
	 */
	private int numberOfVisibleItemsInGroup(int group)
	{
		return expandedGroupIndexes[group] ? groups.get(group).getItemCount() + 1 : 1;
	}

	/**
	 * The group and child a flat row stands for.
	 */
	public ExpandableListPosition getUnflattenedPosition(int flatPos)
	{
		// Counts down the rows still to skip. When it reaches 0 at a group, that group's own row
		// is the target. Example with groups of 2 (expanded) and 3 (collapsed) children: flatPos 2
		// is child 1 of group 0, flatPos 3 is group 1, and flatPos 4 throws.
		int adapted = flatPos;
		for (int i = 0; i < groups.size(); i++)
		{
			int groupItemCount = numberOfVisibleItemsInGroup(i);
			if (adapted == 0)
			{
				return new ExpandableListPosition(ExpandableListPosition.GROUP, i, -1, flatPos);
			}
			else if (adapted < groupItemCount)
			{
				return new ExpandableListPosition(ExpandableListPosition.CHILD, i, adapted - 1, flatPos);
			}
			adapted -= groupItemCount;
		}
		throw new IllegalArgumentException("No row at flat position " + flatPos);
	}

	/**
	 * The flat row of the position's group.
	 */
	public int getFlattenedGroupIndex(ExpandableListPosition listPosition)
	{
		// Sums the rows of all earlier groups. The position's child index and type are ignored.
		int runningTotal = 0;
		for (int i = 0; i < listPosition.groupPos; i++)
		{
			runningTotal += numberOfVisibleItemsInGroup(i);
		}
		return runningTotal;
	}

	/**
	 * The flat row of the group.
	 */
	public int getFlattenedGroupIndex(ExpandableGroup group)
	{
		// A group not in the list gives -1, the loop does not run, and 0 is returned.
		int groupIndex = groups.indexOf(group);
		int runningTotal = 0;
		for (int i = 0; i < groupIndex; i++)
		{
			runningTotal += numberOfVisibleItemsInGroup(i);
		}
		return runningTotal;
	}
}
