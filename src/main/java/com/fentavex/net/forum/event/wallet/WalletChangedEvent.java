/*
 * No members are declared; an instance says nothing but its class.
 */
package com.fentavex.net.forum.event.wallet;

public class WalletChangedEvent {
}
