/*
 * Declares an empty class whose instances carry only their type, no data.
 */
package com.fentavex.net.forum.event.chat;

public class UnreadChangedEvent {
}
