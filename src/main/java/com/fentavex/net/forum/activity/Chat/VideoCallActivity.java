package com.fentavex.net.forum.activity.Chat;

/**
 * Stand-in for a video call from the chat, see CallActivity.
 */
public class VideoCallActivity extends CallActivity {
}
