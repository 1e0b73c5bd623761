/*
 * Shows a popup of navigation-app choices just above roadView.hintView when the bound view is
 * clicked. Each item forwards its click to the listener given at construction. The shown popup is
 * kept in roadView.popupWindow.
 */
package com.bririrex.app.ui.handlerview;

import android.graphics.Point;
import android.view.View;
import android.widget.LinearLayout;

import com.bririrex.app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.ProductType;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.ui.widget.PopupHelper;

class NavPopupClickListener implements View.OnClickListener {
    final OnRoadNearbyHandlerView roadView;
    final View.OnClickListener clickListener;

    NavPopupClickListener(OnRoadNearbyHandlerView view, View.OnClickListener listener) {
        this.roadView = view;
        this.clickListener = listener;
    }

    @Override
    public void onClick(View view) {
        Logger.debug("OnRoadNearbyHandlerView", "onclick");
        View layout = View.inflate(this.roadView.getContext(), R.layout.pop_nav, null);
        View baiduItem = layout.findViewById(R.id.nav_baidu);
        View amapItem = layout.findViewById(R.id.nav_amap);
        View tencentItem = layout.findViewById(R.id.nav_tencent);

        baiduItem.setOnClickListener(clickListener);
        amapItem.setOnClickListener(clickListener);
        tencentItem.setOnClickListener(clickListener);
        // For the Custom_NE product, only the baidu item remains visible.
        if (GlobalConfig.productType == ProductType.Custom_NE) {
            tencentItem.setVisibility(View.GONE);
            amapItem.setVisibility(View.GONE);
        }
        PopupHelper helper = new PopupHelper();
        int[] pos = new int[2];
        this.roadView.hintView.getLocationOnScreen(pos);
        // Measuring with spec mode 0 (unspecified) gives the popup's natural size before it is
        // shown, and the position below needs that size.
        layout.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
        // Center the popup horizontally above the hint view
        int x = pos[0] - (layout.getMeasuredWidth() - this.roadView.hintView.getWidth()) / 2;
        // For example, with the hint at x=100, width 80 and top y=500, and a popup of 200 by 60: x
        // = 100 − (200 − 80)/2 = 40 and y = 500 − 60 = 440, so the popup's bottom edge meets the
        // hint's top.
        int y = pos[1] - layout.getMeasuredHeight();
        Point anchor = new Point(x, y);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        this.roadView.popupWindow = helper.showAtPoint(VApplication.getContext(), this.roadView.hintView, layout,
                anchor, params, null);
    }
}
