/*
 * Shows an array of Emojicon items in rows inflated from emoji_item, with each item's emoji string
 * set into the emoji_icon TextView.
 */
package com.bririrex.app.ui.widget.emojicon;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.ui.widget.emojicon.emoji.Emojicon;

class EmojiconArrayAdapter extends ArrayAdapter<Emojicon> {
	
	public EmojiconArrayAdapter(Context context, Emojicon[] data) {
		super(context, R.layout.emoji_item, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A holder is created only when a row is first inflated and is stored as the view's tag. A
		// recycled row then reuses its cached TextView instead of calling findViewById again.
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.emoji_item, null);
			EmojiconViewHolder holder = new EmojiconViewHolder(this);
			holder.textView = (TextView) convertView.findViewById(R.id.emoji_icon);
			convertView.setTag(holder);
		}

		Emojicon emoji = getItem(position);
		EmojiconViewHolder holder = (EmojiconViewHolder) convertView.getTag();
		holder.textView.setText(emoji.getEmoji());

		return convertView;
	}
}
