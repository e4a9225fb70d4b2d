package com.fentavex.net.forum.wedgit.dialog.gift;

/* SKELETON: only its name, generic arity and nested types, taken from its callers; to be written. */
public class GiftSelectController {

    public interface GiftCountListener {
    }

    public interface GiftSelectListener {
    }
}
