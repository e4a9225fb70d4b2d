/*
 * Lets the user edit a signature and save it to the server. The text passed in the intent under
 * SIGNATURE_TAG fills the editor and becomes the baseline: the save button looks active only while
 * the text differs from it. When a save returns ret 0, the cached user data gets the new sign and
 * is saved, two bus events are posted, and the screen closes. Any other result makes the button
 * clickable again.
 */
package com.fentavex.net.forum.activity.My;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.request.UserApi;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.event.RefreshUserInfoEvent;
import com.fentavex.net.forum.event.SignatureUpdatedEvent;
import com.fentavex.net.forum.entity.SimpleReplyEntity;
import com.fentavex.net.forum.entity.UserDataEntity;
import com.fentavex.net.forum.util.StringUtils;
import com.fentavex.net.forum.util.UserManager;
import com.squareup.okhttp.Request;

public class SignatureActivity extends BaseActivity {
    @BindView(R.id.edit_signature)
    EditText edit_signature;
    @BindView(R.id.btn_save)
    Button btn_save;
    /**
     * Intent extra key that callers use to pass in the current signature.
     */
    public static final String SIGNATURE_TAG = "signature";

    private UserApi<SimpleReplyEntity> signatureApi;

    /**
     * Never null after initViews, because a missing or empty extra becomes an empty string;
     * afterTextChanged relies on this when it calls equals.
     */
    private String originalSignature = "";


    @Override
    protected void initLayout() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_signature);
        ButterKnife.bind(this);

        originalSignature = getIntent().getStringExtra(SIGNATURE_TAG);
        if(StringUtils.isEmpty(originalSignature)) {
            originalSignature = "";
        }

        edit_signature.setText(originalSignature);

        signatureApi = new UserApi<>();

        // A non-empty starting text shows the button in its active style before any edit is made.
        if (!StringUtils.isEmpty(originalSignature)) {
            btn_save.setBackgroundResource(R.drawable.shape_can_send_btn);
            btn_save.setTextColor(ContextCompat.getColor(mContext,R.color.white));
        }
        // Added after setText, so filling in the starting text does not trigger the watcher.
        initTextWatcher();

    }

    private void initTextWatcher() {
        edit_signature.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                // Example: starting from "hi", typing "hi!" makes the button active, and deleting
                // back to "hi" greys it again. Only the look changes; the watcher never alters
                // clickability.
                if (originalSignature.equals(content)) {
                    btn_save.setBackgroundResource(R.drawable.bg_pai_detail_coner);
                    btn_save.setTextColor(ContextCompat.getColor(mContext,R.color.color_999999));
                }  else {
                    btn_save.setBackgroundResource(R.drawable.shape_can_send_btn);
                    btn_save.setTextColor(ContextCompat.getColor(mContext,R.color.white));
                }
            }
        });
    }

    @OnClick({R.id.rl_finish,R.id.btn_save})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.btn_save:
                // Disabled so repeat taps cannot send a second request while one is running; the
                // error path and a non-zero ret turn it back on.
                btn_save.setClickable(false);
                saveSignature();
                break;
            default:
                break;
        }
    }

    private void saveSignature() {
        // Captured once as a final value, so the callback stores exactly the text that was sent.
        final String signature = "" + edit_signature.getText().toString();
        //上传签名
        signatureApi.updateProfileField(3, signature, new ApiResultCallback() {
            @Override
            public void onSuccess(Object reponse) {
                handleSaveResult((SimpleReplyEntity) reponse);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                btn_save.setClickable(true);
            }

            public void handleSaveResult(SimpleReplyEntity response) {
                super.onSuccess(response);
                // The cached user is updated and saved before the events are posted, so it already
                // holds the new sign when they go out.
                if (response.getRet() == 0) {
                    try {
                        UserDataEntity userDataEntity = UserManager.getInstance().getUserDataEntity();
                        userDataEntity.setSign(signature);
                        userDataEntity.save();
                        MyApplication.getBus().post(new SignatureUpdatedEvent());
                        MyApplication.getBus().post(new RefreshUserInfoEvent());
                        // If any step above throws, the exception is swallowed and the screen
                        // stays open with the button still not clickable.
                        finish();
                    } catch (Exception e) {
                    }
                } else {
                    btn_save.setClickable(true);
                }
            }
        });
    }


    @Override
    public void onBackPressed() {
        finish();
    }
}
