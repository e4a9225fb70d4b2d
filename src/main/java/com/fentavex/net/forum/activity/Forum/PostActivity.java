package com.fentavex.net.forum.activity.Forum;

/**
 * The thread screen that the app starts: extras "tid" (and "reply_id", "target_page", "point",
 * "toComment", "isGoToMain"), or an ACTION_VIEW link with tid and replyid. It is the thread page on
 * the system web view, SystemPostActivity, under the name its callers and BaseActivity use.
 */
public class PostActivity extends SystemPostActivity {
}
