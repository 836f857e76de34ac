/*
 * Adds a custom "available" drawable state to an image view while its flag is true, so state-list
 * drawables or tints can change appearance with it. The flag is read from XML at construction and
 * defaults to true. Later changes go through setAvailable, which refreshes drawable state only
 * when the value differs. onCreateDrawableState then merges the extra state into the array the
 * framework builds.
 */
package com.brinerex.materialwidgets.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class AvailableImageView extends AppCompatImageView {

    private static final int[] availableStates = new int[]{com.brinerex.materialwidgets.R.attr.mw_state_available};

    /**
     * Null until the first setAvailable call, so that first call always refreshes; getAvailable
     * reads null as available.
     */
    private Boolean available = null;

    public AvailableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    public AvailableImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        // In the layout editor attributes are skipped and available stays null, which still
        // reports as available.
        if (isInEditMode()) return;

        boolean isAvailable = true;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, com.brinerex.materialwidgets.R.styleable.AvailableImageView, defStyle, 0);
            isAvailable =  a.getBoolean(com.brinerex.materialwidgets.R.styleable.AvailableImageView_mw_state_available, true);
            a.recycle();
        }
        setAvailable(isAvailable);
    }

    public boolean getAvailable() {
        return available == null ? true : available.booleanValue();
    }

    public void setAvailable(boolean available) {
        // Repeated calls with the same value return without refreshing drawable state.
        if (this.available == null || this.available.booleanValue() != available) {
            this.available = available;
            refreshDrawableState();
        }
    }

    /**
     * Same effect as setAvailable, under a name matching the attribute.
     */
    public void setMw_state_available(boolean available) {
        setAvailable(available);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Reserves one extra slot for the state merged below.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);

        if (getAvailable()) {
            mergeDrawableStates(drawableState, availableStates);
        }

        return drawableState;
    }
}
