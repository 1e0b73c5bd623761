/*
 * Toggles the file list view between visible and gone, and swaps the hint icon to up or down to
 * match. When fileList is empty, it hides the hint icon instead.
 */
package com.bririrex.app.ui.activity;

import android.view.View;

import com.bririrex.app.R;

class SlideAboutToggleListener implements View.OnClickListener {
    final SlideAboutActivity activity;

    SlideAboutToggleListener(SlideAboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.fileList.size() > 0) {
            // Any state other than VISIBLE, including INVISIBLE, counts as hidden and becomes
            // VISIBLE.
            int ivis = activity.fileListView.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE;
            activity.fileListView.setVisibility(ivis);
            activity.listHintIcon.setImageDrawable(activity.getResources().getDrawable(
                    activity.fileListView.getVisibility() == View.VISIBLE ? R.drawable.up_btn
                            : R.drawable.down_btn));
        } else
            activity.listHintIcon.setVisibility(View.GONE);
    }

}
