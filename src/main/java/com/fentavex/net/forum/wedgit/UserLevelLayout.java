package com.fentavex.net.forum.wedgit;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.fentavex.net.forum.entity.my.TagsData;
import com.fentavex.net.forum.wedgit.labelLayout.SingleLabelTextView;

import java.util.List;

/**
 * A row of small badges beside a user's name: the level with its name, the gender (1 male,
 * 2 female, no badge otherwise), a badge when the user joined the dating feature, and the user
 * group in its own colour. Or, instead, the user's tags.
 */
public class UserLevelLayout extends LinearLayout {

    public UserLevelLayout(Context context) {
        this(context, null);
    }

    public UserLevelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setLevelInfo(String level, String levelName, int gender, int isJoin, String groupName, String groupColor) {
        removeAllViews();
        addBadge("Lv." + level + (TextUtils.isEmpty(levelName) ? "" : " " + levelName), Color.parseColor("#FFFF961B"));
        if (gender == 1 || gender == 2) {
            addBadge(gender == 1 ? "♂" : "♀", Color.parseColor(gender == 1 ? "#FF3FA9F5" : "#FFFF6F91"));
        }
        if (isJoin == 1) {
            addBadge("交友", Color.parseColor("#FFFF5A5F"));
        }
        if (!TextUtils.isEmpty(groupName)) {
            addBadge(groupName, parseColor(groupColor));
        }
    }

    public void setLevelInfo(int level, String levelName, int gender, int isJoin, String groupName, String groupColor) {
        setLevelInfo(String.valueOf(level), levelName, gender, isJoin, groupName, groupColor);
    }

    public void setLevel(String level, String levelName, int gender) {
        setLevelInfo(level, levelName, gender, 0, null, null);
    }

    public void setTags(List<TagsData> tags) {
        removeAllViews();
        if (tags != null) {
            for (TagsData tag : tags) {
                SingleLabelTextView label = new SingleLabelTextView(getContext());
                label.setLabel(tag);
                addLabel(label);
            }
        }
    }

    private void addBadge(String text, int color) {
        SingleLabelTextView badge = new SingleLabelTextView(getContext());
        badge.setText(text);
        badge.setTextColor(Color.WHITE);
        badge.setTextSize(10);
        badge.setBackgroundColor(color);
        addLabel(badge);
    }

    private void addLabel(SingleLabelTextView label) {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.rightMargin = (int) (4 * getResources().getDisplayMetrics().density);
        addView(label, params);
    }

    /** A server colour such as "#FF961B" or "FF961B"; grey when it cannot be read. */
    private static int parseColor(String color) {
        try {
            return Color.parseColor(color.startsWith("#") ? color : "#" + color);
        } catch (RuntimeException e) {
            return Color.GRAY;
        }
    }
}
