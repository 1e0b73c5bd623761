/*
 * Shows a three-item share popup for a story (Resfrag). show checks its input and creates the
 * popup and its text and icon arrays on first use; later it dismisses the popup that is open. It
 * then stores the resource, callback, share url, title and thumbnail path.
 * ResActionItemClickListener and ResActionTask later read these fields when an item is tapped.
 */
package com.bririrex.app.ui.handlerview;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.usermgr.ApiEndpoints;
import com.bririrex.app.sdk.callback.Converter;
import com.bririrex.app.ui.widget.IconMenuPopup;

public class ResActionHandler extends BaseHandlerView {
    private AdapterView.OnItemClickListener itemClickListener = new ResActionItemClickListener(this);
    IconMenuPopup popup;
    Resfrag resource;
    Converter callback;
    private int[] popupTexts, popupIcons;
    String title;
    String thumbPath;
    String url;
    public ResActionHandler(Context context, View attachBottom) {
        super(context, attachBottom);
    }

    public void dismiss() {

    }

    public void show(Resfrag resource, View parent, Converter callback) {
        // Invalid input returns silently and leaves the previous resource and popup state
        // untouched.
        if (resource == null || !resource.isDataOk() || parent == null) return;
        if (popup == null) {
            popup = new IconMenuPopup();
            popupTexts = new int[]{R.string.share_to_wechat_moments, R.string.share_to_wechat, R.string.share_to_sina_weibo};
            popupIcons = new int[]{R.drawable.btn_wexinquan_normal, R.drawable.btn_wexin_normal, R.drawable.btn_weibo_normal};
        } else {
            popup.dismiss();
        }
        this.resource = resource;
        this.callback = callback;
        // The share link is ApiEndpoints.resUrl followed directly by the story id.
        this.url = ApiEndpoints.resUrl + this.resource.id;
        this.title = this.resource.title;

        // The thumbnail comes from the cover for storyShowType 2, else from the track (whose
        // location also becomes the title), else from the first resource object.
        if (this.resource.storyShowType == 2) {
            this.thumbPath = this.resource.coverPath;
        } else if (this.resource.track != null) {
            this.thumbPath = this.resource.track.thumbUrl;
            this.title = this.resource.location;
        } else {
            // Here resobjs must hold at least one element.
            ResObj resObj = this.resource.resobjs.get(0);
            if (resObj.type == 2) {
                // Type 2 objects use thumbPath; other types use remotePath.
                this.thumbPath = resObj.thumbPath;
            } else {
                this.thumbPath = resObj.remotePath;
            }
        }
        popup.show(context, parent, popupTexts, popupIcons, itemClickListener, 2);
    }
}
