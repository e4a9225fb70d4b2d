package com.qianfan;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.emoji.entity.EmojiEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoji table: each emoji has a type (the tab that shows it), a drawable and the name that
 * stands for it in text, "[s:N]". Type 1 is the one set of emojis.
 */
public class DisplayRules {

    private static final int[] TYPE_1_IMAGES = {
            R.mipmap.emoji_1, R.mipmap.emoji_2, R.mipmap.emoji_3, R.mipmap.emoji_4, R.mipmap.emoji_5,
            R.mipmap.emoji_6, R.mipmap.emoji_7, R.mipmap.emoji_8, R.mipmap.emoji_9, R.mipmap.emoji_10,
            R.mipmap.emoji_11, R.mipmap.emoji_12, R.mipmap.emoji_13, R.mipmap.emoji_14, R.mipmap.emoji_15,
            R.mipmap.emoji_16, R.mipmap.emoji_17, R.mipmap.emoji_18, R.mipmap.emoji_19, R.mipmap.emoji_20,
    };

    private static final List<EmojiEntity> TYPE_1 = new ArrayList<>();

    static {
        for (int i = 0; i < TYPE_1_IMAGES.length; i++) {
            TYPE_1.add(new EmojiEntity(TYPE_1_IMAGES[i], 1, "[s:" + (i + 1) + "]"));
        }
    }

    /** The emojis of a type, in table order; a new list each time, since callers page and extend it. */
    public static List<EmojiEntity> getAllByType(int type) {
        return type == 1 ? new ArrayList<>(TYPE_1) : new ArrayList<EmojiEntity>();
    }

    /** The emoji that the name stands for, or null. */
    public static EmojiEntity getEmojiFromName(String name) {
        for (EmojiEntity emoji : TYPE_1) {
            if (emoji.getName().equals(name)) {
                return emoji;
            }
        }
        return null;
    }
}
