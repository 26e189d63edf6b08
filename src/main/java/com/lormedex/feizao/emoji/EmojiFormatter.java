/*
 * Returns the message text unchanged, null included.
 */
package com.lormedex.feizao.emoji;

/**
 * 消息中的表情：以 Unicode 发送，系统字体直接显示，文字不需转换
 */
public class EmojiFormatter {

    public static String format(String text) {
        return text;
    }
}
