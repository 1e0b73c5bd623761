/*
 * EditText that turns emoji in its text into spans. Every text change makes EmojiFilter.addEmojis
 * rescan the editable at emojiconSize, and getString converts the spans back to plain text. The
 * String setters first decode emoji codes through StringUtils, so the stored text goes through the
 * same span pass.
 */
package com.bririrex.app.ui.widget.emojicon;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.EditText;

import com.bririrex.app.R;
import com.bririrex.app.sdk.utils.StringUtils;

public class EmojiconEditText extends EditText {
	private int emojiconSize;

	public EmojiconEditText(Context context) {
		super(context);
		// Without attributes the emoji size is the current text size. initAttributes is not run
		// here, so the text is not set a second time.
		emojiconSize = (int) getTextSize();
	}

	public EmojiconEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(attrs);
	}

	public EmojiconEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(attrs);
	}

	private void initAttributes(AttributeSet attrs) {
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Emojicon);
		emojiconSize = (int) a.getDimension(R.styleable.Emojicon_emojicon_sizeD, getTextSize());
		a.recycle();

		// The current text is set again so that onTextChanged applies spans with the size just
		// read. Any text set during the super constructor was handled while emojiconSize was still
		// 0.
		setText(getText());
	}

	/**
	 * 获取输入框内容
	 */
	public String getString(){
		return EmojiFilter.toPlainText(getContext(), getText());
	}
	
	@Override
	protected void onTextChanged(CharSequence text, int start, int before, int after) {
		// The start, before and after arguments are ignored, and the whole text is rescanned on
		// every change.
		EmojiFilter.addEmojis(getContext(), getText(), emojiconSize);
	}
	
	public void setString(int resId){
		setString(getContext().getString(resId));
	}
	
	public void setString(String str){
		setText(StringUtils.decodeEmojiCodes(StringUtils.isEmpty(str) ? "" : str));
	}
	
	/**
	 * Null parts are skipped. String parts have emoji codes decoded, while other CharSequences are
	 * appended unchanged. A null or empty argument list clears the text.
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
	
	/**
	 * The new size is used only when the text next changes. Existing spans keep their size.
	 */
	public void setEmojiconSize(int emojiconSize){
		this.emojiconSize = emojiconSize;
	}
}
