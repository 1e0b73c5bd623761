/*
 * Binds the activity's traces list to rows showing a track's speed, duration, mileage, title,
 * relative date, location and enshrine state, plus either a saved thumbnail or a live map of the
 * route. Rows are built once and recycled through a TraceViewHolder kept as the view tag. Each
 * clickable part shares the activity's click listener and carries that holder, so the listener
 * finds the trace by holder.position. Every bind clears the previous overlays and starts
 * ThumbDecodeTask when a thumbnail file exists, or TrackDrawTask otherwise.
 */
package com.bririrex.app.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.paiyouq.model.MotionTrack;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.utils.DateUtils;
import com.bririrex.app.sdk.utils.MapUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.ui.map.overlay.WorldMaskOverlay;

import java.io.File;

public class TraceAdapter extends BaseAdapter {
    final TracesActivity activity;

    public TraceAdapter(TracesActivity activity) { this.activity = activity; }

    @Override
    public int getCount() { return activity.traces.size(); }

    @Override
    public Object getItem(int position) { return activity.traces.get(position); }

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TraceViewHolder holder;
        // Only a new row builds its views, map settings and listeners. A recycled row reuses the
        // holder from its tag, so anything set in this branch persists across binds.
        if (convertView == null) {
            holder = new TraceViewHolder();
            convertView = View.inflate(activity.getBaseContext(), 2130903276, null);
            
            holder.speedView = (TextView) convertView.findViewById(R.id.speed_view);
            holder.timeView = (TextView) convertView.findViewById(R.id.time_view);
            holder.mileageView = (TextView) convertView.findViewById(R.id.mileage_view);
            holder.titleView = (TextView) convertView.findViewById(R.id.title_view);
            holder.dateView = (TextView) convertView.findViewById(R.id.date_view);
            holder.locationLayout = convertView.findViewById(R.id.location_layout);
            holder.locationView = (TextView) convertView.findViewById(R.id.location_view);
            holder.thumbView = (ImageView) convertView.findViewById(R.id.thumb_view);
            holder.mapView = (MapView) convertView.findViewById(R.id.map_view);
            // The embedded map is a static preview with zoom controls hidden and all gestures off.
            holder.mapView.showZoomControls(false);
            holder.mapView.getMap().getUiSettings().setAllGesturesEnabled(false);
            // 添加世界地图蒙板
            holder.mapView.getMap().addOverlay(WorldMaskOverlay.createWorldMask());
            activity.mapViews.add(holder.mapView);
            holder.enshrineIcon = (ImageView) convertView.findViewById(R.id.enshrine_icon);
            
            View enshrineBtn = convertView.findViewById(R.id.btn_enshrine);
            // Enshrine, edit, delete and the row itself share one listener that tells them apart
            // by view id. Each gets the same holder as its tag.
            enshrineBtn.setOnClickListener(activity.clickListener);
            enshrineBtn.setTag(holder);
            View editBtn = convertView.findViewById(R.id.btn_edit);
            editBtn.setOnClickListener(activity.clickListener);
            editBtn.setTag(holder);
            View deleteBtn = convertView.findViewById(R.id.btn_delete);
            deleteBtn.setOnClickListener(activity.clickListener);
            deleteBtn.setTag(holder);
            convertView.setOnClickListener(activity.clickListener);
            convertView.setTag(holder);
        } else {
            holder = (TraceViewHolder) convertView.getTag();
        }
        // The list's size is read while either cached value is still 0. TraceClickListener passes
        // it on to the detail screen.
        if (activity.cacheWidth == 0 || activity.cacheHeight == 0) {
            activity.cacheWidth = parent.getWidth();
            activity.cacheHeight = parent.getHeight();
        }

        // 显示速度/耗时/里程
        holder.position = position;
        // holder.position is set before anything else because recycled holders move between rows
        // and the listeners read this value.
        Resfrag resfrag = (Resfrag) getItem(position);
        MotionTrack track = resfrag.track;
        holder.speedView.setText(MapUtils.formatDistance(track.avgSpeed));
        // totalTime becomes milliseconds as a long, so large values do not overflow int.
        holder.timeView.setText(DateUtils.formatDuration(track.totalTime * 1000L));
        holder.mileageView.setText(MapUtils.formatDistanceDefault(track.totalMileage));

        // 显示标题/地点
        String title = resfrag.title;
        if (StringUtils.isEmpty(title)) {
            title = "" + resfrag.location;
        } else {
            try {
                // A non-empty title is split on '/' and its first two parts go to
                // MapUtils.toDmString. If that throws, for example when there is no '/' and
                // indices[1] is out of range, the raw title is kept.
                String[] indices = title.split("/");
                title = MapUtils.toDmString(indices[0], indices[1]);
            } catch (Exception e) { /* ignore */ }
        }
        holder.titleView.setText(title);
        holder.dateView.setText(DateUtils.formatRelativeTime(activity.getBaseContext(), resfrag
                .commitDate));
        if (StringUtils.isEmpty(resfrag.location)) {
            // INVISIBLE rather than GONE keeps the row's height the same with or without a
            // location.
            holder.locationLayout.setVisibility(View.INVISIBLE);
        } else {
            holder.locationView.setText(resfrag.location);
            holder.locationLayout.setVisibility(View.VISIBLE);
        }
        
        if (resfrag.enshrineCount > 0) {
            holder.enshrineIcon.setImageResource(2130839291);
        } else {
            holder.enshrineIcon.setImageResource(2130839290);
        }

        // 绘制轨迹
        if (!holder.overlays.isEmpty()) {
            // Overlays from this recycled row's previous bind are removed before a new route may
            // be drawn.
            for (Overlay overlay: holder.overlays) {
                overlay.remove();
            }
            holder.overlays.clear();
        }

        // When a thumbnail file exists, the image is shown and the map hidden. Otherwise the route
        // is drawn, and its snapshot may set thumbUrl so later binds take the first branch.
        if (!StringUtils.isEmpty(track.thumbUrl) && new File(track.thumbUrl).exists()) {
            holder.thumbView.setVisibility(View.VISIBLE);
            holder.mapView.setVisibility(View.GONE);
            SystemUtils.executeTask(new ThumbDecodeTask(this, track, holder));
        } else {
            holder.thumbView.setVisibility(View.GONE);
            holder.mapView.setVisibility(View.VISIBLE);
            SystemUtils.executeTask(new TrackDrawTask(this, track, resfrag, holder));
        }

        return convertView;
    }
}
