/*
 * Renders the activity's contentItems as list rows, all built from one layout that holds every
 * variant. Each bind makes one variant visible and hides the others. A row is either a header
 * (title, time, optional description and photo), a single media item (video, or image with
 * caption), or a grid of up to three thumbnails. Images load through activity.loadCoverImage with
 * the list's scrolling flag, and videos are handed to VideoOperateMgr.
 */
package com.bririrex.app.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.ui.operate.VideoOperateMgr;
import com.bririrex.app.ui.widget.VNetworkImageView;
import com.bririrex.app.ui.widget.VVideoView;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;
import com.bririrex.app.ui.widget.listview.BaseListAdapter;

class TravelItemAdapter extends BaseListAdapter {
	final OnroadTravelDetailActivity activity;

	TravelItemAdapter(OnroadTravelDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.contentItems.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.contentItems.get(position);
	}

	@Override
	public View createView(int position, View convertView, boolean scrolling) {
		TravelItemViewHolder holder;
		// Sizes are fixed once, when a row is inflated, from the activity's
		// contentWidth/contentHeight and grid dimensions. Those values must therefore be set
		// before the list creates its first row.
		if (convertView == null) {
			holder = new TravelItemViewHolder(activity);
			convertView = View.inflate(activity, R.layout.activity_onroad_track_content_item, null);
			holder.titleRow = convertView.findViewById(R.id.track_content_title_id);
			holder.bodyRow = convertView.findViewById(R.id.track_content_body_id);
			holder.titleText = (TextView) convertView.findViewById(R.id.track_content_title_text_id);
			holder.timeText = (TextView) convertView.findViewById(R.id.track_content_time_text_id);
			holder.descriptionText = (EmojiconTextView) convertView.findViewById(R.id.track_content_text_id);
			holder.photoRow = convertView.findViewById(R.id.track_content_photo_id);
			holder.photoView = (VNetworkImageView) convertView.findViewById(R.id.track_content_photo_imgv_id);
			holder.photoTitleText = (TextView) convertView.findViewById(R.id.track_content_photo_title_id);
			holder.photoSubtitleText = (TextView) convertView.findViewById(R.id.track_content_photo_text_id);
			holder.photoDateText = (TextView) convertView.findViewById(R.id.track_content_photo_time_id);
			holder.videoRow = convertView.findViewById(R.id.item_media_video_id);
			holder.textOnlyRow = convertView.findViewById(R.id.item_text_only_id);
			holder.singleImageRow = convertView.findViewById(R.id.single_image_row_id);
			holder.singleImageView = (VNetworkImageView) convertView.findViewById(R.id.single_image_picture_imgv_id);
			holder.singleTitleText = (TextView) convertView.findViewById(R.id.item_single_image_title_id);
			holder.singleCaptionRow = convertView.findViewById(R.id.single_caption_text_id);
			holder.singleCaptionText = (TextView) convertView.findViewById(R.id.type_pic_single_text);
			holder.videoView = (VVideoView) convertView.findViewById(R.id.single_img_vvideo_id);
			holder.imageRow1 = convertView.findViewById(R.id.track_content_row_1_image_1_id);
			holder.imageRow2 = convertView.findViewById(R.id.track_content_row_1_image_2_id);
			holder.imageRow3 = convertView.findViewById(R.id.track_content_row_1_image_3_id);
			holder.thumbView1 = (VNetworkImageView) convertView.findViewById(R.id.track_content_row_1_image_1);
			holder.thumbView2 = (VNetworkImageView) convertView.findViewById(R.id.track_content_row_1_image_2);
			holder.thumbView3 = (VNetworkImageView) convertView.findViewById(R.id.track_content_row_1_image_3);
			holder.thumbLabel1 = convertView.findViewById(R.id.track_content_row_1_image_top_1_id);
			holder.thumbLabel2 = convertView.findViewById(R.id.track_content_row_1_image_top_2_id);
			holder.thumbLabel3 = convertView.findViewById(R.id.track_content_row_1_image_top_3_id);
			// The header photo fills the content box and is cropped to it.
			LinearLayout.LayoutParams photoLp = new LinearLayout.LayoutParams(activity.contentWidth, activity.contentHeight);
			holder.photoView.setLayoutParams(photoLp);
			holder.photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The single-image row gets the same content-box size as the header photo.
			LinearLayout.LayoutParams videoLp = new LinearLayout.LayoutParams(activity.contentWidth, activity.contentHeight);
			convertView.findViewById(R.id.single_image_row_id).setLayoutParams(videoLp);
			holder.singleImageRow.setLayoutParams(videoLp);
			holder.singleImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// All three thumbnail cells have the same size. Only the second and third get a left
			// margin, so gaps appear only between cells: with gridItemSize 100 and gridSpacing 4
			// the row is 308 pixels wide.
			LinearLayout.LayoutParams row1Lp = new LinearLayout.LayoutParams(activity.gridItemSize, activity.gridItemHeight);
			holder.imageRow1.setLayoutParams(row1Lp);
			holder.thumbView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
			LinearLayout.LayoutParams vid2Lp = new LinearLayout.LayoutParams(activity.contentWidth, activity.contentHeight);
			holder.videoView.setLayoutParams(vid2Lp);
			// The video view is registered with VideoOperateMgr once per inflated row. A recycled
			// row keeps that registration and only gets new data on bind.
			VideoOperateMgr.getInstance().addBean(activity, holder.videoView);
			LinearLayout.LayoutParams row2Lp = new LinearLayout.LayoutParams(activity.gridItemSize, activity.gridItemHeight);
			row2Lp.leftMargin = activity.gridSpacing;
			holder.imageRow2.setLayoutParams(row2Lp);
			holder.thumbView2.setScaleType(ImageView.ScaleType.CENTER_CROP);
			LinearLayout.LayoutParams row3Lp = new LinearLayout.LayoutParams(activity.gridItemSize, activity.gridItemHeight);
			row3Lp.leftMargin = activity.gridSpacing;
			holder.imageRow3.setLayoutParams(row3Lp);
			holder.thumbView3.setScaleType(ImageView.ScaleType.CENTER_CROP);
			convertView.setTag(holder);
		} else {
			holder = (TravelItemViewHolder) convertView.getTag();
		}
		// Every branch below sets the visibility of each view it controls, because a recycled row
		// still carries the state of the item it showed before.
		ContentItem item = (ContentItem) getItem(position);
		holder.item = item;
		// Header rows hide the body and show title, time and, when present, description and photo.
		if (item.isHeader) {
			holder.titleRow.setVisibility(View.VISIBLE);
			holder.bodyRow.setVisibility(View.GONE);
			holder.titleText.setText(item.title);
			holder.timeText.setText(item.time);
			if (StringUtils.isEmpty(item.description)) {
				holder.descriptionText.setVisibility(View.GONE);
			} else {
				holder.descriptionText.setVisibility(View.VISIBLE);
				holder.descriptionText.setString(item.description);
			}
			if (item.hasPhoto) {
				holder.photoRow.setVisibility(View.VISIBLE);
				activity.loadCoverImage(holder.photoView, item.photoUrl, scrolling, true, false);
				holder.photoTitleText.setText(item.photoTitle);
				holder.photoSubtitleText.setText(item.photoSubtitle);
				holder.photoDateText.setText(item.photoDate);
			} else {
				holder.photoRow.setVisibility(View.GONE);
			}
		} else {
			holder.titleRow.setVisibility(View.GONE);
			holder.bodyRow.setVisibility(View.VISIBLE);
			// A single-media row hides the thumbnail grid. Its cover image is loaded before the
			// video/image split.
			if (item.isSingleMedia) {
				holder.videoRow.setVisibility(View.VISIBLE);
				holder.textOnlyRow.setVisibility(View.GONE);
				activity.loadCoverImage(holder.singleImageView, item.singleImageUrl, scrolling, true, false);
				if (StringUtils.isEmpty(item.singleTitle)) {
					holder.singleTitleText.setVisibility(View.GONE);
				} else {
					holder.singleTitleText.setVisibility(View.VISIBLE);
					holder.singleTitleText.setText(item.singleTitle);
				}
				// Video items hide the image row and pass the path, duration, cover and the
				// activity's cache size to VideoOperateMgr.
				if (item.isVideo) {
					holder.singleImageRow.setVisibility(View.GONE);
					holder.videoView.setVisibility(View.VISIBLE);
					VideoOperateMgr.getInstance().setVideoData(holder.videoView, item.videoPath, item.videoDuration, item.videoCoverPath,
							activity.cacheWidth, activity.cacheHeight);
				} else {
					holder.singleImageRow.setVisibility(View.VISIBLE);
					holder.videoView.setVisibility(View.GONE);
					activity.loadCoverImage(holder.singleImageView, item.singleImageUrl, scrolling, true, false);
					// The caption row is hidden when the caption is empty.
					if (StringUtils.isEmpty(item.singleCaption)) {
						holder.singleCaptionRow.setVisibility(View.GONE);
					} else {
						holder.singleCaptionRow.setVisibility(View.VISIBLE);
						holder.singleCaptionText.setText(item.singleCaption);
					}
				}
			} else {
				// Grid rows hide the single-media block and fill up to three cells from
				// thumbUrl1..3. Thumbnails pass false where the larger images pass true.
				holder.videoRow.setVisibility(View.GONE);
				holder.textOnlyRow.setVisibility(View.VISIBLE);
				// A missing thumbnail becomes INVISIBLE, not GONE, so its cell keeps its space.
				// With two URLs, the first two cells keep their columns and the third stays blank.
				if (StringUtils.isEmpty(item.thumbUrl1)) {
					holder.imageRow1.setVisibility(View.INVISIBLE);
				} else {
					holder.imageRow1.setVisibility(View.VISIBLE);
					activity.loadCoverImage(holder.thumbView1, item.thumbUrl1, scrolling, false, false);
					// A label is shown only when the matching tag is non-empty; only its
					// visibility changes.
					if (StringUtils.isEmpty(item.thumbTag1)) {
						holder.thumbLabel1.setVisibility(View.GONE);
					} else {
						holder.thumbLabel1.setVisibility(View.VISIBLE);
					}
				}
				if (StringUtils.isEmpty(item.thumbUrl2)) {
					holder.imageRow2.setVisibility(View.INVISIBLE);
				} else {
					holder.imageRow2.setVisibility(View.VISIBLE);
					activity.loadCoverImage(holder.thumbView2, item.thumbUrl2, scrolling, false, false);
					if (StringUtils.isEmpty(item.thumbTag2)) {
						holder.thumbLabel2.setVisibility(View.GONE);
					} else {
						holder.thumbLabel2.setVisibility(View.VISIBLE);
					}
				}
				if (StringUtils.isEmpty(item.thumbUrl3)) {
					holder.imageRow3.setVisibility(View.INVISIBLE);
				} else {
					holder.imageRow3.setVisibility(View.VISIBLE);
					activity.loadCoverImage(holder.thumbView3, item.thumbUrl3, scrolling, false, false);
					if (StringUtils.isEmpty(item.thumbTag3)) {
						holder.thumbLabel3.setVisibility(View.GONE);
					} else {
						holder.thumbLabel3.setVisibility(View.VISIBLE);
					}
				}
			}
		}
		return convertView;
	}
}
