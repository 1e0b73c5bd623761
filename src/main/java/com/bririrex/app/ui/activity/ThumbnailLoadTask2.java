/*
 * An AsyncTask that loads one download row's thumbnail. doInBackground calls loadThumbnail, and
 * onPostExecute passes the result to showThumbnail. Loading either downloads a cached thumbnail
 * file from the device over HTTP or asks the item to create one, then decodes the file named by
 * item.cacheImgUrl.
 */
package com.bririrex.app.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.bririrex.app.R;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.media.entry.MediaItem;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.Logger;

import java.io.File;
import java.io.IOException;

class ThumbnailLoadTask2 extends AsyncTask {
        final DownloadViewHolder holder;
        final DownloadAdapter adapter;
        MediaItem item;
        int position;
        ThumbnailLoadTask2(DownloadAdapter adapter, DownloadViewHolder holder){
            this.adapter = adapter;
            this.holder = holder;
            // Position and item are captured now, because the adapter may rebind this holder to
            // another row before the task finishes.
            position = holder.position;
            item = holder.item;
        }

        protected Bitmap loadThumbnail(Object... params) {
            Bitmap thumb = null;
            try {
                // If the list has shrunk below the captured position, nothing is loaded and null
                // is returned.
                if (position < adapter.getCount()) {
                    // With API type 1 the thumbnail is cached under thumbDir as <name>_thumb.JPG
                    // and fetched from the device only when missing. Otherwise the item builds its
                    // own thumbnail.
                    if (adapter.activity.device.devApiType == 1) {
                        // If getFileNameNoExt yields "A", the path is thumbDir + "A_thumb.JPG". A
                        // file already on disk is reused without a request.
                        item.cacheImgUrl = GlobalConfig.thumbDir + FileUtils.getFileNameNoExt(item.fileName) + "_thumb.JPG";
                        File thumbFile = new File(item.cacheImgUrl);
                        if (!thumbFile.exists()) {
                            try {
                                // The URL joins the device IP, the HTTP port and the item's
                                // remoteUrl with backslashes turned into forward slashes. An
                                // IOException is only logged, and the existence check below then
                                // decides the result.
                                String urls = "http://" + adapter.activity.device.ipAddress + ":" + com.bririrex.app.sdk.config.NetConstants.httpPort
                                        + FileUtils.toUrlPath(item.remoteUrl.replace("\\", "/"));
                                adapter.activity.sdkClient.download(urls + "/?custom=1&cmd=4001", thumbFile, null);
                            } catch (IOException e) {
                                Logger.error("DownloadActivity", e);
                            }
                        }
                    } else {
                        item.createThumb();
                    }
                    // Decoding happens only if the thumbnail file exists. Otherwise the result
                    // stays null.
                    File imgFile = new File(item.cacheImgUrl);
                    if (imgFile.exists()) {
                        thumb = BitmapFactory.decodeFile(item.cacheImgUrl);
                    }
                }
            } catch (OutOfMemoryError err) {
                // An OutOfMemoryError while decoding requests a GC and yields null.
                System.gc();
            }
            return thumb;
        }

        protected void showThumbnail(Bitmap result) {
            // The result is dropped when the holder has since been bound to a different position.
            if (holder.position != position) {
                return;
            }
            if (result != null) {
                holder.thumbnail.setImageBitmap(result);
            } else {
                holder.thumbnail.setBackgroundResource(R.drawable.default_pic);
            }

        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadThumbnail(params);
        }


        @Override
        protected void onPostExecute(Object o) {
            showThumbnail((Bitmap) o);
        }
    }
