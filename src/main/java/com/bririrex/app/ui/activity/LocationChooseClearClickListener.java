/*
 * A click on a row's icon swaps in the filled icon and closes the address screen. Unlike a row
 * click, this leaves activity.trafficAddr unchanged.
 */
package com.bririrex.app.ui.activity;

import android.view.View;
import android.widget.ImageView;

import com.bririrex.app.R;

class LocationChooseClearClickListener implements View.OnClickListener {
    final LocationChooseAddressAdapter adapter;

    LocationChooseClearClickListener(LocationChooseAddressAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        ImageView iv = (ImageView) v;
        iv.setImageResource(R.drawable.alb_pub_addr_icon_fill);
        adapter.activity.finish();
    }
}
