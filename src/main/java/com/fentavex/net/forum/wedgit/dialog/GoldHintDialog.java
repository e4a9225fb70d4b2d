package com.fentavex.net.forum.wedgit.dialog;

import android.content.Context;
import android.view.View;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.wedgit.BaseConfirmDialog;

/**
 * A hint about gold or red packets: a title, a subtitle that can be tapped, a first button, an
 * optional second button and a last button that closes the dialog. With three buttons the second
 * label comes before the first, as they stand (last, second, first).
 */
public class GoldHintDialog extends BaseConfirmDialog {

    public GoldHintDialog(Context context) {
        super(context, R.style.DialogTheme);
    }

    public void show(String title, String subtitle, String first, String last) {
        show(title, subtitle, null, first, last);
    }

    public void show(String title, String subtitle, String second, String first, String last) {
        setTexts(title, subtitle, first, last);
        setButtonText(secondButton, second);
        show();
    }

    public void setContent(String title, String subtitle, String confirm, String cancel) {
        show(title, subtitle, confirm, cancel);
    }

    public void setFirstButtonListener(View.OnClickListener listener) {
        okButton.setOnClickListener(listener);
    }

    public void setSecondButtonListener(View.OnClickListener listener) {
        secondButton.setOnClickListener(listener);
    }

    public void setOnConfirmListener(View.OnClickListener listener) {
        okButton.setOnClickListener(listener);
    }

    public void setOnCancelListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }

    public void setSubTitleClickListener(View.OnClickListener listener) {
        messageView.setOnClickListener(listener);
    }
}
