package com.brinerex.materialwidgets.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.SpinnerAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

import com.brinerex.materialwidgets.R;

/**
 * Spinner whose hint (android:hint, in mw_hintColor) is shown at position 0 by its adapter,
 * a SpinnerMapAdapter or a HintAdapter, until an item is chosen.
 */
public class MaterialSpinner extends AppCompatSpinner {

    private CharSequence hint;
    private int hintColor;

    public MaterialSpinner(Context context) {
        this(context, null);
    }

    public MaterialSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.spinnerStyle);
    }

    public MaterialSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The spinner style is the default source, so a theme can set the hint colour for every
        // MaterialSpinner.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaterialSpinner, defStyleAttr, 0);
        hint = a.getText(R.styleable.MaterialSpinner_android_hint);
        // Without mw_hintColor, the theme's textColorHint is used.
        hintColor = a.getColor(R.styleable.MaterialSpinner_mw_hintColor, getCurrentHintTextColor(context));
        a.recycle();
    }

    private static int getCurrentHintTextColor(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.textColorHint});
        // Used when the theme has no textColorHint: black at alpha 0x61, about 38%.
        int color = a.getColor(0, 0x61000000);
        a.recycle();
        return color;
    }

    /**
     * Hands the hint to the adapter before the spinner takes it, so the counts include the hint
     * row from the start.
     */
    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        // Without a hint the adapter is left as it is. Adapters of any other type get no hint row.
        if (hint != null) {
            if (adapter instanceof SpinnerMapAdapter) {
                ((SpinnerMapAdapter) adapter).setPrompt(hint);
                ((SpinnerMapAdapter) adapter).setPromptColor(hintColor);
            } else if (adapter instanceof HintAdapter) {
                ((HintAdapter) adapter).setHint(hint);
                ((HintAdapter) adapter).setHintTextColor(hintColor);
            }
        }
        // Must come after the hint is set, since the spinner reads the adapter's counts as soon as
        // it takes it.
        super.setAdapter(adapter);
    }
}
