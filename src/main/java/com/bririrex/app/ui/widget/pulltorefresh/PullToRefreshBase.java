package com.bririrex.app.ui.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list that can be pulled down at its top (or up at its bottom) to refresh. The pulled row is a
 * header (or footer) of the inner list, so item positions given to click listeners count it.
 * While pulled the row grows with the finger; released past its full height the row stays open,
 * shows progress and the refresh listener is called. onRefreshComplete closes it again.
 */
public abstract class PullToRefreshBase<T extends ListView> extends LinearLayout {
    /** Finger distance divided by this gives the row height. */
    static final float FRICTION = 2.0f;

    private static final int STATE_RESET = 0;
    private static final int STATE_PULLING = 1;
    private static final int STATE_RELEASE_TO_REFRESH = 2;
    private static final int STATE_REFRESHING = 3;

    protected T refreshableView;
    private LoadingLayout headerLayout;
    private LoadingLayout footerLayout;
    private Mode mode = Mode.PULL_FROM_START;
    /** The end being pulled or refreshed: PULL_FROM_START or PULL_FROM_END. */
    private Mode currentMode = Mode.PULL_FROM_START;
    private int state = STATE_RESET;
    private final int touchSlop;
    private float initialX, initialY, lastY;
    private boolean beingDragged = false;

    private OnRefreshListener<T> refreshListener2;
    private OnPullRefreshListener<T> refreshListener;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshableView = createRefreshableView(context, attrs);
        refreshableView.setId(View.NO_ID);
        headerLayout = new LoadingLayout(context, false);
        footerLayout = new LoadingLayout(context, true);
        // Added before any adapter is set, so the list wraps its adapter with both.
        refreshableView.addHeaderView(headerLayout, null, false);
        refreshableView.addFooterView(footerLayout, null, false);
        addView(refreshableView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Builds the inner list. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setAdapter(ListAdapter adapter) {
        refreshableView.setAdapter(adapter);
    }

    public void setOnItemClickListener(android.widget.AdapterView.OnItemClickListener listener) {
        refreshableView.setOnItemClickListener(listener);
    }

    @Override
    public void setVerticalScrollBarEnabled(boolean enabled) {
        super.setVerticalScrollBarEnabled(enabled);
        if (refreshableView != null) {
            refreshableView.setVerticalScrollBarEnabled(enabled);
        }
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        if (mode == null) {
            mode = Mode.PULL_FROM_START;
        }
        this.mode = mode;
        if (!isRefreshing()) {
            currentMode = mode.permitsPullFromEnd() && !mode.permitsPullFromStart() ? Mode.PULL_FROM_END
                    : Mode.PULL_FROM_START;
        }
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        refreshListener2 = listener;
        refreshListener = null;
    }

    public void setOnRefreshListener(OnPullRefreshListener<T> listener) {
        refreshListener = listener;
        refreshListener2 = null;
    }

    public boolean isRefreshing() {
        return state == STATE_REFRESHING;
    }

    /**
     * Opens the row of the end the mode allows (the start first) and calls the refresh listener,
     * as if the user had pulled it.
     */
    public void setRefreshing() {
        if (isRefreshing()) {
            return;
        }
        currentMode = mode.permitsPullFromStart() ? Mode.PULL_FROM_START
                : mode.permitsPullFromEnd() ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;
        startRefreshing();
        if (currentMode == Mode.PULL_FROM_START) {
            refreshableView.setSelection(0);
        }
    }

    /** Closes the open row after a refresh. */
    public void onRefreshComplete() {
        state = STATE_RESET;
        headerLayout.reset();
        footerLayout.reset();
    }

    private LoadingLayout currentLayout() {
        return currentMode == Mode.PULL_FROM_END ? footerLayout : headerLayout;
    }

    private void startRefreshing() {
        state = STATE_REFRESHING;
        LoadingLayout layout = currentLayout();
        layout.setPullHeight(layout.getContentHeight());
        layout.showRefreshing();
        if (currentMode == Mode.PULL_FROM_END) {
            refreshableView.setSelection(refreshableView.getCount() - 1);
        }
        callRefreshListener();
    }

    private void callRefreshListener() {
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        } else if (refreshListener2 != null) {
            if (currentMode == Mode.PULL_FROM_END) {
                refreshListener2.onPullUpToRefresh(this);
            } else {
                refreshListener2.onPullDownToRefresh(this);
            }
        }
    }

    /** True when the list shows its first row from the top. */
    protected boolean isReadyForPullStart() {
        if (refreshableView.getChildCount() == 0) {
            return true;
        }
        if (refreshableView.getFirstVisiblePosition() > 0) {
            return false;
        }
        View first = refreshableView.getChildAt(0);
        return first.getTop() >= refreshableView.getPaddingTop();
    }

    /** True when the list shows its last row to the bottom. */
    protected boolean isReadyForPullEnd() {
        int count = refreshableView.getChildCount();
        if (count == 0) {
            return true;
        }
        if (refreshableView.getLastVisiblePosition() < refreshableView.getCount() - 1) {
            return false;
        }
        View last = refreshableView.getChildAt(count - 1);
        return last.getBottom() <= refreshableView.getHeight() - refreshableView.getPaddingBottom();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || isRefreshing()) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            beingDragged = false;
            return false;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            initialX = event.getX();
            initialY = lastY = event.getY();
            beingDragged = false;
        } else if (action == MotionEvent.ACTION_MOVE && !beingDragged) {
            float dy = event.getY() - initialY;
            float dx = event.getX() - initialX;
            if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                if (dy > 0 && mode.permitsPullFromStart() && isReadyForPullStart()) {
                    currentMode = Mode.PULL_FROM_START;
                    beingDragged = true;
                } else if (dy < 0 && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
                    currentMode = Mode.PULL_FROM_END;
                    beingDragged = true;
                }
                if (beingDragged) {
                    initialY = lastY = event.getY();
                    state = STATE_PULLING;
                }
            }
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || isRefreshing()) {
            return false;
        }
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            initialX = event.getX();
            initialY = lastY = event.getY();
            return false;
        case MotionEvent.ACTION_MOVE:
            if (beingDragged) {
                lastY = event.getY();
                pullEvent();
                return true;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (beingDragged) {
                beingDragged = false;
                if (state == STATE_RELEASE_TO_REFRESH) {
                    startRefreshing();
                } else {
                    onRefreshComplete();
                }
                return true;
            }
            break;
        default:
            break;
        }
        return false;
    }

    private void pullEvent() {
        LoadingLayout layout = currentLayout();
        float distance = currentMode == Mode.PULL_FROM_END ? initialY - lastY : lastY - initialY;
        int height = Math.round(Math.max(0, distance) / FRICTION);
        layout.setPullHeight(height);
        if (currentMode == Mode.PULL_FROM_END) {
            refreshableView.setSelection(refreshableView.getCount() - 1);
        }
        if (height >= layout.getContentHeight()) {
            if (state != STATE_RELEASE_TO_REFRESH) {
                state = STATE_RELEASE_TO_REFRESH;
                layout.showRelease();
            }
        } else if (state != STATE_PULLING) {
            state = STATE_PULLING;
            layout.showPull();
        }
    }
}
