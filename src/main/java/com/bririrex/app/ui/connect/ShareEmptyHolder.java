package com.bririrex.app.ui.connect;

/**
 * 空占位类
 */
public class ShareEmptyHolder {
}
