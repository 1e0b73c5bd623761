/*
 * Holds direct references to one inflated list row's child views, so FragAdapter looks them up
 * once per inflated row and just rebinds them on each reuse. It also keeps the row's video view
 * and seven generated image views. The public fields are filled by FragAdapter.getView, and the
 * toggle tasks read position and the count and icon views to update a row in place.
 */
package com.bririrex.app.ui.handlerview;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririrex.app.ui.widget.VNetworkImageView;
import com.bririrex.app.ui.widget.VVideoView;

import java.util.ArrayList;

public class ItemViewHolder {
    final OnRoadCategoryView categoryView;

    /**
     * Position of the item the row currently shows. It is rewritten on every bind, so a task that
     * captured an older position can tell the row was recycled.
     */
    public int position;
    public View footerView;
    public LinearLayout imagesLayout;
    public com.bririrex.app.ui.widget.VNetworkImageView coverImage;
    /**
     * Created empty with room for seven; FragAdapter adds exactly seven views to it when the row
     * is first inflated.
     */
    public ArrayList<com.bririrex.app.ui.widget.VNetworkImageView> imageViews;
    public View actionView;
    public LinearLayout shareLayout;
    public com.bririrex.app.ui.widget.CircleNetworkImageView avatarImage;

    public com.bririrex.app.ui.widget.emojicon.EmojiconTextView nicknameText;
    public com.bririrex.app.ui.widget.emojicon.EmojiconTextView titleText;
    public TextView plateText;
    public com.bririrex.app.ui.widget.emojicon.EmojiconTextView descText;

    public LinearLayout adLayout;
    public TextView tagText;
    public com.bririrex.app.ui.widget.emojicon.EmojiconTextView contentText;

    public LinearLayout bottomLayout;
    public ImageView signIcon;
    public ImageView locationIcon;
    public TextView timeText;
    public TextView locationText;

    public ImageView adIcon;
    public ImageView favIcon;
    public ImageView enshrineIcon;
    public TextView eventTypeText;
    public TextView eventTimeText;
    public TextView addressText;
    public ImageView statusIcon;
    public TextView statusText;
    public ImageView handledIcon;

    public ImageView playIcon;
    public TextView favCountText;
    public TextView commentCountText;
    public TextView viewedCountText;
    public TextView enshrineCountText;
    public TextView playCountText;

    public RelativeLayout trafficLayout;
    public RelativeLayout cardLayout;
    public RelativeLayout eventLayout;
    public View trafficCard;

    /**
     * One per row, created and registered with VideoOperateMgr when the row is inflated.
     */
    public VVideoView videoView;

    /** Parent story strip, filled by ParentStoryLoadTask. */
    public View parentStoryLayout;
    public TextView parentStoryTitle;
    /** Media frame sized to the cover width, and its image/video counters. */
    public View mediaLayout;
    public TextView totalCountText;
    public ImageView commentIcon;

    public ItemViewHolder(OnRoadCategoryView view) {
        categoryView = view;
        imageViews = new ArrayList<VNetworkImageView>(7);
    }

}
