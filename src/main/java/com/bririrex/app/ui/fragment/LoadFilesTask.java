/*
 * Queries the device's file list on a background thread when the device is connected and yields
 * null otherwise. On completion it clears the refreshing flag that loadFiles set, so a later
 * loadFiles call can start a new task.
 */
package com.bririrex.app.ui.fragment;

import android.os.AsyncTask;

import com.bririrex.app.sdk.remote.Response;

/**
 * 加载远端的文件列表
 * 
 */
class LoadFilesTask extends AsyncTask {

  final PlaneAlbumFragment2 owner;

  LoadFilesTask(PlaneAlbumFragment2 owner) {
    this.owner = owner;
  }

  protected Response loadInBackground(Object... params) {
    Response result = null;
    if (owner.device != null && owner.device.isConnected) {
      result = owner.albumManager.queryResInfo(owner.device);
    }
    return result;
  }

  protected void onFilesLoaded(Response result) {
    owner.refreshing = false;
  }

  @Override
  protected Object doInBackground(Object[] params) {
    return loadInBackground(params);
  }

  @Override
  protected void onPostExecute(Object result) {
    // The raw AsyncTask passes its result as Object, so this cast restores the type that
    // loadInBackground returned.
    Response response = (Response) result;
    onFilesLoaded(response);
  }

}
