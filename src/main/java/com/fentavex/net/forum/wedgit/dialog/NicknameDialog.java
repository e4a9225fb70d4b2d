package com.fentavex.net.forum.wedgit.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.wedgit.BaseConfirmDialog;

/**
 * Asks for a new nickname. The caller reads the field when the confirm button is pressed.
 */
public class NicknameDialog extends BaseConfirmDialog {

    public NicknameDialog(Context context) {
        super(context, R.style.DialogTheme);
        setTexts("修改昵称", null, "", "");
        inputView.setVisibility(View.VISIBLE);
        inputView.setSingleLine(true);
    }

    public EditText getEditText() {
        return inputView;
    }
}
