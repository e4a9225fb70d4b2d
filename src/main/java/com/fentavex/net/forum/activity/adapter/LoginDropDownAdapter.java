package com.fentavex.net.forum.activity.adapter;

/* SKELETON: only its name, generic arity and nested types, taken from its callers; to be written. */
public class LoginDropDownAdapter {

    public interface OnDeleteClickListener {
    }

    public interface OnItemClickListener {
    }
}
