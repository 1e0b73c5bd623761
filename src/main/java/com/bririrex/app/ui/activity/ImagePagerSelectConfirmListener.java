/*
 * The confirm handler of the description dialog. It stores the dialog's input text in the current
 * resource's des field before dismissing the dialog, then refreshes the description text on
 * screen.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

class ImagePagerSelectConfirmListener implements View.OnClickListener {
        final ImagePagerSelectActivity activity;
        ImagePagerSelectConfirmListener(ImagePagerSelectActivity activity){
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.currentRes.des = activity.descDialog.getInputText();
            activity.descDialog.dismiss();
            activity.updateDescText();
        }
    }
