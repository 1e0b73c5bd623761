package com.bririrex.app.ui.player;

/**
 * 屏幕显示mode
 */
public enum ScreenMode {
    hide,//隐藏
    small_right_top,//小画面靠右上显示
    full,//全屏
    half_top,//半屏靠上
    half_bottom;//半屏靠下
}
