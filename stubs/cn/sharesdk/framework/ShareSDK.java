// Stand-in for ShareSDK's entry point: no share platform is available (their client apps are not
// installed), so the platform list is empty and getPlatform hands back a Platform that shares nothing.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    public static void initSDK(Context context) {
    }

    public static Platform[] getPlatformList(Context context) {
        return new Platform[0];
    }

    public static Platform getPlatform(Context context, String name) {
        return new Platform(name);
    }
}
