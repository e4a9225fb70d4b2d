package com.fentavex.net.forum.event.webview;

import com.fentavex.net.forum.base.BaseModel;

/**
 * A web page asks for the share dialog.
 */
public class OpenShareDialogEvent extends BaseModel {
}
