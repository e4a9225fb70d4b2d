/*
 * Lets the user reward a target with a preset or typed amount of gold or cash, and reports the
 * outcome to other screens over the application event bus. initViews fills the fields once from
 * the launch extras, chiefly a RewardDataEntity under "data", before initView chooses gold mode,
 * cash mode or a two-tab switcher. The listeners keep selectedIndex and the typed amount from both
 * being set. getRewardAmount is the single source of the amount, read both to enable the send
 * button and to submit. A gold reward that succeeds closes the screen at once, while a cash reward
 * opens PayActivity and closes only when a PayResultEvent arrives; server and processing failures
 * go out through postFailure.
 */
package com.fentavex.net.forum.activity.Pai;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.request.RewardApi;
import com.fentavex.net.forum.request.UserApi;
import com.fentavex.net.forum.activity.My.wallet.PayActivity;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.model.PayResultEvent;
import com.fentavex.net.forum.entity.UserDataEntity;
import com.fentavex.net.forum.entity.gold.ResultGoldLevelEntity;
import com.fentavex.net.forum.entity.pai.PaiDetailsEntity;
import com.fentavex.net.forum.entity.reward.RewardDataEntity;
import com.fentavex.net.forum.entity.reward.RewardResultEntity;
import com.fentavex.net.forum.detail.RewardResultEvent;
import com.fentavex.net.forum.state.RewardSuccessEvent;
import com.fentavex.net.forum.util.IndicatorUtils;
import com.fentavex.net.forum.util.ImageLoader;
import com.fentavex.net.forum.util.StatusBarUtil;
import com.fentavex.net.forum.util.StringUtils;
import com.fentavex.net.forum.util.UserManager;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.util.SettingManager;
import com.squareup.okhttp.Request;

import java.io.Serializable;
import java.util.List;

/**
 * Serves as its own tab listener, but it is attached only when both cash and gold are open.
 */
public class RewardActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {

