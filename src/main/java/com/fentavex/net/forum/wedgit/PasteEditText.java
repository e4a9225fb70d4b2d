package com.fentavex.net.forum.wedgit;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * The text field of replies, chats and posts. Pasting inserts plain text only, and users can be
 * mentioned in it: a mention is written at the cursor and its user counts as mentioned while
 * its text stays in the field.
 */
public class PasteEditText extends EditText {
    private final List<AtMention> mentions = new ArrayList<>();

    public PasteEditText(Context context) {
        super(context);
    }

    public PasteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste) {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard.hasPrimaryClip() && clipboard.getPrimaryClip().getItemCount() > 0) {
                CharSequence text = clipboard.getPrimaryClip().getItemAt(0).coerceToText(getContext());
                int start = getSelectionStart();
                int end = getSelectionEnd();
                getText().replace(Math.max(Math.min(start, end), 0), Math.max(Math.max(start, end), 0), text.toString());
            }
            return true;
        }
        return super.onTextContextMenuItem(id);
    }

    /** Writes the mention at the cursor. */
    public void insertMention(AtMention mention) {
        mentions.add(mention);
        getText().insert(Math.max(getSelectionStart(), 0), mention.getText());
    }

    /** The field's text as it is sent. */
    public String getAbbContent() {
        return getText().toString();
    }

    /** The ids of the users whose mentions are still in the text, each once. */
    public int[] getAtUid() {
        String content = getAbbContent();
        List<Integer> ids = new ArrayList<>();
        for (AtMention mention : mentions) {
            String userId = mention.getUserId();
            if (!TextUtils.isEmpty(userId) && TextUtils.isDigitsOnly(userId) && content.contains(mention.getText())
                    && !ids.contains(Integer.valueOf(userId))) {
                ids.add(Integer.valueOf(userId));
            }
        }
        int[] result = new int[ids.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = ids.get(i);
        }
        return result;
    }
}
