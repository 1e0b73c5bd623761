/*
 * Translates the given text from zh to en in the background while the activity's progress view is
 * shown, then puts the result into subtitleEditView. An empty or null result leaves the edit view
 * untouched, and the progress view is hidden either way.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;
import android.view.View;

import com.bririrex.app.sdk.utils.StringUtils;

class TranslateTask extends AsyncTask<Object, Void, String> {
    final SubtitlesActivity activity;
    final String text;

    TranslateTask(SubtitlesActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    protected String doInBackground(final Object... params) {
        String text = StringUtils.translate(this.text, "zh", "en");
        return text;
    }

    @Override
    protected void onPostExecute(String out) { showTranslation(out); }

    @Override
    protected void onPreExecute() {
        activity.progressView.setVisibility(View.VISIBLE);
    }

    protected void showTranslation(String text) {
        if (!StringUtils.isEmpty(text)) {
            activity.subtitleEditView.setString(text);
        }
        activity.progressView.setVisibility(View.GONE);
    }
}
