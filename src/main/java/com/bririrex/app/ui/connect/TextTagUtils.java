/*
 * Builds "[[tag]]" markers and tests text against them.
 */
package com.bririrex.app.ui.connect;

import android.text.SpannableString;

import com.bririrex.app.sdk.utils.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextTagUtils {

	public static String wrapTag(String tag) {
		return "[["+tag+"]]";
	}
	
	public static SpannableString toSpannable(String tag) {
	    return new SpannableString("[["+tag+"]]");
	}
	
	public static boolean hasTag(String text) {
		if (StringUtils.isEmpty(text)) return false;
		Pattern pattern = Pattern.compile("\\[\\[[a-zA-Z0-9]+\\]\\]");
		Matcher matcher = pattern.matcher(text);
		// Removes every bracketed alphanumeric tag, so "[[a1]]" leaves nothing and gives false,
		// while "hi [[a1]]" leaves "hi " and gives true.
		text = matcher.replaceAll("");
		return text.length()>0;
	}
}
