package com.fentavex.net.forum.easemob.task;

/* SKELETON: only its name, generic arity and nested types, taken from its callers; to be written. */
public class ImageLoadTask {

    public interface ImageLoadListener {
    }
}
