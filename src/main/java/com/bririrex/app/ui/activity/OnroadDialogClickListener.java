package com.bririrex.app.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Choice 0 depends on ownership: it opens the report screen or it deletes. Choice 1 always
 * deletes.
 */
class OnroadDialogClickListener implements DialogInterface.OnClickListener {
    final OnroadDetailActivity activity;

    OnroadDialogClickListener(OnroadDetailActivity a) {
        this.activity = a;
    }

    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                if (this.activity.isOwner()) {
                    Intent intent = new Intent(this.activity, OnRoadReportActivity.class);
                    // 536870912 is Intent.FLAG_ACTIVITY_SINGLE_TOP.
                    intent.setFlags(536870912);
                    intent.putExtra("key_story_id", this.activity.resfrag.id);
                    this.activity.startActivity(intent);
                    break;
                }
                this.activity.deleteStory(this.activity.resfrag);
                break;
            case 1:
                this.activity.deleteStory(this.activity.resfrag);
                break;
        }
    }
}
