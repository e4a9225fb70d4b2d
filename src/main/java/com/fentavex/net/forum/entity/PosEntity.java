package com.fentavex.net.forum.entity;

/**
 * Bus event that asks MainTabActivity to locate the user again.
 */
public class PosEntity {
}
