package com.fentavex.net.forum.event;

/* SKELETON: only its name, generic arity and nested types, taken from its callers; to be written. */
public class ProfileSavedEvent {
}
