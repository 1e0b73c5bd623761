/*
 * Fetches the latest trip's details in the background into the activity's parentFrag. Then, on the
 * UI thread, it fills the merge popup with tip text, a button label and the trip title. Their
 * image and styles depend on whether coverIndex is below 10.
 */
package com.bririrex.app.ui.activity;

import android.os.AsyncTask;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.ui.connect.SpanTextUtils;

class StoryLoadTask extends AsyncTask<Object, Void, Resfrag> {
    final ShareEditActivity activity;

    StoryLoadTask(final ShareEditActivity activity) {
        this.activity = activity;
    }

    protected Resfrag fetchStory(final Object... params) {
        try {
            // The result is written straight to the activity; an exception leaves the earlier
            // value, which is then returned.
            // Id -1 asks for the latest trip.
            this.activity.parentFrag = SdkManager.getInstance().userManager.paiyouqManager.resfragApi
                    .getFragDetail(-1L);
        } catch (final Exception e) {
        }
        // Returns whatever parentFrag holds, possibly null if no trip was ever loaded.
        return this.activity.parentFrag;
    }

    /**
     * Works from the activity's parentFrag; when it is null the popup is left unchanged.
     */
    protected void showStory(final Resfrag frag) {
        if (this.activity.parentFrag != null) {
            if (this.activity.parentFrag.childStorys != null) {
                // Four child stories give coverIndex 5; a null child list keeps the previous
                // coverIndex.
                this.activity.coverIndex = this.activity.parentFrag.childStorys.size() + 1;
            }
            this.activity.mergePopupView.findViewById(2131559801).setVisibility(View.VISIBLE);
            // coverIndex 5 makes firstLoad true, 10 or more false; this flag picks the image, the
            // tip style and the button background below.
            this.activity.firstLoad = this.activity.coverIndex < 10;
            final ImageView mergeImage = (ImageView) this.activity.mergePopupView.findViewById(2131559802);
            mergeImage.setImageResource(this.activity.firstLoad ? 2130839344
                    : 2130839345);
            final int textId = this.activity.firstLoad ? 2131427525
                    : 2131427524;
            final Spanned tips = SpanTextUtils.buildBackgroundText(this.activity.context,
                    this.activity.getString(2131100456), 2131493004, textId);
            final Spanned btnTxt = SpanTextUtils.buildBackgroundText(this.activity.context,
                    " " + this.activity.getString(2131100463) + " ",
                    this.activity.firstLoad ? 2131492883
                            : 2131492924, 2131427523);
            // The title goes through emoji decoding before it is styled.
            final Spanned name = SpanTextUtils.buildAppearanceText(this.activity.context,
                    StringUtils.decodeEmojiCodes(this.activity.parentFrag.title), 2131427526);
            // Tip, space-padded button text and title, in that order.
            this.activity.mergeDescText.setStrings(tips, btnTxt, name);
        }
    }

    @Override
    protected Resfrag doInBackground(final Object... params) {
        return this.fetchStory(params);
    }

    @Override
    protected void onPostExecute(final Resfrag result) {
        this.showStory(result);
    }

}
