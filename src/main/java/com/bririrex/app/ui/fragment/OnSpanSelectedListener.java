/*
 * Receives the emoji span built when an emoji is picked.
 */
package com.bririrex.app.ui.fragment;

import android.text.SpannableString;

/**
 * 监听选择表情后的动作
 */
public interface OnSpanSelectedListener {
    void onSpanSelected(SpannableString ss);
}
