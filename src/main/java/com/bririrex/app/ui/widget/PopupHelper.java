/*
 * Creates and shows a PopupWindow that holds a given view, either beside an anchor or at a given
 * point. It keeps the window so dismiss can close it. Both show methods first measure the view
 * unconstrained. Both make the window focusable and closable by an outside touch, and both fall
 * back to a built-in background when no drawable is passed. Each call replaces the stored window,
 * so dismiss reaches only the latest one.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.bririrex.app.R;

/**
 * 一个PopupWindow显示助手
 */
public class PopupHelper {
    private PopupWindow popupWindow;

    /**
     * 将infoView显示在锚点View的style方向
     * 
     * @param context 上下文
     * @param anchor 锚点View
     * @param infoView 显示信息的View
     * @param style 显示方向。 0-左; 1-右; 2-上; 3-下。
     * @param drawable 背景图
     * @return 显示窗口
     */
    public PopupWindow showAnchored(Context context, View anchor, View infoView, int style, Drawable drawable) {
        int anchorPos[] = new int[2];
        anchor.getLocationOnScreen(anchorPos);
        // UNSPECIFIED measuring gives the view's natural size, which is needed for the window
        // width and for the left and above offsets.
        infoView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // The width is fixed to the measured width, while the height wraps the content.
        popupWindow = new PopupWindow(infoView, infoView.getMeasuredWidth(),
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.update();
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);

        int x = 0, y = 0;
        if (drawable == null) {
            popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.transparent));
        }
        else {
            popupWindow.setBackgroundDrawable(drawable);
        }
        popupWindow.setOutsideTouchable(true);
        switch (style) {
        case 0:
            // For the left side, the popup ends 5 px left of the anchor. For example, an anchor at
            // x 300 and a popup 200 wide give x = 300 - 200 - 5 = 95.
            x = anchorPos[0] - infoView.getMeasuredWidth() - 5;
            y = anchorPos[1];
            break;
        case 1:
            x = anchorPos[0] + anchor.getWidth() + 5;
            y = anchorPos[1];
            break;
        case 2:
            // For the above side, the popup is centred on the anchor and sits 3 px above it. For
            // example, anchor x 100, anchor width 80 and popup width 200 give x = 100 - (200 - 80)
            // / 2 = 40.
            x = anchorPos[0] - (infoView.getMeasuredWidth() - anchor.getWidth()) / 2;
            y = anchorPos[1] - infoView.getMeasuredHeight() - 3;
            break;
        case 3:
            x = anchorPos[0];
            y = anchorPos[1] + anchor.getHeight() + 5;
            break;
        // Any other style leaves x and y at 0.
        default:
            break;
        }
        if (style == 3) {
            // For style 3, showAsDropDown places the popup under the anchor's bottom-left corner.
            popupWindow.showAsDropDown(anchor);
        }
        else {
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
        }
        return popupWindow;
    }
    
    /**
     * 将infoView显示在point点上
     * 
     * @param context 上下文
     * @param anchor 锚点View
     * @param infoView 显示信息的View
     * @param point  指定显示的点
     * @param lp 指定PopupWindow窗口的宽度跟高度
     * @param drawable 背景图
     * @return 显示窗口
     */
    public PopupWindow showAtPoint(Context context, View anchor, View infoView, Point point, ViewGroup.LayoutParams lp,
            Drawable drawable) {
        infoView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // The window size comes from lp rather than from the measurement, so lp must be non-null.
        popupWindow = new PopupWindow(infoView, lp.width, lp.height);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);

        if (drawable != null) {
            popupWindow.setBackgroundDrawable(drawable);
        }
        else {
            popupWindow.setBackgroundDrawable(context.getResources().getDrawable(
                    R.drawable.bg_editview));
        }

        // With NO_GRAVITY, point is used directly as the popup's top-left position.
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, point.x, point.y);
        return popupWindow;
    }

    /** 关闭弹出框 */
    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            // Clearing the reference makes any later dismiss call do nothing.
            popupWindow = null;
        }
    }

}
