/*
 * Tests whether a touch's raw screen position falls on a view by comparing the event's raw
 * coordinates with the view's on-screen location. A padded variant and a left-half test build on
 * the same check. Each do-while(false) block lets a break leave early with false, and a null view
 * or event gives false.
 */
package com.bririrex.app.ui.connect;

import android.view.MotionEvent;
import android.view.View;

public class TouchHitUtils {

    public static boolean isTouchInside(View view, MotionEvent event) {
        boolean result = false;
        do {
            if (view == null || event == null) {
                break;
            }
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int width = view.getWidth();
            int height = view.getHeight();
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();
            // Edges are inclusive: for a view at x 100 with width 50, raw x from 100 through 150
            // counts as inside.
            if (x < location[0] || x > location[0] + width || y < location[1]
                    || y > location[1] + height) {
                break;
            }
            result = true;
        } while (false);
        return result;
    }

    public static boolean isTouchInsideWithPadding(View view, MotionEvent event, int xPadding,
            int yPadding) {
        boolean result = false;
        do {
            if (view == null || event == null) {
                break;
            }
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // Padding grows the box on every side. A 50x40 view at (100, 200) with padding 10 and
            // 5 accepts x from 90 to 160 and y from 195 to 245.
            location[0] = location[0] - xPadding;
            location[1] = location[1] - yPadding;
            int width = view.getWidth() + xPadding * 2;
            int height = view.getHeight() + yPadding * 2;
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();
            if (x < location[0] || x > location[0] + width || y < location[1]
                    || y > location[1] + height) {
                break;
            }
            result = true;
        } while (false);
        return result;
    }

    public static boolean isTouchOnLeftHalf(View view, MotionEvent event) {
        boolean result = false;
        do {
            if (!isTouchInside(view, event)) {
                break;
            }
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            float x = event.getRawX();
            // Halving uses integers: for width 51 the left half is x below left + 25, and the
            // midpoint itself counts as the right half.
            int halfWidth = view.getWidth() / 2;
            if (x < location[0] + halfWidth) {
                result = true;
            }
        } while (false);
        return result;
    }
}
