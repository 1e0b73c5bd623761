/*
 * Fills a VideoCropSeekBar's thumbnail strip as an AsyncTask. loadThumbs runs off the UI thread:
 * it reuses the frame images listed for videoPath or extracts new ones, then decodes up to ten of
 * them scaled to the owner's thumbnail size. showThumbs runs on the UI thread, appending each one
 * to thumbLayout and hiding loadingView.
 */
package com.bririrex.app.ui.widget.seekbar;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.bririrex.app.sdk.bz.task.VideoOperateService;
import com.bririrex.app.sdk.utils.ImageUtils;
import com.bririrex.app.sdk.utils.Logger;

import java.util.ArrayList;
import java.util.List;

class VideoCropThumbLoader extends AsyncTask {
    final VideoCropSeekBar owner;
    final String videoPath;

    VideoCropThumbLoader(VideoCropSeekBar bar, String path) {
        this.owner = bar;
        this.videoPath = path;
    }

    protected List<Bitmap> loadThumbs(Object... params) {
        Logger.debug("VideoCropSeekBar", "fillVedioThumb begin " + System.currentTimeMillis());
        ArrayList thumbs = new ArrayList();
        // videoDuration / 1000 is truncated to an int and then divided by 10; for example, 61500
        // gives 61 and then 6.1.
        float interval = (float) ((int) (owner.videoDuration / 1000L)) / 10.0F;
        // Reuse frames already extracted for this video, otherwise extract them now
        String[] paths = VideoOperateService.listTempImages(this.videoPath);
        // If extraction throws, paths stays null and an empty list is returned, so loadingView
        // still gets hidden.
        if (paths == null) {
            try {
                paths = VideoOperateService.extractFrames(interval, this.videoPath, null, null);
            } catch (Exception e) {
                Logger.error("VideoCropSeekBar", e);
            }
        }

        if (paths != null) {
            // Skips anything that is not ".jpeg" or that contains "_temp_cover.jpeg", and stops
            // after 10.
            for (int i = 0; i < paths.length && thumbs.size() < 10; ++i) {
                if (paths[i].endsWith(".jpeg") && paths[i].indexOf("_temp_cover.jpeg") == -1) {
                    thumbs.add(ImageUtils.decodeFileScaled(paths[i], owner.getThumbnailWidth(), owner.getThubmnailHeight()));
                }
            }

            Logger.debug("VideoCropSeekBar", "fillVedioThumb end " + System.currentTimeMillis());
        }

        return thumbs;
    }

    protected void showThumbs(List<Bitmap> thumbs) {
        for (int i = 0; i < thumbs.size(); ++i) {
            ImageView view = new ImageView(owner.getContext());
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setImageBitmap(thumbs.get(i));
            owner.thumbLayout.addView(view, owner.thumbParams);
        }

        // Runs even when the list is empty.
        owner.loadingView.setVisibility(View.GONE);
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
