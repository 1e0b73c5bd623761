/*
 * Builds styled text. It can apply a text appearance span over the whole string, optionally with a
 * background color from a color resource. It can also build a font-color HTML fragment parsed by
 * Html.fromHtml.
 */
package com.bririrex.app.ui.connect;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.TextAppearanceSpan;

public class SpanTextUtils {

    public static Spanned buildAppearanceText(Context context, CharSequence text, int appearance){
        // Null becomes a single space, so the span covers one character and not an empty range.
        if(text == null){
            text = " ";
        }
        SpannableString spanText = new SpannableString(text);
        TextAppearanceSpan style = new TextAppearanceSpan(context, appearance);
        spanText.setSpan(style, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanText;
    }

    public static Spanned buildBackgroundText(Context context, CharSequence text, int backgroundColor, int appearance){
        if(text == null){
            text = " ";
        }
        SpannableString spanText = new SpannableString(text);
        Resources res = context.getResources();
        // backgroundColor is a color resource id, resolved here to the color value the span needs.
        int color = res.getColor(backgroundColor);
        TextAppearanceSpan textStyle = new TextAppearanceSpan(context, appearance);
        BackgroundColorSpan bgStyle = new BackgroundColorSpan(color);
        spanText.setSpan(textStyle, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(bgStyle, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanText;
    }

    public static Spanned buildHtmlText(CharSequence text,int colorResId){
        // colorResId is written as hex directly and not looked up as a resource, so 0xFF3366 gives
        // #ff3366. toHexString adds no leading zeros.
        String format = "<font color=\"#colorvalue\">text</font>";
        format = format.replace("colorvalue", Integer.toHexString(colorResId));
        // The color is replaced before the text, so text containing "colorvalue" stays as written.
        // Null text gives an empty font element.
        format = format.replace("text", text == null?"":text);
        return Html.fromHtml(format);
    }
}
