/*
 * Radio button with the same available drawable state and typeface attribute as MaterialButton.
 * The flag starts null and init sets it from styled attributes. setAvailable refreshes drawable
 * state so that mw_state_available is merged while the flag is true.
 */
package com.brinerex.materialwidgets.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.brinerex.materialwidgets.R;
import com.brinerex.materialwidgets.util.TypefaceManager;

public class MaterialRadioButton extends AppCompatRadioButton implements Available {
	private Boolean available = null;

	private static final int[] availableStateSet = {
			R.attr.mw_state_available
	};

	public MaterialRadioButton(Context context) {
		this(context, null, 0);
	}

	public MaterialRadioButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MaterialRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}

	private void init(Context context, AttributeSet attrs, int defStyle) {
		// Returns early in the layout editor, which leaves available null, and getAvailable reads
		// that as true.
		if(isInEditMode()) return;

		boolean available = false;

		// After the early return this condition always holds. Styled attributes are therefore read
		// even when attrs is null, and a radio button made in code gets available from the
		// attribute default of true.
		if(attrs != null || !isInEditMode()) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaterialRadioButton, defStyle, 0);
			int typefaceStyle = typedArray.getInt(R.styleable.MaterialRadioButton_mw_typeface, 0);
			available = typedArray.getBoolean(R.styleable.MaterialRadioButton_mw_state_available, true);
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
	public void setAvailable(boolean value) {
		// Because of the null check, the first call always stores the value and refreshes the
		// drawable state.
		if(available == null || available != value) {
			available = value;
			refreshDrawableState();
		}
	}

	@Override
	public void toggleAvailable() {
		setAvailable(!getAvailable());
	}
}
