/*
 * A chained-call builder for a one-button notice on top of BaseConfirmDialog. Every setter writes
 * straight into the base dialog's views and returns this, so calls can be chained in any order
 * before show. Each alias only forwards to one of these setters.
 */
package com.fentavex.net.forum.wedgit.dialog;

import android.content.Context;
import android.view.View;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.wedgit.BaseConfirmDialog;

/**
 * A notice with a title, a content and one confirm button, set up by chained calls. An empty
 * title or content is hidden, and an empty button text keeps the button's own word.
 */
public class DialogBuilder extends BaseConfirmDialog {

    public DialogBuilder(Context context) {
        super(context, R.style.DialogTheme);
        // Starts blank. The chained setters then fill the title, content and button through the
        // base class's setText and setButtonText.
        setTexts(null, null, "", null);
    }

    /**
     * Each factory builds a new dialog. Despite its name, getInstance caches nothing, so two calls
     * give two separate dialogs.
     */
    public static DialogBuilder from(Context context) {
        return new DialogBuilder(context);
    }

    public static DialogBuilder getInstance(Context context) {
        return from(context);
    }

    public static DialogBuilder with(Context context) {
        return from(context);
    }

    public DialogBuilder setTitle(String title) {
        setText(titleView, title);
        return this;
    }

    public DialogBuilder setTitleText(String title) {
        return setTitle(title);
    }

    public DialogBuilder title(String title) {
        return setTitle(title);
    }

    public DialogBuilder setContent(String content) {
        setText(messageView, content);
        return this;
    }

    public DialogBuilder setContentText(String content) {
        return setContent(content);
    }

    public DialogBuilder message(String content) {
        return setContent(content);
    }

    /**
     * Colors the content view whether or not any content was set.
     */
    public DialogBuilder setContentColor(int color) {
        messageView.setTextColor(color);
        return this;
    }

    public DialogBuilder setConfirmText(String text) {
        setButtonText(okButton, text);
        return this;
    }

    public DialogBuilder buttonText(String text) {
        return setConfirmText(text);
    }

    public DialogBuilder setConfirmColor(int color) {
        okButton.setTextColor(color);
        return this;
    }

    /**
     * A view holds one click listener, so this replaces whatever listener the confirm button had
     * before.
     */
    public DialogBuilder setOnConfirmListener(View.OnClickListener listener) {
        okButton.setOnClickListener(listener);
        return this;
    }

    public DialogBuilder setOnConfirmClickListener(View.OnClickListener listener) {
        return setOnConfirmListener(listener);
    }

    public DialogBuilder onButtonClick(View.OnClickListener listener) {
        return setOnConfirmListener(listener);
    }
}
