package com.bririrex.app.ui.widget.coverflow;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.SpinnerAdapter;

import com.bririrex.app.ui.widget.WeakHandler;

/**
 * Coverflow allows the user to scroll through a list of views in 3d space. This implementation will also
 * rotate the left and right views back, by default up to 60 degrees.
 *
 */
public class CoverFlow extends Gallery {

    /**
     * Kept from setAdapter so getSize() can clamp selections without asking the superclass.
     */
    private SpinnerAdapter adapter;

    /*中点位置*/
    private int centerX;

    /*Camera对象*/
    private Camera camera = new Camera();

    /*最大倾斜角度*/
    private int maxRotationAngle = 60;

    /*缩放程度（留间隔）*/
    private int maxZoom = -380;

    /*透明模式*/
    private boolean alphaMode = false;

    /*竖向呈圆状*/
    private boolean circleMode = false;

    /*禁止滚动: true-可以滚动; false-不能滚动*/
    private boolean scrollEnabled = true;


    /*滚动事件回调接口*/
    public OnScrollListener scrollListener;

    /*弱引用的全局Handler对象*/
    protected WeakHandler<CoverFlow> handler = new CoverFlowHandler(this,this);

    /**
     * Constructor that is called when inflating a view from XML with a default style.
     *
     * @param context  The Context the view is running in, through which it can access the current theme,
     *                 resources, etc.
     * @param attrs    The attributes of the XML tag that is inflating the view.
     * @param defStyle The default style to apply to this view.
     */
    public CoverFlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Without this, getChildStaticTransformation is never called and children draw flat, with
        // no tilt or zoom.
        setStaticTransformationsEnabled(true);
    }

    /**
     * Constructor that is called when inflating a view from XML. This is called when a view is being
     * constructed from an XML file, supplying attributes that were specified in the XML file. This version
     * uses a default style of 0, so the only attribute values applied are those in the Context's Theme and
     * the given AttributeSet.
     * <p>
     * The method onFinishInflate() will be called after all children have been added.
     *
     * @param context The Context the view is running in, through which it can access the current theme,
     *                resources, etc.
     * @param attrs   The attributes of the XML tag that is inflating the view.
     */
    public CoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStaticTransformationsEnabled(true);
    }

    /**
     * Simple CoverFlow constructor.
     *
     * @param context pass a context
     */
    public CoverFlow(Context context) {
        super(context);
        setStaticTransformationsEnabled(true);
    }

    /**
     * Get the X coordinate of the center of the view.
     *
     * @param view View to check.
     * @return X coordinate of the center of the view.
     */
    private static int getViewCenterX(View view) {
        return view.getLeft() + view.getWidth() / 2;
    }

    /**
     * Modify the rotations during the scroll
     * 视图中不同的Child转动的角度,Camera + Matrix
     *
     * @param imageView ImageView
     * @param t         Transformation
     * @param rotationAngle 转动角度
     */
    private void transformImage(ImageView imageView, Transformation t, int rotationAngle) {
        // Paired with restore() below so camera moves for one child do not build up into the next
        // child's matrix.
        camera.save();

        /*Matrix同时包含了缩放、位移和旋转的变换。
          当其中之一要发生变换时，其他变量也需要做相应的变换，以维持其平衡。
          getMatrix(Matrix outMatrix) 获取当前的变形矩阵，记为M0
          preTranslate: M1 = M0 * 位移变换矩阵
          preRotate:    M2 = M1 * 旋转矩阵
          preScale:     M3 = M2 * 缩放矩阵
         */
        final Matrix imageMatrix = t.getMatrix();

        // The pivot comes from layout params, not measured size, so children need explicit pixel
        // sizes. WRAP_CONTENT and MATCH_PARENT are negative constants and would shift the pivot.
        final int height = imageView.getLayoutParams().height;
        final int width = imageView.getLayoutParams().width;
        /*不考虑旋转的方向*/
        final int rotation = Math.abs(rotationAngle);

        /*将Camera视角移动到(x, y, z)*/
        camera.translate(0.0f, 0.0f, 0.0f);

        /*透明模式*/
        if (alphaMode && rotation <= maxRotationAngle) {
            // Fades with the angle: 0 degrees gives 255, 60 degrees gives 195.
            imageView.setAlpha(255 - rotation * 1);
        }

        /*缩放*/
        if (rotation <= maxRotationAngle) {
            // With maxZoom -380, the centered child sits at z -380 and a child at 60 degrees sits
            // at -290, so tilted children appear smaller.
            float zoomAmount = (float) (maxZoom + rotation * 1.5);
            camera.translate(0.0f, 0.0f, zoomAmount);

            if (circleMode) {//竖向呈圆状
                // Below 40 degrees the shift is a fixed 155. At 40 the formula also gives 155, so
                // the curve has no jump, and it falls to 105 at 60 degrees.
                if (rotation < 40)
                    camera.translate(0.0f, 155.0f, 0.0f);
                else
                    camera.translate(0.0f, 255.0f - rotation * 2.5f, 0.0f);
            }
        }

        /*旋转Y轴，绕Y转动rotationAngle度*/
        camera.rotateY(rotationAngle);

        /*作用到imageMatrix中*/
        camera.getMatrix(imageMatrix);

        /*控制每个视图的相对位置*/
        imageMatrix.preTranslate(-(width / 2), -(height / 2));
        // The pre/post translate pair moves the pivot to the image center; without it the rotation
        // would swing around the top-left corner.
        imageMatrix.postTranslate(width / 2, height / 2);

        // Undoes every translate and rotate since save(), leaving the shared Camera neutral.
        camera.restore();
    }

    /**
     * Gets the center of the CoverFlow
     *
     * @return The center of this CoverFlow.
     */
    private int getCenterOfCoverflow() {
        // Center inside the padding. For example, width 1000 with paddings 20 and 40 gives 470 +
        // 20 = 490.
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
    }


    public boolean getAlphaMode() {
        return alphaMode;
    }

    public boolean getCircleMode() {
        return circleMode;
    }

    public int getMaxRotationAngle() {
        return maxRotationAngle;
    }

    public int getMaxZoom() {
        return maxZoom;
    }

    public void setAlphaMode(boolean isAlpha) {
        alphaMode = isAlpha;
    }

    public void setCircleMode(boolean isCircle) {
        this.circleMode = isCircle;
    }

    public void setMaxRotationAngle(int maxRotationAngle) {
        this.maxRotationAngle = maxRotationAngle;
    }

    public void setMaxZoom(int maxZoom) {
        this.maxZoom = maxZoom;
    }

    public void setScrollEnable(boolean state) {
        this.scrollEnabled = state;
    }

    /**
     * 获取当前可滚动选项总数
     *
     * @return 选项总数
     */
    private int getSize() {
        return adapter == null ? 0 : adapter.getCount();
    }

    /**
     * {@inheritDoc}
     *
     * @see #setStaticTransformationsEnabled(boolean)
     */
    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Invalidating the child makes it redraw with the new transformation on API 16 and
            // later.
            child.invalidate();
        }

        /*得到Child在父视图中的中点位置*/
        final int childCenter = getViewCenterX(child);
        final int childWidth = child.getWidth();
        int rotationAngle = 0;

        // Clearing drops the previous frame's matrix and alpha, so only the matrix set below
        // applies.
        t.clear();
        t.setTransformationType(Transformation.TYPE_MATRIX);

        /*Child中点位置与父视图中点位置相同时，rotationAngle = 0*/
        if (childCenter == centerX) {
            // Every child must be an ImageView, or this cast throws ClassCastException.
            transformImage((ImageView) child, t, 0);
        } else {/*不同时，rotationAngle随着滚动不断变化，范围为：[-maxRotationAngle, maxRotationAngle]*/
            // For example, centerX 490, childCenter 450 and width 160 give 40 / 80 * 60 = 30
            // degrees. Children left of center get positive angles, and the int cast truncates
            // toward zero.
            rotationAngle = (int) (((float) centerX - childCenter) / (childWidth / 2.0f) * maxRotationAngle);

            /*限制最大角度：[-maxRotationAngle, maxRotationAngle]*/
            if (Math.abs(rotationAngle) > maxRotationAngle) {
                rotationAngle = (rotationAngle < 0) ? -maxRotationAngle : maxRotationAngle;
            }

            transformImage((ImageView) child, t, rotationAngle);
        }
        // Returning true tells Gallery to apply t when drawing this child.
        return true;
    }


    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // The selected child is drawn last so it lies on top, and children to its right are drawn
        // in reverse. For example, with 5 children and selectedPos 2 the order is 0, 1, 4, 3, 2.
        int selectedPos = getSelectedItemPosition() - getFirstVisiblePosition();
        // If the selection is before the first visible child, or there is no selection, the
        // default order is kept.
        if (selectedPos < 0) {
            return i;
        }
        if (i == childCount - 1) {
            return selectedPos;
        }
        if (i >= selectedPos) {
            return childCount - 1 - (i - selectedPos);
        }
        return i;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean ret = false;
        // While scrolling is disabled, touches are neither intercepted nor consumed, so they pass
        // on to other views.
        if (scrollEnabled) {
            ret = super.onInterceptTouchEvent(ev);
        }
        return ret;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean ret = false;
        if (scrollEnabled) {
            ret = super.onTouchEvent(ev);
        }
        return ret;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        boolean ret =  super.onScroll(e1, e2, distanceX, distanceY);
        // Fires on every drag step, after Gallery has moved the children.
        if (scrollListener != null) {
            scrollListener.onScrolled();
        }
        return ret;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // centerX is updated only here, so it stays 0 until the first size change. Padding changed
        // later is not picked up until the next resize.
        centerX = getCenterOfCoverflow();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        // A null adapter is ignored, so the previous adapter stays attached.
        if (adapter != null) {
            this.adapter = adapter;
            super.setAdapter(adapter);
        }
    }

    @Override
    public void setSelection(int id, boolean animate) {
        int size = getSize();
        // Negative positions, or an empty or missing adapter, are ignored. Positions past the end
        // are clamped to the last item.
        if (id >= 0 && size > 0) {
            if (id >= size) {
                id = size - 1;
            }
            super.setSelection(id, animate);
        }
    }

    @Override
    public void setSelection(int position) {
        final int size = getSize();

        // Same clamping rules as the two-argument overload.
        if (position >= 0 && size > 0) {
            if (position >= size) {
                position = size - 1;
            }
            super.setSelection(position);
        }
    }

    public void setSelection(int position, boolean animate, long delay) {
        // The delayed path clamps the position when the runnable runs, against the adapter size at
        // that moment.
        if (delay <= 0) {
            setSelection(position, animate);
        } else {
            handler.postDelayed(new SelectRunnable(this, position, animate), delay);
        }
    }
}
