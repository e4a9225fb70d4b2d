/* Stand-in for the Easemob (hyphenate) chat SDK 3.x, whose served build (io.hyphenate:hyphenate-chat:3.9.2) does not
 * run on the JVM and whose server cannot be had: the action of a CMD message. */
package com.hyphenate.chat;

public class EMCmdMessageBody extends EMMessageBody {

    private final String action;

    public EMCmdMessageBody(String action) {
        this.action = action;
    }

    public String action() {
        return action;
    }
}
