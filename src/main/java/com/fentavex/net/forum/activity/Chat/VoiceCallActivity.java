package com.fentavex.net.forum.activity.Chat;

/**
 * Stand-in for a voice call from the chat, see CallActivity.
 */
public class VoiceCallActivity extends CallActivity {
}
