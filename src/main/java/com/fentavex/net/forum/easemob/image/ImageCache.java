package com.fentavex.net.forum.easemob.image;

/* SKELETON: only its name, generic arity and nested types, taken from its callers; to be written. */
public class ImageCache {

    public static class CacheParams {
    }
}
