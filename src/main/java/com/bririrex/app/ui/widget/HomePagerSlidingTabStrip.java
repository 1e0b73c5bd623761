/*
 * Tab strip for the home pager, built on PagerSlidingTabStrip. addIconTab creates each tab: a bare
 * ImageView, or, when iconTabs is on and the tab is not text-only, a vertical LinearLayout holding
 * the ImageView at index 0 and a title TextView with id 100 at index 1. updateTabIcons relies on
 * that layout to swap images and text colors when the selection changes. updateTabVisibility hides
 * or shows the id-100 titles according to orientation, which is read from the activity given to
 * setActivity while tabs are added and from the new configuration afterward.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.connect.UiUtils;

public class HomePagerSlidingTabStrip extends PagerSlidingTabStrip {
    private AbsActionbarActivity activity = null;

    public HomePagerSlidingTabStrip(Context context) {
        super(context);
    }

    public HomePagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomePagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // 按屏幕方向修改页签文字的可见性
    private void updateTabVisibility(int orientation) {
        // Text is hidden in landscape only when iconTabs is set, but shown again in portrait for
        // all tabs. Tabs without the id-100 TextView that addIconTab adds are left as they are.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (iconTabs) {
                final int tabCount = tabsContainer.getChildCount();
                for (int i = 0; i < tabCount; i++) {
                    View tab = tabsContainer.getChildAt(i);
                    View textView = tab.findViewById(100);
                    if (textView != null) {
                        textView.setVisibility(View.GONE);
                    }
                }
            }
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            final int tabCount = tabsContainer.getChildCount();
            for (int i = 0; i < tabCount; i++) {
                View tab = tabsContainer.getChildAt(i);
                View textView = tab.findViewById(100);
                if (textView != null) {
                    textView.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    // 设置页签图片
    @Override
    protected void updateTabIcons(int position) {
        // Does nothing unless the adapter implements IndexMapping. Every tab other than position
        // gets its image from getMappedIndex(i) and the unselected text color; then the selected
        // tab gets getOriginalIndex(position) and the selected color. Skipping position in the
        // loop means it is set only once. Each tab must be either the LinearLayout built by
        // addIconTab or an ImageView, otherwise the casts throw.
        if(viewPager.getAdapter() instanceof IndexMapping){
            final int tabCount = this.tabCount;
            //设置未选中页签图片
            for (int i = 0; i < tabCount; i++) {
                if(i==position){
                    continue;
                }
                //否则设置未选中应有图片
                View tab = tabsContainer.getChildAt(i);
                if (tab instanceof LinearLayout) {
                    ImageView imageView = (ImageView) ((ViewGroup)tab).getChildAt(0);
                    imageView.setImageResource(((IndexMapping)viewPager.getAdapter()).getMappedIndex(i));
                    TextView textView = (TextView) ((ViewGroup)tab).getChildAt(1);
                    textView.setTextColor(getContext().getResources().getColor(R.color.tab_un_select_text));
                } else {
                    ImageView imageView = (ImageView) tab;
                    imageView.setImageResource(((IndexMapping)viewPager.getAdapter()).getMappedIndex(i));
                }
            }
            //设置选中应有图片
            View tab = tabsContainer.getChildAt(position);
            if (tab instanceof LinearLayout) {
                ImageView imageView = (ImageView) ((ViewGroup) tab).getChildAt(0);
                imageView.setImageResource(((IndexMapping) viewPager.getAdapter()).getOriginalIndex(position));
                TextView textView = (TextView) ((ViewGroup) tab).getChildAt(1);
                textView.setTextColor(getContext().getResources().getColor(R.color.tab_select_text));
            } else {
                ImageView imageView = (ImageView) tab;
                imageView.setImageResource(((IndexMapping) viewPager.getAdapter()).getOriginalIndex(position));
            }
        }
    }
    // 给选项卡设置icon
    @Override
    protected void addIconTab(int position, int resId) {
        View tab = new ImageView(getContext());
        ((ImageView) tab).setImageResource(resId);
        // A plain ImageView tab is used when iconTabs is off or the position is text-only. The
        // title comes from the adapter's getPageTitle, which must not return null here because
        // toString is called on it.
        if (iconTabs && !isTextOnly(position)) {
            LinearLayout llContainer = new LinearLayout(getContext());
            llContainer.setOrientation(LinearLayout.VERTICAL);
            llContainer.setGravity(Gravity.CENTER_VERTICAL);
            llContainer.addView(tab, 0, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            TextView textView = new TextView(getContext());
            // Id 100 is the marker that updateTabVisibility searches for, so changing it here
            // means changing both lookups there.
            textView.setId(100);
            textView.setTextSize(tabTextSize);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(getContext().getResources().getColor(R.color.tab_un_select_text));
            textView.setText(viewPager.getAdapter().getPageTitle(position).toString());
            FrameLayout.LayoutParams tvParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            tvParams.gravity = Gravity.CENTER;
            tvParams.topMargin =  UiUtils.dpToPx(getContext(), 2.0F);
            llContainer.addView(textView, 1, tvParams);
            tab = llContainer;
        }
        addTab(position, tab);
        // All existing tabs are scanned again after each addition, so the newest title picks up
        // the current orientation. Without an activity, titles stay visible until the next
        // configuration change.
        if (activity != null) {
            if (activity.isLandscapeScreen()) {
                updateTabVisibility(Configuration.ORIENTATION_LANDSCAPE);
            } else {
                updateTabVisibility(Configuration.ORIENTATION_PORTRAIT);
            }
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientations other than landscape and portrait leave the titles as they are.
        updateTabVisibility(newConfig.orientation);
    }

    public void setActivity(AbsActionbarActivity activity) {
        this.activity = activity;
    }

}
