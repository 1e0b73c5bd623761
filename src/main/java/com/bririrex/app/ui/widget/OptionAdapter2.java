/*
 * List adapter of text options, each shown with a selected or unselected indicator icon. The
 * resource constructor also pads every label with trailing spaces so that all labels measure about
 * as wide as the widest one; it measures with the label TextView of a throwaway inflated row. The
 * array constructor uses the given strings as they are. getView reuses rows through a
 * TextViewHolder tag and rewrites the label and icon each time, so the indicator follows
 * selectedIndex after setSelectedIndex.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririrex.app.R;

public class OptionAdapter2 extends BaseAdapter {
    private Context context;
    private String[] items;
    private int selectedIndex;
    private int itemLayout;

    public OptionAdapter2(Context context, int stringArrayResId, int itemLayout,
                          int defselectedIndex) {
        this.context = context;

        this.itemLayout = itemLayout;
        items = context.getResources().getStringArray(stringArrayResId);
        selectedIndex = defselectedIndex;
        // This row is inflated only so that text is measured with the row's own text style; it is
        // not kept.
        View convertView = View.inflate(context, this.itemLayout, null);
        TextView tv = (TextView) convertView.findViewById(R.id.label);
        measureItems(items, tv);
    }

    /**
     * No padding happens here; the caller's array is stored by reference and used as it is.
     */
    public OptionAdapter2(Context context, String[] items, int itemLayout, int defselectedIndex) {
        this.context = context;

        this.itemLayout = itemLayout;
        this.items = items;
        selectedIndex = defselectedIndex;
    }

    /**
     * 为每个选项加上空格，使选项名称等宽
     */
    private void measureItems(String[] items, TextView tv) {
        // With no array or no label view there is nothing to measure, so labels stay unpadded.
        if (items == null || tv == null)
            return;
        // 空格的单位宽
        tv.setText(" ");
        tv.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The width of one space, used as the unit for converting missing pixels into a space
        // count.
        int unitW = tv.getMeasuredWidth();
        int maxW = 0;
        // 取选项中最大宽度
        for (String item : items) {
            tv.setText(item);
            tv.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            maxW = maxW > tv.getMeasuredWidth() ? maxW : tv.getMeasuredWidth();
        }
        int appendSpaceNum = 0;
        int k = 0;
        // 根据最大选项宽度，为选项加上空格适配最大宽度
        for (int i = 0; i < items.length; i++) {
            tv.setText(items[i]);
            tv.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // 需要加上的空格数
            appendSpaceNum = (maxW - tv.getMeasuredWidth()) / unitW;
            StringBuffer appendStr = new StringBuffer(" ");
            for (k = 0; k < appendSpaceNum; k++) {
                appendStr.append(" ");
            }
            // The padded text is written back into the stored array, and every label, the widest
            // included, gains at least one space.
            items[i] += appendStr.toString();
        }
    }

	public void setSelectedIndex(int i) {
		this.selectedIndex = i;
		notifyDataSetChanged();
	}

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextViewHolder holder = null;
        if(convertView == null) {
            convertView = View.inflate(context, itemLayout, null);
            holder = new TextViewHolder();
            holder.icon = (ImageView)convertView.findViewById(R.id.icon);
            holder.label = (TextView)convertView.findViewById(R.id.label);

            // Only the initial value; the selection block below always sets it again.
            holder.selected = position == selectedIndex;
            convertView.setTag(holder);
        }else {
            holder = (TextViewHolder)convertView.getTag();
        }

        holder.label.setText(items[position]);
        // Both branches set the icon, so a recycled row never keeps a stale indicator.
        if(position == selectedIndex) {
            holder.icon.setImageDrawable(context.getResources()
                    .getDrawable(R.drawable.icon_option_selected));
            holder.selected = true;
        }else {
            holder.icon.setImageDrawable(context.getResources()
                    .getDrawable(R.drawable.icon_option_unselected));
            holder.selected = false;
        }
        
        return convertView;
    }

}
