/*
 * Turns a tap on one item of the shop guide dialog into a roadView.dispatchShopAction call for the
 * dialog's shop, then dismisses the dialog.
 */
package com.bririrex.app.ui.handlerview;

import android.view.View;

import com.bririrex.app.R;

class GuideDialogClickListener implements View.OnClickListener {
    final ShopGuideDialog dialog;

    GuideDialogClickListener(ShopGuideDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Item ids map to action codes: baidu 0, amap 1, tencent 2, web 3 and cancel -1. Any other
        // id is ignored and leaves the dialog open.
        switch (view.getId()) {
            case R.id.baidu:
                dialog.roadView.dispatchShopAction(0, this.dialog.shopLocation);
                this.dialog.dismiss();
                break;
            case R.id.amap:
                dialog.roadView.dispatchShopAction(1, this.dialog.shopLocation);
                this.dialog.dismiss();
                break;
            case R.id.tencent:
                dialog.roadView.dispatchShopAction(2, this.dialog.shopLocation);
                this.dialog.dismiss();
                break;
            case R.id.web:
                dialog.roadView.dispatchShopAction(3, this.dialog.shopLocation);
                this.dialog.dismiss();
                break;
            case R.id.cancel:
                dialog.roadView.dispatchShopAction(-1, this.dialog.shopLocation);
                this.dialog.dismiss();
                break;
            default:
                break;
        }
    }
}
