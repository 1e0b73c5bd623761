/*
 * Binds a cursor of videos to grid cells. newView inflates a cell and stores a VideoViewHolder as
 * its tag. getView sets the thumbnail height to the grid column width and moves the cursor before
 * binding. bindView fills the holder from the row and the video database, then starts a thumbnail
 * load.
 */
package com.bririrex.app.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.media.entry.VideoItem;
import com.bririrex.app.sdk.bz.task.VideoOperateService;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;

import java.io.File;

class ExposureCursorAdapter extends CursorAdapter {
    final SharingExposureSelectActivity activity;

    public ExposureCursorAdapter(SharingExposureSelectActivity activity, Context context, Cursor c, int flags) {
        super(context, c, flags);
        this.activity = activity;
    }

    @SuppressLint("NewApi")
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        VideoViewHolder holder = (VideoViewHolder) view.getTag();
        String path = cursor.getString(cursor.getColumnIndex("file_path"));
        String id = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
        String dura = cursor.getString(cursor.getColumnIndex("duration"));
        // A duration that isn't numeric becomes "0", so ThumbLoadTask can parse it with
        // Long.valueOf.
        if (!StringUtils.isNumeric(dura)) {
            dura = "0";
        }

        // Latitude and longitude are joined with a colon, for example "31.2:121.5", and the result
        // is used only in the debug log.
        String gpsInfo = cursor.getString(cursor.getColumnIndex("latitude")) + ":" + cursor
                .getString(cursor.getColumnIndex("longitude"));
        // Rows with no path or id leave the cell as it was last bound.
        if (path != null && id != null) {
            VideoItem video = activity.videoMonitor.videoDb.findByPath(path);
            holder.downloadFinished = cursor.getInt(cursor.getColumnIndex("is_down_finish")) == 1;
            holder.filePath = path;
            // fileExists is true only when the database has the path marked uploaded and the file
            // is also on disk; fileSize is then copied from the record's duration.
            holder.fileExists = video == null ? false : video.isUploaded;
            if (holder.fileExists) {
                holder.fileExists = new File(path).exists();
                holder.fileSize = video.duration;
            }
            String resolution = VideoOperateService.getVideoResolution(path);
            // Falls back to 1920x1080 when the resolution can't be read.
            holder.resolution = resolution == null ? "1920x1080" : resolution;
            Logger.debug("SharingExposureSelectActivity", "path=" + path + "," + "id=" + id + ",duation=" + dura + "," + "vediopath=" + path + ",gosinfo=" + gpsInfo + ",holder.resolution" + "" +
                    "" + "=" + holder.resolution);
            holder.selectionView.setVisibility(View.VISIBLE);
            holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (activity.videoIsSelected(path)) {
                holder.checkIcon.setBackgroundResource(R.drawable.video_sel_on);
                // In single-select mode the selected cell's holder is remembered as lastSelected.
                if (activity.maxSelectCount == 1) activity.lastSelected = holder;
            } else holder.checkIcon.setBackgroundResource(R.drawable.video_sel_off);
            // Skips reloading when this cell already shows a valid thumbnail of the same path. A
            // failed load leaves thumbValid false, so the next bind retries.
            if (path.equals(holder.loadedPath) && holder.thumbValid) return;    //  视频id已经加载
            holder.loadedPath = path;
            holder.id = Long.valueOf(id);
            // Cancels a load still running for this recycled cell's earlier path; a cancelled
            // AsyncTask skips onPostExecute, so that bitmap never appears here.
            if (holder.loadTask != null) holder.loadTask.cancel(true);
            holder.loadTask = new ThumbLoadTask(this, holder, dura);
            SystemUtils.executeTask(holder.loadTask);
        }
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public Object getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public View getView(int position, View conView, ViewGroup parent) {
        // A null cursor is passed to newView, which doesn't read it.
        if (conView == null) conView = newView(activity.context, null, parent);
        VideoViewHolder holder = (VideoViewHolder) conView.getTag();
        ViewGroup.LayoutParams p = holder.thumbnail.getLayoutParams();
        p.height = activity.gridColumnWidth;
        holder.thumbnail.setLayoutParams(p);

        // Records the cell's list position in its holder before binding.
        holder.position = position;
        // A position the cursor can't reach throws instead of showing a stale cell.
        if (getCursor().moveToPosition(position)) bindView(conView, activity.context, getCursor());
        else throw new IllegalStateException("couldn't move cursor to position " + position);
        return conView;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        VideoViewHolder holder = new VideoViewHolder();
        View view = View.inflate(activity, R.layout.album_exposure_grid, null);
        ImageView iv = (ImageView) view.findViewById(R.id.vlst_thumb);
        ImageView ivsel = (ImageView) view.findViewById(R.id.vlst_selection);
        holder.thumbnail = iv;
        holder.checkIcon = ivsel;
        holder.selectionView = view.findViewById(R.id.sv_view);
        holder.durationView = (TextView) view.findViewById(R.id.tv_duration);
        // Both clickable views report to the activity, and each carries the same holder as its
        // tag.
        holder.selectionView.setOnClickListener(activity);
        holder.checkIcon.setOnClickListener(activity);
        view.setTag(holder);
        holder.checkIcon.setTag(holder);
        holder.selectionView.setTag(holder);
        return view;
    }
}
