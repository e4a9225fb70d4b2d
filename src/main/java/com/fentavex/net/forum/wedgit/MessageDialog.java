package com.fentavex.net.forum.wedgit;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.fentavex.net.forum.R;

/**
 * A message with one button, or two option buttons without a message.
 */
public class MessageDialog extends BaseConfirmDialog {

    public MessageDialog(Context context) {
        this(context, R.style.DialogTheme);
    }

    public MessageDialog(Context context, int theme) {
        super(context, theme);
    }

    /** Sets the message and its button; the caller shows the dialog. */
    public void setContent(String message, String ok) {
        setTexts(null, message, ok, null);
    }

    public void show(String message, String ok) {
        setContent(message, ok);
        show();
    }

    /** Offers two choices, the first on the right and the second on the left. */
    public void setOptions(String first, String second) {
        setTexts(null, null, first, second);
    }

    public void setOnConfirmClickListener(View.OnClickListener listener) {
        okButton.setOnClickListener(listener);
    }

    public Button getFirstButton() {
        return okButton;
    }

    public Button getSecondButton() {
        return cancelButton;
    }
}
