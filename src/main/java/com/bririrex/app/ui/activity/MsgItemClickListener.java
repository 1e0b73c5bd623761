/*
 * Item-click handler for the message list. It starts a MsgDetailTask with the raw adapter
 * position, and the task itself subtracts one to find the message.
 */
package com.bririrex.app.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.bririrex.app.sdk.utils.SystemUtils;

class MsgItemClickListener implements AdapterView.OnItemClickListener {
    final MsgListActivity activity;

    MsgItemClickListener(MsgListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SystemUtils.executeTask(new MsgDetailTask(this, position));

    }
}
