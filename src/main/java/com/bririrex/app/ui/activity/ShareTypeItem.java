/*
 * Data for one share option: icon resource, title and subtitle, plus the crop screen it belongs
 * to.
 */
package com.bririrex.app.ui.activity;

class ShareTypeItem {
    final ShareVideoCropActivity activity;
    int iconRes;
    String title;
    String subtitle;

    public ShareTypeItem(ShareVideoCropActivity activity, String title, int resid, String subtitle) {
        this.activity = activity;
        iconRes = resid;
        this.title = title;
        this.subtitle = subtitle;
    }

}
