/* Stand-in for the Easemob (hyphenate) chat SDK 3.x, whose served build (io.hyphenate:hyphenate-chat:3.9.2) does not
 * run on the JVM and whose server cannot be had: the sound file of a VOICE message and its length in seconds. */
package com.hyphenate.chat;

import java.io.File;

public class EMVoiceMessageBody extends EMMessageBody {

    private final int length;

    public EMVoiceMessageBody(File voiceFile, int duration) {
        this.length = duration;
    }

    public int getLength() {
        return length;
    }
}
