/*
 * On a long press, shows a ContentDialog with the stored text and returns true, so the press is
 * consumed and no ordinary click follows.
 */
package com.fentavex.net.forum.fragment.pai.listener;

import android.content.Context;
import android.view.View;

import com.fentavex.net.forum.wedgit.dialog.ContentDialog;

public class PaiLongClickListener implements View.OnLongClickListener {
    private Context context;
    private String content;

    public PaiLongClickListener(Context context, String content) {
        this.context = context;
        this.content = content;
    }

    @Override
    public boolean onLongClick(View v) {
        ContentDialog dialog = new ContentDialog(context, content);
        dialog.show();
        return true;
    }
}
