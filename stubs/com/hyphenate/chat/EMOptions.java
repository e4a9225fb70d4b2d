/* Stand-in for the Easemob (hyphenate) chat SDK 3.x, whose served build (io.hyphenate:hyphenate-chat:3.9.2) does not
 * run on the JVM and whose server cannot be had: the options handed to EMClient.init. */
package com.hyphenate.chat;

public class EMOptions {

    private boolean acceptInvitationAlways = true;

    /** Whether group invitations are accepted without asking. */
    public void setAcceptInvitationAlways(boolean acceptInvitationAlways) {
        this.acceptInvitationAlways = acceptInvitationAlways;
    }
}
