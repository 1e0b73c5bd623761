/*
 * Fetches up to 10 comments for activity.frag in the background and merges them into
 * activity.comments on the UI thread. In refresh mode it asks listComments for the first page.
 * Otherwise listSubComments is keyed on the id of the last comment held. New entries are added
 * without duplicates, the list is re-sorted and the adapter notified, then the empty text and the
 * pull-to-refresh state are updated.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;
import android.view.View;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.paiyouq.model.ResComment;
import com.bririrex.app.ui.connect.ToastUtil;

import java.util.Collections;
import java.util.List;

class CommentLoadTask extends AsyncTask<Object, Void, List<ResComment>> {
    final OnroadDetailActivity activity;
    final boolean refresh;

    CommentLoadTask(OnroadDetailActivity a, boolean r) {
        this.activity = a;
        this.refresh = r;
    }

    protected List<ResComment> doInBackground(Object... params) {
        if (this.refresh) {
            return SdkManager.getInstance().userManager.paiyouqManager.listComments(this.activity.frag.id, 1, 10);
        }
        // -1 is the key sent when no comments are held yet.
        long lastId = -1;
        if (this.activity.comments != null && this.activity.comments.size() > 0) {
            lastId = this.activity.comments.get(this.activity.comments.size() - 1).id;
        }
        return SdkManager.getInstance().userManager.paiyouqManager.listSubComments(lastId, this.activity.frag.id, 1, 10);
    }

    protected void onPostExecute(List<ResComment> result) {
        // A null result means the call failed and shows a toast, while an empty list is silently
        // ignored. Both still fall through to the empty-text update and onRefreshComplete.
        if (result == null || result.size() <= 0) {
            if (result == null) {
                ToastUtil.showLong(R.string.default_failed_tip);
            }
        } else if (result != null && result.size() > 0) {
            // The adapter is invalidated before the shared list is changed and notified again only
            // after the merge.
            this.activity.adapter.notifyDataSetInvalidated();
            for (ResComment comment : result) {
                // contains relies on ResComment.equals, so a comment already held from an earlier
                // page is skipped.
                if (!this.activity.comments.contains(comment)) {
                    this.activity.comments.add(comment);
                }
            }
            if (this.activity.comments.size() > 0) {
                Collections.sort(this.activity.comments);
            }
            this.activity.adapter.notifyDataSetChanged();
            // In load-more mode page advances only when the count is a multiple of 10: 20 comments
            // moves it on by one, 25 leaves it unchanged. It is capped at 10.
            if (!this.refresh && this.activity.comments.size() % 10 == 0) {
                this.activity.page++;
                if (this.activity.page >= 10) {
                    this.activity.page = 10;
                }
            }
        }
        // This runs for every result, failures included, so emptyText reflects the list after any
        // merge.
        if (this.activity.comments.size() <= 0) {
            this.activity.emptyText.setText(this.activity.getString(R.string.pyq_frag_no_comment));
            this.activity.emptyText.setVisibility(View.VISIBLE);
        } else {
            this.activity.emptyText.setVisibility(View.GONE);
        }
        // It is reached on every path, so the refresh indicator stops even after a failure.
        this.activity.listView.onRefreshComplete();
    }
}
