package com.fentavex.net.forum.emoji.entity;

/**
 * One emoji: the drawable that shows it, its type and the name that stands for it in text.
 */
public class EmojiEntity {

    private int resId;
    private int type;
    private String name;

    public EmojiEntity(int resId, int type, String name) {
        this.resId = resId;
        this.type = type;
        this.name = name;
    }

    public int getResId() {
        return resId;
    }

    public String getName() {
        return name;
    }
}
