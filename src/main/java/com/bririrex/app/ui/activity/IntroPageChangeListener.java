/*
 * Keeps the intro page indicator in step with the pager. When a page is selected, its dot is
 * switched on and every other dot off, and the skip button is shown only on page index 3.
 */
package com.bririrex.app.ui.activity;
import com.bririrex.app.R;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

class IntroPageChangeListener implements ViewPager.OnPageChangeListener {
	
	final IntroActivity activity;
	
	IntroPageChangeListener(IntroActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        int count =  activity.dotsLayout.getChildCount();
        // Every child of dotsLayout must be an ImageView, and child i stands for page i.
        for (int i=0 ;i<count;i++) {
            ImageView imageView = (ImageView) activity.dotsLayout.getChildAt(i);
            if (i==position) {
                imageView.setBackgroundResource(R.drawable.dot_indicate_on);
            }else {
                imageView.setBackgroundResource(R.drawable.dot_indicate_off);
            }
        }
        // The skip button is shown only on index 3, the fourth page, and hidden on all others.
        if (position==3) {
            activity.skipButton.setVisibility(View.VISIBLE);
        }else {
            activity.skipButton.setVisibility(View.GONE);
        }
    }
}
