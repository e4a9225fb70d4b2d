/* Stand-in for the Easemob (hyphenate) chat SDK 3.x, whose served build (io.hyphenate:hyphenate-chat:3.9.2) does not
 * run on the JVM and whose server cannot be had: the settings of a group to create. */
package com.hyphenate.chat;

public class EMGroupOptions {
    public int maxUsers = 200;
    /** Who may invite; with no server it changes nothing. */
    public EMGroupManager.EMGroupStyle style = EMGroupManager.EMGroupStyle.EMGroupStylePrivateOnlyOwnerInvite;
}
