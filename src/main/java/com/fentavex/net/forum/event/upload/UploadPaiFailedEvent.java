package com.fentavex.net.forum.event.upload;

/* SKELETON: only its name, generic arity and nested types, taken from its callers; to be written. */
public class UploadPaiFailedEvent {
}
