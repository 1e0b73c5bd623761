/*
 * Handles a tap in the share popup: it closes the popup, then runs a ResActionTask whose share
 * action is the tapped position.
 */
package com.bririrex.app.ui.handlerview;

import android.view.View;
import android.widget.AdapterView;

import com.bririrex.app.sdk.utils.SystemUtils;

class ResActionItemClickListener implements AdapterView.OnItemClickListener {
    final ResActionHandler owner;

    ResActionItemClickListener(ResActionHandler handler) {
        this.owner = handler;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.popup.dismiss();
        SystemUtils.executeTask(new ResActionTask(this, position));
    }
}
