/*
 * Opens the navigation-choice dialog for one shop when the bound view is clicked, building a new
 * ShopGuideDialog on each click and storing it in roadView.dialog.
 */
package com.bririrex.app.ui.handlerview;

import android.view.View;

import com.bririrex.app.sdk.bz.paiyouq.model.VShopLocation;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.MapUtils;

class GuideClickListener implements View.OnClickListener {
    final OnRoadNearbyHandlerView roadView;
    final VShopLocation shopLocation;

    GuideClickListener(OnRoadNearbyHandlerView view, VShopLocation location) {
        this.roadView = view;
        this.shopLocation = location;
    }

    @Override
    public void onClick(View view) {
        Logger.debug("OnRoadNearbyHandlerView", "guideLsn onclick");
        // The array from MapUtils.checkMapAppsInstalled() becomes the dialog's visibility flags,
        // so its first four entries decide which navigation items appear.
        roadView.dialog = new ShopGuideDialog(this.roadView, roadView.getContext(),
                MapUtils.checkMapAppsInstalled(), this.shopLocation);
        roadView.dialog.show();
        roadView.dialog.setCanceledOnTouchOutside(true);
        roadView.dialog.setCancelable(true);
    }
}
