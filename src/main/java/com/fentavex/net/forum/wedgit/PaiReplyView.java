/*
 * Shows a bottom dialog for writing a reply to a post, or to one of its replies, with an emoji
 * pager, @-mentions and the device location sent with the request. A caller sets the target
 * through open or openReply, which also adds the fragment and schedules the keyboard. Text
 * listeners keep the send button in step with the input and open the contact picker when a single
 * '@' is typed; the chosen contact comes back over the event bus into onEvent. After a successful
 * send, the new reply is put first in the caller's post entity, the caller's adapter is refreshed
 * and the dialog is dismissed.
 */
package com.fentavex.net.forum.wedgit;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.BaiduEntity;
import com.fentavex.net.forum.entity.UserDataEntity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowPaiEntity;
import com.fentavex.net.forum.entity.SimpleReplyEntity;
import com.fentavex.net.forum.event.ShowKeyboardEvent;
import com.fentavex.net.forum.model.ContactSummary;
import com.fentavex.net.forum.request.PaiApi;
import com.fentavex.net.forum.util.ActivityNavigator;
import com.fentavex.net.forum.util.DeviceUtil;
import com.fentavex.net.forum.util.LocationHelper;
import com.fentavex.net.forum.util.LogUtil;
import com.fentavex.net.forum.util.StringUtils;
import com.fentavex.net.forum.util.UserManager;
import com.squareup.okhttp.Request;

public class PaiReplyView extends DialogFragment {

    @BindView(R.id.et_input)
    PasteEditText etInput;
    @BindView(R.id.cb_emoji)
    CheckBox cbEmoji;
    @BindView(R.id.btn_send)
    TextView btnSend;
    @BindView(R.id.emoji_viewpager)
    ViewPager emojiViewpager;
    @BindView(R.id.circleIndicator)
    CircleIndicator circleIndicator;
    @BindView(R.id.ll_emoji_root)
    LinearLayout llEmojiRoot;
    @BindView(R.id.imv_at)
    ImageView imvAt;

