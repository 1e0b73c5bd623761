/*
 * Decodes an image file into a Bitmap off the main thread, sized to the activity's full-size or
 * thumbnail cache dimensions, and sets it on the given VNetworkImageView when done.
 */
package com.bririrex.app.ui.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.bririrex.app.sdk.utils.ImageUtils;
import com.bririrex.app.ui.widget.VNetworkImageView;

class LoadBitmapTask extends AsyncTask {
  final OnroadTravelDetailActivity activity;
  final boolean large;
  final String path;
  final VNetworkImageView view;

  LoadBitmapTask(OnroadTravelDetailActivity activity, boolean large, String path,
      VNetworkImageView view) {
    this.activity = activity;
    this.large = large;
    this.path = path;
    this.view = view;
  }

  protected Bitmap decodeBitmap(Object... params) {
    Bitmap bitmap = null;
    try {
      // When large is true the cacheWidth/cacheHeight bounds go to decodeSampledBitmap; otherwise
      // the thumbnail bounds do.
      if (large) {
        bitmap = ImageUtils.decodeSampledBitmap(path, activity.cacheWidth, activity.cacheHeight);
      } else {
        bitmap = ImageUtils.decodeSampledBitmap(path, activity.thumbCacheWidth, activity.thumbCacheHeight);
      }
    } catch (OutOfMemoryError memoryError) {
      System.gc();
    }
    return bitmap;
  }

  @Override
  protected Object doInBackground(Object[] params) {
    return decodeBitmap(params);
  }

  protected void showBitmap(Bitmap bitmap) {
    view.setImageBitmap(bitmap);
  }

  @Override
  protected void onPostExecute(Object result) {
    showBitmap((Bitmap) result);
  }
}
