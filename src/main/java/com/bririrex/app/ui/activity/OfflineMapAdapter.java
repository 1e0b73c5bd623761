/*
 * Rows are bound from the activity's updateElements. Every holder created is kept in holders so
 * updateElement can rebind visible rows when a download reports progress. reload refills the list
 * from the offline map, and each refresh shows or hides the activity's empty view.
 */
package com.bririrex.app.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.bririrex.app.R;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Lists the offline maps that are already stored locally, backed by activity.updateElements.
 */
class OfflineMapAdapter extends BaseAdapter {
    final BDMapOfflineActivity activity;

    /**
     * Holds each holder ever created, and none are removed. A reused row's holder always points at
     * the element it last bound.
     */
    HashSet<OfflineMapViewHolder> holders = new HashSet<OfflineMapViewHolder>();

    /**
     * One shared listener serves both buttons of every row and reads the element from the clicked
     * button's tag.
     */
    View.OnClickListener clickListener = new OfflineMapClickListener(this);

    OfflineMapAdapter(BDMapOfflineActivity activity) {
        this.activity = activity;
    }

    private void bindHolder(OfflineMapViewHolder holder, MKOLUpdateElement element) {
        holder.nameText.setText(element.cityName);
        holder.sizeText.setText(activity.formatSize(element.serversize));
        holder.ratioText.setText(element.ratio + "%");
        // The update button is enabled when the element has an update or its status is neither 4
        // nor 1. For example, status 4 without an update disables it and shows the other image.
        if (element.update || (element.status != 4 && element.status != 1)) {
            holder.updateButton.setEnabled(true);
            holder.updateButton.setImageResource(2130837727);
        } else {
            holder.updateButton.setEnabled(false);
            holder.updateButton.setImageResource(2130837736);
        }
    }

    /**
     * Invalidates the list first so it cannot read updateElements while that list is cleared and
     * refilled; a null result leaves the list empty.
     */
    public void reload() {
        notifyDataSetInvalidated();
        ArrayList<MKOLUpdateElement> elements = activity.offlineMap.getAllUpdateInfo();
        activity.updateElements.clear();
        if (elements != null) {
            activity.updateElements.addAll(elements);
        }
        notifyDataSetChanged();
    }

    /**
     * Rows are matched by cityID, so only rows currently showing that city are redrawn; the others
     * pick up changes on their next getView.
     */
    public void updateElement(MKOLUpdateElement updateElement) {
        for (OfflineMapViewHolder holder : holders) {
            if (holder.element.cityID == updateElement.cityID) {
                bindHolder(holder, updateElement);
            }
        }
    }

    @Override
    public int getCount() {
        return activity.updateElements.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.updateElements.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        OfflineMapViewHolder holder;
        MKOLUpdateElement element = (MKOLUpdateElement) getItem(position);

        if (convertView == null) {
            holder = new OfflineMapViewHolder(this);
            convertView = View.inflate(activity.getContext(), 2130903160, null);
            convertView.setTag(holder);

            // Only newly inflated rows are added, so the set grows with the number of row views
            // rather than with the data.
            holders.add(holder);

            holder.nameText = (TextView) convertView.findViewById(R.id.name_text);
            holder.sizeText = (TextView) convertView.findViewById(R.id.size_text);
            holder.ratioText = (TextView) convertView.findViewById(R.id.progress_text);
            holder.updateButton = (ImageView) convertView.findViewById(R.id.update_button);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.delete_button);

            holder.updateButton.setOnClickListener(clickListener);
            holder.deleteButton.setOnClickListener(clickListener);
        } else {
            holder = (OfflineMapViewHolder) convertView.getTag();
        }

        // Both buttons are re-tagged on every bind, because a reused row would otherwise keep the
        // element of its earlier position.
        holder.updateButton.setTag(element);
        holder.deleteButton.setTag(element);

        holder.element = element;
        holder.position = position;

        bindHolder(holder, element);

        // Sets the row margins for the current orientation.
        activity.applyItemMargins(new DownloadItemHolder(convertView.findViewById(R.id.content_layout)));

        return convertView;
    }

    /**
     * The empty view is toggled on every refresh, so it always follows the current contents of
     * updateElements.
     */
    @Override
    public void notifyDataSetChanged() {
        activity.emptyView.setVisibility(activity.updateElements.isEmpty() ? View.VISIBLE : View.GONE);

        super.notifyDataSetChanged();
    }
}
