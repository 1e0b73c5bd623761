/*
 * A page-change listener for the select pager. On each newly selected page it makes the matching
 * allResList entry the current resource, then updates the counter and refreshes the UI. Scroll
 * callbacks are ignored.
 */
package com.bririrex.app.ui.activity;

import android.support.v4.view.ViewPager;

import com.bririrex.app.R;
import com.bririrex.app.ui.connect.ToastUtil;

class ImagePagerSelectPageListener implements ViewPager.OnPageChangeListener {
        final ImagePagerSelectActivity activity;
        ImagePagerSelectPageListener(ImagePagerSelectActivity activity){
            this.activity = activity;
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // If the new page's index is in selectedIndexes, a short image_decode_failed toast is
            // shown, but the page still becomes current.
            if(activity.selectedIndexes.contains(arg0)){
                ToastUtil.showShort(R.string.image_decode_failed);
            }
            activity.currentRes = activity.allResList.get(arg0);
            activity.updateCounter();
            activity.refreshUi();
        }
    }
