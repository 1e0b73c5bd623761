/*
 * A WeakHandler for ImagePagerActivity with an empty handleMessage, so any message posted to it is
 * ignored. The activity is kept both in the superclass and in a field.
 */
package com.bririrex.app.ui.activity;

import android.os.Message;

import com.bririrex.app.ui.widget.WeakHandler;

class ImagePagerHandler extends WeakHandler<ImagePagerActivity> {
        final ImagePagerActivity activity;
        ImagePagerHandler(ImagePagerActivity activity, ImagePagerActivity imagePagerActivity) {
            super(imagePagerActivity);
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg){
        }
    }
