/*
 * Grid adapter that shows items as text through toString and highlights one selected position.
 * PlateNumberHandler uses it both for its plateNumbers list and for cityAdapter, whose items are
 * the letters of one province. Tapping a different cell moves the highlight directly on the
 * holders without a full rebind. In the province grid, the tap also gives cityAdapter the chosen
 * province's letters. The owner's select text is then refreshed. Every holder ever created stays
 * in holders, so the old highlight can be cleared wherever it is.
 */
package com.bririrex.app.ui.handlerview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bririrex.app.R;

import java.util.HashSet;
import java.util.List;

public class PlateLetterAdapter extends BaseAdapter implements View.OnClickListener {
    List items;
    int selected;
    final PlateNumberHandler owner;
    HashSet<PlateLetterHolder> holders = new HashSet<>();

    public PlateLetterAdapter(PlateNumberHandler owner, List items, int selected) {
        this.owner = owner;
        this.items = items;
        this.selected = selected;
    }

    public String getItemText(int position) {
        // Example: with 3 items, position 3 or -1 gives "", and so does a null list.
        return items == null || position < 0 || items.size() <= position ? "" : items.get(position).toString();
    }

    public void setItems(List items) {
        // The selection goes back to 0, so a new list starts with its first item highlighted.
        notifyDataSetInvalidated();
        this.selected = 0;
        this.items = items;
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemText(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PlateLetterHolder holder;
        if (convertView == null) {
            holder = new PlateLetterHolder(this);
            holder.root = View.inflate(owner.context, R.layout.list_item_pure_text_centerinside, null);
            holder.label = (TextView) holder.root.findViewById(R.id.label);
            convertView = holder.root;
            convertView.setTag(holder);
            convertView.setOnClickListener(this);
            this.holders.add(holder);
        } else {
            holder = (PlateLetterHolder) convertView.getTag();
        }
        // Applied on every bind, so recycled cells also take the current owner.gridItemSize as
        // their height.
        if (holder.root.getLayoutParams() == null) {
            holder.root.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, owner.gridItemSize));
        } else {
            AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) holder.root.getLayoutParams();
            layoutParams.height = owner.gridItemSize;
            holder.root.setLayoutParams(layoutParams);
        }
        holder.position = position;
        // The colours match those that onClick applies, so a rebind keeps the highlight in place.
        if (position == selected) {
            holder.label.setTextColor(owner.context.getResources().getColor(R.color.color_secondary_btn_text));
            holder.label.setBackgroundResource(R.drawable.ic_cursor_bg_light);
        } else {
            holder.label.setBackgroundResource(R.drawable.ic_cursor_bg);
            holder.label.setTextColor(owner.context.getResources().getColor(R.color.color_default_text));
        }
        holder.label.setText(getItemText(position));
        return convertView;
    }

    @Override
    public void onClick(View v) {
        PlateLetterHolder holder = (PlateLetterHolder) v.getTag();
        int position = holder.position;
        // Tapping the cell that is already selected does nothing.
        if (selected != position) {
            holder.label.setTextColor(owner.context.getResources().getColor(R.color.color_secondary_btn_text));
            holder.label.setBackgroundResource(R.drawable.ic_cursor_bg_light);
            // This clears the old highlight on any live holder still bound to the previously
            // selected position.
            for (PlateLetterHolder tmpHolder : holders) {
                if (selected == tmpHolder.position) {
                    tmpHolder.label.setTextColor(owner.context.getResources().getColor(R.color.color_default_text));
                    tmpHolder.label.setBackgroundResource(R.drawable.ic_cursor_bg);
                }
            }
            selected = position;
            // A reference check: only the adapter built on owner.plateNumbers reacts. Example:
            // tapping province 2 gives cityAdapter plateNumbers.get(2).letters, and its selection
            // resets to 0.
            if (items == owner.plateNumbers) {
                owner.cityAdapter.setItems(owner.plateNumbers.get(position).letters);
            }
            // This runs after both selections are updated, so the text reflects the new pair.
            owner.setSelectText(owner.getSelectText());
        }
    }
}
