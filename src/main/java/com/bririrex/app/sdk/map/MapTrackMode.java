/*
 * Three tracking modes, declared in the order NORMAL, FOLLOWING, COMPASS.
 */
package com.bririrex.app.sdk.map;

/**
 * 地图轨迹模式
 */
public enum MapTrackMode {
    NORMAL,
    FOLLOWING,
    COMPASS
}
