/*
 * Holds one category row's views and bound position so CategoryListAdapter can recycle the row.
 */
package com.bririrex.app.ui.fragment;

import android.widget.GridView;
import android.widget.LinearLayout;

import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;

public class CategoryViewHolder {
    final CategoryListAdapter outerAdapter;
    public int position;
    public LinearLayout headerLayout;
    public EmojiconTextView titleView, desView;
    public GridView  gridView;
    public ResfragListAdapter resfragAdapter;
    
    public CategoryViewHolder(CategoryListAdapter outerAdapter){
        this.outerAdapter = outerAdapter;
        // Each row gets its own ResfragListAdapter on the same fragment, so every grid keeps a
        // separate item list.
        this.resfragAdapter = new ResfragListAdapter(outerAdapter.fragment);
    }
}
