package com.bririrex.app.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Choice 0 depends on the mode: online it opens the report screen, otherwise it deletes.
 * Choice 1 (offered online to the author or an admin) always deletes.
 */
class OnroadDialogClickListener implements DialogInterface.OnClickListener {
    final OnroadDetailActivity activity;

    OnroadDialogClickListener(OnroadDetailActivity a) {
        this.activity = a;
    }

    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                if (this.activity.isOnlineMode()) {
                    Intent intent = new Intent(this.activity, OnRoadReportActivity.class);
                    // 536870912 is Intent.FLAG_ACTIVITY_SINGLE_TOP.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("key_story_id", this.activity.frag.id);
                    this.activity.startActivity(intent);
                    break;
                }
                this.activity.showDeleteDialog(this.activity.frag);
                break;
            case 1:
                this.activity.showDeleteDialog(this.activity.frag);
                break;
        }
    }
}
