/*
 * Loads the full file list for the fragment's fileListType from the image and video stores in the
 * background, then swaps it into the fragment on the UI thread. loadInBackground chooses the
 * queries. applyResult replaces files, re-filters visibleFiles and notifies the adapter. The task
 * is started by loadFiles, which may already be showing a list capped at 300 items per store.
 */
package com.bririrex.app.ui.fragment;

import android.os.AsyncTask;

import com.bririrex.app.sdk.bz.media.entry.MediaItem;

import java.util.ArrayList;
import java.util.List;

class FileListLoadTask extends AsyncTask<Object, Integer, List<MediaItem>>{
	final PlaneAlbumFragment fragment;

    FileListLoadTask(PlaneAlbumFragment fragment)
    {
        this.fragment = fragment;
    }

    protected List<MediaItem> loadInBackground(Object... params)
    {
        List<MediaItem> temp = new ArrayList<MediaItem>();
        // -10 queries all images and -20 all videos. -30 queries both stores with type 0, and -40
        // runs both stores' favourite queries. Any other value is used as an album id for both
        // stores.
        if(fragment.fileListType == -10)
        {
            temp.addAll(fragment.fileRepository.imageDb.queryAll());
        }
        else if(fragment.fileListType == -20)
        {
            temp.addAll(fragment.fileRepository.videoDb.queryAll());
        }
        else if (fragment.fileListType == -30)
        {
            temp.addAll(fragment.fileRepository.imageDb.listDownloadedByType(0));
            temp.addAll(fragment.fileRepository.videoDb.queryByType(0));
        }else if (fragment.fileListType == -40)
        {
            temp.addAll(fragment.fileRepository.imageDb.listFavorites(true));
            temp.addAll(fragment.fileRepository.videoDb.queryCompletedFavorites(true));
        }else
        {
           temp.addAll(fragment.fileRepository.imageDb.listByAlbumAll(fragment.fileListType));
           temp.addAll(fragment.fileRepository.videoDb.queryByAlbum((long) fragment.fileListType));
        }
        return temp;
    }

    protected void applyResult(List<MediaItem> tempFiles)
    {
        // A null or empty result changes nothing, so the list already shown stays as it was.
        if (tempFiles != null && !tempFiles.isEmpty())
        {
            fragment.adapter.notifyDataSetInvalidated();
            fragment.files = tempFiles;
            fragment.refreshVisibleFiles();
            fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected List<MediaItem> doInBackground(Object... params)
    {
        return loadInBackground(params);
    }

    @Override
    protected void onPostExecute(List<MediaItem> result)
    {
        applyResult(result);
    }
}
