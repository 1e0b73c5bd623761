/*
 * Keeps the page-indicator dots in step with the emoji pager. When a page is selected, the dot at
 * that index gets one background and every other dot gets the other one. The scroll callbacks do
 * nothing.
 */
package com.bririrex.app.ui.fragment;

import android.support.v4.view.ViewPager;

// [S]定义ViewPager的改变事件
class EmojiPageChangeListener implements ViewPager.OnPageChangeListener {
    final VFaceFragment fragment;

    EmojiPageChangeListener(VFaceFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onPageScrollStateChanged(int state) {
        
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        
    }

    @Override
    public void onPageSelected(int position) {
        // 设置原点背景，表情页面的指示
        for (int i = 0; i < fragment.dots.length; i++) {
            // If position is not below dots.length, no dot gets the selected background.
            if (i == position) {
                fragment.dots[i]
                        .setBackgroundResource(2131492916);
            } else {
                fragment.dots[i]
                        .setBackgroundResource(2131492915);
            }
        }
    }
}
