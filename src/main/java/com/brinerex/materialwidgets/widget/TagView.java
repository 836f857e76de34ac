package com.brinerex.materialwidgets.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinerex.materialwidgets.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A cloud of tags (StyleConfig: id, title, colours, radius in maxValue, border width in offset),
 * laid out in rows that wrap. A click selects a tag or, on the selected one, unselects it; a
 * checked tag (enabled) shows its delete symbol and is reported deleted on a long click. Tags are
 * addressed by their id.
 */
public class TagView extends ViewGroup {

    public interface OnTagListener {
        /** id is the tag's id; the selection has already changed when this is called. */
        void onTagClick(StyleConfig tag, int id);

        void onTagDeleted(TagView view, StyleConfig tag, int id);
    }

    private final List<StyleConfig> tags = new ArrayList<>();
    private final int spacing;
    private final int paddingHorizontal;
    private final int paddingVertical;
    private int selectedId = -1;
    private OnTagListener onTagListener;

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = getResources().getDimensionPixelSize(R.dimen.mw_tag_spacing);
        paddingHorizontal = getResources().getDimensionPixelSize(R.dimen.mw_tag_padding_horizontal);
        paddingVertical = getResources().getDimensionPixelSize(R.dimen.mw_tag_padding_vertical);
    }

    public void setOnTagListener(OnTagListener onTagListener) {
        this.onTagListener = onTagListener;
    }

    /** Replaces the tags shown; the selection is kept if its tag is still there. */
    public void setTags(List<StyleConfig> tags) {
        this.tags.clear();
        this.tags.addAll(tags);
        // A selection whose tag is gone is dropped, so getTagSelected never returns an id that is
        // not shown.
        if (findTag(selectedId) == null) selectedId = -1;
        drawTags();
    }

    /** The selected tag's id, or -1. */
    public int getTagSelected() {
        return selectedId;
    }

    /**
     * Only clears the selection; the tag itself stays in the list.
     */
    public void removeSelectedTag() {
        selectedId = -1;
        drawTags();
    }

    /** Unknown ids are ignored. */
    public void setTagChecked(int id, boolean checked) {
        StyleConfig tag = findTag(id);
        // Redraws only on a real change.
        if (tag != null && tag.enabled != checked) {
            tag.enabled = checked;
            drawTags();
        }
    }

    private StyleConfig findTag(int id) {
        for (StyleConfig tag : tags) {
            if (tag.id == id) return tag;
        }
        return null;
    }

    private void drawTags() {
        // Every change rebuilds all tag views, so colours, text and listeners always match the
        // current selection and checked state.
        removeAllViews();
        for (final StyleConfig tag : tags) {
            TextView view = new TextView(getContext());
            // A checked tag shows its symbol after two spaces.
            view.setText(tag.enabled ? tag.title + "  " + tag.symbol : tag.title);
            view.setTextColor(tag.textColor);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, tag.textSize);
            view.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);

            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(tag.maxValue);
            // Selected wins over checked, and checked wins over the plain background colour.
            background.setColor(tag.id == selectedId ? tag.primaryColor
                    : tag.enabled ? tag.secondaryColor : tag.backgroundColor);
            if (tag.offset > 0) {
                background.setStroke((int) tag.offset, tag.iconColor);
            }
            view.setBackground(background);

            view.setOnClickListener(v -> {
                // A click on the selected tag unselects it, and any other tag becomes the
                // selection. The rebuild runs before the listener so the listener sees the new
                // selection.
                selectedId = selectedId == tag.id ? -1 : tag.id;
                drawTags();
                if (onTagListener != null) onTagListener.onTagClick(tag, tag.id);
            });
            view.setOnLongClickListener(v -> {
                // On an unchecked tag the long click stays unhandled.
                if (!tag.enabled) return false;
                if (onTagListener != null) onTagListener.onTagDeleted(TagView.this, tag, tag.id);
                return true;
            });
            addView(view);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int available = width - getPaddingLeft() - getPaddingRight();
        int x = 0, rowHeight = 0, height = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // A row wraps when the next tag would pass the available width, but never before the
            // first tag of a row, so a tag wider than the view gets a row of its own. With no
            // width bound, all tags stay on one row.
            if (x > 0 && x + w > available && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                height += rowHeight + spacing;
                x = 0;
                rowHeight = 0;
            }
            // x carries a trailing spacing, which widest takes off. Tags 50 and 70 wide with
            // spacing 8 end with x at 136 and widest at 128.
            x += w + spacing;
            widest = Math.max(widest, x - spacing);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        height += rowHeight + getPaddingTop() + getPaddingBottom();
        int measuredWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? width
                : widest + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(measuredWidth, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int available = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            // Same wrap rule as onMeasure, on the laid-out width, so the rows fill the measured
            // height.
            if (x > 0 && x + w > available) {
                y += rowHeight + spacing;
                x = 0;
                rowHeight = 0;
            }
            child.layout(getPaddingLeft() + x, y, getPaddingLeft() + x + w, y + child.getMeasuredHeight());
            x += w + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
