/*
 * An empty class: a receiver can tell it apart only by type.
 */
package com.fentavex.net.forum.model;

public class PayResultRefreshEvent {
}
