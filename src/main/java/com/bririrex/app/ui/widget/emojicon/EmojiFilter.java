package com.bririrex.app.ui.widget.emojicon;

import android.content.Context;
import android.text.Spannable;

import java.util.HashMap;
import java.util.Map;

/**
 * Emoji handling for text: shows emoji as the app's emoji_ drawables, and turns emoji outside the
 * basic plane into "[[code point]]" codes for storing and sending (StringUtils.decodeEmojiCodes
 * turns them back).
 */
public class EmojiFilter {
    private static final Map<String, Integer> RESOURCE_IDS = new HashMap<String, Integer>();

    private EmojiFilter() {
    }

    private static boolean isRegionalIndicator(int codePoint) {
        return codePoint >= 0x1f1e6 && codePoint <= 0x1f1ff;
    }

    /** The drawable named emoji_ + the lower-case hex code point(s), or 0 when there is none. */
    private static int getResourceId(Context context, String name) {
        synchronized (RESOURCE_IDS) {
            Integer id = RESOURCE_IDS.get(name);
            if (id == null) {
                id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
                RESOURCE_IDS.put(name, id);
            }
            return id;
        }
    }

    private static String hex(int codePoint) {
        return String.format("%04x", codePoint);
    }

    /**
     * Puts an emoji span of the given size over each emoji of the text that has a drawable. Spans
     * added by an earlier call are replaced.
     */
    public static void addEmojis(Context context, Spannable text, int emojiSize) {
        if (text == null) {
            return;
        }
        for (EmojiconSpan old : text.getSpans(0, text.length(), EmojiconSpan.class)) {
            text.removeSpan(old);
        }
        int length = text.length();
        int i = 0;
        while (i < length) {
            int codePoint = Character.codePointAt(text, i);
            int count = Character.charCount(codePoint);
            int resId = 0;
            if (isRegionalIndicator(codePoint) && i + count < length) {
                int next = Character.codePointAt(text, i + count);
                if (isRegionalIndicator(next)) {
                    resId = getResourceId(context, "emoji_" + hex(codePoint) + "_" + hex(next));
                    if (resId != 0) {
                        count += Character.charCount(next);
                    }
                }
            } else if ((codePoint == '#' || (codePoint >= '0' && codePoint <= '9')) && i + 1 < length) {
                // A keycap is the digit or # followed by U+20E3, with an optional U+FE0F between.
                int j = i + 1;
                if (text.charAt(j) == 0xfe0f && j + 1 < length) {
                    j++;
                }
                if (text.charAt(j) == 0x20e3) {
                    resId = getResourceId(context, "emoji_" + hex(codePoint));
                    if (resId != 0) {
                        count = j + 1 - i;
                    }
                }
            } else if (codePoint > 0xff) {
                resId = getResourceId(context, "emoji_" + hex(codePoint));
            }
            if (resId != 0) {
                // A following variation selector belongs to the emoji.
                if (i + count < length && text.charAt(i + count) == 0xfe0f) {
                    count++;
                }
                text.setSpan(new EmojiconSpan(context, resId, emojiSize), i, i + count,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            i += count;
        }
    }

    /**
     * The text with every character outside the basic plane (the emoji a plain UTF-8 store can't
     * hold) written as "[[decimal code point]]".
     */
    public static String toPlainText(Context context, CharSequence text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        int length = text.length();
        int i = 0;
        while (i < length) {
            int codePoint = Character.codePointAt(text, i);
            if (Character.isSupplementaryCodePoint(codePoint)) {
                sb.append("[[").append(codePoint).append("]]");
            } else {
                sb.append((char) codePoint);
            }
            i += Character.charCount(codePoint);
        }
        return sb.toString();
    }

    /** A name or text from outside, with its emoji turned into codes; null stays null. */
    public static String filter(Context context, String text) {
        if (text == null) {
            return null;
        }
        return toPlainText(context, text);
    }
}
