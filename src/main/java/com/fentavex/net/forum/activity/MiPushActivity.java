/*
 * Opens after a push notification is clicked: it takes the message body from the intent, hands it
 * through a Handler, parses it as JSON into a UMessage and routes it. A message with extra data
 * goes to MyApplication.dealWithUmengMessage, while one without it, or an unparsable body, opens
 * MainTabActivity. The activity finishes in every case.
 */
package com.fentavex.net.forum.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fentavex.net.forum.MainTabActivity;
import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.umeng.message.UmengNotifyClickActivity;
import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class MiPushActivity extends UmengNotifyClickActivity {
  private static String tag = MiPushActivity.class.getName();

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_mipush);
  }

  @Override public void onMessage(Intent intent) {
    super.onMessage(intent);
    String body = intent.getStringExtra("body");
    // The body is passed to the handler through msg.obj.
    Message msg = Message.obtain();
    msg.obj = body;
    handler.sendMessage(msg);
  }

  private Handler handler = new Handler(new Handler.Callback() {
    @Override public boolean handleMessage(Message msg) {
      String body = (String) msg.obj;
      try {
        JSONObject obj = new JSONObject(body);
        UMessage msg1 = new UMessage(obj);
        // Only a message with extras is routed; otherwise the main tab screen opens.
        if (msg1.extra != null) {
          MyApplication.dealWithUmengMessage(MiPushActivity.this, msg1, true);
        } else {
          startActivity(new Intent(MiPushActivity.this, MainTabActivity.class));
        }
      } catch (JSONException e) {
        e.printStackTrace();
        startActivity(new Intent(MiPushActivity.this, MainTabActivity.class));
      } finally {
        // Runs after the success path and after a JSON failure, so this screen never stays open.
        finish();
      }
      return false;
    }
  });
}
