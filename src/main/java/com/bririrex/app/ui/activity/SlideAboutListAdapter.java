/*
 * Feeds SlideAboutActivity's fileList of UpdateInfo entries to a list view, one update_item row
 * per entry. Rows are recycled through a SlideAboutViewHolder stored as the view tag. Each row
 * shows the type label with the version, the formatted size, a status line from
 * describeFileStatus, and the description from formatMessage.
 */
package com.bririrex.app.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.updater.model.UpdateInfo;
import com.bririrex.app.sdk.utils.FileUtils;

class SlideAboutListAdapter extends BaseAdapter {
    final SlideAboutActivity activity;

    SlideAboutListAdapter(SlideAboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.fileList.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.fileList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SlideAboutViewHolder holder;
        // A new row is inflated, and its four text views looked up, only when no recycled view is
        // given. A recycled view already carries its holder in its tag, so findViewById is not
        // repeated.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.update_item, null);
            holder = new SlideAboutViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.file_name_txt);
            holder.sizeView = (TextView) convertView.findViewById(R.id.file_size_txt);
            holder.timeView = (TextView) convertView.findViewById(R.id.file_datetime_txt);
            holder.lengthView = (TextView) convertView.findViewById(R.id.file_length_txt);
            // 将holder与convertView进行绑定
            convertView.setTag(holder);
        } else {
            // 取出holder
            holder = (SlideAboutViewHolder) convertView.getTag();
        }
        UpdateInfo fileItem = (UpdateInfo) getItem(position);
        // Update type 0 uses the audio label; any other type uses the pcb label. The version
        // follows in brackets.
        holder.titleView.setText(((fileItem.updateType == 0) ? activity.getString(R.string.update_msg_update_audio) : activity
                .getString(R.string.update_msg_update_pcb)) + "(" + fileItem.version + ")");
        holder.sizeView.setText(FileUtils.formatSize(fileItem.fileSize));
        holder.timeView.setText(activity.describeFileStatus(fileItem));
        holder.lengthView.setText(activity.formatMessage(fileItem.des));
        return convertView;
    }
}
