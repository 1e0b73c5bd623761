/*
 * Loads pending traces from resfragService in the background and applies them on the main thread.
 * Before loading, the adapter is invalidated and the progress view shown. Afterwards the list is
 * replaced only when the result is non-empty, so an empty result keeps the old rows.
 * notifyDataSetChanged and hiding the progress view happen in both cases.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;
import android.view.View;

import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;

import java.util.List;

/**
 * Reloads all traces; the activity list is replaced on the main thread once loading
 * finishes.
 */
class TraceLoadTask extends AsyncTask<Object, Void, Boolean> {
    final TracesActivity activity;

    /**
     * Set only in doInBackground when rows were found, and read only in onPostExecute when out is
     * true.
     */
    private List<Resfrag> loaded;

    TraceLoadTask(TracesActivity activity) { this.activity = activity; }

    @Override
    protected Boolean doInBackground(final Object... params) {
        Boolean out;
        List<Resfrag> traces = activity.resfragService.listPending();
        if (traces.size() > 0) {
            loaded = traces;
            out = true;
        } else {
            out = false;
        }
        return out;
    }

    @Override
    protected void onPostExecute(Boolean out) {
        if (out) {
            activity.traces.clear();
            activity.traces.addAll(loaded);
        }
        onTracesLoaded(out);
    }

    @Override
    protected void onPreExecute() {
        activity.progressView.setVisibility(View.VISIBLE);
        // Invalidated before the background load starts.
        activity.adapter.notifyDataSetInvalidated();
    }

    protected void onTracesLoaded(Boolean out) {
        activity.adapter.notifyDataSetChanged();
        activity.progressView.setVisibility(View.GONE);
    }
}
