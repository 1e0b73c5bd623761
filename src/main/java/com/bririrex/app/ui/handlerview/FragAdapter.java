/*
 * Feeds the category list with one row per Resfrag held in OnRoadCategoryView.resfrags, reading
 * that list directly on every call rather than keeping its own copy. getView inflates a row only
 * when the list widget offers no recycled view. It wires every clickable part to the category
 * view's single clickListener, with the row's ItemViewHolder as tag, and then rebinds all fields
 * from the item at the requested position. Binding that depends on the item type is handed back to
 * the category view through bindTrafficEvent, bindParentStory, bindImages and bindItem. The
 * holder's position field is what later lets the toggle tasks tell whether a row still shows the
 * item they changed.
 */
package com.bririrex.app.ui.handlerview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.utils.DateUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TarUtils;
import com.bririrex.app.ui.operate.VideoOperateMgr;
import com.bririrex.app.ui.widget.CircleNetworkImageView;
import com.bririrex.app.ui.widget.VNetworkImageView;
import com.bririrex.app.ui.widget.VVideoView;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;

import java.util.HashSet;

class FragAdapter extends BaseAdapter {
    final OnRoadCategoryView categoryView;
    /**
     * Every row view inflated by getView is added here; a set keeps each view only once.
     */
    HashSet<View> views = new HashSet<View>();

    FragAdapter(OnRoadCategoryView view) {
        categoryView = view;
    }

    @Override
    public int getCount() {
        // With no list yet the adapter reports zero rows, so the list widget never asks getView
        // for a position, and getView can read resfrags without a null check.
        if (categoryView.resfrags == null)
            return 0;
        return categoryView.resfrags.size();
    }

