/*
 * Declares a BaseResultEntity subtype that adds no fields or methods.
 */
package com.fentavex.net.forum.entity.chat;

import com.fentavex.net.forum.entity.BaseResultEntity;

public class Chat_BadManEntity extends BaseResultEntity {
}
