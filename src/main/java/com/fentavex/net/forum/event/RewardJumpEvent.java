/*
 * No fields or methods; an instance is meaningful by its type alone.
 */
package com.fentavex.net.forum.event;

public class RewardJumpEvent {
}
