/*
 * Turns a tapped emoji cell into an image span and passes it to the face fragment's listener. The
 * view's tag holds the emoji name. That name is turned into spannable text, and the drawable
 * emoji_<name> is looked up in the fragment's package, sized and set as an ImageSpan over the
 * whole text.
 */
package com.bririrex.app.ui.fragment;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;

import com.bririrex.app.ui.connect.TextTagUtils;

class EmojiClickListener implements View.OnClickListener {
    final VFaceFragment fragment;

    EmojiClickListener(VFaceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        // Without a listener the tap does nothing.
        if (fragment.faceListener != null) {
            String tag = (String) v.getTag();
            SpannableString ss = TextTagUtils.toSpannable(tag);
            int resId = fragment.getResources().getIdentifier("emoji_" + tag, "drawable",
                    fragment.packageName);
            Drawable drawable = fragment.getResources().getDrawable(resId);
            if (drawable != null) {
                // A positive offset forces a square of that many pixels, for example 48.6 gives 48
                // by 48. Zero or negative keeps the drawable's intrinsic size.
                if (fragment.offset <= 0.0f) {
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                            drawable.getIntrinsicHeight());
                } else {
                    drawable.setBounds(0, 0, (int) fragment.offset, (int) fragment.offset);
                }
                // The span covers the whole text and carries the wrapped tag as its source string.
                ss.setSpan(new ImageSpan(drawable, TextTagUtils.wrapTag(tag), fragment.currentPage), 0, ss.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                fragment.faceListener.onSpanSelected(ss);
            }
        }


    }
}
