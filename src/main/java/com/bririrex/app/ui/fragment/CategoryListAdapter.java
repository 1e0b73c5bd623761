/*
 * Adapter for the fragment's category list. Each row shows a category's title and description and
 * embeds a GridView backed by its own ResfragListAdapter, which shows that category's top items.
 * Rows are recycled through a CategoryViewHolder kept in the view tag. Each row's header area
 * stores its position, so onClick can open OnRoadCategoryActivity for the matching category.
 */
package com.bririrex.app.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.paiyouq.model.ResfragCategory;
import com.bririrex.app.ui.activity.OnRoadCategoryActivity;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;

class CategoryListAdapter extends BaseAdapter implements View.OnClickListener{
    
    final OnRoadFramgent fragment;
    
    CategoryListAdapter(OnRoadFramgent fragment){
        this.fragment = fragment;
    }
    
    @Override
    public int getCount() {
        // Reads fragment.categories on every call, so the count follows that list's current
        // contents.
        return fragment.categories.size();
    }

    @Override
    public Object getItem(int position) {
        return  fragment.categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent) {
        CategoryViewHolder viewHolder = null;
        // Only a newly inflated row creates a holder, its grid adapter and its listeners; recycled
        // rows reuse them and are only rebound below.
        if(convertView == null){
            viewHolder = new CategoryViewHolder(this);
            convertView = View.inflate(fragment.activity, R.layout.onroad_category_list_item, null);
            convertView.setTag(viewHolder);
            
            viewHolder.titleView = (EmojiconTextView)convertView.findViewById(R.id.category_title);
            viewHolder.desView = (EmojiconTextView)convertView.findViewById(R.id.category_des);
            viewHolder.headerLayout = (LinearLayout)convertView.findViewById(R.id.header_layout);
            viewHolder.headerLayout.setOnClickListener(this);
            viewHolder.gridView = (GridView)convertView.findViewById(R.id.list_gridview);
            // The row's own ResfragListAdapter is both the grid's adapter and its item-click
            // listener, so taps resolve against that row's items.
            viewHolder.gridView.setOnItemClickListener(viewHolder.resfragAdapter);
            
            viewHolder.gridView.setAdapter(viewHolder.resfragAdapter);
        }else{
            viewHolder = (CategoryViewHolder)convertView.getTag();
        }
        
        viewHolder.position = position;
        // Set on every bind, not only on inflation, so a recycled header reports the row it
        // currently shows.
        viewHolder.headerLayout.setTag(position);
        ResfragCategory category = fragment.categories.get(position);
        viewHolder.titleView.setString(category.title);
        viewHolder.desView.setString(category.des);

        // setItems also asks the fragment to cache thumbnails for this category's items.
        viewHolder.resfragAdapter.setItems(category.topResFrag);
        return convertView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.header_layout:
            // The tag holds the Integer set in getView. The category travels through the static
            // OnRoadFramgent.currentCategory, not through the intent, so it must be set before the
            // activity starts.
            int position = (int)view.getTag();
            OnRoadFramgent.currentCategory = fragment.categories.get(position);
            
            Intent intent = new Intent(fragment.activity, OnRoadCategoryActivity.class);
            fragment.startActivity(intent);
            break;

        default:
            break;
        }
    }
}
