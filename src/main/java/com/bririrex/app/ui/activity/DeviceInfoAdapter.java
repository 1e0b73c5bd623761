/*
 * Binds each logon info in the activity's deviceProperties to a row that shows its login name and
 * login token. The field is read on every call, so the rows follow whatever list the activity
 * holds at that moment.
 */
package com.bririrex.app.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.device.info.LogonInfo;

/**
 * Lists deviceProperties (the device's logon infos); it has to be attached only after that list is non-null.
 */
class DeviceInfoAdapter extends BaseAdapter {
    final DeviceInfoActivity activity;

    DeviceInfoAdapter(DeviceInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.deviceProperties.size();
    }

    @Override
    public Object getItem(int index) {
        return activity.deviceProperties.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View view, ViewGroup parent) {
        DeviceInfoViewHolder viewHolder;
        // A row is inflated only when no view is recycled. Its holder is stored as the view tag,
        // so findViewById runs once per inflated row rather than on every bind.
        if (view == null) {
            view = View.inflate(activity.context, 2130903102, null);
            viewHolder = new DeviceInfoViewHolder();
            viewHolder.nameText = (TextView) view.findViewById(R.id.tv_devinfo_accountname);
            viewHolder.valueText = (TextView) view.findViewById(R.id.tv_devinfo_password);
            view.setTag(viewHolder);
        } else {
            viewHolder = (DeviceInfoViewHolder) view.getTag();
        }
        // getItem reads the same list as getCount, so index must stay below
        // deviceProperties.size().
        LogonInfo logonInfo = (LogonInfo) getItem(index);
        viewHolder.nameText.setText(logonInfo.loginName);
        viewHolder.valueText.setText(logonInfo.loginToken);
        return view;
    }
}
