/* Stand-in for the Easemob (hyphenate) chat SDK 3.x, whose served build (io.hyphenate:hyphenate-chat:3.9.2) does not
 * run on the JVM and whose server cannot be had: the video file of a VIDEO message, its picture and seconds. */
package com.hyphenate.chat;

public class EMVideoMessageBody extends EMMessageBody {

    private final String localUrl;
    private final String localThumb;
    private final int length;

    public EMVideoMessageBody(String localUrl, String localThumb, int length) {
        this.localUrl = localUrl;
        this.localThumb = localThumb;
        this.length = length;
    }
}
