/*
 * Loads a payment order by the id passed in the intent and lists its payment choices through
 * PayAdapter, which receives this screen's handler. Handler message codes 0 to 3 start a payment
 * through submitPay, which sends the order, chosen address, pay type and remark to the server. For
 * WeChat the returned data goes to the WeChat SDK and the outcome arrives later as a bus event.
 * For Alipay a background thread runs the SDK and posts the result back as handler message 4.
 * Success and failure are reported to the server and may be broadcast as a PayResultEvent, with
 * payInfoId, addressId, tag and functionName shared across these steps.
 */
package com.fentavex.net.forum.activity.My.wallet;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.hyphenate.chat.EMMessage;
import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Chat.ChatActivity;
import com.fentavex.net.forum.activity.My.adapter.PayAdapter;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.callback.AliPayResult;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.easemob.utils.MessageSender;
import com.fentavex.net.forum.entity.BaseResultEntity;
import com.fentavex.net.forum.entity.packet.SendPacketEntity;
import com.fentavex.net.forum.entity.reward.AddressCancelEvent;
import com.fentavex.net.forum.entity.wallet.MyShippingAddressEntity;
import com.fentavex.net.forum.entity.wallet.PayInfoEntity;
import com.fentavex.net.forum.entity.wallet.PayResultEntity;
import com.fentavex.net.forum.event.AddressHolder;
import com.fentavex.net.forum.event.WeChatMessageHolder;
import com.fentavex.net.forum.model.PayResultEvent;
import com.fentavex.net.forum.model.PayResultRefreshEvent;
import com.fentavex.net.forum.request.WalletApi;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.util.LogUtil;
import com.fentavex.net.forum.wedgit.ConfirmDialog;
import com.fentavex.net.forum.wedgit.PayPwdEditText;
import com.fentavex.net.forum.wedgit.dialog.PayPasswordDialog;
import com.squareup.okhttp.Request;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 创建支付界面
 *
 * 支持支付方式：
 * 1、微信支付
 * 2、支付宝支付
 * 3、余额支付
 */

public class PayActivity extends BaseActivity {
    private static final String TAG = PayActivity.class.getSimpleName();

    /**
     * Copied into each PayResultEvent. sendRedPacketMessage can overwrite both fields, so a
     * successful red packet payment addresses its event to the chat screen instead.
     */
    private String tag;
    private String functionName;
    /**
     * Read from the "pay_info" extra and must be positive. It is used to query, pay, report and
     * cancel the same order.
     */
    private int payInfoId;
    /**
     * When true, showPayResult skips the success toast; the result event is still posted.
     */
    private boolean fromJs = false;

    Toolbar toolbar;
    RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private PayAdapter adapter;

    private IWXAPI wxApi;
    private ProgressDialog progressDialog;

    private WalletApi<PayInfoEntity> payInfoRequest;
    private WalletApi<PayResultEntity> payRequest;

    /**
     * Created in initViews and used only by reportPayStatus, so it exists before any payment
     * result can arrive.
     */
    private WalletApi<BaseResultEntity> cancelRequest;
    private WalletApi<BaseResultEntity> cancelOrderRequest;

    /**
     * Zero means no address is chosen. It is set from the first loaded address or from an address
     * picked on another screen, and is sent with payOrder.
     */
    private int addressId = 0;

    private PayPasswordDialog payPwdDialog;
    private ConfirmDialog confirmDialog;

    private SendPacketEntity redPacket;

    /**
     * Created at field initialisation so it already exists when initRecyclerView hands it to the
     * adapter.
     */
    private PayActivityHandler handler = new PayActivityHandler(this);


