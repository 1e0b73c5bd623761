// Stand-in for the Baidu map SDK's BaiduMapAppNotSupportNaviException (not served by any registry): thrown
// when the Baidu Maps app that would run the navigation is missing.
package com.baidu.mapapi.navi;

public class BaiduMapAppNotSupportNaviException extends Exception {
    public BaiduMapAppNotSupportNaviException(String message) {
        super(message);
    }
}
