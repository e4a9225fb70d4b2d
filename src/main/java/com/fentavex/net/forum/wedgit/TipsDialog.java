package com.fentavex.net.forum.wedgit;

import android.content.Context;
import android.view.View;

import com.fentavex.net.forum.R;

/**
 * A tip with one button. The caller shows it after setting the content.
 */
public class TipsDialog extends BaseConfirmDialog {

    public TipsDialog(Context context) {
        super(context, R.style.DialogTheme);
    }

    public void setContent(String message, String ok) {
        setTexts(null, message, ok, null);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        okButton.setOnClickListener(listener);
    }
}
