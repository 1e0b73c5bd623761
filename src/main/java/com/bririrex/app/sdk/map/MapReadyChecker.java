/*
 * Single boolean query that implementers answer to report map readiness.
 */
package com.bririrex.app.sdk.map;

/**
 * 地图准备就绪检查器
 */
public interface MapReadyChecker {
    boolean isReady();
}
