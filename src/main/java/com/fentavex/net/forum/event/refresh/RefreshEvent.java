/*
 * Declares an empty class; an instance holds nothing beyond its type.
 */
package com.fentavex.net.forum.event.refresh;

public class RefreshEvent {
}
