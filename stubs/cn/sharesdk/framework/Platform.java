// Stand-in for ShareSDK's Platform: a share target whose client app is not installed, so share()
// sends nothing and only logs it.
package cn.sharesdk.framework;

import android.util.Log;

public class Platform {
    public static final int SHARE_WEBPAGE = 4;

    public static class ShareParams {
        public String text;
        public String title;
        public String url;
        public String imageUrl;
        public String imagePath;
        public int shareType;
        public float latitude;
        public float longitude;
    }

    private final String name;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void share(ShareParams params) {
        Log.w("ShareSDK", name + ": client not installed, nothing shared");
    }
}
