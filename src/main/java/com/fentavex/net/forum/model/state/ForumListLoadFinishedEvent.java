package com.fentavex.net.forum.model.state;

/**
 * Tells that a module list arrived; it carries nothing.
 */
public class ForumListLoadFinishedEvent {
}
