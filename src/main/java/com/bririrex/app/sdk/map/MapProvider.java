package com.bririrex.app.sdk.map;

/**
 * 地图提供商
 */
public enum MapProvider {
    /**
     * Map backends the SDK can choose from.
     */
    Google,     // 谷歌地图
    Baidu,      // 百度地图
    Gaode,      // 高德地图
}
