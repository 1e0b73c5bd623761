/*
 * Adapter for one grid of emoji names. Each cell is an ImageView showing the drawable emoji_<name>
 * and tagged with that name. Every cell is wired to the fragment's shared click listener, which
 * reads the tag to know which emoji was tapped.
 */
package com.bririrex.app.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bririrex.app.ui.connect.UiUtils;

/**
 * 表情的适配器
 */
class EmojiGridAdapter extends BaseAdapter {
    private String[] emojisName;
    final VFaceFragment  fragment;

    public EmojiGridAdapter(VFaceFragment fragment, String[] emotionNames) {
        this.fragment = fragment;
        this.emojisName = emotionNames;
    }

    @Override
    public int getCount() {
        // A null array counts as an empty grid.
        return emojisName != null ? emojisName.length : 0;
    }

    @Override
    public Object getItem(int position) {
        return emojisName[position];
    }

    @Override
    public long getItemId(int position) {
        // Every item id is 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        // A new cell is built only when no recycled view is passed in. It gets 10dp of padding
        // left and right and 4dp at the bottom, converted to pixels for the screen density.
        if (view == null) {
            ImageView iv = new ImageView(fragment.getActivity());
            int left = UiUtils.dpToPx(fragment.getActivity(), 10.0F);
            int top = 0;
            int right = UiUtils.dpToPx(fragment.getActivity(), 10.0F);
            int bottom = UiUtils.dpToPx(fragment.getActivity(), 4.0F);
            iv.setPadding(left, top, right, bottom);
            iv.setOnClickListener(fragment.faceClickListener);
            view = iv;
        }

        String name = (String) getItem(position);
        // The tag is set on every bind, recycled views included, so the click listener always sees
        // the name for the current position.
        view.setTag(name);
        int id = fragment.getResources().getIdentifier("emoji_" + name, "drawable", fragment.packageName);
        ((ImageView) view).setImageResource(id);
        return view;
    }
}
