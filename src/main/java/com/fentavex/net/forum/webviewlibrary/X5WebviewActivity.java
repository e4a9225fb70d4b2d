package com.fentavex.net.forum.webviewlibrary;

/* SKELETON: only its name, generic arity and nested types, taken from its callers; to be written. */
public class X5WebviewActivity {
}
