/*
 * Adapts the activity's subtitles list to a list view with one row per item, showing its cn and en
 * texts. getView inflates a row only when no recycled view is given and keeps the two text views
 * in a SubtitleViewHolder stored as the view's tag. Recycled rows reuse that holder and are simply
 * refilled. Item ids are the positions.
 */
package com.bririrex.app.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.paiyouq.model.ImgSubtitles;

class SubtitleAdapter extends BaseAdapter {
    final SubtitlesActivity activity;


    SubtitleAdapter(SubtitlesActivity activity) { this.activity = activity; }

    @Override
    public int getCount() { return activity.subtitles.size(); }

    @Override
    public Object getItem(int position) { return activity.subtitles.get(position); }

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SubtitleViewHolder holder;
        if(convertView == null){
            holder = new SubtitleViewHolder(activity);

            convertView = View.inflate(activity.getBaseContext(), 2130903146, null);
            holder.cnView = (TextView) convertView.findViewById(R.id.subtitle_cn);
            holder.enView = (TextView) convertView.findViewById(R.id.subtitle_en);
            convertView.setTag(holder);
        }else{
            holder = (SubtitleViewHolder) convertView.getTag();
        }

        ImgSubtitles imgSubtitles = activity.subtitles.get(position);
        holder.cnView.setText(imgSubtitles.cn);
        holder.enView.setText(imgSubtitles.en);
        // Set on every bind because a recycled holder may last have served another row.
        holder.position = position;
        return convertView;
    }
}
