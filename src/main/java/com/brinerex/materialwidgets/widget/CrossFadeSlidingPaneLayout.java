/*
 * Extends a sliding pane layout with an overlay that fades out as the content pane slides, and
 * with a lock that keeps the content pane flush and stops sliding. Inflation looks inside the
 * first child for a base view and an optional overlay, then installs the fade listener. Layout and
 * slide callbacks hide the overlay while the pane is open and animate its alpha from the slide
 * offset. The locked flag and the content pane's left margin change together in setLocked and
 * state restore. While locked, touches are kept from the base class and routed by hand to the two
 * panes.
 */
package com.brinerex.materialwidgets.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.slidingpanelayout.widget.SlidingPaneLayout;

public class CrossFadeSlidingPaneLayout extends SlidingPaneLayout {

    /**
     * Second child of the first pane, faded by the slide listener; null when that pane has a
     * single child.
     */
    private View fadeView = null;
    private View baseView = null;
    private boolean locked = false;
    /**
     * Left margin given to the content pane while unlocked; zero replaces it while locked.
     */
    private int slideMargin = 0;

    public CrossFadeSlidingPaneLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        // Starts with the content over the side pane when they slide: open since SlidingPaneLayout 1.2.0
        openPane();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // The shadow comes from an attribute, but slideMargin comes from a fixed dimension
        // resource.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.brinerex.materialwidgets.R.styleable.CrossFadeSlidingPaneLayout);
        this.setShadowDrawableLeft(typedArray.getDrawable(com.brinerex.materialwidgets.R.styleable.CrossFadeSlidingPaneLayout_shadowDrawableLeft));
        typedArray.recycle();        
        this.slideMargin = context.getResources().getDimensionPixelOffset(com.brinerex.materialwidgets.R.dimen.slide_margin);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Without a first child that is a ViewGroup, no views are captured and the fade listener
        // is never installed.
        if (getChildCount() < 1) {
            return;
        }

        View container = getChildAt(0);

        if (!(container instanceof ViewGroup)) {
            return;
        }

        // Content pane margin follows the lock state: zero when locked, slideMargin otherwise.
        if (this.locked) {
            ((LayoutParams) getChildAt(1).getLayoutParams()).leftMargin = 0;
        } else {
            ((LayoutParams) getChildAt(1).getLayoutParams()).leftMargin = slideMargin;
        }

        ViewGroup containerGroup = (ViewGroup) container;

        // A first pane with no children or more than two returns here, so the fade listener is not
        // installed and nothing fades.
        switch (containerGroup.getChildCount()) {
            case 2:
                this.baseView = containerGroup.getChildAt(0);
                this.fadeView = containerGroup.getChildAt(1);
                break;
            case 1:
                this.baseView = containerGroup.getChildAt(0);
                this.fadeView = null;
                break;
            default:
                return;
        }

        super.setPanelSlideListener(fadeListener);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (fadeView != null) {
            // Keeps overlay visibility in step with the pane after every layout, not only during
            // slide callbacks.
            fadeView.setVisibility(isOpen() ? GONE : VISIBLE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While locked every touch is intercepted, so onTouchEvent routes it instead of the base
        // class sliding the pane.
        return this.locked || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (this.locked) {

            // Give the content pane the event first; otherwise pass it to the side pane in its own coordinates.
            if (!getChildAt(1).dispatchTouchEvent(ev)) {
                // Shifts the event by the side pane's position so the side pane gets
                // coordinates in its own frame.
                ev.offsetLocation(-getChildAt(0).getLeft(), -getChildAt(0).getTop());
                getChildAt(0).dispatchTouchEvent(ev);
            }
            // The event counts as consumed either way, so the base class never handles it while
            // locked.
            return true;

        } else {

            return super.onTouchEvent(ev);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Wraps the base class state inside SavedState; restore unpacks it from parcelable.
        SavedState ss = new SavedState(super.onSaveInstanceState());
        ss.locked = this.locked;
        ss.slideMargin = this.slideMargin;
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.parcelable);

        // Only a changed lock value rewrites the margin; unlike setLocked, no openPane or
        // requestLayout follows here.
        if (this.locked != ss.locked) {
            this.locked = ss.locked;
            if (this.locked) {
                ((LayoutParams) getChildAt(1).getLayoutParams()).leftMargin = 0;
            } else {
                ((LayoutParams) getChildAt(1).getLayoutParams()).leftMargin = slideMargin;
            }
        }

    }

    public boolean isUnlocked() {
        return !this.locked;
    }

    /**
     * Locking also slides the content over the side pane (openPane since SlidingPaneLayout 1.2.0);
     * unlocking requests a layout so the restored margin takes effect.
     */
    public void setLocked(boolean locked) {
        // A call with the current value does nothing, so locking twice does not reopen the pane.
        if (this.locked != locked) {
            this.locked = locked;
            if (this.locked) {
                ((LayoutParams) getChildAt(1).getLayoutParams()).leftMargin = 0;
                openPane();
            } else {
                ((LayoutParams) getChildAt(1).getLayoutParams()).leftMargin = slideMargin;
                requestLayout();
            }

        }
    }

    /**
     * At offset 0.25 the overlay animates toward alpha 0.75, and at 1 toward fully transparent; it
     * is set GONE while isOpen reports true.
     */
    private SimplePanelSlideListener fadeListener = new SimplePanelSlideListener() {
        @Override
        public void onPanelSlide(View panel, float slideOffset) {
            super.onPanelSlide(panel, slideOffset);

            // Returns when the first pane held only a base view, leaving nothing to fade.
            if (fadeView == null || baseView == null) return;

            fadeView.setVisibility(isOpen() ? GONE : VISIBLE);
            fadeView.animate().alpha(1 - slideOffset);
        }
    };

    /**
     * Holds the base class state as a nested parcelable; the superclass constructor gets
     * EMPTY_STATE instead.
     */
    private static class SavedState extends BaseSavedState {
        Parcelable parcelable;
        boolean locked;
        int slideMargin;

        SavedState(Parcelable superState) {
            super(EMPTY_STATE);
            parcelable = superState;
        }

        private SavedState(Parcel in) {
            super(in);
            parcelable = in.readParcelable(SavedState.class.getClassLoader());
            // Fields are read in the order writeToParcel writes them; locked is stored as an int,
            // 1 for true.
            locked = in.readInt() == 1;
            slideMargin = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeParcelable(parcelable, flags);
            dest.writeInt(locked ? 1 : 0);
            dest.writeInt(slideMargin);
        }

        @SuppressWarnings("unused")
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {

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
}
