/*
 * Has no fields; an instance carries nothing but its type.
 */
package com.fentavex.net.forum.upload;

public class AvatarUpdatedEvent {
}
