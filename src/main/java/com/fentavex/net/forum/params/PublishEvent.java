package com.fentavex.net.forum.params;

/**
 * A reply was published to a thread: threadId and postId name the thread and the post replied
 * to, content is the reply's JSON and hasAffair the hasaffair flag (0 when there is nothing more to
 * announce).
 */
public class PublishEvent {
    private String threadId;
    private String content;
    private int hasAffair;
    private String postId;

    public PublishEvent(String threadId, String content, int hasAffair, String postId) {
        this.threadId = threadId;
        this.content = content;
        this.hasAffair = hasAffair;
        this.postId = postId;
    }

    public String getThreadId() {
        return threadId;
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }

    public String getContent() {
        return content;
    }

    public int getHasAffair() {
        return hasAffair;
    }
}
