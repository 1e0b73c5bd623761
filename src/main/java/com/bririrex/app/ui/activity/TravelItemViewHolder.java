/*
 * Caches the views of one travel content row so TravelItemAdapter looks them up once per inflated
 * view. The fields fall into the header block, the single-media block (image, caption, title,
 * video) and three thumbnail cells with labels. item keeps the ContentItem last bound to the row.
 */
package com.bririrex.app.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.bririrex.app.ui.widget.VNetworkImageView;
import com.bririrex.app.ui.widget.VVideoView;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;

class TravelItemViewHolder {
	View titleRow;
	View bodyRow;
	TextView titleText;
	TextView timeText;
	EmojiconTextView descriptionText;
	View photoRow;
	VNetworkImageView photoView;
	TextView photoTitleText;
	TextView photoSubtitleText;
	TextView photoDateText;
	View videoRow;
	View textOnlyRow;
	View singleImageRow;
	VNetworkImageView singleImageView;
	View singleCaptionRow;
	TextView singleCaptionText;
	TextView singleTitleText;
	VVideoView videoView;
	View imageRow1;
	View imageRow2;
	View imageRow3;
	VNetworkImageView thumbView1;
	VNetworkImageView thumbView2;
	VNetworkImageView thumbView3;
	View thumbLabel1;
	View thumbLabel2;
	View thumbLabel3;
	ContentItem item;
	final OnroadTravelDetailActivity activity;

	TravelItemViewHolder(OnroadTravelDetailActivity activity) {
		this.activity = activity;
	}
}
