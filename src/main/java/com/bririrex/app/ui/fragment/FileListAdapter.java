/*
 * Feeds one camera card's media grid from holder.files. While files exist, it shows an extra
 * trailing cell after the real items. For each real item it shows badges and download progress
 * from the fragment's download handler, and it starts a ThumbLoadTask to fill the thumbnail.
 * bindHolder must run after holder.files has been set, because it edits that list, sizes the grid
 * and refreshes the empty text.
 */
package com.bririrex.app.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.media.entry.FileProgress;
import com.bririrex.app.sdk.bz.media.entry.MediaItem;
import com.bririrex.app.sdk.bz.media.entry.PhotoItem;
import com.bririrex.app.sdk.bz.media.entry.VideoItem;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.activity.ThumbHolder;
import com.bririrex.app.ui.widget.progresswheel.ProgressWheel;

import java.util.HashSet;

public class FileListAdapter extends BaseAdapter {
    final CamerasFragment  fragment;
    /**
     * Replaced by bindHolder whenever the owning card is rebound. getCount and getView always read
     * the current holder's files.
     */
    public CameraViewHolder holder;
    //用于在列表末显示
    private PhotoItem                placeholder = new PhotoItem();
    /**
     * Every ThumbHolder created by getView is added here.
     */
    HashSet<ThumbHolder>   holders     = new HashSet<ThumbHolder>();


    public FileListAdapter(CamerasFragment fragment, CameraViewHolder holder) {
        super();
        this.fragment = fragment;
        this.holder = holder;
    }
    
    /**
     * Invalidates first so the grid drops views built from the previous list, then swaps the
     * holder and sizes the grid. Example: 3 files give one row (itemWidth) and 4 entries with the
     * placeholder. 6 files give 2 * itemWidth and 7 entries. 0 files add no placeholder, so the
     * empty text shows.
     */
    public void bindHolder(CameraViewHolder holder) {
        notifyDataSetInvalidated();
        this.holder = holder;
        
        ViewGroup.LayoutParams params = this.holder.albumGrid.getLayoutParams();
        params.height = fragment.itemWidth;
        // Removing the placeholder first keeps it out of the count below, and keeps a repeated
        // bind on the same list from adding it twice.
        this.holder.files.remove(placeholder);
        int fileCount = this.holder.files.size();
        if (fileCount > 0) {
            if (fileCount >= 5) {
                params.height = 2 * fragment.itemWidth;
            }
            this.holder.files.add(placeholder);
        }
        this.holder.albumGrid.setLayoutParams(params);
        
        params = this.holder.emptyText.getLayoutParams();
        params.height = fragment.itemWidth;
        this.holder.emptyText.setLayoutParams(params);
        notifyDataSetChanged();
    }

    /**
     * Marks every item whose localPath equals filename as uploaded and unchecked. filename must
     * not be null, since equals is called on it. Items with a null localPath never match. No
     * redraw is triggered, so the caller must notify the adapter.
     */
    public void markFinished(String filename) {
        for (MediaItem item : holder.files) {
            if (filename.equals(item.localPath)) {
                item.checked = false;
                item.isUploaded = true;
            }
        }
    }

    @Override
    public int getCount() {
        return holder.files.size();
    }

