package com.bririrex.app.ui.player;

import android.view.MotionEvent;

/**
 * Geometry helpers comparing the displacement between two touch events.
 */
public class GestureUtils {

    /**
     * Returns true if the straight-line distance between the two
     * {@link MotionEvent} objects is greater than {@code yardstick}.
     */
    public static boolean isDistanceGreater(MotionEvent firstEvent, MotionEvent secondEvent,
                                            float yardstick) {
        float distanceX = secondEvent.getX() - firstEvent.getX();
        float distanceY = secondEvent.getY() - firstEvent.getY();
        return Math.sqrt(distanceX * distanceX + distanceY * distanceY) > yardstick;
    }

    /**
     * Returns true if the movement between the two events lies within
     * {@code angle} degrees of the horizontal axis.
     */
    public static boolean isWithinAngle(MotionEvent firstEvent, MotionEvent secondEvent,
                                        int angle) {
        // tan(angle) is the slope limit. For 30 degrees it is about 0.577, so a move of dx=100
        // passes only if dy < 57.7. At 90 degrees tan becomes huge, so nearly any move passes.
        double theeta = Math.tan(Math.toRadians(angle));
        double yDistance = Math.abs(secondEvent.getY() - firstEvent.getY());
        double xDistance = Math.abs(secondEvent.getX() - firstEvent.getX());
        return yDistance < Math.abs(theeta * xDistance);
    }
    /**
     * Returns true if the {@link MotionEvent} parameter x co-ordinates lies
     * within the parameter angle(degree)
     */
    public static boolean isWithinVerticalAngle(MotionEvent firstEvent,
                                        MotionEvent secondEvent, int angle) {
        // Mirror of isWithinAngle measured from the vertical axis. With 30 degrees and dy=100, the
        // move passes only if dx < 57.7.
        float theeta = (float)Math.tan(Math.toRadians(angle));
        float yDistance = Math.abs(secondEvent.getY() - firstEvent.getY());
        float xDistance = Math.abs(secondEvent.getX() - firstEvent.getX());
        return xDistance < Math.abs(yDistance * theeta);
    }
}
