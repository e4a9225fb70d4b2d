/*
 * Turns post text into styled text for a TextView. parse copies the text into a
 * SpannableStringBuilder, colours every mention match, then puts an emoji picture over each
 * bracketed token that DisplayRules knows, sized to the view's text. The other parse variants
 * ignore their extra arguments and return parse's result. parseAtUserIds pulls the digits that
 * follow each "@".
 */
package com.fentavex.net.forum.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.emoji.entity.EmojiEntity;
import com.qianfan.DisplayRules;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The text of posts, replies and messages as shown: mentions ("@Tom") in the app's colour and
 * emojis ("[s:1]") as their pictures at the size of the view's text.
 */
public class AtParser {

    private static final Pattern MENTION = Pattern.compile("@[^\\s@]+");
    /**
     * A bracketed run with no bracket inside it; in "[[s:1]]" only the inner "[s:1]" matches.
     */
    private static final Pattern EMOJI = Pattern.compile("\\[[^\\[\\]]+\\]");
    private static final Pattern MENTIONED_ID = Pattern.compile("@(\\d+)");

    public static SpannableStringBuilder parse(Context context, TextView view, CharSequence text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        Matcher mention = MENTION.matcher(builder);
        while (mention.find()) {
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_main)),
                    mention.start(), mention.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Spans leave the characters unchanged, so this second pass sees the same offsets;
        // "@a[s:1]" gets both the colour and the picture.
        Matcher emoji = EMOJI.matcher(builder);
        while (emoji.find()) {
            EmojiEntity entity = DisplayRules.getEmojiFromName(emoji.group());
            // A token DisplayRules doesn't know, or whose resource gives no drawable, stays as
            // plain text.
            Drawable drawable = entity == null ? null : ContextCompat.getDrawable(context, entity.getResId());
            if (drawable != null) {
                // Text size in pixels, truncated: 42.7f gives a 42 by 42 picture.
                int size = (int) view.getTextSize();
                drawable.setBounds(0, 0, size, size);
                builder.setSpan(new ImageSpan(drawable), emoji.start(), emoji.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    public static SpannableStringBuilder parse(Context context, TextView view, CharSequence text, boolean clickable, boolean selectable) {
        return parse(context, view, text);
    }

    public static SpannableStringBuilder parseRichText(Context context, TextView view, CharSequence text) {
        return parse(context, view, text);
    }

    public static SpannableStringBuilder parseContent(Context context, TextView view, CharSequence text, String raw,
                                                      boolean clickable, List<?> tags, int start, int end, boolean selectable) {
        return parse(context, view, text);
    }

    public static SpannableStringBuilder parseUserName(Context context, boolean clickable, TextView view, CharSequence name, List<?> tags) {
        return parse(context, view, name);
    }

    /**
     * The ids of the users a text mentions as "@" and their id.
     */
    public static List<String> parseAtUserIds(String text) {
        // Never null: null or mention-free text gives an empty list.
        List<String> ids = new ArrayList<>();
        if (text != null) {
            Matcher matcher = MENTIONED_ID.matcher(text);
            while (matcher.find()) {
                ids.add(matcher.group(1));
            }
        }
        return ids;
    }

    public static List<String> parseUserIds(String text) {
        return parseAtUserIds(text);
    }
}
