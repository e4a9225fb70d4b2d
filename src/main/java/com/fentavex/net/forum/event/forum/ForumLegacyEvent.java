/*
 * No fields or methods; an instance is identified solely by its class.
 */
package com.fentavex.net.forum.event.forum;

public class ForumLegacyEvent {
}
