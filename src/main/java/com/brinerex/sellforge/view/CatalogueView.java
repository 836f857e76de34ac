package com.brinerex.sellforge.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Checkable;

/**
 * One cell of a size/colour grid: the configured value lines of a variant (prices, stock, ...),
 * each on its own background and colour, and under them the units ordered. An unavailable
 * variant is drawn faded; an ordered one (units other than zero) is highlighted by the grid's
 * item decorations. It is Checkable as the list rows are: the selected cell holds state_checked.
 */
public class CatalogueView extends View implements Checkable {

    /**
     * One configured line of a cell (catalogue_sizescolours rows): the table and field it shows,
     * its prefix and postfix, its order, colours and weight, and the text read for the variant.
     */
    public static class Value {
        public String table = "";
        public String field = "";
        public int dataType;
        public String prefix = "";
        public String postfix = "";
        public int position;
        public boolean isBold;
        public int background = Color.TRANSPARENT;
        public int foreground = Color.BLACK;
        public String value = "";

        public Value() {
        }

        /** A copy of the configured line, with its text still to be filled. */
        public Value(Value source) {
            table = source.table;
            field = source.field;
            dataType = source.dataType;
            prefix = source.prefix;
            postfix = source.postfix;
            position = source.position;
            isBold = source.isBold;
            background = source.background;
            foreground = source.foreground;
        }
    }

    /**
     * The same configured line as ProductVariantGrid reads it: section and field, prefix and
     * postfix, view order, colours and large text, and the text read for the variant.
     */
    public static class SizeValue {
        public String section = "";
        public String field = "";
        public int dataType;
        public String prefix = "";
        public String postfix = "";
        public int viewOrder;
        public boolean textSize;
        public int background = Color.TRANSPARENT;
        public int textColour = Color.BLACK;
        public String text = "";

        public SizeValue() {
        }

        /** A copy of the configured line, with its text still to be filled. */
        public SizeValue(SizeValue source) {
            section = source.section;
            field = source.field;
            dataType = source.dataType;
            prefix = source.prefix;
            postfix = source.postfix;
            viewOrder = source.viewOrder;
            textSize = source.textSize;
            background = source.background;
            textColour = source.textColour;
        }
    }

    /**
     * This multiplies each colour's own alpha. For example, opaque 255 becomes 255*0x60/255 = 96,
     * and 0x80 becomes 128*96/255 = 48.
     */
    private static final int UNAVAILABLE_ALPHA = 0x60;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint();
    private final float textSizeNormal;
    private final float textSizeLarge;
    private final float linePadding;

    // the lines to draw: text, text colour, background and large flag of each
    private String[] lineTexts = new String[0];
    private int[] lineColours = new int[0];
    private int[] lineBackgrounds = new int[0];
    private boolean[] lineLarge = new boolean[0];

    private String units = "";
    private boolean ordered;
    private boolean available = true;

    public CatalogueView(Context context) {
        this(context, null);
    }

    public CatalogueView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CatalogueView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textSizeNormal = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        textSizeLarge = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        linePadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setValues(Value[] values) {
        int n = values == null ? 0 : values.length;
        // All four arrays are rebuilt at length n, so onDraw can index them all with the same i.
        allocate(n);
        for (int i = 0; i < n; i++) {
            Value v = values[i];
            // A null entry still takes a normal-height line and draws no text.
            lineTexts[i] = v == null ? "" : v.value;
            lineColours[i] = v == null ? Color.BLACK : v.foreground;
            lineBackgrounds[i] = v == null ? Color.TRANSPARENT : v.background;
            // The flag means both the larger text size and the bold typeface.
            lineLarge[i] = v != null && v.isBold;
        }
        // The line count changes the measured height, so invalidate alone would not be enough.
        requestLayout();
        invalidate();
    }

    public void setValues(SizeValue[] values) {
        int n = values == null ? 0 : values.length;
        allocate(n);
        for (int i = 0; i < n; i++) {
            SizeValue v = values[i];
            lineTexts[i] = v == null ? "" : v.text;
            lineColours[i] = v == null ? Color.BLACK : v.textColour;
            lineBackgrounds[i] = v == null ? Color.TRANSPARENT : v.background;
            lineLarge[i] = v != null && v.textSize;
        }
        requestLayout();
        invalidate();
    }

