package com.fentavex.net.forum.base.adapter.animation;

/* SKELETON: only its name, generic arity and nested types, taken from its callers; to be written. */
public class DefaultAnimatorProvider {
}
