package com.fentavex.net.forum.params;

/**
 * Carries nothing; the post screen's handler for it is deprecated and does nothing.
 */
public class EmptyParams {
}
