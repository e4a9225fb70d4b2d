package com.fentavex.net.forum.params;

import com.fentavex.net.forum.base.BaseModel;

/**
 * Asks the post screen to open the reply editor; it carries only the web view's tag.
 */
public class ReplyThreadEvent extends BaseModel {
}
