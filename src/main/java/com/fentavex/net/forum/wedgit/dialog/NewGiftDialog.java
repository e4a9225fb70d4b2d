/*
 * Full-screen dialog fragment offering a gift to new users. At view creation, the button label is
 * chosen from the login state and the configured gold name replaces the default name text. When
 * the button is clicked, a logged-in user sees NewGiftGetDialog with this fragment's giftBackStr
 * and mallUrl. A logged-out user instead has those values stored on the application object and is
 * sent to LoginActivity. The window size, dim and animation are applied in onStart().
 */
package com.fentavex.net.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.LoginActivity;
import com.fentavex.net.forum.entity.gold.JudgeNewGiftEntity;
import com.fentavex.net.forum.util.SettingManager;
import com.fentavex.net.forum.util.StringUtils;
import com.fentavex.net.forum.util.UserManager;

public class NewGiftDialog extends DialogFragment {
    @BindView(R.id.btn_login_get)
    Button btnLoginGet;
    @BindView(R.id.imv_close)
    ImageView imv_close;
    @BindView(R.id.tv_gold_num)
    TextView tv_gold_num;
    @BindView(R.id.tv_gold_name)
    TextView tv_gold_name;
    private String giftBackStr;
    private String mallUrl;

    public NewGiftDialog() {
    }


    /**
     * Supplies a bare themed Dialog; the content comes from onCreateView().
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getContext(), R.style.DialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = View.inflate(getContext(), R.layout.dialog_new_gift, container);
        // Binding must come before updateViews(), which reads and wires the bound fields.
        ButterKnife.bind(this, v);
        updateViews();
        return v;
    }

    private void updateViews() {
        // Login state is read once here, when the view is created. The label is not refreshed if
        // the state changes while the dialog is open.
        if (UserManager.getInstance().isLogin()){
            btnLoginGet.setText("立即领取");
        } else {
            btnLoginGet.setText("登录领取");
        }

        // The name is replaced only when a config is loaded and the gold name is non-empty;
        // otherwise the layout's own text stays.
        if (SettingManager.getInstance().getConfig() != null && !StringUtils.isEmpty(SettingManager.getInstance().getGoldName())){
            tv_gold_name.setText(SettingManager.getInstance().getGoldName());
        }
        setListeners();

    }

    private void setListeners() {
        imv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });

        btnLoginGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Login is checked again at click time, so the branch taken can differ from the
                // label shown.
                if (UserManager.getInstance().isLogin()) {
                    NewGiftGetDialog.Factory.create()
                            .setGiftBackStr(giftBackStr)
                            .setMallUrl(mallUrl)
                            .showDialog(getFragmentManager());
                } else {
                    // Instead of passing the values in the login Intent, they are wrapped in a
                    // DataEntity and stored on the application singleton.
                    JudgeNewGiftEntity.DataEntity data = new JudgeNewGiftEntity.DataEntity();
                    data.setGift_back_str(giftBackStr);
                    data.setMall_url(mallUrl);
                    MyApplication.getInstance().setJudgeNewData(data);
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        getDialog().getWindow().setLayout(dm.widthPixels, dm.heightPixels);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.dimAmount = 0.65f;
        getDialog().getWindow().setAttributes(lp);
        // Enter and exit animations come from the new_gift_dialog_anim style.
        getDialog().getWindow().setWindowAnimations(R.style.new_gift_dialog_anim);
    }

}
