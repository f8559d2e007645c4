/*
 * Restores the five XML entity references to characters with chained string replacements; null
 * passes through unchanged.
 */
package com.dorvefen.lxyplayer.tools;

/**
 * XML 文本处理
 */
public class XmlUtils {

    /**
     * 把 XML 转义符还原成字符，null 原样返回。&amp; 最后处理，避免 "&amp;lt;" 被还原两次。
     */
    public static String replaceEscapeCharacter(String content) {
        if (content == null) {
            return null;
        }
        return content.replace("&lt;", "<")
                .replace("&gt;", ">")
                .replace("&quot;", "\"")
                .replace("&apos;", "'")
                .replace("&amp;", "&");
    }
}
