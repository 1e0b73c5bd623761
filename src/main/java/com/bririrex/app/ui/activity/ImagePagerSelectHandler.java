/*
 * A WeakHandler for ImagePagerSelectActivity whose handleMessage does nothing, so every message is
 * dropped. The activity is also kept in a field alongside the superclass reference.
 */
package com.bririrex.app.ui.activity;

import android.os.Message;

import com.bririrex.app.ui.widget.WeakHandler;

class ImagePagerSelectHandler extends WeakHandler<ImagePagerSelectActivity> {
        final ImagePagerSelectActivity activity;

        ImagePagerSelectHandler(ImagePagerSelectActivity activity, ImagePagerSelectActivity imagePagerSelectActivity) {
            super(imagePagerSelectActivity);
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg){
        }
    }
