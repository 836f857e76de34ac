package com.brinerex.sellforge.base.models;

/**
 * One row of an ExpandableList: its group, its child index within the group (-1 for the group
 * row itself) and its position in the flat list.
 */
public class ExpandableListPosition
{
	/**
	 * Values of type.
	 */
	public static final int CHILD = 1;
	public static final int GROUP = 2;

	public int groupPos;
	/**
	 * -1 when type is GROUP.
	 */
	public int childPos;
	public int flatListPos;
	public int type;

	public ExpandableListPosition(int type, int groupPos, int childPos, int flatListPos)
	{
		this.type = type;
		this.groupPos = groupPos;
		this.childPos = childPos;
		this.flatListPos = flatListPos;
	}
}
