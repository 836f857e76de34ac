package com.brinerex.materialwidgets.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that zooms on pinch and pans on drag by changing its image Matrix. Scale counts from
 * the fitted image (1 = fitted), kept within the scale range. When the gesture ends, the image goes
 * back to fitted as the AutoResetMode says (animated if asked), or else is centred on each axis
 * where it is smaller than the view.
 */
public class ZoomImageView extends AppCompatImageView {

    private final Matrix baseMatrix = new Matrix();
    private final Matrix matrix = new Matrix();
    private final float[] values = new float[9];
    private final ScaleGestureDetector scaleDetector;

    private float minScale = 0.6f;
    private float maxScale = 8f;
    private boolean zoomable = true;
    private boolean translatable = true;
    private boolean restrictBounds = false;
    private boolean animateOnReset = true;
    private boolean autoCenter = true;
    private int autoResetMode = AutoResetMode.UNDER;

    private float lastX, lastY;
    private int lastPointerCount;
    private ValueAnimator resetAnimator;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Needed so setImageMatrix takes effect.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float current = getCurrentScale();
                // The resulting scale is clamped first, and only the ratio is applied. At 7.5 with
                // a pinch factor 1.2, the target is 8, the max, so the matrix scales by 8 / 7.5,
                // about 1.067.
                float target = Math.max(minScale, Math.min(maxScale, current * detector.getScaleFactor()));
                float factor = target / current;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
    }

    public void setScaleRange(float minScale, float maxScale) {
        this.minScale = minScale;
        this.maxScale = maxScale;
    }

    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
    }

    public void setTranslatable(boolean translatable) {
        this.translatable = translatable;
    }

    public void setRestrictBounds(boolean restrictBounds) {
        this.restrictBounds = restrictBounds;
    }

    public void setAnimateOnReset(boolean animateOnReset) {
        this.animateOnReset = animateOnReset;
    }

    public void setAutoCenter(boolean autoCenter) {
        this.autoCenter = autoCenter;
    }

    /** One of AutoResetMode's values; others are read as UNDER. */
    public void setAutoResetMode(@AutoResetMode int autoResetMode) {
        this.autoResetMode = AutoResetMode.Parser.fromInt(autoResetMode);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new image starts fitted, so any zoom is lost.
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /** The fitted matrix: the whole image inside the view, centred (as FIT_CENTER). */
    private void fitImage() {
        Drawable drawable = getDrawable();
        // Does nothing until the view is laid out and the drawable has a size. onSizeChanged calls
        // it again once the view has one.
        if (drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) return;
        RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        RectF dst = new RectF(0, 0, getWidth(), getHeight());
        baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        // matrix starts as a copy. baseMatrix stays fixed as the reference for scale and reset.
        matrix.set(baseMatrix);
        setImageMatrix(matrix);
    }

    /** 1 when fitted, 2 when shown twice the fitted size. */
    public float getCurrentScale() {
        matrix.getValues(values);
        float current = values[Matrix.MSCALE_X];
        baseMatrix.getValues(values);
        // Only the x scale is read, since the matrices here scale both axes alike. Fitted at 0.5
        // and now at 1.0 gives 2. A zero base gives 1.
        return values[Matrix.MSCALE_X] == 0 ? 1f : current / values[Matrix.MSCALE_X];
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null || (!zoomable && !translatable)) {
            return super.onTouchEvent(event);
        }
        // A new touch stops a running reset, so the animation does not overwrite the matrix
        // mid-gesture.
        if (resetAnimator != null) resetAnimator.cancel();
        if (zoomable) scaleDetector.onTouchEvent(event);

        // Drag by the moving centre of the pointers down.
        float x = 0, y = 0;
        int count = event.getPointerCount();
        for (int i = 0; i < count; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= count;
        y /= count;

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Moves only when the pointer count matches the last event, so a finger landing or
                // lifting does not make the image jump.
                if (translatable && count == lastPointerCount) {
                    matrix.postTranslate(x - lastX, y - lastY);
                    applyMatrix();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onGestureEnd();
                break;
        }
        lastX = x;
        lastY = y;
        // After a pointer goes up the centre jumps, so the next move only takes the new centre.
        lastPointerCount = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? -1 : count;
        // While zoomed in, the parent, e.g. CustomViewPager, may not intercept, so drags pan the
        // image instead of turning the page. At or below fitted it may.
        getParent().requestDisallowInterceptTouchEvent(getCurrentScale() > 1f);
        return true;
    }

    private void applyMatrix() {
        if (restrictBounds) {
            RectF bounds = getImageBounds();
            float dx = 0, dy = 0;
            // On an axis where the image fits, it is kept inside the view. Where it is larger, it
            // must cover the view, so no gap shows at an edge. A 300-wide image at left -20 in a
            // 400 view moves by +20.
            if (bounds.width() <= getWidth()) {
                dx = bounds.left < 0 ? -bounds.left : bounds.right > getWidth() ? getWidth() - bounds.right : 0;
            } else {
                dx = bounds.left > 0 ? -bounds.left : bounds.right < getWidth() ? getWidth() - bounds.right : 0;
            }
            if (bounds.height() <= getHeight()) {
                dy = bounds.top < 0 ? -bounds.top : bounds.bottom > getHeight() ? getHeight() - bounds.bottom : 0;
            } else {
                dy = bounds.top > 0 ? -bounds.top : bounds.bottom < getHeight() ? getHeight() - bounds.bottom : 0;
            }
            matrix.postTranslate(dx, dy);
        }
        setImageMatrix(matrix);
    }

    private RectF getImageBounds() {
        Drawable drawable = getDrawable();
        RectF bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(bounds);
        return bounds;
    }

    private void onGestureEnd() {
        float scale = getCurrentScale();
        boolean reset;
        switch (autoResetMode) {
            case AutoResetMode.OVER:
                reset = scale > 1f;
                break;
            case AutoResetMode.ALWAYS:
                reset = true;
                break;
            case AutoResetMode.NEVER:
                reset = false;
                break;
            default:
                // UNDER is the default: only a zoom below fitted resets.
                reset = scale < 1f;
                break;
        }

        Matrix target = new Matrix(matrix);
        if (reset) {
            target.set(baseMatrix);
        } else if (autoCenter) {
            RectF bounds = getImageBounds();
            // Centres only on axes where the image is smaller than the view. An image 200 wide
            // with centre x 150 in a 400 view moves by 50.
            float dx = bounds.width() < getWidth() ? getWidth() / 2f - bounds.centerX() : 0;
            float dy = bounds.height() < getHeight() ? getHeight() / 2f - bounds.centerY() : 0;
            target.postTranslate(dx, dy);
        } else {
            // With no reset and auto-centre off, the matrix stays as the gesture left it.
            return;
        }

        if (animateOnReset) {
            animateTo(target);
        } else {
            matrix.set(target);
            setImageMatrix(matrix);
        }
    }

    private void animateTo(Matrix target) {
        final float[] from = new float[9];
        final float[] to = new float[9];
        final float[] step = new float[9];
        matrix.getValues(from);
        target.getValues(to);
        resetAnimator = ValueAnimator.ofFloat(0f, 1f);
        resetAnimator.setDuration(200);
        resetAnimator.addUpdateListener(animation -> {
            float fraction = (float) animation.getAnimatedValue();
            for (int i = 0; i < 9; i++) {
                // The nine values are interpolated one by one. The matrices here only scale and
                // translate, so each step is itself such a matrix.
                step[i] = from[i] + (to[i] - from[i]) * fraction;
            }
            matrix.setValues(step);
            setImageMatrix(matrix);
        });
        resetAnimator.start();
    }
}
