/*
 * Inherits all Meizu push handling from the Umeng receiver, adding nothing.
 */
package com.fentavex.net.forum;

import com.umeng.message.meizu.UmengMeizuPushReceiver;

public class MeizuPushReceiver extends UmengMeizuPushReceiver {
}
