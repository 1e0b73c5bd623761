/*
 * Opens the detail screen for a tapped share. storyShowType 2 opens OnroadTravelDetailActivity,
 * and anything else opens OnroadDetailActivity. Both get the resfrag as a Parcelable extra and
 * FLAG_ACTIVITY_SINGLE_TOP, and are started for result with request code 5.
 */
package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;

import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;

class ShareItemClickListener implements AdapterView.OnItemClickListener {
    final MineShareActivity activity;

    ShareItemClickListener(MineShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position is one more than the index in shares: position 1 reads
        // shares.get(0), and position 0 would throw.
        Resfrag resfrag = activity.shares.get(position - 1);
        Intent intent;
        if(resfrag.storyShowType == 2){
            intent = new Intent(activity, OnroadTravelDetailActivity.class);
            intent.putExtra("extra_resfrag", (Parcelable) resfrag);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivityForResult(intent, 5);
        }else{
            intent = new Intent(activity, OnroadDetailActivity.class);
            intent.putExtra("extra_resfrag", (Parcelable) resfrag);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivityForResult(intent, 5);
        }
    }
}
