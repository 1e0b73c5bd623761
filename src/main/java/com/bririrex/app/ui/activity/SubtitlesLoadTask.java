/*
 * Loads one page of subtitles, 6 per page starting at pageIndex, in the background with the
 * progress view shown. On the main thread it replaces the activity's list with that page and
 * advances pageIndex, so each run fetches the next page.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;
import android.view.View;

import com.bririrex.app.sdk.bz.paiyouq.model.ImgSubtitles;
import com.bririrex.app.ui.connect.ToastUtil;

import java.util.List;

class SubtitlesLoadTask extends AsyncTask<Object, Void, List<ImgSubtitles>> {
    final SubtitlesActivity activity;


    SubtitlesLoadTask(SubtitlesActivity activity) { this.activity = activity; }

    @Override
    protected List<ImgSubtitles> doInBackground(final Object... params) {
        List<ImgSubtitles> subtitles = activity.subtitlesService.listSubtitles(activity.pageIndex, 6);
        return subtitles;
    }

    @Override
    protected void onPostExecute(List<ImgSubtitles> out) {
        showSubtitles(out);
    }

    @Override
    protected void onPreExecute() {
        activity.progressView.setVisibility(View.VISIBLE);
    }

    protected void showSubtitles(List<ImgSubtitles> subtitles) {
        if (subtitles != null) {
            // A non-empty page replaces the whole list rather than appending, and bumps pageIndex,
            // for example from 3 to 4.
            if (subtitles.size() > 0) {
                activity.pageIndex++;
                activity.adapter.notifyDataSetInvalidated();
                activity.subtitles.clear();
                activity.subtitles.addAll(subtitles);
                activity.adapter.notifyDataSetChanged();
            } else if (activity.pageIndex
                    !=
                    1) {
                // An empty page after the first wraps back to page 1 and reloads. An empty first
                // page leaves the list unchanged.
                activity.pageIndex = 1;
                activity.loadSubtitles();
            }
        } else {
            // A null result counts as a load failure and shows a long toast.
            ToastUtil.showLong(2131100550);
        }
        activity.progressView.setVisibility(View.GONE);
    }
}
