/*
 * An empty class, so an instance carries no values, only its type.
 */
package com.fentavex.net.forum.event.gift;

public class GiftCashOutEvent {
}
