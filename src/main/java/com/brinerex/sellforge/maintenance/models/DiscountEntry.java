/*
 * Wraps one discount row from a NamedCursor as a data-binding list item holding its id, name, code
 * and a letter avatar built once in the constructor.
 */
package com.brinerex.sellforge.maintenance.models;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.databinding.Bindable;

import com.brinerex.materialwidgets.drawables.LetterDrawableBuilder;
import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.base.database.NamedCursor;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.utils.AppUtils;

public class DiscountEntry extends RecyclerListBaseObservable {

	private final String mCode;
	private final Drawable mDrawable;

	public DiscountEntry(NamedCursor c) {
		setId(c.readLong("id"));
		setName(c.readString("name"));

		mCode = c.readString("code");

		// The letter is the name's first character, or "*" when the name is null or empty; the
		// colour is keyed on the name itself.
		mDrawable = LetterDrawableBuilder.with(AppGlobal.getAppContext())
				.build(TextUtils.isEmpty(getName()) ? "*" : String.valueOf(getName().charAt(0)), AppUtils.getColorForName(getName()));
	}

	@Bindable
	public String getCode() { return mCode; }

	@Bindable
	public Drawable getDrawable() { return mDrawable; }
}
