/*
 * Hosts one StrictAdapterListView rotated by -90 degrees so its vertical list reads horizontally.
 * Rotation does not change layout size, so onLayout gives the list a width equal to this view's
 * height and a height equal to its width, resetting its layout params only when they differ from
 * the current size.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

public class VHorizontalListView extends LinearLayout {

    public ListView listView;
    private LayoutParams listParams;

    public VHorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        removeAllViews();

        listView =  new StrictAdapterListView(this,context);
        addView(listView);
        listView.setRotation(-90);
        listView.setVisibility(View.VISIBLE);
        setGravity(Gravity.CENTER);
        listParams = (LayoutParams) listView.getLayoutParams();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getHeight() != listParams.width || getWidth() != listParams.height) {
            listParams.width = getHeight();
            listParams.height = getWidth();
            listView.setLayoutParams(listParams);
        }
    }

    public void setAdapter(RotatedBaseAdapter adapter) {
        listView.setAdapter(adapter);
    }
}
