/*
 * A stateless class with no fields, so every instance is interchangeable.
 */
package com.fentavex.net.forum.event;

public class ChatShareSentEvent {
}
