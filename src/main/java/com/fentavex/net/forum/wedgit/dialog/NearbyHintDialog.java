/*
 * Shows a notice with a checkbox, a cancel button and a confirm button. Cancel only closes it;
 * confirm closes it and then starts RadarActivity. The checkbox writes the inverse of its state
 * into the show-nearby-hint preference. The constructor inflates, binds and wires everything, so
 * the dialog is ready to show as soon as it is built.
 */
package com.fentavex.net.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Chat.RadarActivity;
import com.fentavex.net.forum.util.PreferenceUtil;

public class NearbyHintDialog extends Dialog {

    /**
     * Context used to inflate the layout and to start RadarActivity.
     */
    Context context;
    @BindView(R.id.checkbox)
    AppCompatCheckBox checkbox;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_sure)
    Button btnSure;

    public NearbyHintDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;
        initView();
    }

    /**
     * Binding has to come before setListeners(), because the listeners are attached to the bound
     * fields and would otherwise hit null.
     */
    private void initView() {
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_nearby_hint, null, false);
        setContentView(v);
        ButterKnife.bind(this, v);
        setListeners();
    }

    private void setListeners() {
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the activity is started, so it does not stay on
                // screen behind the radar screen.
                dismiss();
                Intent intent = new Intent(context, RadarActivity.class);
                context.startActivity(intent);
            }
        });

        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked stores false and unchecked stores true. Unticking the box again
                // therefore turns the hint back on.
                if (isChecked){
                    PreferenceUtil.getInstance().setShowNearbyHint(false);
                } else {
                    PreferenceUtil.getInstance().setShowNearbyHint(true);
                }
            }
        });
    }
}
