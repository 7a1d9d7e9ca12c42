/* Stand-in for the Hyphenate chat SDK 3.x (com.hyphenate.util.TextFormater): byte counts as text. */
package com.hyphenate.util;

import java.text.DecimalFormat;

public class TextFormater {
    public static String getDataSize(long size) {
        DecimalFormat f = new DecimalFormat("###.00");
        if (size < 1024) {
            return size + "bytes";
        } else if (size < 1024 * 1024) {
            return f.format(size / 1024f) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return f.format(size / 1024f / 1024f) + "MB";
        }
        return f.format(size / 1024f / 1024f / 1024f) + "GB";
    }
}
