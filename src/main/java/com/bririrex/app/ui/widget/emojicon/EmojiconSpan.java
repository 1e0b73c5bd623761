package com.bririrex.app.ui.widget.emojicon;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

/**
 * Draws one emoji from its drawable, as a square of the given size.
 */
class EmojiconSpan extends DynamicDrawableSpan {
    private final Context context;
    private final int resourceId;
    private final int size;
    private Drawable drawable;

    EmojiconSpan(Context context, int resourceId, int size) {
        super(ALIGN_BOTTOM);
        this.context = context;
        this.resourceId = resourceId;
        this.size = size;
    }

    @Override
    public Drawable getDrawable() {
        if (drawable == null) {
            drawable = context.getResources().getDrawable(resourceId);
            drawable.setBounds(0, 0, size, size);
        }
        return drawable;
    }
}
