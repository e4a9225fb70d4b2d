package com.fentavex.net.forum.wedgit;

import android.content.Context;
import android.view.View;

import com.fentavex.net.forum.R;

/**
 * Asks for a line of text, such as the reason for a refusal.
 */
public class InputDialog extends BaseConfirmDialog {

    public InputDialog(Context context) {
        super(context, R.style.DialogTheme);
        inputView.setVisibility(View.VISIBLE);
        inputView.setHint("请输入理由");
        messageView.setVisibility(View.GONE);
    }

    /** Names the two buttons, clears the field and shows the dialog. */
    public void setup(String ok, String cancel) {
        setButtonText(okButton, ok);
        setButtonText(cancelButton, cancel);
        inputView.setText("");
        show();
    }

    public String getInputText() {
        return inputView.getText().toString();
    }
}
