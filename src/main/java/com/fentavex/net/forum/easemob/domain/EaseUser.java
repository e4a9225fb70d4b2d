package com.fentavex.net.forum.easemob.domain;

/**
 * A chat contact, keyed by its user name in the contact map.
 */
public class EaseUser {
}
