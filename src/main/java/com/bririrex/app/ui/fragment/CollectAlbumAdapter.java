/*
 * Backs the album grid of CollectAlbumFragment, reading the fragment's items and selectedItems
 * lists directly on every call rather than keeping its own copy. It reports four more cells than
 * there are items; those trailing cells are bound as invisible placeholders and return null from
 * getItem. Each visible bind records the position and item in an AlbumItemHolder, tags the cover
 * view with the position and starts an AlbumThumbLoadTask, which uses that tag to detect recycled
 * cells.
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

public class CollectAlbumAdapter extends BaseAdapter {

    final CollectAlbumFragment albumFragment;

    public CollectAlbumAdapter(CollectAlbumFragment fragment) {
        super();
        albumFragment = fragment;
    }

    @Override
    public int getCount() {
        // Example: with 10 items the grid gets 14 cells, and positions 10 to 13 are invisible
        // padding.
        return albumFragment.items.size() + 4;
    }

    @Override
    public Object getItem(int position) {
        // Negative positions and the padding positions both yield null.
        return (position >= albumFragment.items.size() || position < 0) ? null : albumFragment.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlbumItemHolder itemHolder = null;
        // New cells get their holder, a hidden title area and the fragment's click and long-click
        // listeners once. Recycled cells reuse all of these through the view tag.
        if (convertView == null) {
            itemHolder = new AlbumItemHolder(albumFragment);
            convertView = View.inflate(albumFragment.getActivity(), R.layout.layout_media_item, null);
            itemHolder.coverImage = (ImageView) convertView.findViewById(R.id.cover_image);
            itemHolder.checkMark = (ImageView) convertView.findViewById(R.id.check_mark);
            itemHolder.badgeImage = (ImageView) convertView.findViewById(R.id.badge);
            itemHolder.typeIcon = (ImageView) convertView.findViewById(R.id.type_icon);
            itemHolder.durationText = (TextView) convertView.findViewById(R.id.duration_text);

            convertView.findViewById(R.id.title_container).setVisibility(View.GONE);

            convertView.setOnLongClickListener(albumFragment.longClickListener);
            convertView.setOnClickListener(albumFragment.clickListener);

            convertView.setTag(itemHolder);
        } else {
            itemHolder = (AlbumItemHolder) convertView.getTag();
        }

        ViewGroup.LayoutParams lp = itemHolder.coverImage.getLayoutParams();
        // Cover height is set to the fragment's columnWidth on every bind, so a recycled cell
        // follows a changed column width.
        lp.height = albumFragment.columnWidth;
        itemHolder.coverImage.setLayoutParams(lp);

        if (position > albumFragment.items.size() - 1) {
            // INVISIBLE rather than GONE, so padding cells keep their space in the grid.
            convertView.setVisibility(View.INVISIBLE);
        } else {
            convertView.setVisibility(View.VISIBLE);
            MediaItem item = albumFragment.items.get(position);

            itemHolder.position = position;
            itemHolder.item = item;
            // This tag is what AlbumThumbLoadTask compares with its own position before decoding.
            itemHolder.coverImage.setTag(position);

            itemHolder.checkMark.setBackgroundResource(R.drawable.album_item_check_mark);
            // Selection is looked up by the item object in selectedItems, so the check mark
            // follows the item rather than the position.
            if (albumFragment.selectedItems.contains(item)) {
                itemHolder.checkMark.setVisibility(View.VISIBLE);
            } else {
                itemHolder.checkMark.setVisibility(View.GONE);
            }

            // Only video items get the type icon and duration text; the cast relies on isVideo
            // meaning the item is a VideoItem.
            if (item.isVideo()) {
                itemHolder.typeIcon.setVisibility(View.VISIBLE);
                itemHolder.durationText.setVisibility(View.VISIBLE);
                itemHolder.durationText.setText(((VideoItem) item).getDurationText());
            } else {
                itemHolder.typeIcon.setVisibility(View.GONE);
                itemHolder.durationText.setVisibility(View.GONE);
            }

            // A new load is started on every bind, including rebinds of the same position.
            AlbumThumbLoadTask task = new AlbumThumbLoadTask(this, itemHolder, position);
            SystemUtils.executeTask(task);
        }

        return convertView;
    }

}
