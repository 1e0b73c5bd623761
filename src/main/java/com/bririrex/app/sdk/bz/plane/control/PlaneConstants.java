/*
 * Shared static settings for the plane control code: state codes, a default size, the 1023 stick
 * range, a 500 ms update interval, a 0.5 speed scale and time step, the start-point distance
 * limit, and lists of model names. The fields are public non-final statics set in the static
 * block, so any caller can reassign them and every reader then sees the new value. PlaneDevice's
 * group checks compare a device's model text against these lists without regard to case.
 */
package com.bririrex.app.sdk.bz.plane.control;

public class PlaneConstants {
    public static int STATE_IDLE;
    public static int STATE_ACTIVE;
    public static int STATE_DONE;
    public static int DEFAULT_SIZE;
    public static int MAX_RANGE;
    public static int UPDATE_INTERVAL_MS;
    public static float SPEED_SCALE;
    public static float TIME_STEP;
    // Farthest a waypoint or circle may lie from the start point, in metres.
    public static int MAX_DISTANCE = 500;
    public static String[] GROUP_A;
    public static String[] GROUP_B;
    public static String[] GROUP_ALL;
    public static String[] GROUP_C;
    public static String[] GROUP_D;
    public static String[] GROUP_E;
    public static String[] GROUP_F;
    public static String[] GROUP_G;
    public static String[] GROUP_EMPTY;
    public static String[] GROUP_H;
    public static String[] GROUP_I;
    public static String[] GROUP_J;
    public static String[] GROUP_K;
    public static String[] MASF_MODELS;
    public static String[] GROUP_L;
    public static String[] GROUP_M;

    static {
        PlaneConstants.STATE_IDLE = 0;
        PlaneConstants.STATE_ACTIVE = 1;
        PlaneConstants.STATE_DONE = 2;
        PlaneConstants.DEFAULT_SIZE = 10;
        // Top of the stick range; ImageSize copies it into maxX and maxY when it is constructed.
        PlaneConstants.MAX_RANGE = 1023;
        PlaneConstants.UPDATE_INTERVAL_MS = 500;
        PlaneConstants.SPEED_SCALE = 0.5f;
        // PlaneTrack adds TIME_STEP to flyTime on each timer tick and moves the virtual point by
        // speed × TIME_STEP; with speed 10 that is 5 units per step.
        PlaneConstants.TIME_STEP = 0.5f;
        PlaneConstants.GROUP_A = new String[]{"DDPai X123", "DDPai X431", "DDPai X432", "DDPai X433", "DDPai X435"};
        PlaneConstants.GROUP_B = new String[]{"DDPai X121", "DDPai X122", "DDPai X230", "DDPai X231"};
        // GROUP_ALL holds the same nine names as GROUP_I. GROUP_B matches GROUP_C, and GROUP_A
        // matches GROUP_D, GROUP_E and GROUP_F, so checks on these groups give the same answers
        // while the lists stay as set here.
        PlaneConstants.GROUP_ALL = new String[]{"DDPai X121", "DDPai X122", "DDPai X123", "DDPai X230", "DDPai X231", "DDPai X431", "DDPai X432", "DDPai X433", "DDPai X435"};
        PlaneConstants.GROUP_C = new String[]{"DDPai X121", "DDPai X122", "DDPai X230", "DDPai X231"};
        PlaneConstants.GROUP_D = new String[]{"DDPai X123", "DDPai X431", "DDPai X432", "DDPai X433", "DDPai X435"};
        PlaneConstants.GROUP_E = new String[]{"DDPai X123", "DDPai X431", "DDPai X432", "DDPai X433", "DDPai X435"};
        PlaneConstants.GROUP_F = new String[]{"DDPai X123", "DDPai X431", "DDPai X432", "DDPai X433", "DDPai X435"};
        PlaneConstants.GROUP_G = new String[]{"DDPai X122", "DDPai X123", "DDPai X231", "DDPai X431", "DDPai X433", "DDPai X435"};
        // Has no entries, so PlaneDevice.isGroupEmpty returns false for every model.
        PlaneConstants.GROUP_EMPTY = new String[0];
        PlaneConstants.GROUP_H = new String[]{"DDPai X122", "DDPai X123", "DDPai X230", "DDPai X231", "DDPai X431", "DDPai X432"};
        PlaneConstants.GROUP_I = new String[]{"DDPai X121", "DDPai X122", "DDPai X123", "DDPai X230", "DDPai X231", "DDPai X431", "DDPai X432", "DDPai X433", "DDPai X435"};
        PlaneConstants.GROUP_J = new String[]{"DDPai X720", "DDPai X121", "DDPai X123", "DDPai X431", "DDPai X432", "DDPai X433", "DDPai X435"};
        PlaneConstants.GROUP_K = new String[]{"DDPai X432", "DDPai X433", "DDPai X435"};
        // Matched against the device's joined modelPrefix + modelSuffix, not against its model
        // field.
        PlaneConstants.MASF_MODELS = new String[]{"MASF26A", "MASF32A", "MASF33A", "MASF33A"};
        PlaneConstants.GROUP_L = new String[]{"DDPai X123", "DDPai X433", "DDPai X435"};
        PlaneConstants.GROUP_M = new String[]{"DDPai X720", "DDPai X121", "DDPai X122", "DDPai X123", "DDPai X230", "DDPai X231", "DDPai X431", "DDPai X432"};
    }
}
