/*
 * Turns message text into a spannable with clickable web links, and parses it as HTML only when it
 * contains something shaped like a tag.
 */
package com.lormedex.feizao.library.util;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.util.Linkify;

/**
 * 消息文字：含 HTML 标签（如图片）时按 HTML 显示，网址可点击
 */
public class TextFormatter {

    public static SpannableString format(Context context, String text, Html.ImageGetter imageGetter, Html.TagHandler tagHandler) {
        // The pattern needs '<' followed by a letter or '/', so "a<b>c" is parsed as HTML while "1
        // < 2" stays plain; (?s) lets tags after a newline count.
        CharSequence shown = text.matches("(?s).*<[a-zA-Z/][^>]*>.*")
                ? Html.fromHtml(text, imageGetter, tagHandler) : text;
        SpannableString span = new SpannableString(shown);
        Linkify.addLinks(span, Linkify.WEB_URLS);
        return span;
    }
}
