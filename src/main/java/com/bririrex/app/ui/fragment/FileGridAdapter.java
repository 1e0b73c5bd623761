/*
 * Binds the fragment's visibleFiles list to grid cells. Each cell shows a cover sized to the
 * fragment's itemHeight, plus icons for favourite, selected and video state and a duration label
 * for videos. Cells are recycled through a ViewHolder kept in the view's tag. Each bind queues a
 * ThumbLoadTask2 for the thumbnail, and the position written to the cover's tag lets that task
 * ignore a cell that has since been reused.
 */
package com.bririrex.app.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.media.entry.MediaItem;
import com.bririrex.app.sdk.bz.media.entry.VideoItem;
import com.bririrex.app.sdk.utils.SystemUtils;

public class FileGridAdapter extends BaseAdapter{
	final PlaneAlbumFragment fragment;

    public FileGridAdapter(PlaneAlbumFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public int getCount()
    {
        return fragment.visibleFiles.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Out-of-range positions return null instead of throwing; ThumbLoadTask2 also checks the
        // position against getCount before calling this.
        if (position < fragment.visibleFiles.size() && position >= 0)
        {
            return fragment.visibleFiles.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        // Only a freshly inflated cell gets a holder and the shared listeners. A recycled cell
        // keeps both, so the listeners read the current item from the holder that is refreshed
        // below.
        if (convertView == null)
        {
            holder = new ViewHolder(fragment);
            convertView = View.inflate(fragment.activity,
                    R.layout.flyinfo_photolist_item, null);
            holder.coverImg = (ImageView) convertView
                    .findViewById(R.id.fileviewer_item_img);
            holder.uploadedIcon = (ImageView) convertView
                    .findViewById(R.id.fileviewer_item_faveicon);
            holder.selectedIcon = (ImageView) convertView
                    .findViewById(R.id.fileviewer_item_selecticon);
            holder.typeIcon = (ImageView) convertView
                    .findViewById(R.id.fileviewer_item_videoicon);
            holder.durationText = (TextView) convertView
                    .findViewById(R.id.fileviewer_item_videotime);
            holder.maskView = convertView
                    .findViewById(R.id.fileviewer_item_maskview);
            convertView.setOnLongClickListener(fragment.itemLongClickListener);
            convertView.setOnClickListener(fragment.itemClickListener);
            convertView.setTag(holder);
        } else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        // Height is reapplied on every bind so a recycled cell always takes the itemHeight
        // computed in onCreateView.
        int height = fragment.itemHeight;
        ViewGroup.LayoutParams params = holder.coverImg.getLayoutParams();
        params.height = height;
        holder.coverImg.setLayoutParams(params);
        // position and file are rewritten on each bind so ItemClickListener2 acts on the item now
        // shown, not the one the recycled view first held.
        holder.position = position;

        MediaItem file = fragment.visibleFiles.get(position);
        holder.file = file;

        // The tag records which position the cover belongs to now; ThumbLoadTask2 compares it
        // before and after decoding and drops the bitmap if the cell has moved on.
        holder.coverImg.setTag(position);
        if (file.isFave)
        {
            holder.uploadedIcon.setVisibility(View.VISIBLE);
        } else
        {
            holder.uploadedIcon.setVisibility(View.GONE);
        }
        // Selection state is read from the fragment's set on each bind, so notifyDataSetChanged
        // after selectAll or exitSelectionMode redraws the check marks.
        if (fragment.selectedFiles.contains(file))
        {
            holder.selectedIcon.setVisibility(View.VISIBLE);
        } else
        {
            holder.selectedIcon.setVisibility(View.GONE);
        }
        // Only items whose isVideo is true are cast to VideoItem for the duration text.
        if (file.isVideo())
        {
            holder.typeIcon.setVisibility(View.VISIBLE);
            holder.durationText.setVisibility(View.VISIBLE);
            VideoItem video = (VideoItem) file;
            holder.durationText.setText(video.getDurationText());
        } else
        {
            holder.typeIcon.setVisibility(View.GONE);
            holder.durationText.setVisibility(View.GONE);
        }
        holder.maskView.setVisibility(View.GONE);

        // A task is queued even when the same cell is bound again while scrolling; the tag check
        // filters out stale ones.
        SystemUtils.executeTask(new ThumbLoadTask2(this, holder, position));
        return convertView;
    }
}
