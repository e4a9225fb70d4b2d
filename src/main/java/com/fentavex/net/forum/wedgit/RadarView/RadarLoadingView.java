package com.fentavex.net.forum.wedgit.RadarView;

/* SKELETON: only its name, generic arity and nested types, taken from its callers; to be written. */
public class RadarLoadingView {

    public interface OnLoadingStateChangedListener {
    }
}
