package com.bririrex.app.ui.widget.swipemenulstview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Scroller;

/**
 * One list row: the adapter's content view with the menu just to its right. Scrolling the row
 * left by up to the menu's width reveals the menu.
 */
class SwipeMenuLayout extends ViewGroup {
    private View contentView;
    private final SwipeMenuView menuView;
    private final Scroller scroller;
    private int position;

    SwipeMenuLayout(View contentView, SwipeMenuView menuView) {
        super(contentView.getContext());
        this.menuView = menuView;
        menuView.layout = this;
        scroller = new Scroller(getContext());
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        setContentView(contentView);
        addView(menuView);
    }

    void setContentView(View view) {
        if (contentView != null) {
            removeView(contentView);
        }
        contentView = view;
        addView(view, 0);
    }

    View getContentView() {
        return contentView;
    }

    int getPosition() {
        return position;
    }

    void setPosition(int position) {
        this.position = position;
        closeMenu();
    }

    int getMenuWidth() {
        return menuView.getMenuWidth();
    }

    boolean isOpen() {
        return getScrollX() > 0;
    }

    /** Moves the row so that offset pixels of the menu show. */
    void swipeTo(int offset) {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        offset = Math.max(0, Math.min(getMenuWidth(), offset));
        scrollTo(offset, 0);
    }

    void smoothOpen() {
        scroller.startScroll(getScrollX(), 0, getMenuWidth() - getScrollX(), 0, 250);
        postInvalidate();
    }

    void smoothClose() {
        scroller.startScroll(getScrollX(), 0, -getScrollX(), 0, 250);
        postInvalidate();
    }

    void closeMenu() {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        scrollTo(0, 0);
    }

    /** After a drag: opens the menu when more than half shows, otherwise closes it. */
    void settle() {
        if (getScrollX() > getMenuWidth() / 2) {
            smoothOpen();
        } else {
            smoothClose();
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        int heightSpec;
        if (lp != null && lp.height > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
        } else {
            heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        contentView.measure(widthMeasureSpec, heightSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = contentView.getMeasuredWidth();
        }
        int height = contentView.getMeasuredHeight();
        menuView.measure(MeasureSpec.makeMeasureSpec(getMenuWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        contentView.layout(0, 0, width, height);
        menuView.layout(width, 0, width + getMenuWidth(), height);
    }
}
