package com.fentavex.net.forum.wedgit.listener;

/* SKELETON: only its name, generic arity and nested types, taken from its callers; to be written. */
public interface ForumTabListener {
}
