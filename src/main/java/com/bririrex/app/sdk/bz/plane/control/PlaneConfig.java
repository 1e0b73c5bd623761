package com.bririrex.app.sdk.bz.plane.control;

/**
 * Flight parameters exchanged with API_PLANE_Set_Config ("hight", "radiusMax", ...).
 */
public class PlaneConfig {
    public int height;
    public int radiusMax;
    public int radiusMin;
    public int stickPitch;
    public int stickRoll;
    public int bodyPitch;
    public int bodyRoll;
    public int speed;
    public int hover;
}
