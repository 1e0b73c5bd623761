/*
 * Feeds the address list of the location screen, reading rows straight from activity.addressList
 * so the list always mirrors that shared list. Each row shows a title and an optional subtitle
 * parsed from the entry text. Its icon gets a listener that closes the screen.
 */
package com.bririrex.app.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.R;

class LocationChooseAddressAdapter extends BaseAdapter {
    final LocationChooseActivity activity;
    String[] parts;

    LocationChooseAddressAdapter(LocationChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.addressList.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.addressList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LocationChooseAddressHolder holder;
        // Rows are inflated once and then reused; the holder stored as the tag spares later
        // findViewById calls.
        if (convertView == null) {
            convertView = View.inflate(activity.context, R.layout.address_list_item, null);
            holder = new LocationChooseAddressHolder(this);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.subtitle = (TextView) convertView.findViewById(R.id.subtitle);
            holder.icon = (ImageView) convertView.findViewById(R.id.completeIcon);
            convertView.setTag(holder);
        } else {
            holder = (LocationChooseAddressHolder) convertView.getTag();
        }

        // Entries shaped "x---title-subtitle" are split twice. For example, "A---B-C" gives ["A",
        // "B-C"] and then ["B", "C"], so the title is B and the subtitle is C. The parts field
        // holds only the latest split.
        parts = activity.addressList.get(position).split("---");
        if (parts.length == 2) {
            parts = parts[1].split("-");
            if (parts.length == 2) {
                holder.title.setText(parts[0]);
                holder.subtitle.setVisibility(View.VISIBLE);
                holder.subtitle.setText(parts[1]);
            }
        } else {
            holder.title.setText(activity.addressList.get(position));
            holder.subtitle.setVisibility(View.GONE);
        }

        final ImageView holderIcon = holder.icon;
        // A new listener is attached on each bind, so a reused row's icon never keeps an older
        // one.
        holderIcon.setOnClickListener(new LocationChooseClearClickListener(this));
        return convertView;
    }
}
