package com.fentavex.net.forum.state;

/**
 * Carries nothing; posting it tells that a reward was made.
 */
public class RewardSuccessEvent {
}