    @Override
    public Object getItem(int position) {
        if (categoryView.resfrags == null)
            return null;
        return categoryView.resfrags.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift when an item is removed from resfrags, as the
        // toggle tasks do for a frag that is no longer available.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        // Only a freshly inflated row needs its child views looked up and its listeners attached;
        // a recycled row keeps both and is just rebound below.
        if (convertView == null) {
            holder = new ItemViewHolder(categoryView);
            convertView = View.inflate(categoryView.hostActivity, R.layout.road_story_item, null);

            holder.avatarImage = (CircleNetworkImageView)convertView.findViewById(R.id.avatar_image);
            holder.avatarImage.setDefaultImageResId(R.drawable.me_ic_head);

            holder.titleText = (EmojiconTextView)convertView.findViewById(R.id.title_text);
            holder.timeText = (TextView)convertView.findViewById(R.id.date_text);
            holder.locationIcon = (ImageView)convertView.findViewById(R.id.location_icon);
            holder.locationText = (TextView)convertView.findViewById(R.id.location_text);
            holder.favIcon = (ImageView)convertView.findViewById(R.id.favorite_icon);
            holder.enshrineIcon = (ImageView) convertView.findViewById(R.id.enshrine_icon);
            holder.actionView = convertView.findViewById(R.id.action_layout);
            holder.footerView = convertView.findViewById(R.id.footer_view);
            holder.imagesLayout = (LinearLayout)convertView.findViewById(R.id.images_layout);

            holder.adLayout = (LinearLayout)convertView.findViewById(R.id.ad_text_layout);
            holder.adIcon = (ImageView)convertView.findViewById(R.id.title_ad_icon);
            // The ad strip's tag is not the holder but the bound Resfrag, set further down each
            // time an ad link is present.
            holder.adLayout.setOnClickListener(categoryView.clickListener);

            holder.descText = (EmojiconTextView)convertView.findViewById(R.id.desc_text);
            holder.nicknameText = (EmojiconTextView)convertView.findViewById(R.id.nickname_text);
            holder.viewedCountText = (TextView)convertView.findViewById(R.id.viewed_count_text);
            holder.favCountText = (TextView)convertView.findViewById(R.id.favorite_count_text);
            holder.enshrineCountText = (TextView) convertView.findViewById(R.id.enshrine_count_text);
            holder.commentCountText = (TextView)convertView.findViewById(R.id.comment_count_text);
            holder.trafficLayout = (RelativeLayout)convertView.findViewById(R.id.traffic_layout);
            holder.cardLayout = (RelativeLayout)convertView.findViewById(R.id.card_layer);
            holder.eventLayout = (RelativeLayout)convertView.findViewById(R.id.event_layer);
            holder.shareLayout = (LinearLayout)convertView.findViewById(R.id.share);
            holder.bottomLayout = (LinearLayout)convertView.findViewById(R.id.bottom_layout);
            holder.coverImage = (VNetworkImageView)convertView.findViewById(R.id.cover);
            holder.tagText = (TextView)convertView.findViewById(R.id.tag);
            holder.contentText = (EmojiconTextView)convertView.findViewById(R.id.share_content);
            holder.playIcon = (ImageView)convertView.findViewById(R.id.play_icon);
            holder.playCountText = (TextView)convertView.findViewById(R.id.play_count);
            holder.statusIcon = (ImageView)convertView.findViewById(R.id.status_icon);
            holder.statusText = (TextView)convertView.findViewById(R.id.status);
            holder.trafficCard = convertView.findViewById(R.id.traffic_card);
            holder.eventTimeText = (TextView)convertView.findViewById(R.id.event_time);
            holder.eventTypeText = (TextView)convertView.findViewById(R.id.event_type);
            holder.addressText = (TextView)convertView.findViewById(R.id.address);
            holder.plateText = (TextView)convertView.findViewById(R.id.plate);
            holder.handledIcon = (ImageView)convertView.findViewById(R.id.handled_icon);
            holder.signIcon = (ImageView)convertView.findViewById(R.id.sign_icon);
            holder.parentStoryLayout = convertView.findViewById(R.id.parent_story_layout);
            holder.parentStoryTitle = (TextView)convertView.findViewById(R.id.parent_story_title);
            holder.mediaLayout = convertView.findViewById(R.id.media_layout);
            holder.totalCountText = (TextView)convertView.findViewById(R.id.total_count_text);
            holder.commentIcon = (ImageView)convertView.findViewById(R.id.comment_icon);

            // Storing the holder as the row's tag is what lets the else branch below recover it
            // when the view is recycled.
            convertView.setTag(holder);

            views.add(convertView);

            View favLayout = convertView.findViewById(R.id.fav_layout);
            favLayout.setOnClickListener(categoryView.clickListener);
            // Clickable parts carry the holder as tag so the shared clickListener can find the
            // tapped row and, through holder.position, its item.
            favLayout.setTag(holder);

            View enshrineLayout = convertView.findViewById(R.id.enshrine_layout);
            enshrineLayout.setOnClickListener(categoryView.clickListener);
            enshrineLayout.setTag(holder);

            View locationLayout = convertView.findViewById(R.id.location_layout);
            locationLayout.setOnClickListener(categoryView.clickListener);
            locationLayout.setTag(holder);

            View shareView = convertView.findViewById(R.id.share_layout);
            shareView.setOnClickListener(categoryView.clickListener);
            shareView.setTag(holder);

            holder.footerView.setOnClickListener(categoryView.clickListener);
            holder.footerView.setTag(holder);

            holder.actionView.setOnClickListener(categoryView.clickListener);
            holder.actionView.setTag(holder);

            holder.avatarImage.setOnClickListener(categoryView.clickListener);
            holder.avatarImage.setTag(holder);

            holder.shareLayout.setOnClickListener(categoryView.clickListener);
            holder.shareLayout.setTag(holder);

            // Each inflated row gets its own video view, registered with VideoOperateMgr under the
            // host activity; it is not attached to the row layout here.
            holder.videoView = new VVideoView(categoryView.getActivity());
            VideoOperateMgr.getInstance().addBean(categoryView.hostActivity, holder.videoView);

            // Seven image views are created per row, matching the capacity the holder gives
            // imageViews. Each gets its index 0 to 6 as mode, the same id value, the holder as tag
            // and the shared listener. Here they are only added to the list, not to any layout.
            for (int i = 0; i < 7; i++) {
                VNetworkImageView view = new VNetworkImageView(categoryView.getActivity());
                holder.imageViews.add(view);
                view.setOnClickListener(categoryView.clickListener);
                view.setId(0x8F000000);
                view.mode = i;
                view.setTag(holder);
            }
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        // Written on every bind, since a recycled holder now stands for a different item;
        // ToggleFavTask and ToggleEnshrineTask compare it with the position they captured before
        // touching this row's views.
        holder.position = position;

        Resfrag resfrag = categoryView.resfrags.get(position);
        // nullToEmpty turns a missing adLink into an empty string, so both null and empty hide the
        // ad strip and its icon.
        if(!StringUtils.isEmpty(StringUtils.nullToEmpty(resfrag.adLink))) {
            holder.adLayout.setVisibility(View.VISIBLE);
            holder.adIcon.setVisibility(View.VISIBLE);
            holder.adLayout.setTag(resfrag);
        } else {
            holder.adLayout.setVisibility(View.GONE);
            holder.adIcon.setVisibility(View.GONE);
        }

        holder.avatarImage.setImageUrl(resfrag.user.coverPath, VApplication.getInstance().imageLoader);

        holder.timeText.setText(DateUtils.formatRelativeTime(categoryView.hostActivity, resfrag.commitDate));
        // Location uses INVISIBLE rather than GONE, so the row keeps the same height whether or
        // not a location is set.
        if (StringUtils.isEmpty(StringUtils.nullToEmpty(resfrag.location))) {
            holder.locationIcon.setVisibility(View.INVISIBLE);
            holder.locationText.setVisibility(View.INVISIBLE);
        } else {
            holder.locationIcon.setVisibility(View.VISIBLE);
            holder.locationText.setVisibility(View.VISIBLE);
            holder.locationText.setText(resfrag.location);
        }

        // Unlike the location, an absent description collapses its view with GONE.
        if (!StringUtils.isEmpty(resfrag.des)) {
            holder.descText.setVisibility(View.VISIBLE);
            holder.descText.setString(resfrag.des);
        } else {
            holder.descText.setVisibility(View.GONE);
        }
        // This check runs after the description and ad blocks and overrides them. A type 2 item
        // with both a des and an adLink still ends up with both hidden, and shows only the traffic
        // layout.
        if (resfrag.storyShowType == 2) {
            holder.trafficLayout.setVisibility(View.VISIBLE);
            holder.descText.setVisibility(View.GONE);
            holder.adLayout.setVisibility(View.GONE);
            holder.adIcon.setVisibility(View.GONE);
            holder.shareLayout.setVisibility(View.GONE);
            holder.imagesLayout.setVisibility(View.GONE);
            categoryView.bindTrafficEvent(holder, resfrag);
        } else {
            holder.trafficLayout.setVisibility(View.GONE);
            holder.imagesLayout.setVisibility(View.VISIBLE);
            // Non-traffic items show the image strip; the category view binds the parent story
            // first and then the images.
            categoryView.bindParentStory(holder, resfrag);
            categoryView.bindImages(holder, holder.imagesLayout, resfrag);
        }
        // Like every other per-item view, the icon is set in both branches, because a recycled row
        // may still show the previous item's state.
        if (resfrag.favByMe) {
            holder.favIcon.setImageResource(R.drawable.home_btn_dig_selected);
        } else {
            holder.favIcon.setImageResource(R.drawable.home_btn_dig);
        }
        // bindItem runs for every item type, after the type-specific binding above.
        categoryView.bindItem(holder, resfrag);

        // Counts are rewritten on every bind; string concatenation and String.valueOf give the
        // same decimal text.
        holder.viewedCountText.setText("" + resfrag.showViewedCount);
        if (resfrag.enshrineByMe) {
            holder.enshrineIcon.setImageResource(R.drawable.home_btn_collect_selected);
        } else {
            holder.enshrineIcon.setImageResource(R.drawable.home_btn_collect);
        }
        holder.nicknameText.setString(TarUtils.decodeNickname(resfrag.user.nickName));
        holder.favCountText.setText(String.valueOf(resfrag.favCount));
        holder.enshrineCountText.setText(String.valueOf(resfrag.enshrineCount));
        holder.commentCountText.setText(String.valueOf(resfrag.commentCount));

        return convertView;
    }

}
