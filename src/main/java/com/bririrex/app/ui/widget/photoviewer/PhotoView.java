package com.bririrex.app.ui.widget.photoviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image view for photo pagers: the photo is fitted into the view (at most its initial scale),
 * can be zoomed with two fingers or a double tap and moved while zoomed; a single tap is a click
 * (setOnClickListener). While not zoomed, sideways drags go to the pager around it.
 */
public class PhotoView extends ImageView {

    private static final float MAX_ZOOM = 4f;
    private static final float DOUBLE_TAP_ZOOM = 2.5f;

    private Bitmap photo;
    private boolean zoomEnabled = true;
    private float maxInitialScale = 1f;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF rect = new RectF();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (!zoomEnabled) {
                    return false;
                }
                float factor = detector.getScaleFactor();
                float scale = getZoom();
                if (scale * factor > MAX_ZOOM) {
                    factor = MAX_ZOOM / scale;
                } else if (scale * factor < 1f) {
                    factor = 1f / scale;
                }
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!zoomEnabled) {
                    return false;
                }
                if (getZoom() > 1.01f) {
                    zoomMatrix.reset();
                } else {
                    zoomMatrix.postScale(DOUBLE_TAP_ZOOM, DOUBLE_TAP_ZOOM, e.getX(), e.getY());
                }
                applyMatrix();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (getZoom() <= 1.01f) {
                    return false;
                }
                zoomMatrix.postTranslate(-dx, -dy);
                applyMatrix();
                return true;
            }
        });
    }

    // ------------------------------------------------------------------ photo

    public Bitmap getPhoto() {
        return photo;
    }

    public void setPhoto(Bitmap bitmap) {
        photo = bitmap;
        zoomMatrix.reset();
        super.setImageBitmap(bitmap);
        updateBaseMatrix();
    }

    public void setBitmap(Bitmap bitmap) {
        setPhoto(bitmap);
    }

    public void showBitmap(Bitmap bitmap) {
        setPhoto(bitmap);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        setPhoto(bm);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The parent constructor may call this before the matrix fields are set.
        if (baseMatrix != null) {
            updateBaseMatrix();
        }
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Zoom needs the matrix; other scale types are taken as "fit".
        super.setScaleType(ScaleType.MATRIX);
    }

    /** Drops the photo (it is not recycled here). */
    public void clear() {
        photo = null;
        zoomMatrix.reset();
        super.setImageDrawable(null);
    }

    public void cleanup() {
        clear();
    }

    public void releaseResources() {
        clear();
    }

    // ------------------------------------------------------------------ zoom

    public void setMaxInitialScale(float scale) {
        this.maxInitialScale = scale;
        updateBaseMatrix();
    }

    public void setZoomEnabled(boolean enabled) {
        this.zoomEnabled = enabled;
        if (!enabled) {
            resetZoom();
        }
    }

    public void setZoomable(boolean zoomable) {
        setZoomEnabled(zoomable);
    }

    public void enableZoom(boolean enabled) {
        setZoomEnabled(enabled);
    }

    /** Back to the fitted photo. */
    public void resetZoom() {
        zoomMatrix.reset();
        applyMatrix();
    }

    public void resetScale() {
        resetZoom();
    }

    public void reset() {
        resetZoom();
    }

    /** The page left the screen: its zoom goes back. */
    public void deactivate() {
        resetZoom();
    }

    public float getZoom() {
        float[] values = new float[9];
        zoomMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBaseMatrix();
    }

    private void updateBaseMatrix() {
        Drawable d = getDrawable();
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        baseMatrix.reset();
        if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            float dw = d.getIntrinsicWidth();
            float dh = d.getIntrinsicHeight();
            float scale = Math.min(vw / dw, vh / dh);
            // Small photos are not blown up past maxInitialScale (1: shown at their own size).
            if (maxInitialScale > 0 && scale > maxInitialScale) {
                scale = maxInitialScale;
            }
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate((vw - dw * scale) / 2f + getPaddingLeft(), (vh - dh * scale) / 2f + getPaddingTop());
        }
        applyMatrix();
    }

    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(zoomMatrix);
        Drawable d = getDrawable();
        if (d != null) {
            // Keep the zoomed photo over the view: no empty band where the photo could cover it.
            rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            drawMatrix.mapRect(rect);
            float dx = 0, dy = 0;
            if (rect.width() <= getWidth()) {
                dx = (getWidth() - rect.width()) / 2f - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < getWidth()) {
                dx = getWidth() - rect.right;
            }
            if (rect.height() <= getHeight()) {
                dy = (getHeight() - rect.height()) / 2f - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < getHeight()) {
                dy = getHeight() - rect.bottom;
            }
            if (dx != 0 || dy != 0) {
                zoomMatrix.postTranslate(dx, dy);
                drawMatrix.postTranslate(dx, dy);
            }
        }
        setImageMatrix(drawMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While zoomed the photo keeps the drag; otherwise the pager may take it.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(getZoom() > 1.01f || event.getPointerCount() > 1);
        }
        return true;
    }
}
