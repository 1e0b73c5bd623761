/*
 * Picking an address row shows its filled icon and closes the screen.
 */
package com.bririrex.app.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.bririrex.app.R;

class LocationChooseItemClickListener implements AdapterView.OnItemClickListener {
    final LocationChooseActivity activity;

    LocationChooseItemClickListener(LocationChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {

        ImageView iv = (ImageView) view.findViewById(R.id.completeIcon);
        iv.setImageResource(R.drawable.alb_pub_addr_icon_fill);
        // Only entries that split on "---" into exactly two parts, such as "A---B-C", are kept as
        // trafficAddr. A plain entry closes the screen without changing it.
        if (activity.addressList.get(position).split("---").length == 2)
            activity.trafficAddr = activity.addressList.get(position);
        activity.finish();
    }
}
