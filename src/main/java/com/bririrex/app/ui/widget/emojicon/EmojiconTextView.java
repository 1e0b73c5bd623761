/*
 * TextView that routes every setText call through EmojiFilter.addEmojis at emojiconSize, so emoji
 * codes in the text are shown as spans. getString converts the spans back to plain text. The size
 * comes from the Emojicon_emojicon_sizeD attribute, or from the text size when that attribute is
 * absent.
 */
package com.bririrex.app.ui.widget.emojicon;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.utils.StringUtils;

public class EmojiconTextView extends TextView {
	private int emojiconSize;

	public EmojiconTextView(Context context) {
		super(context);
		initAttributes(null);
	}

	public EmojiconTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(attrs);
	}

	public EmojiconTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(attrs);
	}

	private void initAttributes(AttributeSet attrs) {
		// The one-argument constructor passes null, so the text size is used directly.
		if (attrs == null)
			emojiconSize = (int) getTextSize();
		else {
			TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Emojicon);
			emojiconSize = (int) a.getDimension(R.styleable.Emojicon_emojicon_sizeD, getTextSize());
			a.recycle();
		}

		// Text set while the super constructor was running was processed with emojiconSize still
		// 0. Setting it again here reapplies spans at the real size.
		setText(getText());
	}
	
	/**
	 * 获取文本内容
	 */
	public String getString() {
		// The text is wrapped in a SpannableString because toPlainText is given a spannable copy,
		// not the displayed text.
		return EmojiFilter.toPlainText(getContext(), new SpannableString(getText()));
	}

	/**
	 * Null parts are skipped. Only String parts have emoji codes decoded, and an empty or null
	 * argument list clears the text.
	 */
	public void setStrings(CharSequence... text) {
		if (text != null && text.length != 0) {
			SpannableStringBuilder sb = new SpannableStringBuilder();
			for (CharSequence ch : text) {
				if (ch != null) {
					if (ch instanceof String) {
						ch = StringUtils.decodeEmojiCodes((String) ch);
					}
					sb.append(ch);
				}
			}

			setText(sb);
		} else
			setText("");
	}
	
	public void setString(int resId) {
		setString(getContext().getString(resId));
	}

	public void setString(String str) {
		setText(StringUtils.decodeEmojiCodes(StringUtils.isEmpty(str) ? "" : str));
	}

	/**
	 * The new size takes effect at the next setText, since spans already applied are not rebuilt.
	 */
	public void setEmojiconSize(int emojiconSize) {
		this.emojiconSize = emojiconSize;
	}

	/**
	 * A null text becomes empty. Spans are added to a new builder holding a copy of the text, and
	 * the builder is what gets displayed.
	 */
	@Override
	public void setText(CharSequence text, BufferType type) {
		SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
		EmojiFilter.addEmojis(getContext(), builder, emojiconSize);
		super.setText(builder, type);
	}
}
