package com.bririrex.app.ui.fragment;

import android.view.View;

import com.bririrex.app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.bz.paiyouq.model.ResfragMsg;

import java.text.MessageFormat;
import java.util.Iterator;

/**
 * Runs on the UI thread when a post was deleted (the message carries its id): drops the messages
 * about that post and shows the message entry again, or hides it when none are left.
 */
class MsgUpdateRunnable implements Runnable {
    final OnRoadFramgent fragment;
    final Object data;

    MsgUpdateRunnable(OnRoadFramgent fragment, Object data) {
        this.fragment = fragment;
        this.data = data;
    }

    @Override
    public void run() {
        if (fragment.msgList != null && data instanceof Long) {
            long fragId = (Long) data;
            for (Iterator<ResfragMsg> it = fragment.msgList.iterator(); it.hasNext();) {
                if (it.next().fragId == fragId) {
                    it.remove();
                }
            }
        }
        if (fragment.msgList == null || fragment.msgList.isEmpty()) {
            fragment.msgEntry.setVisibility(View.GONE);
            return;
        }
        ResfragMsg first = fragment.msgList.get(0);
        fragment.msgText.setText(MessageFormat.format(fragment.getString(R.string.mine_msg_withnum),
                fragment.msgList.size()));
        if (first.occurUser != null) {
            fragment.msgIcon.setImageUrl(first.occurUser.coverPath, VApplication.getInstance().imageLoader);
        }
        fragment.msgEntry.setVisibility(View.VISIBLE);
    }
}
