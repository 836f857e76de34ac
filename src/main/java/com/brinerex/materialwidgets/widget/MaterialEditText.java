package com.brinerex.materialwidgets.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.brinerex.materialwidgets.R;
import com.brinerex.materialwidgets.text.TextValidator;

import java.util.ArrayList;
import java.util.List;

/**
 * EditText with a floating label above the text (shown once there is text), a helper or error
 * line and a character counter below it, validators, and an optional barcode button at its end
 * (its word drawn under it).
 *
 * Validation runs every validator on the text; the first that does not match shows its text as the
 * error. It runs on each change when auto-validate is on, and when focus leaves the field when
 * validate-on-focus-lost is on. The counter turns to the error colour outside min..max characters.
 */
public class MaterialEditText extends AppCompatEditText {

    /** Called when the barcode button is tapped. */
    public interface METListener {
        void onBarcodeRequest();
    }

    private final List<TextValidator> validators = new ArrayList<>();
    private final TextPaint labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint bottomPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final int labelSpace;
    private final int bottomSpace;
    private final int helperColor;
    private final int errorColor;

    private CharSequence floatingLabelText;
    private CharSequence helperText;
    private CharSequence errorText;
    private int minCharacters;
    private int maxCharacters;
    private boolean autoValidate;
    private boolean validateOnFocusLost;
    private boolean showBarcodeButton;
    private METListener metListener;

    public MaterialEditText(Context context) {
        this(context, null);
    }

