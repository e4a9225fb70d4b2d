package com.fentavex.net.forum.video.edit;

/* SKELETON: only its name, generic arity and nested types, taken from its callers; to be written. */
public class TwoSideSeekBar {

    public interface OnVideoStateChangeListener {
    }
}
