/*
 * Puts emojis into an EditText as their name text covered by an ImageSpan of their picture, so the
 * field's string keeps the names while the view shows pictures. Deleting works back from the
 * cursor and removes a whole name when the text before it ends with one DisplayRules knows. input
 * and backspace forward to these two methods.
 */
package com.fentavex.net.forum.text.emoji;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.EditText;

import com.fentavex.net.forum.emoji.entity.EmojiEntity;
import com.qianfan.DisplayRules;

/**
 * Emojis in a text field: written as their names ("[s:1]") and shown as their pictures.
 */
public class EmojiHelper {

    /**
     * Writes the emoji at the cursor.
     */
    public static void insertEmoji(EditText editText, EmojiEntity emoji) {
        SpannableString text = new SpannableString(emoji.getName());
        Drawable drawable = ContextCompat.getDrawable(editText.getContext(), emoji.getResId());
        if (drawable != null) {
            int size = (int) editText.getTextSize();
            drawable.setBounds(0, 0, size, size);
            // The span covers the whole name, so the string stays the name and only its display
            // becomes the picture; without a drawable the plain name is inserted.
            text.setSpan(new ImageSpan(drawable), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        int selStart = editText.getSelectionStart();
        int selEnd = editText.getSelectionEnd();
        // Min and max order a selection made in either direction, and clamping to 0 covers a
        // missing cursor (-1); start 5, end 2 replaces 2..5 with the emoji.
        editText.getText().replace(Math.max(Math.min(selStart, selEnd), 0), Math.max(Math.max(selStart, selEnd), 0), text);
    }

    public static void input(EditText editText, EmojiEntity emoji) {
        insertEmoji(editText, emoji);
    }

    /**
     * Deletes what stands before the cursor: a whole emoji, or one character.
     */
    public static void deleteLast(EditText editText) {
        int end = editText.getSelectionStart();
        // Only selectionStart is read; at 0 or with no cursor there is nothing before it.
        if (end <= 0) {
            return;
        }
        Editable text = editText.getText();
        int start = end - 1;
        // With "ab[s:1]" and the cursor at 7, open is 2, so "[s:1]" is looked up and, if known,
        // all five characters go.
        int open = text.toString().lastIndexOf('[', end - 1);
        if (text.charAt(end - 1) == ']' && open >= 0
                && DisplayRules.getEmojiFromName(text.subSequence(open, end).toString()) != null) {
            start = open;
        }
        text.delete(start, end);
    }

    public static void backspace(EditText editText) {
        deleteLast(editText);
    }
}
