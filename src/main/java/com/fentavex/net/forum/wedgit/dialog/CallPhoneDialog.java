/*
 * Shows a fixed-width, centered dialog with a phone number and two buttons, and on confirm places
 * a call directly with ACTION_CALL. Callers create the dialog and call showPhone, which stores the
 * number that the confirm branch of onClick later reads. The CALL_PHONE runtime permission is
 * checked at click time, and if it is missing only a toast is shown instead of dialing.
 */
package com.fentavex.net.forum.wedgit.dialog;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.util.AppUtil;

/**
 * 拨打电话
 *
 */

public class CallPhoneDialog extends Dialog implements View.OnClickListener {
    /**
     * Used for inflation and sizing in the constructor. onClick sets it to null and works through
     * getContext() instead.
     */
    private Context context;
    private TextView phoneText;
    private Button cancelButton;
    private Button okButton;
    private String phoneNumber;

    public CallPhoneDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;
        View view = LayoutInflater.from(this.context).inflate(R.layout.dialog_call_phone, null);
        setContentView(view);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // Width is fixed at 270dp converted to pixels, and height follows the content.
        window.setLayout(AppUtil.dp2px(this.context, 270), ViewGroup.LayoutParams.WRAP_CONTENT);

        initViews(view);
    }

    private void initViews(View view) {
        phoneText = (TextView) view.findViewById(R.id.tv_phone);
        cancelButton = (Button) view.findViewById(R.id.btn_cancel);
        okButton = (Button) view.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * A null or empty number is ignored: nothing is stored and the dialog is not shown, so any
     * previously stored number stays in place.
     */
    public void showPhone(String number) {
        if (!TextUtils.isEmpty(number)) {
            phoneNumber = number;
            phoneText.setText(number);
            show();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            dismiss();
            context = null;
        } else if (id == R.id.btn_ok) {
            // The dialog is dismissed before the permission check, so both dialing and the
            // no-permission toast happen after it has closed.
            dismiss();
            if (!TextUtils.isEmpty(phoneNumber)) {
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE)
                        == PackageManager.PERMISSION_GRANTED) {
                    // ACTION_CALL dials without asking the user again, which is why the CALL_PHONE
                    // check above has to pass first.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("" + phoneNumber));
                    getContext().startActivity(intent);
                } else {
                    Toast.makeText(getContext(), "没有拨打电话权限", Toast.LENGTH_SHORT).show();
                }
                context = null;
            }
        }
    }
}