    @Override
    protected void initLayout() {}

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pay);
        // Needed for the onEvent methods to receive WeChat results, address updates and address
        // cancellations; it is paired with the unregister in onDestroy.
        MyApplication.getBus().register(this);
        cancelRequest = new WalletApi<>();
        findViews();
        toolbar.setContentInsetsAbsolute(0, 0);
        initRecyclerView();

        if (getIntent() != null) {
            payInfoId = getIntent().getIntExtra("pay_info", 0);//上个界面传递的支付信息ID
            fromJs = getIntent().getBooleanExtra("from_js", false);
            tag = getIntent().getStringExtra("tag");
            functionName = getIntent().getStringExtra("functionName");
            if (getIntent().hasExtra("red_packet_entity"))
                redPacket = (SendPacketEntity) getIntent().getSerializableExtra("red_packet_entity");
        }

        // A missing extra defaults to 0 and ends up here. The return skips loading and WeChat API
        // creation.
        if (payInfoId <= 0) {
            Toast.makeText(mContext, "", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // The query is asynchronous, so the loading view shown just after this call stays up until
        // a callback replaces or dismisses it.
        loadPayInfo();

        //显示加载中
        if (mLoadingView != null)
            mLoadingView.showLoading();

        /**
         * 创建微信API实例
         */
        wxApi = WXAPIFactory.createWXAPI(mContext, null);
    }

    private void findViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    private void initRecyclerView() {
        // The adapter gets the handler rather than the activity, so its actions reach
        // handleMessage as message codes.
        adapter = new PayAdapter(this, handler);
        layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

    }

    private void loadPayInfo() {
        if (payInfoRequest == null)
            payInfoRequest = new WalletApi<>();
        // The request object is created once and reused by retries from the failure view.
        payInfoRequest.queryOrder(payInfoId, new ApiResultCallback<PayInfoEntity>() {
            @Override
            public void onSuccess(PayInfoEntity object) {
                super.onSuccess(object);
                PayInfoEntity entity = (PayInfoEntity) object;

                // A nonzero ret shows the failure view with that code and a retry listener that
                // reloads. onError does the same with the callback id.
                if (entity.getRet() != 0) {
                    if (mLoadingView != null) {
                        mLoadingView.showFailed(entity.getRet());
                        mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadPayInfo();
                            }
                        });
                    }
                    return;
                }

                if (entity.getData() != null) {
                    if (mLoadingView != null)
                        mLoadingView.dismissLoadingView();
                    adapter.setData(entity.getData());
                    // Preselects the first address. With an empty list, addressId keeps its
                    // current value.
                    if (entity.getData().getAddress().size() > 0)
                        addressId = entity.getData().getAddress().get(0).getAid();
                }
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                if (mLoadingView != null) {
                    mLoadingView.showFailed(id);
                    mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadPayInfo();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode, not requestCode. Any returning screen that sends 107 with an
        // "address_detail" extra replaces the shown address and addressId; 108 calls resetAddress.
        switch (resultCode) {
            case 107:
                if (data != null) {
                    MyShippingAddressEntity.MyShippingAddressData address = (MyShippingAddressEntity.MyShippingAddressData)
                            data.getSerializableExtra("address_detail");
                    if (address != null) {
                        adapter.setAddress(address);
                        addressId = address.getAid();
                    }
                }
                break;
            case 108:
                adapter.resetAddress();
                break;
        }
    }

    //实际提交支付信息
    void submitPay(int payType, String payPassword) {
        // The progress dialog is built once and reused. It is shown before the request and
        // dismissed in both the success and error paths.
        if (payRequest == null)
            payRequest = new WalletApi<>();
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage("");
        }
        progressDialog.show();
        // The password is empty except for the balance path, where it arrives already encrypted
        // from the handler.
        payRequest.payOrder(payInfoId,//支付信息ID
                addressId,
                payType,
                payPassword,
                adapter.getRemark(),
                new ApiResultCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        super.onSuccess(object);
                        handlePayResult((PayResultEntity) object);
                    }

                    @Override
                    public void onError(Request request, Exception e, int id) {
                        if (progressDialog != null)
                            progressDialog.dismiss();
                    }

                    void handlePayResult(PayResultEntity entity) {
                        progressDialog.dismiss();

                        // A nonzero ret ends here with only the dialog dismissed, so the user
                        // stays on the screen.
                        if (entity.getRet() != 0)
                            return;

                        if (entity.getData() != null) {
                            // Per the inline comments, type 4 is WeChat and 8 is Alipay. Any other
                            // type, such as 2 from the password dialog or 1, is treated as already
                            // paid: it posts code 9000 and finishes without calling
                            // reportPayStatus.
                            if (payType == 4) {//微信支付
                                startWxPay(entity.getData().getWx());
                            } else if (payType == 8) {//支付宝支付
                                startAliPay(entity.getData().getAli());
                            } else {//余额支付成功
                                showPayResult(9000, true);
                                finish();
                            }
                        }
                    }
                });
    }

    /**
     * 调用支付宝支付
     *
     * @param orderInfo 支付宝提供的订单信息
     */
    private void startAliPay(final String orderInfo) {
        // With an empty order string no thread is started; the toast is the only feedback.
        if (TextUtils.isEmpty(orderInfo)) {
            Toast.makeText(mContext, "", Toast.LENGTH_SHORT).show();
            return;
        }

        // WebView.resumeTimers acts on every WebView in the process, so creating one here resumes
        // timers that another screen may have paused.
        WebView webView = new WebView(getApplicationContext());
        webView.resumeTimers();

        /**
         * 必须异步调用
         */
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                /**
                 * 构造PayTask 对象
                 */
                PayTask alipay = new PayTask(PayActivity.this);
                /**
                 * 调用支付接口，获取支付结果
                 */
                Map<String, String> result = alipay.payV2(orderInfo, true);

                // payV2 blocks until the Alipay flow ends, which is why this runs on its own
                // thread and hands the result map back through the handler.
                LogUtil.logDebug("", result.toString());

                // Message code 4 routes the map to the Alipay branch of handleMessage on the main
                // thread.
                Message msg = new Message();
                msg.what = 4;//支付宝返回
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        /**
         * 必须异步调用
         */
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 掉用微信原生支付SDK
     *
     * @param wx 微信提供的支付信息
     */
    private void startWxPay(PayResultEntity.PayResultData.PayResultWX wx) {
        if (wx == null) {
            Toast.makeText(mContext, "", Toast.LENGTH_SHORT).show();
            return;
        }

        // Registers the app id returned by the server before sending, so the SDK uses the same app
        // that signed the request.
        wxApi.registerApp(wx.getAppid());

        PayReq req = new PayReq();
        req.appId = wx.getAppid();
        req.partnerId = wx.getPartnerid();
        req.prepayId = wx.getPrepayid();
        req.packageValue = wx.getPackageValue();
        req.nonceStr = wx.getNoncestr();
        req.timeStamp = wx.getTimestamp();
        req.sign = wx.getSign();
        req.extData = "app data";

        // sendReq returns before payment finishes. The outcome comes back as a WeChatMessageHolder
        // event handled below.
        wxApi.sendReq(req);
    }


    /**
     * 微信返回
     */
    public void onEvent(WeChatMessageHolder event) {
        // Codes 0 and 5 both report success (1), post code 9000 and finish. -2 shows index 2 and
        // -4 shows index 3, both reporting 0. Any other code shows the unknown string without
        // reporting. Failures pass false, so no PayResultEvent is posted and the screen stays
        // open.
        switch (event.getMessage().errCode) {
            case 5:
                reportPayStatus(payInfoId, 1);
                showPayResult(9000, true);
                finish();
                break;
            default://错误
                showPayResult(4, false);
                break;
            case -2://用户取消
                showPayResult(2, false);
                reportPayStatus(payInfoId, 0);
                break;
            case -4://发送被拒绝
                showPayResult(3, false);
                reportPayStatus(payInfoId, 0);
                break;
            case 0:// success
                reportPayStatus(payInfoId, 1);
                showPayResult(9000, true);
                finish();
                break;
        }

    }

    /**
     * 地址更新
     */
    public void onEvent(AddressHolder addressHolder) {
        // Only refreshes the display when the edited address is the selected one: with addressId
        // 12, an update for aid 12 is shown and other aids are ignored.
        if (addressId != 0 && addressId == addressHolder.getAddress().getAid())
            adapter.setAddress(addressHolder.getAddress());
    }

    /**
     * index picks the string resource and becomes the event's result code. For 9000 the red packet
     * message is sent before the event is built, so the event sees any tag and functionName it
     * overwrote.
     */
    private void showPayResult(int index, boolean sendToPayActivity) {
        int result;
        switch (index) {
            case 1:
                result = R.string.errcode_success;
                break;
            case 2:
                result = R.string.errcode_cancel;
                break;
            case 3:
                result = R.string.errcode_deny;
                break;
            case 6002:
                result = R.string.errcode_network;
                break;
            case 6003:
                result = R.string.errcode_ali;
                break;
            case 9000:
                result = R.string.errcode_pay;
                if (!fromJs)
                    Toast.makeText(this, R.string.errcode_pay, Toast.LENGTH_SHORT).show();
                sendRedPacketMessage();
                break;
            default:
                result = R.string.errcode_unknown;
                break;
        }
        // For example, confirming the exit dialog calls showPayResult(2, true), which posts an
        // event with code 2, the errcode_cancel text and payInfoId.
        if (sendToPayActivity) {
            PayResultEvent summary = new PayResultEvent(tag, functionName);
            summary.setResultCode(index);
            summary.setResultText(getString(result));
            summary.setOrderId(payInfoId);
            MyApplication.getBus().post(summary);//发送支付结果事件
        }
    }

    /**
     * 发红包成功后发出消息
     */
    private void sendRedPacketMessage() {
        // Only red packets aimed at a single chat or a group produce a chat message; other targets
        // and a null packet do nothing.
        if (redPacket != null && (redPacket.getTargetType() == SendPacketEntity.RedPacketTargetType.
                RED_PACKET_TARGET_TYPE_CHAT ||
                redPacket.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_GROUP)) {

            //必须是群或个人
            EMMessage.ChatType chatType;
            String userName;//接收方的用户名（可能是群ID）
            // Groups are addressed by the packet's eid. Single chats use the numeric target id
            // converted to a string.
            if (redPacket.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_GROUP) {
                chatType = EMMessage.ChatType.GroupChat;
                userName = redPacket.getEid();
            } else {
                chatType = EMMessage.ChatType.Chat;
                userName = String.valueOf(redPacket.getTargetId());
            }

            //发给ChatActivity的消息标志
            tag = ChatActivity.class.getSimpleName();
            functionName = userName;

            // The recipient's display name and head image come from the packet entity, and
            // payInfoId is passed with the message.
            MessageSender.sendRedPacketMessage(redPacket.getPacketMsg() + "", chatType, userName, redPacket.getToUserName(),
                    redPacket.getToHeadImageName(), 0, 0, false, payInfoId, redPacket.getPacketMsg());
        }
    }

    /**
     * Despite its name, this only hides the keyboard and opens the exit confirmation; the screen
     * closes only if the user confirms.
     */
    public void finish(View view) {
        hideKeyboard();
        showExitDialog();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back never closes the screen without going through the
        // confirmation dialog.
        showExitDialog();
    }

    /**
     * 显示退出对话框
     */
    private void showExitDialog() {
        // The dialog is reused, and both button listeners are reattached on each call, replacing
        // the previous ones.
        if (confirmDialog == null)
            confirmDialog = new ConfirmDialog(mContext);

        confirmDialog.setTexts("是否退出支付？", "", "");
        confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                // The cancel request is asynchronous and not awaited. The cancel event is posted
                // and the activity finishes immediately afterward.
                cancelOrder();//需要取消订单相关的内容
                showPayResult(2, true);
                finish();
            }
        });
        confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
    }

    /**
     * 向服务器反馈支付结果; the wallet is then fetched again.
     */
    private void reportPayStatus(int orderId, int result) {
        // Callers pass 1 for success and 0 for failure. A PayResultRefreshEvent is posted only
        // when the report call succeeds.
        cancelRequest.reportPayResult(orderId, result, new ApiResultCallback() {
            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                MyApplication.getBus().post(new PayResultRefreshEvent());
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
    }

    private void cancelOrder() {//取消订单
        if (cancelOrderRequest == null)
            cancelOrderRequest = new WalletApi<>();
        // The response is not inspected; a failed cancel leaves no visible trace here.
        cancelOrderRequest.cancelOrder(payInfoId, new ApiResultCallback() {
            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
            }
        });
    }

    public void onEvent(AddressCancelEvent event) {
        // Clears the shown address only when the event says none remain; addressId is not touched
        // here.
        if (event.isNoneAddress()) {
            adapter.clearAddress();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The handler is dropped and the adapter detached before unregistering, ending this
        // screen's use of the bus.
        handler = null;
        recyclerView.setAdapter(null);
        MyApplication.getBus().unregister(this);
    }

    private void hideKeyboard() {//隐藏键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Holds the activity weakly. It drops every queued message once the activity is gone or
     * finishing, so a late Alipay result has no effect.
     */
    private class PayActivityHandler extends Handler {
        private WeakReference<PayActivity> activityRef;

        PayActivityHandler(PayActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PayActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                this.removeCallbacksAndMessages(null);
                return;
            }

            // Codes 0 to 3 select a payment method and pay type; code 4 carries the Alipay result
            // map from the background thread.
            switch (msg.what) {
                case 0://支付宝支付
                    submitPay(8, "");
                    break;
                case 1://微信支付
                    // Only the WeChat path checks connectivity first; without a network it returns
                    // before any request.
                    if (!AppUtil.isNetworkAvailable(mContext)) {
                        Toast.makeText(mContext, "", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    submitPay(4, "");
                    break;
                case 2://余额支付
                    float amount;
                    try {
                        // The amount comes from the adapter as text. Non-numeric text stops with a
                        // toast before the password dialog opens.
                        amount = Float.parseFloat(adapter.getAmount());//需要支付的总金额
                    } catch (NumberFormatException e) {
                        Toast.makeText(mContext, "", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (payPwdDialog == null)
                        payPwdDialog = new PayPasswordDialog(mContext);
                    payPwdDialog.setAmount(amount);
                    // The reused dialog gets a new listener each time. On a completed password it
                    // closes, encrypts the password with AppUtil.encrypt and submits pay type 2.
                    payPwdDialog.getPwdEditText().setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
                        @Override
                        public void onTextFinish(String pwd) {
                            payPwdDialog.dismiss();
                            String encodePwd = AppUtil.encrypt(pwd);
                            submitPay(2, encodePwd);
                        }
                    });
                    payPwdDialog.show();
                    break;
                case 3:
                    // Pay type 1 is submitted with an empty password, like the SDK paths.
                    submitPay(1, "");
                    break;
                case 4://支付宝返回
                    AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
                    payResult.parseResult();
                    String resultInfo = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultInfo, "9000")) {
                        showPayResult(9000, true);
                        reportPayStatus(payInfoId, 1);
                        finish();
                    } else {
                        reportPayStatus(payInfoId, 0);
                        if (TextUtils.equals(resultInfo, "8000"))
                            showPayResult(1, false);
                        else if (TextUtils.equals(resultInfo, "6001"))//支付取消
                            showPayResult(2, false);
                        else if (TextUtils.equals(resultInfo, "6002"))//网络连接出错
                            showPayResult(6002, false);
                        else showPayResult(6003, false);//其他支付错误
                    }
                    break;
                default:
                    break;

            }
        }
    }

}
