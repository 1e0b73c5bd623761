// Stand-in for support-v4's SwipeRefreshLayout (absent from r7; old 19.1-20 API with setColorScheme):
// a FrameLayout that, when enabled, turns a downward drag of its child (already scrolled to the top)
// past a threshold into onRefresh(), and shows the refresh state as a coloured bar along its top.
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {
    public interface OnRefreshListener {
        void onRefresh();
    }

    private OnRefreshListener listener;
    private boolean refreshing;
    private final int[] colors = {0xff33b5e5, 0xff99cc00, 0xffffbb33, 0xffff4444};
    private final Paint paint = new Paint();
    private final int touchSlop;
    private final float pullThreshold;
    private final float barHeight;
    private float downY;
    private boolean dragging;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = getResources().getDisplayMetrics().density;
        pullThreshold = 120 * density;
        barHeight = 4 * density;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        invalidate();
    }

    /** The four arguments are colour resource ids, drawn in order across the refresh bar. */
    public void setColorScheme(int colorRes1, int colorRes2, int colorRes3, int colorRes4) {
        int[] ids = {colorRes1, colorRes2, colorRes3, colorRes4};
        for (int i = 0; i < 4; i++) {
            colors[i] = getResources().getColor(ids[i]);
        }
        invalidate();
    }

    private boolean childAtTop() {
        if (getChildCount() == 0) {
            return true;
        }
        View child = getChildAt(0);
        return !child.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing || !childAtTop()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - downY > touchSlop) {
                    dragging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - downY > pullThreshold) {
                    dragging = false;
                    setRefreshing(true);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (refreshing) {
            float segment = getWidth() / 4f;
            for (int i = 0; i < 4; i++) {
                paint.setColor(colors[i]);
                canvas.drawRect(i * segment, 0, (i + 1) * segment, barHeight, paint);
            }
        }
    }
}
