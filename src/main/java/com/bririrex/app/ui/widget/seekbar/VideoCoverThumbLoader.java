/*
 * Builds up to ten thumbnails for a VideoCoverSelSeekBar's strip as an AsyncTask. Work happens in
 * two steps: doInBackground runs loadThumbs off the UI thread to find or extract frame images and
 * decode them scaled. onPostExecute then runs showThumbs on the UI thread, which adds the views,
 * hides the loading bar and turns seeking on. fromLocal carries over from the first step to the
 * second.
 */
package com.bririrex.app.ui.widget.seekbar;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.task.VideoOperateService;
import com.bririrex.app.sdk.utils.ImageUtils;
import com.bririrex.app.sdk.utils.Logger;

import java.util.ArrayList;
import java.util.List;

class VideoCoverThumbLoader extends AsyncTask {
    final VideoCoverSelSeekBar owner;
    final String videoPath;
    boolean fromLocal;

    VideoCoverThumbLoader(VideoCoverSelSeekBar bar, String path) {
        this.owner = bar;
        this.videoPath = path;
    }

    protected List<Bitmap> loadThumbs(Object... params) {
        Logger.debug("VideoCoverSelSeekBar", "fillVedioThumb begin " + System.currentTimeMillis());
        ArrayList thumbs = new ArrayList();
        // Frame spacing is one tenth of videoTime / 1000, truncated to an int before the split;
        // for example, 95000 gives 95 and then 9.5, while anything under 1000 gives 0.
        float interval = (int) (owner.videoTime / 1000L) / 10.0F;
        // Reuse frames already extracted for this video, otherwise extract them now
        String[] paths = VideoOperateService.listTempImages(videoPath);
        // Set before extraction so showThumbs can tell reused frames from freshly extracted ones.
        this.fromLocal = paths != null;
        if (paths == null) {
            try {
                paths = VideoOperateService.extractFrames(interval, videoPath, null, null);
            } catch (Exception e) {
                Logger.error("VideoCoverSelSeekBar", e);
                paths = null;
            }
        }

        if (paths != null) {
            // Only ".jpeg" files without "_temp_cover.jpeg" in the name count, and at most 10 are
            // decoded; on null paths the list comes back empty.
            for (int i = 0; i < paths.length && thumbs.size() < 10; ++i) {
                if (paths[i].endsWith(".jpeg") && paths[i].indexOf("_temp_cover.jpeg") == -1) {
                    thumbs.add(ImageUtils.decodeFileScaled(paths[i], owner.getThumbnailWidth(), owner.getThubmnailHeight()));
                }
            }

            Logger.debug("VideoCoverSelSeekBar", "fillVedioThumb end " + System.currentTimeMillis());
        }

        return thumbs;
    }

    protected void showThumbs(List<Bitmap> thumbs) {
        for (int i = 0; i < thumbs.size(); ++i) {
            ImageView view = new ImageView(owner.getContext());
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setImageBitmap(thumbs.get(i));
            this.owner.coverContainer.addView(view, this.owner.thumbnailParams);
        }

        owner.loadingBar.setVisibility(View.GONE);
        owner.setSeekEnable(true);
        // The message manager is told only when frames had to be extracted, not when existing ones
        // were reused.
        if (!this.fromLocal) {
            SdkManager.getInstance().messageManager.setProgress(this.videoPath, 2);
            SdkManager.getInstance().messageManager.notifyListener(this.videoPath, 2);
        }

    }

    @Override
    protected Object doInBackground(Object[] params) {
        return this.loadThumbs(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        this.showThumbs((List<Bitmap>) result);
    }
}
