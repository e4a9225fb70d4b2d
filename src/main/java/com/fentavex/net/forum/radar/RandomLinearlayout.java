package com.fentavex.net.forum.radar;

/* SKELETON: only its name, generic arity and nested types, taken from its callers; to be written. */
public class RandomLinearlayout {

    public interface OnRippleClickListener {
    }
}