    /**
     * Returns null outside 0..size-1 rather than throwing. ThumbLoadTask's bounds check relies on
     * the same range.
     */
    @Override
    public Object getItem(int position) {
        if (position < holder.files.size() && position >= 0) {
            return holder.files.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * pos indexes holder.files directly. When files exist, the last index is the placeholder,
     * which is drawn differently below.
     */
    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        MediaItem item = holder.files.get(pos);
        ThumbHolder thumbHolder;
        if (convertView == null) {
            thumbHolder = new ThumbHolder();
            holders.add(thumbHolder);
            convertView = View.inflate(fragment.mainActivity, R.layout.album_gridview_item, null);
            thumbHolder.container = convertView.findViewById(R.id.container);
            thumbHolder.infoLayout = convertView.findViewById(R.id.file_layout);
            
            thumbHolder.coverImg = (ImageView) convertView.findViewById(R.id.file_cover);
            thumbHolder.flagIcon = (ImageView) convertView.findViewById(R.id.fave_flag);
            thumbHolder.checkIcon = (ImageView) convertView.findViewById(R.id.file_check);
            thumbHolder.statusIcon = (ImageView) convertView.findViewById(R.id.file_type_icon);
            thumbHolder.sizeText = (TextView) convertView.findViewById(R.id.file_duration_text);
            thumbHolder.progressLayout = convertView.findViewById(R.id.download_layout);
            thumbHolder.progressWheel = (ProgressWheel)convertView.findViewById(R.id.progress_wheel);
            
            convertView.setTag(thumbHolder);
        } else {
            thumbHolder = (ThumbHolder) convertView.getTag();
        }

        // The cover height is forced to itemWidth, so cells stay square-sized to the value the
        // grid height in bindHolder was computed from.
        ViewGroup.LayoutParams lp = thumbHolder.coverImg.getLayoutParams();
        lp.height = fragment.itemWidth;
        thumbHolder.coverImg.setLayoutParams(lp);
        // The position is stored both in the holder and as the cover view's tag. ThumbLoadTask
        // compares the tag with its own position to detect that the cell was reused.
        thumbHolder.position = pos;
        thumbHolder.item = item;
        thumbHolder.coverImg.setTag(pos);
        thumbHolder.container.setTag(holder.camera);

        // The last cell (the placeholder whenever files exist) shows only the sized container,
        // hides file info and starts no thumbnail load.
        if (pos == getCount() - 1) {
            ViewGroup.LayoutParams lp2 = thumbHolder.container.getLayoutParams();
            lp2.height = fragment.itemWidth;
            thumbHolder.container.setLayoutParams(lp2);
            thumbHolder.container.setVisibility(View.VISIBLE);
            thumbHolder.infoLayout.setVisibility(View.GONE);
        } else {
            thumbHolder.container.setVisibility(View.GONE);
            thumbHolder.infoLayout.setVisibility(View.VISIBLE);
            thumbHolder.checkIcon.setVisibility(View.GONE);
            
            // Uploaded items hide the progress overlay. For others the overlay is shown, and the
            // wheel appears only while the item is in the download queue.
            if (item.isUploaded) {
                thumbHolder.progressLayout.setVisibility(View.GONE);
            } else {
                thumbHolder.progressLayout.setVisibility(View.VISIBLE);
                
                ViewGroup.LayoutParams lp2 = thumbHolder.progressLayout.getLayoutParams();
                lp2.height = fragment.itemWidth;
                thumbHolder.progressLayout.setLayoutParams(lp2);
                
                // checked is overwritten on every bind from the queue state, so any earlier value
                // on the item is lost.
                item.checked = fragment.downloadHandler.isQueued(item);
                thumbHolder.progressWheel.setVisibility(item.checked ? View.VISIBLE: View.GONE);
                if (item.checked) {
                    FileProgress progress = fragment.downloadHandler.getProgressInfo(item.isVideo());
                    // Live progress applies only when the handler's current file path equals this
                    // item's path. Otherwise a queued item shows the loading text at 0.
                    if (progress == null || !progress.filePath.equals(item.localPath)) {
                        thumbHolder.progressWheel.setText(fragment.loadString(R.string.gif_loading));
                        thumbHolder.progressWheel.setProgress(0);
                    } else {
                        int percent = progress.getProgressPercent();
                        thumbHolder.progressWheel.setText(percent + "%");
                        // Converts the percent to the wheel's degrees. 50% becomes 180 and 100%
                        // becomes 360.
                        thumbHolder.progressWheel.setProgress(percent * 360 / 100);
                    }
                } else {
                    thumbHolder.progressWheel.setText(fragment.loadString(R.string.gif_loading));
                    thumbHolder.progressWheel.setProgress(0);
                }
            }
            
            if (item.isFave) {
                thumbHolder.flagIcon.setVisibility(View.VISIBLE);
            } else {
                thumbHolder.flagIcon.setVisibility(View.GONE);
            }
            if (item.isVideo()) {
                thumbHolder.statusIcon.setVisibility(View.VISIBLE);
                thumbHolder.sizeText.setVisibility(View.VISIBLE);
                // The cast depends on isVideo() being true only for VideoItem instances.
                thumbHolder.sizeText.setText(((VideoItem) item).getDurationText());
            } else {
                thumbHolder.statusIcon.setVisibility(View.GONE);
                thumbHolder.sizeText.setVisibility(View.GONE);
            }
            // A new decode task starts on every bind of a real item. Stale results are dropped by
            // the position check inside ThumbLoadTask.
            SystemUtils.executeTask(new ThumbLoadTask(this, thumbHolder, pos));
        }
        return convertView;
    }

    /**
     * Because the placeholder is added only when files exist, a count of 0 means there are no
     * files and the empty text is shown.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        holder.emptyText.setVisibility(getCount() == 0 ? View.VISIBLE : View.GONE);
    }
}
