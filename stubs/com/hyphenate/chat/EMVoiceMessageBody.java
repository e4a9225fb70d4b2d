/* Stand-in for the Easemob (hyphenate) chat SDK 3.x, whose served build (io.hyphenate:hyphenate-chat:3.9.2) does not
 * run on the JVM and whose server cannot be had: the recording of a VOICE message and its seconds. */
package com.hyphenate.chat;

import java.io.File;

public class EMVoiceMessageBody extends EMMessageBody {

    private final String localUrl;
    private final int length;

    public EMVoiceMessageBody(File voice, int length) {
        this.localUrl = voice.getAbsolutePath();
        this.length = length;
    }

    public int getLength() {
        return length;
    }
}
