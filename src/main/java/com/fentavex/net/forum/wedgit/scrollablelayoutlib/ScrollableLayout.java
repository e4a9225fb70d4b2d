package com.fentavex.net.forum.wedgit.scrollablelayoutlib;

/* SKELETON: only its name, generic arity and nested types, taken from its callers; to be written. */
public class ScrollableLayout {

    public interface OnScrollListener {
    }
}