    @BindView(R.id.ll_reply_root)
    LinearLayout llReplyRoot;
    EmojiPagerAdapter emojiAdapter;
    private int paiId = 0;
    /**
     * Target of the next send: replyId 0 means the post itself; any other value is the id of the
     * reply being answered, whose author name and user id go into the locally built reply.
     */
    private int replyId = 0;
    private int replyUserId = 0;
    private String replyNickname = "";
    /**
     * Owned by the caller: a successful send changes its reply list and reply count in place, and
     * the caller's adapter then redraws from it.
     */
    private InfoFlowPaiEntity paiEntity;
    private PaiApi<SimpleReplyEntity> replyApi;
    private IBinder windowToken;
    /**
     * When true, typing a single '@' opens the contact picker; onCreateDialog clears it when the
     * input is exactly "@", and onTextChanged then skips one change and sets it back.
     */
    private boolean atPromptEnabled = true;
    private LocationHelper locationHelper;
    private LocationClient locationClient;
    /**
     * Boxed so both stay null until a GPS or network result arrives; sendReply passes them through
     * String.valueOf, which turns null into the text "null".
     */
    private Double longitude;
    private Double latitude;
    private RecyclerView.Adapter recyclerAdapter;
    /**
     * Bound to the looper of the thread that creates the fragment; it runs the delayed
     * showKeyboardRunnable, and onDestroy removes any pending run.
     */
    private Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.reply_view, container, false);
        ButterKnife.bind(this,view);
        // Registered on every view creation and unregistered in onDestroyView, so both onEvent
        // methods only receive events while a view exists.
        MyApplication.getBus().register(this);
        replyApi = new PaiApi<>();
        initViews();
        LogUtil.logDefault("onCreateView input=======>"+etInput.getText().toString());
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getContext(), R.style.DialogTheme);

        dialog.setCanceledOnTouchOutside(true);
        // onCreateDialog can run before any view has been bound, so etInput may still be null
        // here.
        if (etInput != null) {
            // An input of exactly "@" means a mention is already pending, so the next text change
            // must not open the picker a second time.
            if ("@".equals(etInput.getText().toString())) {
                atPromptEnabled = false;
            } else {
                atPromptEnabled = true;
            }
        }
        return dialog;
    }

    private void initViews() {
        // The adapter gets the input field so emoji picked in the pager are written straight into
        // it.
        emojiAdapter = new EmojiPagerAdapter(getChildFragmentManager(), etInput);
        emojiViewpager.setAdapter(emojiAdapter);
        circleIndicator.setViewPager(emojiViewpager);
        setListeners();
        locationHelper = new LocationHelper();
        locationClient = new LocationClient(getContext());
        // Location is requested once per view creation; the result only arrives through the
        // callback, so an early send can go out without coordinates.
        requestLocation();

    }


    private void setListeners() {
        cbEmoji.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The emoji panel and the soft keyboard replace each other, so checking the box
                // hides the keyboard and unchecking brings it back.
                if (isChecked) {
                    llEmojiRoot.setVisibility(View.VISIBLE);
                    hideKeyboard();
                } else {
                    llEmojiRoot.setVisibility(View.GONE);
                    showKeyboard();
                }
            }
        });
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils.isEmpty(etInput.getText().toString())) {
                    // Disabled before the request so a second tap cannot post twice; onError and
                    // the success handler enable it again.
                    btnSend.setEnabled(false);
                    hideKeyboard();
                    sendReply();
                } else {
                    Toast.makeText(getContext(), "请输入回复内容", Toast.LENGTH_SHORT).show();

                }

            }
        });
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Button colour, background and enabled state follow whether the input is empty,
                // on every change.
                if (!StringUtils.isEmpty(etInput.getText().toString())) {
                    if (btnSend != null) {
                        btnSend.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                        btnSend.setBackgroundResource(R.drawable.shape_can_send_btn);
                        btnSend.setEnabled(true);

                    }
                } else {
                    if (btnSend != null) {
                        btnSend.setTextColor(ContextCompat.getColor(getContext(), R.color.color_999999));
                        btnSend.setEnabled(false);
                        btnSend.setBackgroundResource(R.drawable.bg_pai_detail_coner);

                    }
                }

                String content = s.toString();
                if (atPromptEnabled) {
                    // start is where the change begins and count is how many characters were
                    // inserted: typing '@' after "hi " gives start 3, count 1 and opens the
                    // picker, while pasting "@bob" gives count 4 and does not. The start < length
                    // check keeps charAt in range.
                    if (!StringUtils.isEmpty(content) && start >= 0 && start < etInput.getText().length()) {
                        char nextChar = content.charAt(start);
                        if (nextChar == '@' && count == 1) {
                            // The class name is the tag; onEvent only takes a picked contact whose
                            // tag matches the end of this class name.
                            ActivityNavigator.openSelectContacts(getContext(), PaiReplyView.this.getClass().getName());

                        }
                    }
                } else {
                    // Skips exactly one change, then turns the prompt back on for later typing.
                    atPromptEnabled = true;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hideKeyboard();
                } else {
                    showKeyboard();
                }
            }
        });

        imvAt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.openSelectContacts(getContext(), PaiReplyView.this.getClass().getName());
            }
        });

    }

    private void requestLocation() {
        locationHelper.locate(locationClient, new LocationHelper.LocationCallback() {
            @Override
            public void response(BaiduEntity baiduEntity) {
                try {
                    // Only GPS and network location types store coordinates; any other code leaves
                    // the earlier values unchanged.
                    if (baiduEntity.getErrorCode() == BDLocation.TypeGpsLocation) {
                        latitude = baiduEntity.getLatitude();
                        longitude = baiduEntity.getLongitude();
                    } else if (baiduEntity.getErrorCode() == BDLocation.TypeNetWorkLocation) {
                        latitude = baiduEntity.getLatitude();
                        longitude = baiduEntity.getLongitude();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Stretches the dialog to the full screen width and keeps its current height.
        getDialog().getWindow().setLayout(displayMetrics.widthPixels, getDialog().getWindow().getAttributes().height);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        // No effect while the input has no window token; openReply's delayed call covers that
        // case.
        showKeyboard();

    }

    @Override
    public void onResume() {
        super.onResume();
        // replyId 0 shows the hint for replying to the post author, otherwise the hint names the
        // reply's author.
        if (replyId == 0) {
            etInput.setHint("回复楼主");
        } else {
            etInput.setHint("回复" + replyNickname);
        }
    }

    public void open(FragmentManager fragmentManager, InfoFlowPaiEntity paiEntity, IBinder iBinder, RecyclerView.Adapter adapter) {
        // Position -1 makes openReply target the post itself rather than a reply.
        openReply(fragmentManager, paiEntity, -1, iBinder, adapter);
    }


    public void openReply(FragmentManager fragmentManager, InfoFlowPaiEntity paiEntity, int position, IBinder iBinder, RecyclerView.Adapter adapter) {
        this.paiEntity = paiEntity;
        paiId = paiEntity.getId();
        // With position -1, replyId, replyNickname and replyUserId are cleared so the reply goes
        // to the post. resetReplyTarget also clears replyId and replyNickname, after a successful send.
        if (position != -1 ) {
            // position indexes the post's reply list and must be within its bounds, or get throws
            // before anything is shown.
            replyId = paiEntity.getReplies().get(position).getId();
            replyNickname = paiEntity.getReplies().get(position).getNickname();
            replyUserId = paiEntity.getReplies().get(position).getReply_user_id();
        } else {
            replyId = 0;
            replyNickname = "";
            replyUserId = 0;
        }
        windowToken = iBinder;
        recyclerAdapter = adapter;
        // Only adds the fragment when it is not attached, so a call while the dialog is up only
        // changes the target; commitAllowingStateLoss lets the add go through even after the host
        // has saved its state.
        if (!isAdded()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(this, "dialogFragmnet");
            transaction.commitAllowingStateLoss();
            // The 200 ms delay gives the dialog window time to attach, because showKeyboard does
            // nothing until the input has a window token.
            handler.postDelayed(showKeyboardRunnable, 200);

        }

    }

    private Runnable showKeyboardRunnable = new Runnable() {
        @Override
        public void run() {
            showKeyboard();

        }
    };

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    private void hideKeyboard() {
        // Without a window token there is no window to hide the keyboard from, so the call is
        // skipped.
        if (etInput != null && etInput.getWindowToken() != null) {
           InputMethodManager inputMethodManager = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
        }
    }

    private void showKeyboard() {
        if (etInput != null && etInput.getWindowToken() != null) {
            // Focus has to be taken before showSoftInput, which only opens the keyboard for a
            // focused view.
            etInput.setFocusableInTouchMode(true);
            etInput.requestFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) etInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(etInput, 0);
        }

    }


    private void sendReply() {
        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);//设置风格为圆形进度条
        progressDialog.setMessage("正在发送回复");
        // Read once into a final local, so the success handler stores the text that was sent even
        // if the input changes meanwhile.
        final String content = etInput.getAbbContent();
        // Each send carries the post id, reply target, content, coordinates, device details,
        // network name and the ids of mentioned users from the input.
        replyApi.postReply(
                paiId,
                replyId,
                content,
                2,
                String.valueOf(latitude),
                String.valueOf(longitude),
                DeviceUtil.getDeviceId(),
                DeviceUtil.getDeviceModel(),
                MyApplication.getNetworkName(),
                "331",
                etInput.getAtUid(),
                new ApiResultCallback() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        // Exceptions from showing or dismissing the progress dialog are printed
                        // and do not stop the request callbacks.
                        try {
                            progressDialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        try {
                            progressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e, int i) {
                        try {
                            Toast.makeText(getContext(), "发送失败", Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                            // Enabled again so the user can retry; the input text is kept.
                            btnSend.setEnabled(true);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }

                    }

                    @Override
                    public void onSuccess(Object o) {
                        handleReplySuccess((SimpleReplyEntity) o);
                    }

                    public void handleReplySuccess(SimpleReplyEntity simpleReplyEntity) {
                        // The parent onSuccess is called from here, after the result has been cast
                        // to SimpleReplyEntity.
                        super.onSuccess(simpleReplyEntity);

                        try {
                            // Only ret 0 updates the post and closes the dialog; any other value
                            // just enables the send button again.
                            if (simpleReplyEntity.getRet() == 0) {
                                // The success toast is shown only when getHasaffair returns 0.
                                if (MyApplication.getInstance().getHasaffair() == 0) {
                                    Toast.makeText(getContext(), "发送成功", Toast.LENGTH_SHORT).show();
                                }
                                InfoFlowPaiEntity.Reply reply = new InfoFlowPaiEntity.Reply();
                                UserDataEntity dataEntity = UserManager.getInstance().getUserData();
                                // The content is the text that was sent with the request.
                                reply.setContent(content);
                                // Both branches set the sender's name; only a reply to a reply
                                // also records the answered author's name and user id.
                                if (replyId == 0) {
                                    reply.setNickname(dataEntity.getUsername());
                                } else {
                                    reply.setNickname(dataEntity.getUsername());
                                    reply.setReply_nickname(replyNickname);
                                    reply.setReply_user_id(replyUserId);
                                }
                                reply.setId(simpleReplyEntity.getData().getId());
                                reply.setUser_id(UserManager.getInstance().getUserId());
                                // Index 0 puts the new reply first in the list, and the count goes
                                // up by one to match.
                                paiEntity.getReplies().add(0, reply);
                                paiEntity.setReply_num(paiEntity.getReply_num() + 1);
                                recyclerAdapter.notifyDataSetChanged();
                                // resetReplyTarget clears replyId, paiId and replyNickname but not
                                // replyUserId; openReply sets all of them again before the next
                                // send.
                                dismiss();
                                resetReplyTarget();
                            }
                            // Runs for any ret value, unless an earlier step threw.
                            btnSend.setEnabled(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public void onEvent(ContactSummary contactSummary) {
        if (getClass().getName().endsWith(contactSummary.getTag())) {
            // Removes the '@' typed just before the cursor, since the mention brings its own "@"
            // prefix: with "hi @" and the cursor at 4, index 3 is deleted and the mention follows
            // "hi ". If the picker was opened from the @ icon, the character before the cursor is
            // usually not '@' and nothing is deleted.
            int cursorPos = etInput.getSelectionStart();
            cursorPos = cursorPos - 1;
            String c = etInput.getText().toString();
            if(cursorPos >= 0 && cursorPos < c.length()){
                char preChar = c.charAt(cursorPos);
                if (preChar == '@') {
                    etInput.getText().delete(cursorPos, cursorPos + 1);
                }
            }
            AtMention mention = new AtMention();
            mention.setPrefix("@");
            mention.setNickname(contactSummary.getContacts().getNickname());
            mention.setUserId(contactSummary.getContacts().getUser_id());
            etInput.insertMention(mention);
            // The delay lets the screen return from the contact picker before focus and the
            // keyboard are requested.
            handler.postDelayed(showKeyboardRunnable, 200);
            llEmojiRoot.setVisibility(View.GONE);
        }
    }

    public void onEvent(ShowKeyboardEvent event) {
        // Any ShowKeyboardEvent closes the emoji panel and brings the keyboard back after the same
        // delay.
        handler.postDelayed(showKeyboardRunnable, 200);
        llEmojiRoot.setVisibility(View.GONE);
    }

    @Override
    public void onStop() {
        LogUtil.logObject("replyView", "onStop");
        super.onStop();
    }

    @Override
    public void onPause() {
        LogUtil.logObject("replyView", "onPause");
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Removes the pending keyboard run so it cannot fire after the fragment is destroyed.
        handler.removeCallbacks(showKeyboardRunnable);
        super.onDestroy();
        hideKeyboard();
        LogUtil.logObject("replyView", "onDestory");
        // onDestroyView runs the same stop; whichever runs first stops and clears the client, and
        // the other then skips it.
        if (locationClient != null) {
            locationClient.stop();
            locationClient = null;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        LogUtil.logObject("replyView", "onDismiss");
        super.onDismiss(dialog);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        LogUtil.logObject("replyView", "onCancel");
        super.onCancel(dialog);
    }

    @Override
    public void onDetach() {
        LogUtil.logObject("replyView", "onDetach");
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        LogUtil.logObject("replyView", "onDestoryView");
        super.onDestroyView();
        if (locationClient != null) {
            locationClient.stop();
            locationClient = null;
        }
        // Pairs with the register call in onCreateView.
        MyApplication.getBus().unregister(this);
    }


    /**
     * Clears the target after a successful send, so the onResume hint goes back to addressing the
     * post author.
     */
    private void resetReplyTarget() {

        replyId = 0;
        paiId = 0;
        replyNickname = "";
    }

}
