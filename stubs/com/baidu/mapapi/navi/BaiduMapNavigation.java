// Stand-in for the Baidu map SDK's BaiduMapNavigation (not served by any registry): behaves as on a phone
// without the Baidu Maps app; app navigation throws, web navigation opens the route page in a browser.
package com.baidu.mapapi.navi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class BaiduMapNavigation {

    public static void openBaiduMapNavi(NaviParaOption option, Context context)
            throws BaiduMapAppNotSupportNaviException {
        throw new BaiduMapAppNotSupportNaviException("Baidu Maps app is not installed");
    }

    public static void openWebBaiduMapNavi(NaviParaOption option, Context context)
            throws BaiduMapAppNotSupportNaviException {
        if (option == null || context == null || option.startPoint == null || option.endPoint == null) {
            return;
        }
        String url = "http://api.map.baidu.com/direction?mode=driving&output=html&coord_type=bd09ll"
                + "&origin=" + place(option.startPoint.latitude, option.startPoint.longitude, option.startName)
                + "&destination=" + place(option.endPoint.latitude, option.endPoint.longitude, option.endName);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static String place(double lat, double lng, String name) {
        String value = "latlng:" + lat + "," + lng + "|name:" + (name == null ? "" : name);
        return Uri.encode(value);
    }
}
