package com.fentavex.net.forum.event2;

public class ChatShareSentEvent {
}