    private void allocate(int n) {
        lineTexts = new String[n];
        lineColours = new int[n];
        lineBackgrounds = new int[n];
        lineLarge = new boolean[n];
    }

    /** The units ordered of the variant, as text; empty or zero when none. */
    public void setUnits(String units) {
        this.units = units == null ? "" : units;
        // Only a redraw is needed, since onMeasure reserves the units line whether or not it is
        // shown.
        invalidate();
    }

    public void setOrdered(boolean ordered) {
        this.ordered = ordered;
        invalidate();
    }

    public boolean isOrdered() {
        return ordered;
    }

    public void setAvailable(boolean available) {
        this.available = available;
        invalidate();
    }

    public boolean isAvailable() {
        return available;
    }

    /**
     * True when the cell holds units of an available variant: the grids draw it with the
     * highlight border.
     */
    public boolean isHighlighted() {
        return available && hasUnits();
    }

    private boolean hasUnits() {
        if (TextUtils.isEmpty(units)) {
            return false;
        }
        try {
            // "0" and "0.00" give no units and "2" gives units. Text that is not a number counts
            // as units.
            return new java.math.BigDecimal(units).signum() != 0;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /**
     * This leaves textPaint at the asked size. onDraw sets the size again before drawing, so the
     * order of calls does not matter.
     */
    private float lineHeight(boolean large) {
        textPaint.setTextSize(large ? textSizeLarge : textSizeNormal);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        return fm.descent - fm.ascent + 2 * linePadding;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // One large line is always reserved for units, so cells keep the same height whether they
        // hold units or not.
        float height = getPaddingTop() + getPaddingBottom() + lineHeight(true);
        for (boolean large : lineLarge) {
            height += lineHeight(large);
        }
        // The width is taken from the spec as given; with an unspecified spec the size can be 0.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize((int) Math.ceil(height), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int alpha = available ? 0xFF : UNAVAILABLE_ALPHA;
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float centre = (left + right) / 2f;
        float top = getPaddingTop();

        for (int i = 0; i < lineTexts.length; i++) {
            float h = lineHeight(lineLarge[i]);
            // Fully transparent backgrounds are skipped rather than drawn.
            if (Color.alpha(lineBackgrounds[i]) != 0) {
                backgroundPaint.setColor(lineBackgrounds[i]);
                // setColor resets the alpha, so the faded alpha has to be set after it.
                backgroundPaint.setAlpha(Color.alpha(lineBackgrounds[i]) * alpha / 0xFF);
                canvas.drawRect(left, top, right, top + h, backgroundPaint);
            }
            textPaint.setTextSize(lineLarge[i] ? textSizeLarge : textSizeNormal);
            textPaint.setTypeface(lineLarge[i] ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            textPaint.setColor(lineColours[i]);
            // This alpha stays on textPaint until the next setColor.
            textPaint.setAlpha(Color.alpha(lineColours[i]) * alpha / 0xFF);
            drawCentred(canvas, lineTexts[i], centre, top, h);
            top += h;
        }

        // the units line: bold when the variant is ordered
        if (available && hasUnits()) {
            float h = lineHeight(true);
            textPaint.setTextSize(textSizeLarge);
            textPaint.setTypeface(ordered ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            textPaint.setColor(Color.BLACK);
            drawCentred(canvas, units, centre, top, h);
        }
    }

    private void drawCentred(Canvas canvas, String text, float centreX, float top, float height) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // The ascent is negative, so subtracting it moves down. For example, height 30, text
        // height 20 and ascent -16 give a baseline of top + 5 + 16 = top + 21.
        float baseline = top + (height - (fm.descent - fm.ascent)) / 2f - fm.ascent;
        float maxWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // The text is cut to the content width with a trailing ellipsis. ellipsize needs a
        // TextPaint, so one is built from textPaint on every call.
        CharSequence shown = TextUtils.ellipsize(text, new android.text.TextPaint(textPaint), maxWidth, TextUtils.TruncateAt.END);
        canvas.drawText(shown.toString(), centreX, baseline, textPaint);
    }

    private boolean checked;

    @Override
    public void setChecked(boolean checked) {
        // The drawable state is refreshed only on a real change.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // The extra slot holds state_checked; mergeDrawableStates needs that room in the array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(drawableState, new int[] {android.R.attr.state_checked});
        }
        return drawableState;
    }
}