    /**
     * Values of rewardType: TYPE_FORUM marks gold mode and makes presets read goldSteps, TYPE_PAI
     * marks cash mode and makes them read cashSteps; the value is sent to sendReward unchanged.
     */
    public static final int TYPE_FORUM = 1;
    public static final int TYPE_PAI = 2;
    public static final int TYPE_LINK = 3;
    /**
     * Same key that initData reads the RewardDataEntity from.
     */
    public static final String DATA = "data";
    /**
     * The three view lists are parallel: index i of each belongs to the same preset tile, and the
     * loops index all three by the size of tvSteps.
     */
    @BindViews({R.id.tv_step1, R.id.tv_step2, R.id.tv_step3, R.id.tv_step4, R.id.tv_step5, R.id.tv_step6})
    List<TextView> tvSteps;
    @BindViews({R.id.ll_gold_num1, R.id.ll_gold_num2, R.id.ll_gold_num3, R.id.ll_gold_num4, R.id.ll_gold_num5, R.id.ll_gold_num6})
    List<LinearLayout> llGoldNums;
    @BindViews({R.id.tv_gold_cash1, R.id.tv_gold_cash2, R.id.tv_gold_cash3, R.id.tv_gold_cash4, R.id.tv_gold_cash5, R.id.tv_gold_cash6})
    List<TextView> tvGoldCashNames;
    @BindView(R.id.btnFinish)
    RelativeLayout btnFinish;
    @BindView(R.id.tablayout)
    TabLayout tabLayout;
    @BindView(R.id.btn_reward)
    Button btnReward;
    @BindView(R.id.et_reward_des)
    EditText etRewardDes;
    @BindView(R.id.et_gold_num)
    EditText etGoldNum;
    @BindView(R.id.ll_et_gold_num)
    LinearLayout llEtGoldNum;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.imvFinish)
    ImageView imvFinish;
    @BindView(R.id.sdv_user_head)
    SimpleDraweeView sdvUserHead;
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.tv_reward_publish)
    TextView tvRewardPublish;
    @BindView(R.id.llRoot)
    LinearLayout llRoot;
    private String tag;
    private String functionName;
    private int rewardType;
    private float[] goldSteps;
    private float[] cashSteps;
    /**
     * Index of the chosen preset tile, or -1 when none is chosen; a typed amount takes priority
     * over it in getRewardAmount.
     */
    private int selectedIndex = -1;
    private RewardApi<RewardResultEntity> rewardRequest;
    private int targetTid;
    private int targetType;
    private String targetLink;
    private int targetSource;
    private int toUid;
    private String desc;
    private String faceUrl;
    private String userName;
    /**
     * Starts as the hint text of the message box and is replaced by the typed message on send; it
     * is the reply content sent to the server and put into the success events.
     */
    private String defaultReply;
    /**
     * Digits allowed after the decimal point in the typed amount, enforced in onTextChanged.
     */
    private int maxDecimalPlaces = 2;
    /**
     * Both flags are overwritten by initData from the launch data.
     */
    private boolean openCash = false;
    private boolean openGold = true;
    private UserApi<ResultGoldLevelEntity> goldLevelPresenter = new UserApi<>();

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_reward);
        ButterKnife.bind(this);
        setSlidrCanBack();
        rewardRequest = new RewardApi<>();
        // Must run before initView and bindListeners, which read the step arrays and flags it
        // fills.
        initData();
        // Registration here is paired with unregister in onDestroy. Between the two, onEvent
        // receives PayResultEvent posts.
        MyApplication.getBus().register(this);
        initView();
        bindListeners();
    }

    private void initData() {
        tag = getIntent().getStringExtra("tag");
        functionName = getIntent().getStringExtra("functionName");
        Serializable serializable = getIntent().getSerializableExtra("data");
        // A missing extra or one of another type makes this cast or the next getter throw, so
        // callers must always pass a RewardDataEntity under "data".
        RewardDataEntity rewardDataEntity = (RewardDataEntity) serializable;
        goldSteps = rewardDataEntity.getGoldStep();
        cashSteps = rewardDataEntity.getCashStep();
        targetTid = rewardDataEntity.getTargetTid();
        targetType = rewardDataEntity.getTargetType();
        targetLink = rewardDataEntity.getTargetLink();
        targetSource = rewardDataEntity.getTargetSource();
        toUid = rewardDataEntity.getToUid();
        desc = rewardDataEntity.getDesc();
        faceUrl = rewardDataEntity.getFaceUrl();
        userName = rewardDataEntity.getUserName();
        defaultReply = rewardDataEntity.getDefaultReply();
        openGold = rewardDataEntity.isOpenGold();
        openCash = rewardDataEntity.isOpenCash();
    }

    private void initView() {
        if (!StringUtils.isEmpty(faceUrl))
            ImageLoader.loadImage(sdvUserHead, Uri.parse(faceUrl));
        tvUserName.setText(userName);
        tvRewardPublish.setText(desc + "");
        // The message box takes focus first; the amount field gets focus only when tapped.
        etRewardDes.requestFocus();
        etRewardDes.setHint(defaultReply + "");

        // Both kinds open gives two tabs with cash first; only cash hides the tabs; any other
        // combination, including neither flag set, falls back to gold mode.
        if (openCash && openGold) {
            TabLayout.Tab tabAt1 = tabLayout.newTab();
            TabLayout.Tab tabAt2 = tabLayout.newTab();

            tabAt1.setText("现金打赏");
            tabAt2.setText(SettingManager.getInstance().getGoldName() + "打赏");
            // Tabs are added before the listener is attached, so the automatic selection of the
            // first added tab never reaches onTabSelected; position 0 is cash and 1 is gold, the
            // order onTabSelected relies on.
            tabLayout.addTab(tabAt1);
            tabLayout.addTab(tabAt2);

            IndicatorUtils.setIndicator(activity, tabLayout, 40, 40);

            showCashSteps();
            rewardType = TYPE_PAI;
            tabLayout.addOnTabSelectedListener(this);
            switchToCashMode();
        } else if (openCash) {
            // tablayout不可见
            showCashSteps();
            tvTitle.setText("现金打赏");
            tabLayout.setVisibility(View.GONE);
            switchToCashMode();
        } else {
            showGoldSteps();
            tvTitle.setText(SettingManager.getInstance().getGoldName() + "打赏");
            tabLayout.setVisibility(View.GONE);
            rewardType = TYPE_FORUM;
            switchToGoldMode();
        }
    }

    private void showGoldSteps() {
        // Step views beyond the array are hidden; entries beyond the six views are not shown.
        for (int i = 0; i < tvSteps.size(); i++) {
            // INVISIBLE rather than GONE keeps each hidden tile's space in the layout; with three
            // steps, tiles 0 to 2 show amounts and tiles 3 to 5 stay blank but still take room.
            llGoldNums.get(i).setVisibility(i < goldSteps.length ? View.VISIBLE : View.INVISIBLE);
            if (i < goldSteps.length)
                tvSteps.get(i).setText(AppUtil.formatAmount(goldSteps[i]));
        }
    }

    private void showCashSteps() {
        // Same as showGoldSteps but reads cashSteps; hidden tiles keep whatever text the other
        // mode last gave them.
        for (int i = 0; i < tvSteps.size(); i++) {
            llGoldNums.get(i).setVisibility(i < cashSteps.length ? View.VISIBLE : View.INVISIBLE);
            if (i < cashSteps.length)
                tvSteps.get(i).setText(AppUtil.formatAmount(cashSteps[i]));
        }
    }

    private void bindListeners() {
        // Each tile gets its own listener that remembers its index, since selection is tracked by
        // index across the three parallel lists.
        for (int i = 0; i < tvSteps.size(); i++) {
            LinearLayout layoutBg = llGoldNums.get(i);
            layoutBg.setOnClickListener(new GoldStepClickListener(i, layoutBg));
        }

        // Tapping or focusing the amount field returns the chosen tile to its normal look and
        // clears selectedIndex, so a typed amount replaces the preset.
        etGoldNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 按赏金不为空
                if (selectedIndex != -1) {
                    llGoldNums.get(selectedIndex).setBackgroundResource(R.drawable.bg_gold_reward_normal);
                    tvSteps.get(selectedIndex).setTextColor(getResources().getColor(R.color.color_reward));
                    tvGoldCashNames.get(selectedIndex).setTextColor(getResources().getColor(R.color.color_reward));
                    selectedIndex = -1;
                }
            }
        });
        etGoldNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    // 按赏金不为空
                    if (selectedIndex != -1) {
                        llGoldNums.get(selectedIndex).setBackgroundResource(R.drawable.bg_gold_reward_normal);
                        tvSteps.get(selectedIndex).setTextColor(getResources().getColor(R.color.color_reward));
                        tvGoldCashNames.get(selectedIndex).setTextColor(getResources().getColor(R.color.color_reward));
                        selectedIndex = -1;
                    }

                    // Recomputed because dropping the preset can take the amount to -1, which must
                    // disable the button.
                    updateRewardButton();
                }
            }
        });
        etGoldNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int i1, int length) {
                // 限制小数位数
                String content = charSequence.toString();
                int index = content.indexOf(".");
                if (index != -1) {
                    // Trace with two places allowed: typing 5 at the end of 12.34 gives content
                    // 12.345, index 2 and decimalCount 6 - 1 - 2 = 3, so the first branch cuts it
                    // back to 12.34; typing 3 right after the point of 12.45 gives 12.345 with
                    // start 3, and the second branch removes the character at start, giving 12.45
                    // again.
                    int decimalCount = content.length() - 1 - index;
                    if (decimalCount > maxDecimalPlaces) {
                        if (start == content.length() - 1) {
                            // setText calls this watcher again, but the shortened text has no more
                            // than two decimals, so the nested call changes nothing.
                            etGoldNum.setText(charSequence.subSequence(0, index + maxDecimalPlaces + 1));
                            // With one character added, the kept text is one shorter than content,
                            // so this puts the cursor at its end.
                            etGoldNum.setSelection(content.length() - 1);
                        } else {
                            etGoldNum.setText(charSequence.subSequence(0, start).toString() +
                                    charSequence.subSequence(start + 1, content.length()));
                            etGoldNum.setSelection(content.length() - 1);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only a non-empty typed amount drops the preset; an emptied field keeps it, which
                // lets GoldStepClickListener clear the text without undoing the selection it just
                // made.
                if (selectedIndex != -1) {
                    if (!StringUtils.isEmpty(etGoldNum.getText().toString())) {
                        llGoldNums.get(selectedIndex).setBackgroundResource(R.drawable.bg_gold_reward_normal);
                        tvSteps.get(selectedIndex).setTextColor(getResources().getColor(R.color.color_reward));
                        tvGoldCashNames.get(selectedIndex).setTextColor(getResources().getColor(R.color.color_reward));
                        selectedIndex = -1;
                    }
                }
                // Runs on every edit, so an entry that cannot be parsed, such as a lone ".", shows
                // getRewardAmount's toast and disables the button each time.
                updateRewardButton();
            }
        });
        // Tapping the area around the amount field clears any preset and moves focus into the
        // field.
        llEtGoldNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 按赏金不为空
                if (selectedIndex != -1) {
                    llGoldNums.get(selectedIndex).setBackgroundResource(R.drawable.bg_gold_reward_normal);
                    tvSteps.get(selectedIndex).setTextColor(getResources().getColor(R.color.color_reward));
                    tvGoldCashNames.get(selectedIndex).setTextColor(getResources().getColor(R.color.color_reward));
                    selectedIndex = -1;
                }
                etGoldNum.requestFocus();
                updateRewardButton();
            }
        });
        btnReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getRewardAmount is read afresh in each branch; nothing changes between the
                // calls, so all see the same value, and -2 returns silently because the parse
                // toast has already shown.
                if (getRewardAmount() == -2) {
                    return;
                } else if (getRewardAmount() == -1) {
                    Toast.makeText(RewardActivity.this, "亲，请选择金额", Toast.LENGTH_SHORT).show();
                } else if (getRewardAmount() == 0) {
                    Toast.makeText(RewardActivity.this, "打赏金额不能为0哦 ", Toast.LENGTH_SHORT).show();
                } else if (getRewardAmount() < 0) {
                    Toast.makeText(RewardActivity.this, "打赏金额不能小于0哦", Toast.LENGTH_SHORT).show();
                } else if (getRewardAmount() > 10000) {
                    Toast.makeText(RewardActivity.this, "土豪请手下留情，打赏金额只能小于10000哦", Toast.LENGTH_SHORT).show();
                } else {
                    // An empty message leaves the hint text in defaultReply, so the hint is what
                    // gets sent as the reply.
                    if (!StringUtils.isEmpty(etRewardDes.getText().toString())) {
                        defaultReply = etRewardDes.getText().toString();
                    }
                    submitReward();
                }
            }
        });
        llRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the background only hides the keyboard; selection and amount stay as
                // they are.
                AppUtil.hideSoftInput(activity, v);
            }
        });

        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void switchToCashMode() {
        // Sets every unit label to the cash unit and resets tile text colours; selection and typed
        // text are cleared separately by clearGoldSelection on tab changes.
        rewardType = TYPE_PAI;
        for (TextView tv : tvGoldCashNames) {
            tv.setText("元");
        }
        showCashSteps();
        for (int i = 0; i < goldSteps.length; i++) {
            tvSteps.get(i).setTextColor(getResources().getColor(R.color.color_reward));
            tvGoldCashNames.get(i).setTextColor(getResources().getColor(R.color.color_reward));
        }
    }

    private void switchToGoldMode() {
        // Mirror of switchToCashMode: labels take the gold name from SettingManager and presets
        // then read goldSteps.
        rewardType = TYPE_FORUM;
        for (TextView tv : tvGoldCashNames) {
            tv.setText(SettingManager.getInstance().getGoldName());
        }
        showGoldSteps();
        for (int i = 0; i < goldSteps.length; i++) {
            tvSteps.get(i).setTextColor(getResources().getColor(R.color.color_reward));
            tvGoldCashNames.get(i).setTextColor(getResources().getColor(R.color.color_reward));
        }
    }

    private void updateRewardButton() {
        // Zero and every negative value, including the -1 and -2 markers from getRewardAmount,
        // grey out and disable the button; any positive amount enables it, even one above 10000,
        // which only the click handler refuses.
        if (getRewardAmount() <= 0) {
            btnReward.setBackgroundResource(R.drawable.btn_grey);
            btnReward.setEnabled(false);
        } else {
            btnReward.setBackgroundResource(R.drawable.btn_color_theme);
            btnReward.setEnabled(true);
        }
    }

    private void clearGoldSelection() {
        if (selectedIndex != -1) {
            llGoldNums.get(selectedIndex).setBackgroundResource(R.drawable.bg_gold_reward_normal);
        }
        // The text is cleared before selectedIndex is reset, so afterTextChanged still sees the
        // old preset at that moment; onTabSelected calls updateRewardButton afterwards to reflect
        // the cleared state.
        etGoldNum.setText("");
        selectedIndex = -1;
    }

    // -2：输入无法解析；-1：未选择金额
    private float getRewardAmount() {
        // A typed amount wins over a chosen preset: with text 5 and preset index 1 the result is
        // 5.0; with no text, the preset value comes from goldSteps in gold mode and from cashSteps
        // otherwise.
        if (!StringUtils.isEmpty(etGoldNum.getText().toString())) {
            try {
                return Float.parseFloat(etGoldNum.getText().toString());
            } catch (Exception e) {
                Toast.makeText(this, "打赏太多啦", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
                return -2;
            }
        } else if (selectedIndex != -1) {
            if (rewardType == TYPE_FORUM) {
                return goldSteps[selectedIndex];
            } else {
                return cashSteps[selectedIndex];
            }
        } else {
            return -1;
        }
    }

    private void submitReward() {

        // The dialog is shown in onBefore and dismissed in onError or by handleRewardResult;
        // onAfter leaves it alone.
        final ProgressDialog progressDialog = new ProgressDialog(RewardActivity.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);//设置风格为圆形进度条
        progressDialog.setMessage("打赏中...");
        // The amount is read again at send time, and defaultReply already holds the final message.
        rewardRequest.sendReward(rewardType, targetTid, targetType, targetLink, targetSource, toUid, getRewardAmount(), defaultReply, new ApiResultCallback() {

            @Override
            public void onSuccess(Object response) {
                // Any other response type makes this cast throw before handleRewardResult's try
                // block is reached.
                RewardResultEntity rewardResultEntity = (RewardResultEntity) response;
                handleRewardResult(rewardResultEntity);
            }

            @Override
            public void onBefore(Request request) {
                progressDialog.show();
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int retCode) {
                progressDialog.dismiss();
                postFailure(e.toString());
            }

            public void handleRewardResult(RewardResultEntity rewards) {
                super.onSuccess(rewards);
                try {
                    // ret 0 means success; any other value posts the server's text through
                    // postFailure.
                    if (rewards.getRet() == 0) {
                        if (rewardType == TYPE_FORUM) {
                            Toast.makeText(RewardActivity.this, "打赏成功", Toast.LENGTH_SHORT).show();
                            UserDataEntity userDataEntity = UserManager.getInstance().getUserData();
                            // Builds a reply from the current user's profile so the target page
                            // can show the reward at once, marked with isMock 2; the id field
                            // carries data.gold when data is present.
                            PaiDetailsEntity.DataEntity.RepliesEntity repliesEntity = new PaiDetailsEntity.DataEntity.RepliesEntity();
                            repliesEntity.setAvatar(userDataEntity.getFaceurl());
                            repliesEntity.setContent(defaultReply);
                            repliesEntity.setCreated_at("刚刚");
                            repliesEntity.setNickname(userDataEntity.getUsername());
                            repliesEntity.setGender(userDataEntity.getGender());
                            if (rewards.getData() != null)
                                repliesEntity.setId(rewards.getData().getGold());
                            repliesEntity.setUser_id(userDataEntity.getUid());
                            repliesEntity.setGender(userDataEntity.getGender());
                            repliesEntity.setIsMock(2);
                            // Integer.valueOf throws on a non-numeric level, which lands in the
                            // catch below and is reported as a failure even though the server
                            // returned ret 0.
                            repliesEntity.setLv(Integer.valueOf(UserManager.getInstance().getUserData().getU_level_num()));
                            repliesEntity.setLv_name(UserManager.getInstance().getUserData().getU_level_name());

                            RewardResultEvent rewardResultEvent = new RewardResultEvent(tag, functionName + "");
                            rewardResultEvent.setResult(1);
                            rewardResultEvent.setTargetType(targetType);  // 组件类型
                            // rewardKind is 4 on the gold success path and 3 on the cash success
                            // path.
                            rewardResultEvent.setRewardKind(4);
                            rewardResultEvent.setReplies(repliesEntity);
                            rewardResultEvent.setAmount(getRewardAmount());
                            // The result event is posted before RewardSuccessEvent, and the screen
                            // closes straight away; the dismiss below still runs after finish.
                            MyApplication.getBus().post(rewardResultEvent);
                            MyApplication.getBus().post(new RewardSuccessEvent());
                            finish();
                        } else if (rewardType == TYPE_PAI) {
                            RewardResultEvent rewardResultEvent = new RewardResultEvent(tag, functionName + "");
                            rewardResultEvent.setResult(1);
                            rewardResultEvent.setTargetType(targetType);  // 组件类型
                            rewardResultEvent.setRewardKind(3);
                            // data.cash is both the event's cashId and the pay_info extra for
                            // PayActivity; null data throws here and is reported through the
                            // catch.
                            rewardResultEvent.setCashId(rewards.getData().getCash());
                            rewardResultEvent.setRewardContent(getRewardContent());
                            rewardResultEvent.setAmount(getRewardAmount());
                            MyApplication.getBus().post(rewardResultEvent);
                            // 跳转去支付
                            Intent intent = new Intent(RewardActivity.this, PayActivity.class);
                            intent.putExtra("pay_info", rewards.getData().getCash());
                            startActivity(intent);
                        }
                    } else {
                        postFailure(rewards.getText()); // 错误信息
                    }
                    /* 关闭对话框 */
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    postFailure(e.toString());
                }
            }
        });
    }

    /**
     * Tells the page that the reward failed, with remark as the reason. In the posted events,
     * result is 2 on failure and 1 on success; targetType is always set.
     */
    private void postFailure(String remark) {
        RewardResultEvent rewardResultEvent = new RewardResultEvent(tag, functionName + "");
        rewardResultEvent.setTargetType(targetType);  // 组件类型
        rewardResultEvent.setResult(2);
        rewardResultEvent.setFailureReason(remark);
        MyApplication.getBus().post(rewardResultEvent);
    }

    /**
     * Returns the reply text that was sent; the cash success event carries it as its reward
     * content.
     */
    public String getRewardContent() {
        return defaultReply;
    }

    /**
     * Keeps its tile's index so one listener class serves all six tiles.
     */
    class GoldStepClickListener implements View.OnClickListener {

        int index;
        LinearLayout layout;

        public GoldStepClickListener(int index, LinearLayout layout) {
            this.index = index;
            this.layout = layout;
        }

        @Override
        public void onClick(View view) {
            AppUtil.hideSoftInput(activity, view);
            // The tapped tile is marked pressed first and the previously chosen tile is reset
            // after it; when both are the same tile the reset wins, so a second tap on tile 2 ends
            // with tile 2 normal and selectedIndex -1.
            layout.setBackgroundResource(R.drawable.bg_gold_reward_pressed);
            if (selectedIndex != -1) {
                llGoldNums.get(selectedIndex).setBackgroundResource(R.drawable.bg_gold_reward_normal);
            }
            if (selectedIndex != index) {
                selectedIndex = index;
            } else {
                selectedIndex = -1;
            }

            // Colours are redone for all six tiles so only the new selection shows white text.
            for (int i = 0; i < tvSteps.size(); i++) {
                if (i == selectedIndex) {
                    tvSteps.get(i).setTextColor(Color.WHITE);
                    tvGoldCashNames.get(i).setTextColor(Color.WHITE);
                } else {
                    tvSteps.get(i).setTextColor(getResources().getColor(R.color.color_reward));
                    tvGoldCashNames.get(i).setTextColor(getResources().getColor(R.color.color_reward));
                }
            }
            // selectedIndex is already set when the field is cleared, and afterTextChanged ignores
            // empty text, so the new preset survives the clear.
            if (!StringUtils.isEmpty(etGoldNum.getText().toString())) {
                etGoldNum.setText("");
            }
            updateRewardButton();
        }
    }

    @Override
    protected void initLayout() {
        setBarStatus(false);
        StatusBarUtil.applyStatusBar(this);
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen without posting any result event.
        finish();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        AppUtil.hideSoftInput(activity, tabLayout);
        // The preset and typed amount are cleared first, so a preset index chosen in one mode is
        // never read against the other mode's step array.
        clearGoldSelection();
        // Position 0 is the cash tab and any other position is gold, matching the order the tabs
        // were added in initView.
        if (tab.getPosition() == 0) {
            switchToCashMode();
        } else {
            switchToGoldMode();
        }
        updateRewardButton();
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Reselecting keeps the current mode and amount; only the keyboard is hidden.
        AppUtil.hideSoftInput(activity, tabLayout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    /**
     * A PayResultEvent closes this screen and posts RewardSuccessEvent, the same pair of steps as the
     * gold success path.
     */
    public void onEvent(PayResultEvent intentString) {
        MyApplication.getBus().post(new RewardSuccessEvent());
        finish();
    }

}
