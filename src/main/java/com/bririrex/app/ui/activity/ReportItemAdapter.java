/*
 * Lists OnRoadReportActivity.items, read directly from the activity, and shows a check view on the
 * row whose item equals selectedItem. Each row keeps a ReportItemHolder tag holding its current
 * item, which ReportItemClickListener reads to change the selection.
 */
package com.bririrex.app.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bririrex.app.R;

class ReportItemAdapter extends BaseAdapter {
    final OnRoadReportActivity activity;

    ReportItemAdapter(OnRoadReportActivity a) {
        this.activity = a;
    }

    public int getCount() {
        return this.activity.items.size();
    }

    public Object getItem(int position) {
        return this.activity.items.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ReportItemHolder holder;
        if (convertView == null) {
            holder = new ReportItemHolder(this.activity);
            convertView = View.inflate(this.activity.getSafeContext(), R.layout.resfrag_report_item, null);
            convertView.setTag(holder);
            holder.titleView = (TextView) convertView.findViewById(2131559133);
            holder.checkView = convertView.findViewById(R.id.check_view);
        } else {
            holder = (ReportItemHolder) convertView.getTag();
        }
        // The holder's item is reset on every bind, so a recycled row's tag names the item it now
        // shows.
        holder.item = this.activity.items.get(position);
        holder.titleView.setText(this.activity.items.get(position).title);
        // equals is called on the row's item, so a null selectedItem just leaves every row
        // unchecked.
        if (holder.item.equals(this.activity.selectedItem)) {
            holder.checkView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the row's layout the same whether or not it is
            // checked.
            holder.checkView.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }
}
