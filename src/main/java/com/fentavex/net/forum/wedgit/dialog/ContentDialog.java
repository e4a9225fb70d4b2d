/*
 * A bottom sheet with a single copy choice: the null second text hides the second row, and tapping
 * the first puts the given text on the clipboard.
 */
package com.fentavex.net.forum.wedgit.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * A sheet that copies a long-pressed text to the clipboard.
 */
public class ContentDialog extends BaseChoiceDialog {

    public ContentDialog(final Context context, final String content) {
        super(context, "复制", null);
        firstView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures the context and content from construction, so a dialog
                // always copies the text it was built with, and another text needs a new dialog.
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("content", content));
                Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
                // Closes the sheet only after the copy and the toast.
                dismiss();
            }
        });
    }
}
