package com.bririrex.app.sdk.utils;

public class DisplayTextUtils {

	/**
	 * The text to show for a stored user text such as a nickname: emoji codes "[[code point]]"
	 * become the characters, null becomes "".
	 */
	public static String toDisplayText(String text) {
		if (StringUtils.isEmpty(text)) {
			return "";
		}
		return StringUtils.decodeEmojiCodes(text).toString();
	}
}
