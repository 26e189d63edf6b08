/*
 * Stand-in for RongCloud's IM kit (not served). The kit swaps emoji for its own images; here the
 * system font draws them, so the text is left as it is.
 */
package io.rong.imkit.utils;

import android.text.Spannable;

public class AndroidEmoji {
    public static Spannable ensure(Spannable text) {
        return text;
    }
}
