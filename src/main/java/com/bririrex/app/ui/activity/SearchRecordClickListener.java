/*
 * Toggles a search result's download from its status icon. A row whose status is not 1 starts the
 * city download. A row with status 1 is paused, set to 0 and redrawn at once.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

import com.bririrex.app.R;

class SearchRecordClickListener implements View.OnClickListener {
    final SearchRecordAdapter adapter;

    SearchRecordClickListener(SearchRecordAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.status_icon: {
                final SearchRecordViewHolder holder = (SearchRecordViewHolder) view.getTag();
                if (holder.item.status != 1) {
                    adapter.activity.startDownload(holder.item.record.cityID);
                } else {
                    adapter.activity.pauseDownload(holder.item.record.cityID);
                    // Status is reset locally so the icon changes without waiting for a progress
                    // update.
                    holder.item.status = 0;

                    adapter.updateHolder(holder);
                }
            }
            break;
        }
    }
}
