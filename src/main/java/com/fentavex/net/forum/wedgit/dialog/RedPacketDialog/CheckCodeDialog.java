/*
 * Shows a dialog where the user types a code to open the red packet whose id was given to
 * showWithId. Confirming sends that id and the typed code through UserApi.openEnvelope, with a
 * spinner shown while the request runs. An answer with ret 0 closes the dialog, shows a toast and
 * posts a RedPacketInfo on the application bus. Any other answer leaves the dialog open for
 * another try. initProgress must have run before a confirm click, because the request callbacks
 * use progressDialog.
 */
package com.fentavex.net.forum.wedgit.dialog.RedPacketDialog;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.request.UserApi;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.event.RedPacketInfo;
import com.fentavex.net.forum.entity.BaseResultEntity;
import com.fentavex.net.forum.util.StringUtils;
import com.squareup.okhttp.Request;

public class CheckCodeDialog extends BaseRedPacketDialog implements View.OnClickListener {
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.imv_close)
    ImageView imvClose;
    /**
     * Created in initProgress, shown in onBefore and hidden in onAfter, so it covers exactly the
     * time one request is in flight.
     */
    private ProgressDialog progressDialog;
    /**
     * Built on the first confirm click and reused for every later attempt in this dialog.
     */
    private UserApi<BaseResultEntity> packetApi;
    /**
     * Set by showWithId and stays 0 if the dialog is opened with plain show.
     */
    private int packetId;

    @Override
    protected void initProgress() {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("正在验证...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }

    @Override
    protected void bindListeners() {
        tvConfirm.setOnClickListener(this);
        imvClose.setOnClickListener(this);
    }

    /**
     * Stores the id before showing, so that the first confirm already sends the right packet.
     */
    public void showWithId(int id, FragmentManager manager, String tag) {
        packetId = id;
        show(manager, tag);
    }

    @Override
    protected void afterInit() {

    }

    @Override
    public void onClick(View v) {
        // Only the confirm and close views get this listener in bindListeners, so these two cases
        // cover every click.
        switch (v.getId()) {
            case R.id.tv_confirm:
                if (packetApi == null)
                    packetApi = new UserApi<>();
                String code = etCode.getText().toString();
                // An empty code never reaches the server and gets a prompt toast instead.
                if (!StringUtils.isEmpty(code)) {
                    // The result arrives as Object and is cast to BaseResultEntity in onSuccess,
                    // so the request must answer with that type.
                    packetApi.openEnvelope(packetId, code, new ApiResultCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            handleResult((BaseResultEntity) result);
                        }

                        @Override
                        public void onBefore(Request request) {
                            super.onBefore(request);
                            CheckCodeDialog.this.progressDialog.show();
                        }

                        @Override
                        public void onAfter() {
                            super.onAfter();
                            CheckCodeDialog.this.progressDialog.dismiss();
                        }

                        @Override
                        public void onError(Request request, Exception e, int id) {
                            // Errors are left to the base callback, so the dialog stays open and
                            // the user can try again.
                            super.onError(request, e, id);
                        }

                        // The result goes to the base onSuccess first, then only ret 0 counts as
                        // success.
                        public void handleResult(BaseResultEntity result) {
                            super.onSuccess(result);
                            if (result.getRet() == 0) {
                                CheckCodeDialog.this.dismiss();
                                Toast.makeText(CheckCodeDialog.this.getContext(), "验证成功", Toast.LENGTH_SHORT).show();
                                RedPacketInfo packetInfo = new RedPacketInfo();
                                // The event carries the packet's id and a fixed count of 5. The
                                // answer holds no prize data, and nothing here subscribes to it.
                                packetInfo.setPacketId(CheckCodeDialog.this.packetId);
                                packetInfo.setCount(5);
                                // Subscribers on the application bus receive the packet id and
                                // count once the code is accepted.
                                MyApplication.getBus().post(packetInfo);
                                CheckCodeDialog.this.dismiss();
                            }
                        }
                    });
                } else
                    Toast.makeText(getContext(), "请先输入领奖暗号", Toast.LENGTH_SHORT).show();
                break;
            // Closes the dialog without sending any request.
            case R.id.imv_close:
                dismiss();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_check_code_dialog;
    }


}
