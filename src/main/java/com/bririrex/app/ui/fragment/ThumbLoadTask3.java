/*
 * Loads one grid thumbnail on a background thread, using the position and file copied from the
 * holder at construction. For a device with API type 1, it downloads a missing cached image over
 * HTTP; otherwise it calls createThumb. It then decodes the cached file if present, and showThumb
 * applies the bitmap only if the holder still shows that position and file.
 */
package com.bririrex.app.ui.fragment;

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

final class ThumbLoadTask3 extends AsyncTask<Object, Void, Bitmap> {
  ThumbAdapter adapter;
  ThumbViewHolder holder;
  int position;
  MediaItem file;

  ThumbLoadTask3(ThumbAdapter adapter, ThumbViewHolder holder) {
    this.adapter = adapter;
    this.holder = holder;
    this.position = holder.position;
    this.file = holder.file;
  }

  Bitmap decodeThumb(Object... params) {
    Bitmap bitmap = null;
    try {
      // If the list has shrunk below the copied position, nothing is loaded and the default
      // picture is shown.
      if (position < adapter.getCount()) {
        if (adapter.owner.device != null
            && adapter.owner.device.devApiType == 1) {
          file.cacheImgUrl = GlobalConfig.thumbDir
              + FileUtils.toFileKey(file.fileName) + "_thumb.JPG";
          File cacheFile = new File(file.cacheImgUrl);
          if (!cacheFile.exists()) {
            try {
              // Built from the device address, the configured HTTP port and the remote path, with
              // backslashes turned into slashes.
              String thumbUrl = "http://"
                  + adapter.owner.device.ipAddress + ":" + com.bririrex.app.sdk.config.NetConstants.httpPort
                  + FileUtils.toUrlPath(file.remoteUrl
                      .replace("\\", "/"));
              thumbUrl = thumbUrl + "/?custom=1&cmd=4001";
              adapter.owner.httpDownloader.download(thumbUrl, cacheFile, null);
            }
            catch (IOException e) {
              Logger.error("PlaneAlbumPhoneFragment", e);
            }
          }
        }
        else {
          file.createThumb();
        }
        // Covers both branches: decoding happens only when a file exists at cacheImgUrl.
        if (new File(file.cacheImgUrl).exists()) {
          bitmap = BitmapFactory.decodeFile(file.cacheImgUrl);
        }
      }

    }
    catch (OutOfMemoryError e) {
      System.gc();
    }
    return bitmap;
  }

  void showThumb(Bitmap thumbBitmap) {
    // A recycled cell that is now bound to another item keeps its own image.
    if (holder.position != position || holder.file != file) {
      return;
    }
    if (thumbBitmap != null) {
      holder.thumbView.setImageBitmap(thumbBitmap);
    } else {
      holder.thumbView.setBackgroundResource(R.drawable.album_default_pic);
    }
  }

  @Override
  protected Bitmap doInBackground(Object... params) {
    return decodeThumb(params);
  }

  @Override
  protected void onPostExecute(Bitmap thumbBitmap) {
    showThumb(thumbBitmap);
  }
}
