/*
 * BaseAdapter whose getView delegates to the subclass's getItemView and rotates each returned view
 * by 90 degrees.
 */
package com.bririrex.app.ui.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 将每一项视图旋转90度的适配器
 */
public abstract class RotatedBaseAdapter extends BaseAdapter {
    @Override
    public long getItemId(int position) {
        // Ids equal positions, so item 3 has id 3.
        return position;
    }

    @Override
    public final View getView(int position, View convertView,
            ViewGroup parent) {
        View view = getItemView(position, convertView);
        view.setRotation(90);
        return view;
    }

    /**
     * Must not return null, because getView calls setRotation on the result.
     */
    public abstract View getItemView(int position, View convertView);
}
