/*
 * Opens the detail screen for a tapped on-road list row, choosing the activity from the Resfrag's
 * storyShowType. Both branches pass the Resfrag as a Parcelable extra, use
 * FLAG_ACTIVITY_SINGLE_TOP and start the activity from the fragment with request code 5, so
 * results come back to the fragment.
 */
package com.bririrex.app.ui.fragment;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;

import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.ui.activity.OnroadDetailActivity;
import com.bririrex.app.ui.activity.OnroadTravelDetailActivity;

class OnroadItemClickListener implements AdapterView.OnItemClickListener {

    final CollectOnroadFragment onroadFragment;

    OnroadItemClickListener(CollectOnroadFragment fragment) {
        onroadFragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is offset by one for the list header
        Resfrag resfrag = onroadFragment.displayedResources.get(position - 1);
        // storyShowType 2 opens the travel detail screen; any other value opens the plain detail
        // screen.
        if (resfrag.storyShowType == 2) {
            Intent intent = new Intent(onroadFragment.activity, OnroadTravelDetailActivity.class);
            intent.putExtra("extra_resfrag", (Parcelable) resfrag);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            onroadFragment.startActivityForResult(intent, 5);
        } else {
            Intent intent = new Intent(onroadFragment.hostActivity, OnroadDetailActivity.class);
            intent.putExtra("extra_resfrag", (Parcelable) resfrag);
            // Show mode 5 is sent for local items and 6 for remote ones.
            if (resfrag.isLocalResFrag()) {
                intent.putExtra("extra_show_mode", 5);
            } else {
                intent.putExtra("extra_show_mode", 6);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            onroadFragment.startActivityForResult(intent, 5);
        }
    }

}
