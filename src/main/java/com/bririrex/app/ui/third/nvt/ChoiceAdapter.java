/*
 * Feeds a list of string options, each row showing its label and an on or off check icon, with one
 * position marked as selected. The fragment supplies the layout inflater and the activity whose
 * resources give the icons. setSelected moves the mark and asks the list to redraw, so getView can
 * reset the icon on every visible row.
 */
package com.bririrex.app.ui.third.nvt;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.R;

public class ChoiceAdapter extends BaseAdapter {

    final NvtSettingDeviceParamsFragment fragment;
    private String[] options;
    // 被选中条目的位置
    private int selected;

    public ChoiceAdapter(NvtSettingDeviceParamsFragment nvtSettingDeviceParamsFragment, String[] options, int selected) {
        super();
        this.fragment = nvtSettingDeviceParamsFragment;
        this.options = options;
        this.selected = selected;
    }

    /**
     * Redraws the whole list rather than one row, so the old selection turns off too; e.g.
     * selected 2 then setSelected(0) leaves row 0 on and row 2 off.
     */
    public void setSelected(int selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return options.length;
    }

    @Override
    public Object getItem(int position) {
        return options[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled rows reuse the holder cached in their tag, so a new row is inflated and its
        // views looked up only once.
        if (convertView == null) {
            convertView = fragment.inflater.inflate(R.layout.device_choice_item, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.check_icon);
            holder.label = (TextView) convertView.findViewById(R.id.info_name);
            holder.checked = position == selected;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.label.setText(options[position]);
        if (position == selected) {
            //修改被选中条目的样式
            holder.icon.setImageDrawable(fragment.getActivity().getResources().getDrawable(R.drawable.checkbox_on_background));
            holder.checked = true;
        } else {
            //用户选中的条目由其他条目造成的变化，需要重新修改样式
            holder.icon.setImageDrawable(fragment.getActivity().getResources().getDrawable(R.drawable.checkbox_off_background));
            holder.checked = false;
        }
        return convertView;
    }
}
