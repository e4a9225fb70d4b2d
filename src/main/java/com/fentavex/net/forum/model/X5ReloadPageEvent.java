/*
 * Adds nothing to BaseModel; an instance carries only its class as information.
 */
package com.fentavex.net.forum.model;

import com.fentavex.net.forum.base.BaseModel;

public class X5ReloadPageEvent extends BaseModel {
}
