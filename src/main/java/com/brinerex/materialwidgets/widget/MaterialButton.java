/*
 * Button that adds a custom available drawable state on top of AppCompat styling and reads that
 * state and an optional typeface from XML. The flag starts null and init sets it once. After that
 * it changes only through setAvailable, which refreshes drawable state so that
 * onCreateDrawableState merges mw_state_available while the flag is true.
 */
package com.brinerex.materialwidgets.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.brinerex.materialwidgets.R;
import com.brinerex.materialwidgets.util.TypefaceManager;

public class MaterialButton extends AppCompatButton implements Available {
	/**
	 * Null until first set, and getAvailable reads null as true.
	 */
	private Boolean available = null;

	private static final int[] availableStateSet = {
		R.attr.mw_state_available
	};

	public MaterialButton(Context context) {
		this(context, null, 0);
	}

	public MaterialButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MaterialButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}

	private void init(Context context, AttributeSet attrs, int defStyle) {
		// In the layout editor no attributes are read and available stays null.
		if(isInEditMode()) return;

		// Stays false when attrs is null, so a button made in code starts unavailable, while the
		// XML attribute defaults to true.
		boolean available = false;

		if(attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaterialButton, defStyle, 0);
			int typefaceStyle = typedArray.getInt(R.styleable.MaterialButton_mw_typeface, 0);
			available = typedArray.getBoolean(R.styleable.MaterialButton_mw_state_available, true);
			typedArray.recycle();

			// A typeface value of 0, which is also the default when unset, keeps the current
			// typeface.
			if(typefaceStyle > 0) {
				setTypeface(TypefaceManager.obtaintTypeface(context, typefaceStyle));
			}
		}

		setAvailable(available);
	}

	@Override
	public boolean getAvailable() {
		return (available == null) ? true : available;
	}

	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		// Asks for one extra slot so the available state can be merged in.
		int[] drawableState = super.onCreateDrawableState(extraSpace + 1);

		if(getAvailable()) {
			mergeDrawableStates(drawableState, availableStateSet);
		}

		return drawableState;
	}

	/**
	 * Sets the available state of this Widget.
	 */
	@Override
	public void setAvailable(boolean available) {
		// Because of the null check, the first call always stores the value and refreshes, even
		// when it matches what getAvailable reported.
		if(this.available == null || this.available != available) {
			this.available = available;
			refreshDrawableState();
		}
	}

	@Override
	public void toggleAvailable() {
		setAvailable(!getAvailable());
	}
}
