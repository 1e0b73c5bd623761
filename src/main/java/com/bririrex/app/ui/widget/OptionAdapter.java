/*
 * List adapter showing one icon per PlanePoint and marking the row at selectedIndex. Rows are
 * inflated once and reused through an ImageViewHolder tag. Each getView resets the icon and
 * reapplies the selection decoration, because a recycled row may have been drawn for another
 * position. The selected row shows the icon at the same position in the parallel selectedItems
 * list when that list has one; otherwise it keeps its normal icon on the highlighted background.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.plane.control.PlanePoint;

import java.util.ArrayList;
import java.util.List;

public class OptionAdapter extends BaseAdapter {
    private Context context;
    private List<PlanePoint> items;
    private int selectedIndex;
    private int itemLayout;
    private List<PlanePoint> selectedItems;

    public OptionAdapter(Context context, List<PlanePoint> items, List<PlanePoint> selectedItems,
                         int itemLayout, int defselectedIndex) {
        this.context = context;

        this.itemLayout = itemLayout;
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        if (items != null) {
            this.items = items;
        } else {
            this.items = new ArrayList<PlanePoint>();
        }

        selectedIndex = defselectedIndex;
        // selectedItems may be null; getView checks it before use.
        this.selectedItems = selectedItems;
    }

    /**
     * Notifying the list makes it rebind the visible rows, so the highlight moves to the new
     * index.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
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


        ImageViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, itemLayout, null);
            holder = new ImageViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.item_img);
            holder.container = (LinearLayout) convertView.findViewById(R.id.icon_container);

            // Only the initial value; the decoration block below overwrites it whenever the row
            // has a container.
            holder.selected = position == selectedIndex;
            convertView.setTag(holder);
        } else {
            holder = (ImageViewHolder) convertView.getTag();


        }


        // The normal icon is set first, so a reused row that was selected does not keep the
        // selected icon.
        holder.icon.setImageResource(items.get(position).iconRes);
        // Layouts without icon_container get no selection decoration, and their holder flag keeps
        // its earlier value.
        if (holder.container != null) {
            if (position == selectedIndex) {
                holder.selected = true;
                // For example, with selectedIndex 2 and three selectedItems the icon of
                // selectedItems.get(2) is used; with only two items the mine_select background is
                // used instead.
                if (selectedItems != null && selectedItems.size() > position) {
                    holder.icon.setImageResource(selectedItems.get(position).iconRes);
                } else {
                    holder.container.setBackgroundResource(R.drawable.mine_select);
                }
            } else {
                holder.container.setBackgroundResource(R.drawable.ver_divider1);
                holder.selected = false;
            }
        }


        return convertView;
    }

}
