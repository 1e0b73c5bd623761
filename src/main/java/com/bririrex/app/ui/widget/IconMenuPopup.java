/*
 * Shows a horizontal popup panel with one icon-and-label entry per icon id, placed beside an
 * anchor view. show stores the label ids, icon ids and item listener, and only then builds the
 * layout, because buildLayout reads those fields. It passes the result to showAnchored. Each entry
 * is tagged with its index, and all entries share one click listener. That listener reads the tag
 * and calls the stored item listener.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririrex.app.R;

/**
 * 图标＋名称组成的菜单
 */
public class IconMenuPopup extends PopupHelper {
    private int[] labelIds;
    private int[] iconIds;
    AdapterView.OnItemClickListener itemClickListener;
    /**
     * One instance serves every entry; it tells entries apart only by the index tag set in
     * buildLayout.
     */
    private View.OnClickListener childClickListener = new IconMenuClickListener(this);

    private View buildLayout(Context context) {
        int textSize = context.getResources().getDimensionPixelSize(R.dimen.font_size_medium);
        LinearLayout ll = new LinearLayout(context);
        ll.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.setBackgroundResource(R.drawable.bg_popup_panel);
        LinearLayout.LayoutParams childLlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        childLlp.gravity = Gravity.CENTER;
        // Weight 1 on every entry lets the entries share any extra panel width evenly.
        childLlp.weight = 1;
        LinearLayout.LayoutParams iconLlp = new LinearLayout.LayoutParams(context.getResources().getDimensionPixelOffset(
                R.dimen.normal_dimens), context.getResources().getDimensionPixelOffset(R.dimen.normal_dimens));
        LinearLayout.LayoutParams txtLlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        txtLlp.gravity = Gravity.CENTER;
        // The entry count follows iconIds, so labelIds needs at least as many elements or
        // labelIds[i] throws.
        for (int i = 0; i < iconIds.length; i++) {
            LinearLayout childLl = new LinearLayout(context);
            childLl.setBackgroundResource(R.drawable.bg_popup_item);
            childLl.setOrientation(LinearLayout.HORIZONTAL);
            childLl.setPadding(8, 5, 8, 5);
            childLl.setLayoutParams(childLlp);
            ImageView img = new ImageView(context);
            img.setImageResource(iconIds[i]);
            childLl.addView(img, iconLlp);
            TextView txt = new TextView(context);
            txt.setText(labelIds[i]);
            // textSize already comes in pixels from getDimensionPixelSize, so the unit is
            // COMPLEX_UNIT_PX to avoid scaling it a second time.
            txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            txt.setTextColor(context.getResources().getColor(R.color.light_black));
            childLl.addView(txt, txtLlp);
            ll.addView(childLl);
            // The tag becomes the position reported to the item listener. For example, the third
            // entry gets tag 2.
            childLl.setTag(i);
            childLl.setOnClickListener(childClickListener);
        }
        return ll;
    }

    public void show(Context context, View anchor, int[] labelIds, int[] iconIds,
            AdapterView.OnItemClickListener itemClickListener, int style) {
        this.labelIds = labelIds;
        this.iconIds = iconIds;
        this.itemClickListener = itemClickListener;
        // A null drawable makes showAnchored use its own default background, and style picks the
        // side of the anchor.
        showAnchored(context, anchor, buildLayout(context), style, null);
    }
}
