package com.bririrex.app.ui.activity;

/**
 * One row of a travel's content list: a part header (title, time, text, track picture), a single
 * photo or video, or up to three thumbnails.
 */
class ContentItem {
    boolean isHeader;
    String title;
    String time;
    String description;
    boolean hasPhoto;
    String photoUrl;
    String photoTitle;
    String photoSubtitle;
    String photoDate;

    boolean isSingleMedia;
    boolean isVideo;
    String singleImageUrl;
    String singleTitle;
    String singleCaption;
    String videoPath;
    String videoCoverPath;
    long videoDuration;

    String thumbUrl1;
    String thumbUrl2;
    String thumbUrl3;
    String thumbTag1;
    String thumbTag2;
    String thumbTag3;
}
