package com.fentavex.net.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.util.AppUtil;

/**
 * A full-width sheet at the bottom with one or two choices above a cancel row; a null second text
 * leaves the second choice out. Each choice gets its listener from the dialog or its caller;
 * cancel closes the sheet.
 */
public abstract class BaseChoiceDialog extends Dialog {
    protected TextView firstView;
    protected TextView secondView;

    public BaseChoiceDialog(Context context, String firstText, String secondText) {
        super(context, R.style.quick_option_dialog);
        setContentView(R.layout.dialog_choice);
        firstView = (TextView) findViewById(R.id.tv_first);
        secondView = (TextView) findViewById(R.id.tv_second);
        firstView.setText(firstText);
        secondView.setText(secondText);
        secondView.setVisibility(secondText == null ? View.GONE : View.VISIBLE);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setCanceledOnTouchOutside(true);
        getWindow().setLayout(AppUtil.getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    /** Shows every choice. */
    @Override
    public void show() {
        showChoices(true);
    }

    /** Shows the sheet, with the first choice only when withFirst is true. */
    protected void showChoices(boolean withFirst) {
        firstView.setVisibility(withFirst ? View.VISIBLE : View.GONE);
        super.show();
    }
}
