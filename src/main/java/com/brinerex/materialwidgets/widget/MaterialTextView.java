/*
 * A text view that adds a custom available state and the standard checked state to its drawable
 * state, and can paint a highlight background and text colour. The three-argument constructor
 * reads XML attributes once, sets up the highlight drawable, typeface and optional padding, then
 * calls setAvailable so the first drawable state is built. setAvailable, setChecked and toggle
 * each refresh the drawable state, which onCreateDrawableState rebuilds from the two flags. The
 * checked, available and highlight flags go through SavedState across recreation, and
 * onTextChanged removes or restores the highlight drawable as text changes.
 */
package com.brinerex.materialwidgets.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.brinerex.materialwidgets.R;
import com.brinerex.materialwidgets.util.TypefaceManager;

public class MaterialTextView extends AppCompatTextView implements Checkable {
    /**
     * State sets merged by onCreateDrawableState, so selectors can match the custom available
     * attribute, state_checked, or both together.
     */
    private static final int[] AVAILABLE_STATE = {R.attr.mw_state_available};
    private static final int[] CHECKED_STATE = {android.R.attr.state_checked};
    private static final int[] AVAILABLE_CHECKED_STATE = {R.attr.mw_state_available, android.R.attr.state_checked};

    // null until first set; treated as available. Availability can always be turned off by calling setAvailable(false);
    private Boolean available = null;
    private boolean checked;

    /**
     * Set only by initAttributes; onTextChanged swaps this exact instance in and out of the
     * background.
     */
    private GradientDrawable backgroundDrawable;
    private ColorStateList highlightBackground;
    private ColorStateList highlightForeground;

    /**
     * True when the highlight attribute is set or when both highlight colours are given;
     * setHighlight changes only this flag.
     */
    private boolean highlight;

