/*
 * Supplies one card per entry of owner.allLocations to a RotatedBaseAdapter. Each card shows a
 * square thumbnail of the location's coverPath at owner.thumbSize and shows a video icon when
 * contentType is 1. A NearbyCardHolder stored in the view's tag keeps the bound location, and a
 * tap passes that location to owner.openDetail. Views are inflated once and then rebound on every
 * getItemView call.
 */
package com.bririrex.app.ui.handlerview;

import android.view.View;
import android.widget.ImageView;

import com.bririrex.app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.bz.paiyouq.model.ResLocation;
import com.bririrex.app.sdk.utils.ImageUrlUtils;
import com.bririrex.app.ui.widget.RotatedBaseAdapter;
import com.bririrex.app.ui.widget.VNetworkImageView;

class NearbyCardAdapter extends RotatedBaseAdapter implements View.OnClickListener {
    final OnRoadNearbyHandlerView owner;

    NearbyCardAdapter(OnRoadNearbyHandlerView handler) {
        this.owner = handler;
    }

    @Override
    public int getCount() {
        return owner.allLocations.size();
    }

    @Override
    public Object getItem(int position) {
        // An empty list yields null; any other position is passed straight to the list.
        return owner.allLocations.isEmpty() ? null : owner.allLocations.get(position);
    }

    @Override
    public View getItemView(int position, View convertView) {
        NearbyCardHolder cardHolder;
        if (convertView == null) {
            convertView = View.inflate(owner.hostActivity, R.layout.web_view_type_image, null);
            cardHolder = new NearbyCardHolder(this);
            convertView.setTag(cardHolder);
            // A single listener serves every card and tells them apart through the holder in the
            // view tag.
            convertView.setOnClickListener(this);
            cardHolder.image = (VNetworkImageView) convertView.findViewById(R.id.image);
            cardHolder.videoIcon = convertView.findViewById(R.id.video_icon);
            cardHolder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            cardHolder = (NearbyCardHolder) convertView.getTag();
        }
        // Rebound on every call, including recycled views, so onClick always opens the location
        // the card currently shows.
        cardHolder.position = position;
        cardHolder.location = (ResLocation) getItem(position);
        // contentType 1 marks a video, which shows the play icon over the thumbnail.
        cardHolder.videoIcon.setVisibility(cardHolder.location.contentType == 1 ? View.VISIBLE : View.GONE);
        cardHolder.image.setImageUrl(ImageUrlUtils.buildThumbnailUrl(cardHolder.location.coverPath, owner.thumbSize,
                owner.thumbSize), VApplication.getInstance().imageLoader);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        NearbyCardHolder holder = (NearbyCardHolder) v.getTag();
        owner.openDetail(holder.location);
    }
}
