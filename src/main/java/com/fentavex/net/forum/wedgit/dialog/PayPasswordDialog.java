package com.fentavex.net.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.wedgit.PayPwdEditText;

import java.util.Locale;

/**
 * Shows the amount to pay and asks for the pay password. The caller listens on the field, which
 * reports the password once all six digits are in; the field is cleared on every show.
 */
public class PayPasswordDialog extends Dialog {
    private TextView amountView;
    private PayPwdEditText pwdEditText;

    public PayPasswordDialog(Context context) {
        super(context, R.style.DialogTheme);
        setContentView(R.layout.dialog_pay_password);
        amountView = (TextView) findViewById(R.id.tv_amount);
        pwdEditText = (PayPwdEditText) findViewById(R.id.et_pay_pwd);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout(AppUtil.dp2px(context, 300), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setAmount(float amount) {
        amountView.setText(String.format(Locale.US, "¥%.2f", amount));
    }

    @Override
    public void show() {
        pwdEditText.setText("");
        super.show();
    }

    public PayPwdEditText getPwdEditText() {
        return pwdEditText;
    }

    public PayPwdEditText getPayPwdEditText() {
        return pwdEditText;
    }
}
