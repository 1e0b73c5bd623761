/*
 * Adapter and click handler for the grid of items inside one category row. setItems swaps in a
 * category's item list and asks the fragment to cache its thumbnails. getView binds each cell to a
 * cover taken from the item's cover path, its first resource or its track thumbnail. onItemClick
 * opens one of two detail activities, chosen by the item's storyShowType. Cells are sized from the
 * fragment's thumbWidth and thumbHeight.
 */
package com.bririrex.app.ui.fragment;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bririrex.app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.utils.ImageUrlUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.ui.activity.OnroadDetailActivity;
import com.bririrex.app.ui.activity.OnroadTravelDetailActivity;
import com.bririrex.app.ui.widget.VNetworkImageView;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;

import java.util.ArrayList;

public class ResfragListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{
    final OnRoadFramgent fragment;
    
    /**
     * Starts empty, so getCount is 0 before setItems. After setItems it refers to the category's
     * own list, so changes to that list show here once the adapter is notified.
     */
    ArrayList<Resfrag> items = new ArrayList<Resfrag>();
    
    public ResfragListAdapter(OnRoadFramgent fragment){
        this.fragment = fragment;
    }
    
    public void setItems(ArrayList<Resfrag> items){
        // Invalidate before the swap and notify afterwards so the grid rebinds to the new list.
        super.notifyDataSetInvalidated();
        
        this.items = items;
        // Passes false, while the banner callers pass true for their lists.
        fragment.cacheThumbs(items, false);
        
        super.notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ResfragViewHolder viewHolder = null;
        // Only new cells are inflated and wired. The title view is hidden once here and stays
        // hidden in recycled cells.
        if (convertView == null) {
            viewHolder = new ResfragViewHolder(this);
            convertView = View.inflate(fragment.activity,
                    R.layout.onroad_category_item, null);
            convertView.setTag(viewHolder);

            viewHolder.coverView = (VNetworkImageView)convertView.findViewById(R.id.roadbook_cover);
            viewHolder.typeIcon = (ImageView)convertView.findViewById(R.id.type_icon);
            viewHolder.badgeView = (ImageView)convertView.findViewById(R.id.badge_icon);
            viewHolder.titleView = (EmojiconTextView)convertView.findViewById(R.id.roadbook_name);
            viewHolder.desView = (EmojiconTextView)convertView.findViewById(R.id.roadbook_des);
            viewHolder.titleView.setVisibility(View.GONE);
            viewHolder.coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            viewHolder = (ResfragViewHolder) convertView.getTag();
        }
        // The height is reset on every bind, so recycled cells follow the fragment's current
        // thumbHeight.
        ViewGroup.LayoutParams layoutParams = viewHolder.coverView.getLayoutParams();
        layoutParams.height = fragment.thumbHeight;
        viewHolder.coverView.setLayoutParams(layoutParams);
        viewHolder.position = position;
        Resfrag item = items.get(position);
        viewHolder.titleView.setString(item.title);
        viewHolder.desView.setString(item.des);
        // The icon is hidden first and shown only for contentType 1, so a recycled cell never
        // keeps the previous item's icon.
        viewHolder.typeIcon.setVisibility(View.GONE);
        // Cover priority is coverPath for contentType 1, then the first resource's remotePath,
        // then the track thumbnail. Other items need a non-null resobjs list, and when no source
        // applies no new URL is set.
        if (item.contentType == 1) {
            viewHolder.typeIcon.setVisibility(View.VISIBLE);
            viewHolder.coverView.setImageUrl( ImageUrlUtils.buildThumbnailUrl(item.coverPath, fragment.thumbWidth, fragment.thumbHeight), VApplication.getInstance().imageLoader);
        } else if (item.resobjs.size() > 0 && !StringUtils.isEmpty(item.resobjs.get(0).remotePath)) {
                viewHolder.coverView.setImageUrl( ImageUrlUtils.buildThumbnailUrl(item.resobjs.get(0).remotePath, fragment.thumbWidth, fragment.thumbHeight), VApplication.getInstance().imageLoader);
        } else if (item.track != null && !StringUtils.isEmpty(item.track.thumbUrl)) {
            viewHolder.coverView.setImageUrl(ImageUrlUtils.buildThumbnailUrl(item.track.thumbUrl, fragment.thumbWidth, fragment.thumbHeight ), VApplication.getInstance().imageLoader);
        }
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Resfrag item = items.get(position);
        Intent intent = null;
        // storyShowType 2 opens the travel detail page without cache size extras; every other type
        // opens OnroadDetailActivity with the fragment's imageWidth and imageHeight. Both use
        // request code 5, so the result returns to the fragment's onActivityResult.
        if(item.storyShowType == 2){
            intent = new Intent(fragment.activity, OnroadTravelDetailActivity.class);
            // The Parcelable cast requires Resfrag to implement Parcelable, or it throws.
            intent.putExtra("extra_resfrag", (Parcelable) item);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            fragment.startActivityForResult(intent, 5);
        }else{
            intent = new Intent(fragment.activity, OnroadDetailActivity.class);
            intent.putExtra("extra_resfrag", (Parcelable) item);
            intent.putExtra("extra_image_cache_width", fragment.imageWidth);
            intent.putExtra("extra_image_cache_height", fragment.imageHeight);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            fragment.startActivityForResult(intent, 5);
        }
    }

}
