package com.brinerex.sellforge.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

/**
 * One cell of a size/colour grid: the configured lines of the cell (size or colour name, price,
 * stock, discounts ... each with its own background, text colour and weight) stacked from the
 * top, and the ordered units in large type at the bottom. A cell that is not available is drawn
 * faded; an ordered cell reports it (isOrdered / isHighlighted) so the grid decoration can frame
 * it.
 *
 * The lines come either as Value (SizesColoursConfigEntry) or as SizeValue (ProductVariantGrid),
 * the two generations of the same cell line.
 */
public class CatalogueView extends View {

    /** One configured line of a cell (catalogue_items row): where it comes from and how it looks. */
    public static class Value {
        public String table = "";
        public String field = "";
        public int dataType;
        public String prefix = "";
        public String postfix = "";
        public int position;
        public boolean isBold;
        public int background;
        public int foreground = Color.BLACK;
        /** The text shown, prefix + value + postfix. */
        public String value = "";

        public Value() {
        }

        public Value(Value template) {
            this.table = template.table;
            this.field = template.field;
            this.dataType = template.dataType;
            this.prefix = template.prefix;
            this.postfix = template.postfix;
            this.position = template.position;
            this.isBold = template.isBold;
            this.background = template.background;
            this.foreground = template.foreground;
            this.value = template.value;
        }
    }

    /** The same line as Value, in the naming of ProductVariantGrid. */
    public static class SizeValue {
        public String section = "";
        public String field = "";
        public int dataType;
        public String prefix = "";
        public String postfix = "";
        public int viewOrder;
        public boolean textSize;
        public int background;
        public int textColour = Color.BLACK;
        /** The text shown, prefix + value + postfix. */
        public String text = "";

        public SizeValue() {
        }

        public SizeValue(SizeValue template) {
            this.section = template.section;
            this.field = template.field;
            this.dataType = template.dataType;
            this.prefix = template.prefix;
            this.postfix = template.postfix;
            this.viewOrder = template.viewOrder;
            this.textSize = template.textSize;
            this.background = template.background;
            this.textColour = template.textColour;
            this.text = template.text;
        }
    }

    private String[] texts = new String[0];
    private int[] backgrounds = new int[0];
    private int[] colours = new int[0];
    private boolean[] bold = new boolean[0];

    private String units = "";
    private boolean available = true;
    private boolean ordered = false;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint();
    private final float lineTextSize;
    private final float unitsTextSize;

    public CatalogueView(Context context) {
        this(context, null);
    }

    public CatalogueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().scaledDensity;
        lineTextSize = 12f * density;
        unitsTextSize = 20f * density;
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setValues(Value[] values) {
        int count = (values != null) ? values.length : 0;
        allocate(count);
        for (int i = 0; i < count; i++) {
            Value v = values[i];
            if (v != null) {
                texts[i] = v.value;
                backgrounds[i] = v.background;
                colours[i] = v.foreground;
                bold[i] = v.isBold;
            }
        }
        requestLayout();
        invalidate();
    }

    public void setValues(SizeValue[] values) {
        int count = (values != null) ? values.length : 0;
        allocate(count);
        for (int i = 0; i < count; i++) {
            SizeValue v = values[i];
            if (v != null) {
                texts[i] = v.text;
                backgrounds[i] = v.background;
                colours[i] = v.textColour;
                bold[i] = v.textSize;
            }
        }
        requestLayout();
        invalidate();
    }

    private void allocate(int count) {
        texts = new String[count];
        backgrounds = new int[count];
        colours = new int[count];
        bold = new boolean[count];
    }

    public void setUnits(String units) {
        this.units = (units != null) ? units : "";
        invalidate();
    }

    public void setAvailable(boolean available) {
        this.available = available;
        invalidate();
    }

    public void setOrdered(boolean ordered) {
        this.ordered = ordered;
        invalidate();
    }

    public boolean isOrdered() {
        return ordered;
    }

    /** An ordered cell is highlighted by the grid decoration. */
    public boolean isHighlighted() {
        return ordered;
    }

    private float lineHeight() {
        return lineTextSize * 1.5f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int lines = 0;
        for (String text : texts) {
            if (text != null) {
                lines++;
            }
        }
        int wanted = (int) (lines * lineHeight() + unitsTextSize * 1.8f) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float top = getPaddingTop();
        float lineHeight = lineHeight();
        int alpha = available ? 255 : 90;

        textPaint.setTextSize(lineTextSize);
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] == null) {
                continue;
            }
            if (backgrounds[i] != 0) {
                fillPaint.setColor(backgrounds[i]);
                fillPaint.setAlpha(Color.alpha(backgrounds[i]) * alpha / 255);
                canvas.drawRect(0, top, getWidth(), top + lineHeight, fillPaint);
            }
            textPaint.setColor(colours[i]);
            textPaint.setAlpha(alpha);
            textPaint.setTypeface(bold[i] ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            String text = TextUtils.ellipsize(texts[i], new android.text.TextPaint(textPaint),
                    getWidth() - getPaddingLeft() - getPaddingRight(), TextUtils.TruncateAt.END).toString();
            canvas.drawText(text, centerX, top + lineHeight - (lineHeight - lineTextSize) / 2f - textPaint.descent() / 2f, textPaint);
            top += lineHeight;
        }

        if (!TextUtils.isEmpty(units)) {
            textPaint.setTextSize(unitsTextSize);
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);
            textPaint.setColor(Color.BLACK);
            textPaint.setAlpha(alpha);
            canvas.drawText(units, centerX, getHeight() - getPaddingBottom() - unitsTextSize * 0.4f, textPaint);
        }
    }
}
