package com.fentavex.net.forum.event.webview;

import com.fentavex.net.forum.base.BaseModel;

/**
 * A web page asks to be reloaded.
 */
public class ReloadPageEvent extends BaseModel {
}
