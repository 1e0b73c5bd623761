package com.bririrex.app.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.usermgr.model.account.Points;

/**
 * The rows of the user's points record: total points, this week's points and rank, last week's
 * points. It reads fragment.points on every call, so notifying after a reload is enough.
 */
class PointInfoAdapter extends BaseAdapter {
    final UserPointInfoFragment fragment;

    PointInfoAdapter(UserPointInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return fragment.points == null ? 0 : 4;
    }

    @Override
    public Object getItem(int position) {
        return fragment.points;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(fragment.getActivity(), R.layout.point_info_item, null);
        }
        TextView labelView = (TextView) convertView.findViewById(R.id.point_label);
        TextView valueView = (TextView) convertView.findViewById(R.id.point_value);
        Points points = fragment.points;
        switch (position) {
            case 0:
                labelView.setText(R.string.point_total_label);
                valueView.setText(String.valueOf(points.totalPoints));
                break;
            case 1:
                labelView.setText(R.string.point_tab_curweek_point_label);
                valueView.setText(String.valueOf(points.curWeekPoints));
                break;
            case 2:
                labelView.setText(R.string.point_tab_curweek_sort_label);
                valueView.setText(String.valueOf(points.curWeekSort));
                break;
            default:
                labelView.setText(R.string.point_last_week_label);
                valueView.setText(String.valueOf(points.lastWeekPoints));
                break;
        }
        return convertView;
    }
}
