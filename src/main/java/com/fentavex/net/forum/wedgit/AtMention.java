package com.fentavex.net.forum.wedgit;

/**
 * A user mentioned in a text, written as the prefix and the nickname followed by a space, such as
 * "@Tom ". The user id is empty when the mention is only a name.
 */
public class AtMention {
    private String prefix = "@";
    private String nickname;
    private String userId;

    public AtMention() {
    }

    public AtMention(String nickname) {
        this.nickname = nickname;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    /** The text that stands for the mention. */
    public String getText() {
        return prefix + nickname + " ";
    }
}
