package com.fentavex.net.forum.wedgit.dialog;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.wedgit.BaseConfirmDialog;

/**
 * Asks for a page number to jump to. The caller writes the current page into the text line above
 * the field and reads the field when the confirm button is pressed.
 */
public class PageJumpDialog extends BaseConfirmDialog {

    public PageJumpDialog(Context context) {
        super(context, R.style.DialogTheme);
        inputView.setVisibility(View.VISIBLE);
        inputView.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    public EditText getEditText() {
        return inputView;
    }

    public TextView getPageTextView() {
        return messageView;
    }

    public TextView getHintText() {
        return messageView;
    }

    public Button getConfirmView() {
        return okButton;
    }

    public Button getCancelView() {
        return cancelButton;
    }
}
