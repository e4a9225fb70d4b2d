/* Stand-in for Umeng push (com.umeng.message; the served com.umeng.umsdk:push:6.0.1 fails JVM bytecode verification
 * and needs the unserved Umeng common SDK and native libraries; a push service): the receiver of Meizu's push channel,
 * which never delivers anything here. */
package com.umeng.message.meizu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UmengMeizuPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