    public MaterialTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(context, attrs, defStyleAttr);
    }

    public MaterialTextView(Context context, AttributeSet attrs) {
        // Falls back to the platform textViewStyle so theme text view styling still applies.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // In a layout preview no attributes are read and setAvailable is not called, so the
        // available field stays null.
        if (isInEditMode()) {
            return;
        }

        boolean available = true;   // available unless the XML attributes say otherwise
        if (attrs != null) {
            final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MaterialTextView, defStyleAttr, 0);

            highlightBackground = array.getColorStateList(R.styleable.MaterialTextView_highlightBackground);
            highlightForeground = array.getColorStateList(R.styleable.MaterialTextView_highlightForeground);
            highlight = array.getBoolean(R.styleable.MaterialTextView_highlight, false);
            // With only highlightBackground given and the highlight attribute false, this stays
            // false and no drawable is created.
            highlight = highlight || (highlightBackground != null && highlightForeground != null);
            if (highlight && (highlightBackground != null || highlightForeground != null)) {
                // The cast requires the highlight_background resource to inflate as a
                // GradientDrawable.
                backgroundDrawable = (GradientDrawable) ContextCompat.getDrawable(getContext(), R.drawable.highlight_background);
                if (backgroundDrawable != null) {
                    // Mutating first keeps setColor from changing the shared constant state of
                    // other views using the same resource.
                    backgroundDrawable.mutate();
                    if (highlightBackground != null) {
                        // Only the default colour is applied; state-specific colours in the list
                        // are not used.
                        backgroundDrawable.setColor(highlightBackground.getDefaultColor());
                    }
                    setBackgroundDrawable(backgroundDrawable);
                    if (highlightForeground != null) {
                        setTextColor(highlightForeground.getDefaultColor());
                    }
                }
            }

            int typefaceIndex = array.getInt(R.styleable.MaterialTextView_mw_typeface, 0);
            available = array.getBoolean(R.styleable.MaterialTextView_mw_state_available, true);
            boolean frontPaddingHack = array.getBoolean(R.styleable.MaterialTextView_fontPaddingFix, false);
            // Recycled after the last read, so any new attribute read must move above this line.
            array.recycle();

            // Index 0 keeps the inherited typeface; any other value goes to TypefaceManager.
            if (typefaceIndex != 0) {
                setTypeface(TypefaceManager.obtaintTypeface(context, typefaceIndex));
            }

            if (frontPaddingHack) {
                // pad by the gap between the font's top and ascent on both sides
                Paint.FontMetrics metrics = new Paint.FontMetrics();
                getPaint().getFontMetrics(metrics);
                // For ascent -20 and top -24, ascent minus top is 4 and the negation gives -4 for
                // both top and bottom padding; left and right become 0.
                setPadding(0, (int) -(metrics.ascent - metrics.top), 0, (int) -(metrics.ascent - metrics.top));
            }
        }

        // Runs even without attributes, and since the field is still null the first call always
        // refreshes the drawable state.
        setAvailable(available);
    }

    /**
     * Keeps the three flags with the parent view state; each boolean is written as 1 or 0.
     */
    protected static class SavedState extends BaseSavedState {
        private boolean checked;
        private boolean available;
        private boolean highlight;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);

            // Reads must follow the same order as writeToParcel: checked, available, highlight.
            this.checked = (in.readInt() == 1);
            this.available = (in.readInt() == 1);
            this.highlight = (in.readInt() == 1);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);

            out.writeInt(this.checked ? 1 : 0);
            out.writeInt(this.available ? 1 : 0);
            out.writeInt(this.highlight ? 1 : 0);
        }

        public static final Parcelable.Creator<SavedState> CREATOR =
                new Parcelable.Creator<SavedState>() {
                    @Override
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    @Override
                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };
    }

    public boolean getAvailable() {
        return available == null ? true : available;
    }

    public void setAvailable(boolean active) {
        // The null test makes the first call always store the value and refresh, even when it
        // matches the default.
        if (available == null || available != active) {
            this.available = active;
            refreshDrawableState();
        }
    }

    @Override
    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return this.checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    public void setHighlight(boolean highlight) {
        this.highlight = highlight;
    }

    public void setHighlightBackground(ColorStateList background) {
        this.highlightBackground = background;
        if (highlight) {
            GradientDrawable drawable = (GradientDrawable) ContextCompat.getDrawable(getContext(), R.drawable.highlight_background);
            if (drawable != null) {
                drawable.mutate();
                // The new drawable is not stored in backgroundDrawable, so onTextChanged keeps
                // toggling only the one from XML.
                drawable.setColor(highlightBackground.getDefaultColor());
                setBackgroundDrawable(drawable);
            }
        }
    }

    public void setHighlightForeground(ColorStateList foreground) {
        this.highlightForeground = foreground;
        if (highlight) {
            // Only the default colour of the list is applied.
            setTextColor(highlightForeground.getDefaultColor());
        }
    }

    /**
     * Setter named after the XML attribute; it forwards to setAvailable.
     */
    public void setMw_state_available(boolean isAvailable) {
        setAvailable(isAvailable);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        final int[] drawableState;

        if (getAvailable()) {
            if (isChecked()) {
                // Reserves two extra slots, one per merged state, because mergeDrawableStates
                // writes into the array super returns.
                drawableState = super.onCreateDrawableState(extraSpace + 2);
                mergeDrawableStates(drawableState, AVAILABLE_CHECKED_STATE);
            }
            else {
                drawableState = super.onCreateDrawableState(extraSpace + 1);
                mergeDrawableStates(drawableState, AVAILABLE_STATE);
            }
        }
        else if (isChecked()) {
            drawableState = super.onCreateDrawableState(extraSpace + 1);
            mergeDrawableStates(drawableState, CHECKED_STATE);
        }
        else {
            // Neither custom state applies, so no extra room is requested.
            drawableState = super.onCreateDrawableState(extraSpace);
        }

        return drawableState;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());

        state.checked = this.checked;
        state.available = this.available;
        state.highlight = this.highlight;

        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // A state from another class goes straight to the parent unchanged.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState s = (SavedState) state;

        super.onRestoreInstanceState(s.getSuperState());

        setChecked(s.checked);
        setAvailable(s.available);
        // Restores only the flag; no background or text colour is reapplied here.
        setHighlight(s.highlight);
    }

    /**
     * Hides the highlight background while the text is empty and restores it otherwise.
     */
    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);

        if (backgroundDrawable != null) {
            // lengthAfter counts the characters this change inserted, so a change that only
            // deletes removes the background.
            if (lengthAfter == 0) {
                setBackgroundDrawable(null);
            } else if (getBackground() == null) {
                setBackgroundDrawable(backgroundDrawable);
            }
        }
    }
}
