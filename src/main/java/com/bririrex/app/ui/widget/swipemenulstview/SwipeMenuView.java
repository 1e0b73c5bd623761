package com.bririrex.app.ui.widget.swipemenulstview;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The row of menu buttons laid out behind a row's content.
 */
class SwipeMenuView extends LinearLayout implements View.OnClickListener {
    private final SwipeMenu menu;
    private final SwipeMenuListView listView;
    SwipeMenuLayout layout;
    private int menuWidth;

    SwipeMenuView(SwipeMenu menu, SwipeMenuListView listView) {
        super(menu.getContext());
        this.menu = menu;
        this.listView = listView;
        setOrientation(HORIZONTAL);
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            addItem(items.get(i), i);
        }
    }

    int getMenuWidth() {
        return menuWidth;
    }

    private void addItem(SwipeMenuItem item, int index) {
        LinearLayout button = new LinearLayout(getContext());
        button.setId(index);
        button.setGravity(Gravity.CENTER);
        button.setOrientation(VERTICAL);
        button.setBackgroundDrawable(item.getBackground());
        button.setOnClickListener(this);
        if (item.getIcon() != null) {
            ImageView icon = new ImageView(getContext());
            icon.setImageDrawable(item.getIcon());
            button.addView(icon);
        }
        if (!TextUtils.isEmpty(item.getTitle())) {
            TextView title = new TextView(getContext());
            title.setText(item.getTitle());
            title.setGravity(Gravity.CENTER);
            title.setTextSize(item.getTitleSize());
            title.setTextColor(item.getTitleColor());
            button.addView(title);
        }
        addView(button, new LinearLayout.LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
        menuWidth += item.getWidth();
    }

    @Override
    public void onClick(View v) {
        SwipeMenuListener listener = listView.getOnMenuItemClickListener();
        boolean keepOpen = false;
        if (listener != null && layout != null) {
            keepOpen = listener.onMenuItemSelected(layout.getPosition(), menu, v.getId());
        }
        if (!keepOpen && layout != null) {
            layout.smoothClose();
        }
    }
}
