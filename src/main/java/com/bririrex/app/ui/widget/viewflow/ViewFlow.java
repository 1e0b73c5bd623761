package com.bririrex.app.ui.widget.viewflow;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * A banner that pages sideways through the views of an Adapter, round and round (after the last
 * view comes the first again). With startAutoFlow it moves on by itself every time span; the flow
 * indicator shows which of the side buffer's items is on screen.
 */
public class ViewFlow extends ViewPager {

    /** Pages the pager thinks it has when it loops: far more than anyone swipes. */
    private static final int LOOP_PAGES = 100000;

    private Adapter adapter;
    private int mSideBuffer = 0;
    private long timeSpan = 3000;
    private boolean autoFlow = false;
    private CircleFlowIndicator indicator;
    private final FlowPagerAdapter pagerAdapter = new FlowPagerAdapter();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            pagerAdapter.notifyDataSetChanged();
            updateIndicator();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    private final Runnable flowTask = new Runnable() {
        @Override
        public void run() {
            if (autoFlow && getRealCount() > 1) {
                setCurrentItem(getCurrentItem() + 1, true);
            }
            scheduleFlow();
        }
    };

    public ViewFlow(Context context) {
        this(context, null);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
                scheduleFlow();
            }
        });
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        super.setAdapter(pagerAdapter);
        int count = getRealCount();
        if (count > 1) {
            // Start in the middle, on the first item, so both directions can be swiped.
            setCurrentItem(LOOP_PAGES / 2 - (LOOP_PAGES / 2) % count, false);
        }
        updateIndicator();
    }

    /** The number of items the indicator shows (the banner's items). */
    public void setmSideBuffer(int sideBuffer) {
        this.mSideBuffer = sideBuffer;
        pagerAdapter.notifyDataSetChanged();
        updateIndicator();
    }

    public void setFlowIndicator(CircleFlowIndicator indicator) {
        this.indicator = indicator;
        if (indicator != null) {
            indicator.setViewFlow(this);
        }
        updateIndicator();
    }

    /** Milliseconds between two automatic moves. */
    public void setTimeSpan(long timeSpan) {
        this.timeSpan = timeSpan;
    }

    public void startAutoFlow() {
        autoFlow = true;
        scheduleFlow();
    }

    public void stopAutoFlow() {
        autoFlow = false;
        handler.removeCallbacks(flowTask);
    }

    /** The item shown, 0 .. count-1. */
    public int getSelectedItemPosition() {
        int count = getRealCount();
        return count == 0 ? 0 : getCurrentItem() % count;
    }

    int getIndicatorCount() {
        int count = getRealCount();
        return mSideBuffer > 0 ? Math.min(mSideBuffer, count) : count;
    }

    private int getRealCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    private void scheduleFlow() {
        handler.removeCallbacks(flowTask);
        if (autoFlow) {
            handler.postDelayed(flowTask, timeSpan);
        }
    }

    private void updateIndicator() {
        if (indicator != null) {
            indicator.onSwitched(getSelectedItemPosition(), getIndicatorCount());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleFlow();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(flowTask);
        super.onDetachedFromWindow();
    }

    private class FlowPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            int count = getRealCount();
            return count > 1 ? LOOP_PAGES : count;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = adapter.getView(position % getRealCount(), null, container);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
