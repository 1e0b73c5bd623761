/*
 * Shows offline map search results as rows of SearchRecordItem. Some rows are group headers and
 * the rest show a name, a size and a status icon. Every created holder is kept so updateElement
 * can push download progress into visible rows. With limitHeight set, rows also show a percentage
 * and distinct icons for three statuses, and notifyDataSetChanged resizes the given list view to
 * fit at most three rows.
 */
package com.bririrex.app.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.bririrex.app.R;

import java.util.ArrayList;
import java.util.HashSet;

class SearchRecordAdapter extends BaseAdapter {
    final BDMapOfflineActivity activity;
    /**
     * The largest number of rows the list view is sized for when limitHeight is set.
     */
    final int maxVisibleItems = 3;

    /**
     * Item height in pixels, read from resources once, on the first limited refresh.
     */
    int itemHeight;
    boolean limitHeight;
    AbsListView listView;
    ArrayList<SearchRecordItem> items;
    HashSet<SearchRecordViewHolder> holders = new HashSet<SearchRecordViewHolder>();

    View.OnClickListener clickListener = new SearchRecordClickListener(this);

    /**
     * This constructor leaves limitHeight false and listView null, so notifyDataSetChanged never
     * resizes a list view for it.
     */
    SearchRecordAdapter(BDMapOfflineActivity activity, ArrayList<SearchRecordItem> items) {
        this.activity = activity;
        this.items = items;
    }

    SearchRecordAdapter(BDMapOfflineActivity activity, ArrayList<SearchRecordItem> items, boolean limitHeight, AbsListView listView) {
        this.activity = activity;
        this.items = items;
        this.limitHeight = limitHeight;
        this.listView = listView;
    }

    void updateHolder(SearchRecordViewHolder holder) {
        SearchRecordItem item = holder.item;

        // The progress text starts hidden and is shown only in limited mode, which also resets a
        // recycled row.
        holder.progressText.setVisibility(View.INVISIBLE);
        if (limitHeight) {
            holder.progressText.setVisibility(View.VISIBLE);
            holder.progressText.setText(item.ratio + "%");

            // Limited mode gives statuses 0, 1 and 2 separate icons; any other status leaves the
            // icon as it was.
            if (item.status == 0) {
                holder.statusIcon.setImageResource(2130838781);
            } else if (item.status == 1) {
                holder.statusIcon.setImageResource(2130838783);
            } else if (item.status == 2) {
                holder.statusIcon.setImageResource(2130838782);
            }
        } else {
            // Without the limit, statuses 1 to 3 share one icon, the same one limited mode uses
            // for status 2.
            if (item.status == 0) {
                holder.statusIcon.setImageResource(2130838781);
            } else if (item.status == 1 || item.status == 2 || item.status == 3) {
                holder.statusIcon.setImageResource(2130838782);
            }
        }
    }

    public void updateElement(MKOLUpdateElement updateElement) {
        for (SearchRecordViewHolder holder : holders) {
            // Matching items take the update through applyUpdate and are redrawn at once.
            if (updateElement.cityID == holder.item.record.cityID) {
                holder.item.applyUpdate(updateElement);
                updateHolder(holder);
            }
        }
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
        SearchRecordViewHolder holder;
        SearchRecordItem item = (SearchRecordItem) getItem(position);

        if (convertView == null) {
            holder = new SearchRecordViewHolder(this);
            convertView = View.inflate(activity.getContext(), 2130903159, null);
            convertView.setTag(holder);

            holders.add(holder);

            holder.header = (TextView) convertView.findViewById(R.id.header);
            holder.divider = convertView.findViewById(R.id.divider);
            holder.nameText = (TextView) convertView.findViewById(R.id.name_text);
            holder.sizeText = (TextView) convertView.findViewById(R.id.size_text);
            holder.progressText = (TextView) convertView.findViewById(R.id.progress_text);
            holder.statusIcon = (ImageView) convertView.findViewById(R.id.status_icon);
            holder.statusIcon.setOnClickListener(clickListener);
        } else {
            holder = (SearchRecordViewHolder) convertView.getTag();
        }

        // The holder is pointed at the current item before binding, so updateElement and the
        // status click act on the row's present item.
        holder.item = item;
        // -6688 marks a group header row
        if (item.record.cityID == -6688) {
            holder.header.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.GONE);
            holder.header.setText(item.record.cityName);
        } else {
            holder.header.setVisibility(View.GONE);
            holder.divider.setVisibility(View.VISIBLE);

            // The icon's tag is the holder, not the item, so the click listener sees whatever item
            // the row holds at click time.
            holder.statusIcon.setTag(holder);
            holder.nameText.setText(item.record.cityName);
            holder.sizeText.setText(activity.formatSize(item.record.size));

            updateHolder(holder);
        }

        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        if (limitHeight) {
            if (itemHeight == 0) {
                itemHeight = activity.getResources().getDimensionPixelSize(2131230825);
            }

            // Height covers up to three rows plus half a row when there is any. With a 60 px item
            // and 5 items that is 180+30 = 210 px; with no items it is 0.
            int itemCount = getCount() <= maxVisibleItems ? getCount() : maxVisibleItems;
            int height = itemHeight * itemCount;

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = height + (height > 0 ? itemHeight / 2 : 0);
            listView.setLayoutParams(params);
        }

        super.notifyDataSetChanged();
    }
}
