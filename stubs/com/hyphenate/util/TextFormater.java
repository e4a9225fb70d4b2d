/* Stand-in for the Easemob (hyphenate) chat SDK 3.x, whose served build (io.hyphenate:hyphenate-chat:3.9.2) does not
 * run on the JVM: formats a size in bytes for display. */
package com.hyphenate.util;

import java.text.DecimalFormat;

public class TextFormater {

    private static final long KB = 1024;
    private static final long MB = KB * 1024;
    private static final long GB = MB * 1024;

    /** The size with the largest unit that keeps it at 1 or more, e.g. "512B", "1.50KB", "2.00MB". */
    public static String getDataSize(long size) {
        DecimalFormat format = new DecimalFormat("###.00");
        if (size < KB) {
            return size + "B";
        } else if (size < MB) {
            return format.format(size / (double) KB) + "KB";
        } else if (size < GB) {
            return format.format(size / (double) MB) + "MB";
        }
        return format.format(size / (double) GB) + "GB";
    }
}
