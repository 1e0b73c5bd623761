/*
 * Row holder that EmojiconArrayAdapter stores as a view tag, caching the row's TextView along with
 * the owning adapter.
 */
package com.bririrex.app.ui.widget.emojicon;

import android.widget.TextView;

class EmojiconViewHolder {
	final EmojiconArrayAdapter adapter;
	TextView textView;

	EmojiconViewHolder(EmojiconArrayAdapter adapter) {
		this.adapter = adapter;
	}
}
