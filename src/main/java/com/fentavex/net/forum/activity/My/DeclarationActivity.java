/*
 * Edits the user's declaration text and posts it on the app bus when the user leaves. initViews
 * fills the editor from the "DECLARATION" extra and starts a live "(n/60)" counter. A TextWatcher
 * keeps inputText in step with the editor, and both the rl_finish click and the back key post that
 * text as a type-10 UserProfileData and finish.
 */
package com.fentavex.net.forum.activity.My;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.model.UserProfileData;
import com.fentavex.net.forum.util.LogUtil;

public class DeclarationActivity extends BaseActivity {

    @BindView(R.id.rl_finish)
    LinearLayout rl_finish;
    @BindView(R.id.et_declaration)
    EditText et_declaration;
    @BindView(R.id.tv_count)
    TextView tv_count;

    private String savedDeclaration;
    /**
     * Latest editor text; it is seeded in initListener, so an unedited declaration is posted
     * unchanged.
     */
    private String inputText;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_declaration);
        setSlidrCanBack();
        ButterKnife.bind(this);

        // 获取传入的宣言
        Intent intent = getIntent();
        savedDeclaration = intent.getStringExtra("DECLARATION");
        // A missing extra becomes an empty string, so the counter starts at (0/60).
        if (savedDeclaration == null){
            savedDeclaration = "";
        }

        et_declaration.setText(savedDeclaration);
        tv_count.setText(("("+savedDeclaration.length()+"/60)"));

        initListener();
    }

    private void initListener() {
        inputText = et_declaration.getText().toString();
        // 添加TextChangeListener
        et_declaration.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                LogUtil.logFormatted(s.toString()+s.toString().length());
                // Counts the characters of the whole current text, e.g. "hello" shows (5/60).
                tv_count.setText(("("+s.toString().length()+"/60)"));
            }

            @Override
            public void afterTextChanged(Editable editable) {
                inputText = editable.toString();
            }
        });
    }

    @Override
    protected void initLayout() {
    }

    @OnClick({R.id.rl_finish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_finish:
                submitDeclaration();
                break;
        }
    }

    //返回监听
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; the finish in saveDeclaration closes the page
        // instead, so going back always posts the text.
        submitDeclaration();
    }

    private void submitDeclaration() {

        saveDeclaration();

    }

    /**
     * 通过事件总线发送修改后的宣言并关闭页面
     */
    private void saveDeclaration() {

        savedDeclaration = inputText;

        UserProfileData userProfileData=new UserProfileData();
        // Type 10 carries the declaration text as the content.
        userProfileData.setType(10);
        userProfileData.setContent(inputText);
        // The post happens before finish, so subscribers receive the text as the page closes.
        MyApplication.getBus().post(userProfileData);

        finish();
    }

}
