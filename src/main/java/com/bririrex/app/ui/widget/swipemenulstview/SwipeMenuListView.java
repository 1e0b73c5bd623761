package com.bririrex.app.ui.widget.swipemenulstview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose rows can be dragged left to reveal a menu built by a SwipeMenuCreator. Only
 * one row's menu is open at a time; touching another row closes it.
 */
public class SwipeMenuListView extends ListView {
    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_SWIPE = 1;
    private static final int TOUCH_VERTICAL = 2;
    private static final int TOUCH_CLOSING = 3;

    private SwipeMenuCreator menuCreator;
    private SwipeMenuListener menuItemClickListener;
    private final int touchSlop;
    private int touchState = TOUCH_NONE;
    private float downX, downY;
    private long lastDownTime = -1;
    private int startScroll;
    private SwipeMenuLayout touchView;
    private SwipeMenuLayout openView;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter, this));
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        this.menuCreator = creator;
    }

    public SwipeMenuCreator getMenuCreator() {
        return menuCreator;
    }

    public void setOnMenuItemClickListener(SwipeMenuListener listener) {
        this.menuItemClickListener = listener;
    }

    public SwipeMenuListener getOnMenuItemClickListener() {
        return menuItemClickListener;
    }

    /** Closes the open menu, if any. */
    public void closeMenu() {
        if (openView != null) {
            openView.smoothClose();
            openView = null;
        }
    }

    private SwipeMenuLayout rowAt(float x, float y) {
        int position = pointToPosition((int) x, (int) y);
        if (position == INVALID_POSITION) {
            return null;
        }
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
    }

    /** Handles a down event once, whether it comes through intercept or touch. */
    private void onDown(MotionEvent ev) {
        if (ev.getDownTime() == lastDownTime) {
            return;
        }
        lastDownTime = ev.getDownTime();
        downX = ev.getX();
        downY = ev.getY();
        touchState = TOUCH_NONE;
        touchView = rowAt(downX, downY);
        if (openView != null && openView.isOpen()) {
            boolean onOpenMenu = touchView == openView && downX >= getWidth() - openView.getMenuWidth();
            if (!onOpenMenu) {
                // A touch anywhere but on the open menu only closes it.
                closeMenu();
                touchState = TOUCH_CLOSING;
            }
        }
        startScroll = touchView != null ? touchView.getScrollX() : 0;
    }

    private void detect(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        if (dy > touchSlop && dy > dx) {
            touchState = TOUCH_VERTICAL;
        } else if (dx > touchSlop && dx > dy && touchView != null && touchView.getMenuWidth() > 0) {
            touchState = TOUCH_SWIPE;
            // The row stops being pressed once the drag is sideways.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            onDown(ev);
            if (touchState == TOUCH_CLOSING) {
                return true;
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (touchState == TOUCH_NONE) {
                detect(ev);
            }
            if (touchState == TOUCH_SWIPE) {
                return true;
            }
            break;
        default:
            break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            onDown(ev);
            if (touchState == TOUCH_CLOSING) {
                return true;
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (touchState == TOUCH_CLOSING) {
                return true;
            }
            if (touchState == TOUCH_NONE) {
                detect(ev);
            }
            if (touchState == TOUCH_SWIPE) {
                getParent().requestDisallowInterceptTouchEvent(true);
                touchView.swipeTo(startScroll + (int) (downX - ev.getX()));
                return true;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            int state = touchState;
            touchState = TOUCH_NONE;
            if (state == TOUCH_CLOSING) {
                return true;
            }
            if (state == TOUCH_SWIPE) {
                touchView.settle();
                openView = touchView.getScrollX() > touchView.getMenuWidth() / 2 ? touchView : null;
                return true;
            }
            break;
        default:
            break;
        }
        return super.onTouchEvent(ev);
    }
}
