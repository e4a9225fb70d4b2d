/* Stand-in for Umeng push (com.umeng.message; the served com.umeng.umsdk:push:6.0.1 fails JVM bytecode verification
 * and needs the unserved Umeng common SDK and native libraries; a push service): the settings' values. */
package com.umeng.message;

public class MsgConstant {
    public static final int NOTIFICATION_PLAY_SDK_ENABLE = 1;
    public static final int NOTIFICATION_PLAY_SDK_DISABLE = 2;
}
