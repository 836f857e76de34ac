package com.brinerex.sellforge.base.models;

import java.util.List;

/**
 * A titled group of child items in an ExpandableList.
 */
public class ExpandableGroup<T>
{
	/**
	 * Shown as the group row's text.
	 */
	private String title;
	/**
	 * May be null; getItemCount then reports 0 children.
	 */
	private List<T> items;

	public ExpandableGroup(String title, List<T> items)
	{
		this.title = title;
		this.items = items;
	}

	public String getTitle()
	{
		return title;
	}

	public List<T> getItems()
	{
		return items;
	}

	public int getItemCount()
	{
		return items == null ? 0 : items.size();
	}
}
