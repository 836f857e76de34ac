/*
 * Holds the values that list item bindings share: an image loader, optional placeholder drawables,
 * a search text and the currency, boxes, units and rates symbols. The symbols are read once in the
 * constructor from AppUtils.settings and the app's string resources, so later setting changes do
 * not reach an existing instance.
 */
package com.brinerex.sellforge.base.models;

import android.graphics.drawable.Drawable;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;

public class EntryUtils extends BaseObservable
{
	private ImageResizer imageLoader;
	private String       searchText;
	private String       currencySymbol;
	private String       boxesSymbol;
	private String       unitsSymbol;
	private String       ratesSymbol;
	private Drawable     placeholder;
	private Drawable     placeholderBack;

	public EntryUtils(ImageResizer imageLoader)
	{
		this.imageLoader = imageLoader;

		currencySymbol = AppUtils.settings.currency;
		boxesSymbol    = AppGlobal.getAppContext().getString(R.string.abb_boxes);
		unitsSymbol    = AppGlobal.getAppContext().getString(R.string.abb_units);
		ratesSymbol    = AppGlobal.getAppContext().getString(R.string.abb_rates);
	}

	/**
	 * Placeholders are set only through this constructor; the single-argument constructor leaves
	 * both null.
	 */
	public EntryUtils(ImageResizer imageLoader, Drawable placeholder, Drawable placeholderBack)
	{
		this(imageLoader);
		this.placeholder     = placeholder;
		this.placeholderBack = placeholderBack;
	}

	@Bindable
	public String getBoxesSymbol()
	{
		return boxesSymbol;
	}

	@Bindable
	public String getCurrencySymbol()
	{
		return currencySymbol;
	}

	@Bindable
	public ImageResizer getImageLoader()
	{
		return imageLoader;
	}

	@Bindable
	public Drawable getPlaceholder()
	{
		return placeholder;
	}

	@Bindable
	public Drawable getPlaceholderBack()
	{
		return placeholderBack;
	}

	@Bindable
	public String getRatesSymbol()
	{
		return ratesSymbol;
	}

	@Bindable
	public String getSearchText()
	{
		return searchText;
	}

	@Bindable
	public String getUnitsSymbol()
	{
		return unitsSymbol;
	}

	/**
	 * Stores the text without notifyPropertyChanged, so bound views pick it up only when their
	 * bindings are evaluated again.
	 */
	public void setSearchText(String text)
	{
		searchText = text;
	}
}
