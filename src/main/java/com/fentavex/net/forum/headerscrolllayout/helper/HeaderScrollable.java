package com.fentavex.net.forum.headerscrolllayout.helper;

/**
 * A page that scrolls under a header; its content view is the one that scrolls.
 */
public interface HeaderScrollable {
}