    public MaterialEditText(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.editTextStyle);
    }

    public MaterialEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        labelPaint.setTextSize(getResources().getDimension(R.dimen.mw_met_label_text_size));
        bottomPaint.setTextSize(getResources().getDimension(R.dimen.mw_met_bottom_text_size));
        helperColor = ContextCompat.getColor(context, R.color.mw_helper_text);
        errorColor = ContextCompat.getColor(context, R.color.mw_error_text);
        // Room above the text for the label and below it for the bottom line: 1.5 times each text
        // size, e.g. a 12px label reserves 18px.
        labelSpace = (int) (labelPaint.getTextSize() * 1.5f);
        bottomSpace = (int) (bottomPaint.getTextSize() * 1.5f);
        // The extra padding keeps the text clear of what onDraw puts above and below it, and
        // onDraw reads these paddings back to place the label and bottom line.
        setPadding(getPaddingLeft(), getPaddingTop() + labelSpace, getPaddingRight(), getPaddingBottom() + bottomSpace);

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Without auto-validate, an edit clears any error left by an earlier validation,
                // e.g. one shown on focus loss, until validation runs again.
                if (autoValidate) {
                    validate();
                } else {
                    setErrorText(null);
                }
            }
        });
    }

    public void setFloatingLabelText(CharSequence floatingLabelText) {
        this.floatingLabelText = floatingLabelText;
        invalidate();
    }

    public void setHelperText(CharSequence helperText) {
        this.helperText = helperText;
        invalidate();
    }

    public void setMinCharacters(int minCharacters) {
        this.minCharacters = minCharacters;
        invalidate();
    }

    public void setMaxCharacters(int maxCharacters) {
        this.maxCharacters = maxCharacters;
        invalidate();
    }

    public void addValidator(TextValidator validator) {
        validators.add(validator);
    }

    public void setAutoValidate(boolean autoValidate) {
        this.autoValidate = autoValidate;
        if (autoValidate) validate();
    }

    public void setValidateOnFocusLost(boolean validateOnFocusLost) {
        this.validateOnFocusLost = validateOnFocusLost;
    }

    public void setShowBarcodeButton(boolean showBarcodeButton) {
        this.showBarcodeButton = showBarcodeButton;
        // The icon goes in the end slot, index 2 of start, top, end and bottom; the other three
        // drawables are kept.
        Drawable icon = showBarcodeButton ? ContextCompat.getDrawable(getContext(), R.drawable.mw_ic_barcode) : null;
        Drawable[] drawables = getCompoundDrawablesRelative();
        setCompoundDrawablesRelativeWithIntrinsicBounds(drawables[0], drawables[1], icon, drawables[3]);
    }

    public void setMETListener(METListener metListener) {
        this.metListener = metListener;
    }

    /** The first validator that does not match sets the error; all matching clears it. */
    private boolean validate() {
        // The second argument tells each validator whether the field is empty.
        CharSequence text = getText() == null ? "" : getText();
        for (TextValidator validator : validators) {
            if (!validator.matches(text, text.length() == 0)) {
                setErrorText(validator.getText());
                return false;
            }
        }
        setErrorText(null);
        return true;
    }

    private void setErrorText(CharSequence errorText) {
        // Only a real change redraws, so keystrokes that keep the same error do not invalidate.
        if (!TextUtils.equals(this.errorText, errorText)) {
            this.errorText = errorText;
            invalidate();
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (!focused && validateOnFocusLost) {
            validate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch on the end icon is taken here and never reaches the text, so down and move do
        // not move the cursor; the listener fires once, on ACTION_UP.
        if (showBarcodeButton && isEnabled()) {
            Drawable icon = getCompoundDrawablesRelative()[2];
            if (icon != null) {
                boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
                // The end is the left edge in RTL. In LTR with width 400, right padding 16 and a
                // 48px icon, iconStart is 336 and any x from 336 to the edge counts as on the
                // icon.
                int iconStart = rtl ? getPaddingLeft() + icon.getBounds().width()
                        : getWidth() - getPaddingRight() - icon.getBounds().width();
                boolean onIcon = rtl ? event.getX() <= iconStart : event.getX() >= iconStart;
                if (onIcon) {
                    if (event.getAction() == MotionEvent.ACTION_UP && metListener != null) {
                        metListener.onBarcodeRequest();
                    }
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both edges add the scroll offsets because the canvas is translated by them while the
        // text scrolls.
        int left = getScrollX() + getCompoundPaddingLeft();
        int right = getScrollX() + getWidth() - getCompoundPaddingRight();
        int length = getText() == null ? 0 : getText().length();

        // Without its own label, the hint is used. It is drawn only once there is text, because
        // the hint itself shows in the field while it is empty.
        CharSequence label = floatingLabelText != null ? floatingLabelText : getHint();
        if (length > 0 && !TextUtils.isEmpty(label)) {
            // The highlight colour is forced opaque, e.g. 0x6633B5E5 becomes 0xFF33B5E5.
            labelPaint.setColor(hasFocus() ? getHighlightColor() | 0xFF000000 : helperColor);
            // paddingTop - labelSpace is the top of the label space, and the baseline sits one
            // text size below it.
            canvas.drawText(label.toString(), left, getScrollY() + getPaddingTop() - labelSpace + labelPaint.getTextSize(), labelPaint);
        }

        // height - paddingBottom + bottomSpace is the bottom of the reserved space. Lifting the
        // baseline by the descent keeps descenders inside it.
        float bottomBaseline = getScrollY() + getHeight() - getPaddingBottom() + bottomSpace - bottomPaint.descent();
        // A set error replaces the helper text.
        CharSequence bottomText = errorText != null ? errorText : helperText;
        if (!TextUtils.isEmpty(bottomText)) {
            bottomPaint.setColor(errorText != null ? errorColor : helperColor);
            canvas.drawText(bottomText.toString(), left, bottomBaseline, bottomPaint);
        }

        if (minCharacters > 0 || maxCharacters > 0) {
            // A max of 0 or less means no upper bound. With min 3 and max 10, length 2 shows "2 /
            // 10" in the error colour; with only min 3, length 5 shows "5 / 3+".
            boolean valid = length >= minCharacters && (maxCharacters <= 0 || length <= maxCharacters);
            String counter = maxCharacters > 0 ? length + " / " + maxCharacters : length + " / " + minCharacters + "+";
            bottomPaint.setColor(valid ? helperColor : errorColor);
            canvas.drawText(counter, right - bottomPaint.measureText(counter), bottomBaseline, bottomPaint);
        }

        // The barcode button's word, under it on the bottom line, where a tap also reaches it
        if (showBarcodeButton) {
            String word = getContext().getString(R.string.mw_barcode);
            boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
            bottomPaint.setColor(helperColor);
            // The word sits at the same end as the icon: from the left padding in RTL, otherwise
            // right-aligned to the right padding.
            canvas.drawText(word, rtl ? getScrollX() + getPaddingLeft() : getScrollX() + getWidth() - getPaddingRight() - bottomPaint.measureText(word), bottomBaseline, bottomPaint);
        }
    }
}
