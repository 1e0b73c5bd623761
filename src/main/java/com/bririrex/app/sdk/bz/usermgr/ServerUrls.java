/*
 * Holds the http and https base addresses that ApiEndpoints reads once when it is initialized, so
 * setBaseUrls changes endpoint strings only if it runs first.
 */
package com.bririrex.app.sdk.bz.usermgr;

import com.bririrex.app.sdk.GlobalConfig;

public class ServerUrls {
    public static String   httpBaseUrl   = "http://203.0.113.10";       // 用户服务的http地址
    public static String   httpsBaseUrl  = "https://203.0.113.10";      // 用户服务的https地址，安全相关的以此地址为准

    public static void setBaseUrls(String httpBaseUrl, String httpsBaseUrl) {
        // A non-null value in either argument replaces both fields together, so pass both.
        if(httpBaseUrl != null || httpsBaseUrl != null){
            ServerUrls.httpBaseUrl = httpBaseUrl;
            ServerUrls.httpsBaseUrl = httpsBaseUrl;
            return;
        }
        // Beta is checked before debug, so it wins when both are set; with neither set the fields
        // keep their current values.
        if (GlobalConfig.betaEnabled) {
            ServerUrls.httpBaseUrl = "http://203.0.113.10";
            ServerUrls.httpsBaseUrl = "https://203.0.113.10";
        }else if (GlobalConfig.debugMode) {
            ServerUrls.httpBaseUrl = "http://203.0.113.10";
            ServerUrls.httpsBaseUrl = "https://203.0.113.10";
        }
    }
}
