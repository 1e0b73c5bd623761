package com.bririrex.app.ui.widget.emojicon;

import com.bririrex.app.ui.widget.emojicon.emoji.Emojicon;

/**
 * 表情选中监听
 */
public interface OnEmojiconSelectedListener {
	/**
	 * 表情被选中后回调
	 */
	void onEmojiconSelected(Emojicon emojicon);
}
