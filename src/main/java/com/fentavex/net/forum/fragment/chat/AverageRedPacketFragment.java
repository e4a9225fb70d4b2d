/*
 * Lets the user enter one amount per packet, a packet count and a wish for a red packet in which
 * every packet holds the same sum, then sends the total through RedPacketSender. initData reads
 * the limits from the shared setting data, choosing share or chat limits by the packet's target
 * type, and sizes the input filters from them. Each edit of the amount or count field calls
 * refreshState. refreshState reparses both fields into money and packetCount, shows the first
 * broken limit in reasonView, and enables or greys out the send button. The click handler checks
 * the limits again before sending, and getMoneyNum/setMoneyNum copy the three inputs out and back
 * in.
 */
package com.fentavex.net.forum.fragment.chat;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.BaseFragment;
import com.fentavex.net.forum.entity.home.BaseSettingDataEntity;
import com.fentavex.net.forum.entity.packet.RedPacketMoneyNumEntity;
import com.fentavex.net.forum.entity.packet.SendPacketEntity;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.util.RedPacketSender;
import com.fentavex.net.forum.util.SettingManager;
import com.fentavex.net.forum.wedgit.ConfirmDialog;
import com.fentavex.net.forum.wedgit.EditText.DecimalInputFilter;

import java.text.DecimalFormat;

public class AverageRedPacketFragment extends BaseFragment {

    private Button sendButton;
    private EditText moneyEdit;
    private EditText numEdit;
    private EditText wishEdit;

    private TextView moneyHint;
    private TextView numHint;
    private TextView totalMoneyView;
    private TextView bottomView;
    private TextView reasonView;

    /**
     * Shared setting data, read once in initData. While it is null, the limits stay at zero, no
     * input filters are set, and the click handler skips its limit checks.
     */
    private BaseSettingDataEntity setting;
    /**
     * Upper bound on packetCount. Its product with maxMoney is the cap on the total amount.
     */
    private int maxCount;
    /**
     * Upper bound on the amount of a single packet.
     */
    private float maxMoney;
    /**
     * Entity read from the arguments under "red_packet_entity". Its target type chooses the
     * limits, and it receives the wish before it is handed to RedPacketSender.
     */
    private SendPacketEntity packet;
    /**
     * Two-decimal format used for the shown total, for the amount sent and for refilling the
     * amount field.
     */
    private DecimalFormat formatter;

    /**
     * Per-packet amount parsed by refreshState. It is 0 whenever the field is empty or does not
     * parse.
     */
    private float money;
    /**
     * Count parsed by refreshState. It is 0 whenever the field is empty or does not parse.
     */
    private int packetCount;
    /**
     * Lowest allowed per-packet amount. Only the send click checks it; refreshState does not.
     */
    private float minMoney;
    /**
     * Created on the first send with too small an amount, then reused.
     */
    private ConfirmDialog messageDialog;


    /**
     * The arguments are expected to hold the SendPacketEntity under "red_packet_entity"; initData
     * reads it and the send click writes the wish into it.
     */
    public static AverageRedPacketFragment newInstance(Bundle args) {
        AverageRedPacketFragment fragment = new AverageRedPacketFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_average_red_packet;
    }

    @Override
    protected void initAfterCreate() {
        initViews();
        initData();
        initListeners();
    }

    private void initViews() {
        sendButton = (Button) getContentView().findViewById(R.id.btn_send);
        moneyEdit = (EditText) getContentView().findViewById(R.id.et_money);
        numEdit = (EditText) getContentView().findViewById(R.id.et_num);
        wishEdit = (EditText) getContentView().findViewById(R.id.et_wish);
        moneyHint = (TextView) getContentView().findViewById(R.id.tv_money_hint);
        numHint = (TextView) getContentView().findViewById(R.id.tv_num_hint);
        totalMoneyView = (TextView) getContentView().findViewById(R.id.tv_all_money);
        bottomView = (TextView) getContentView().findViewById(R.id.tv_bottom);
        reasonView = (TextView) getContentView().findViewById(R.id.tv_reason);
    }

    private void initData() {
        formatter = new DecimalFormat("0.00");
        if (getArguments() != null) {
            packet = (SendPacketEntity) getArguments().getSerializable("red_packet_entity");
        }

        setting = SettingManager.getInstance().getBaseSettingData();
        if (packet != null) {
            // The RED_PACKET_TARGET_TYPE_PAI and RED_PACKET_TARGET_TYPE_POST types use the share
            // limits and a tip carrying the share expiry. Every other target type uses the chat
            // limits.
            if (packet.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_PAI
                    || packet.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_POST) {
                wishEdit.setHint(R.string.red_packet_default_wish);
                if (SettingManager.getInstance().getBaseSettingData() != null) {
                    bottomView.setText(getResources().getString(R.string.red_packet_tips, SettingManager.getInstance().getBaseSettingData().getPackage_share_expire()));
                } else {
                    // The tip falls back to 15 when no setting data is present.
                    bottomView.setText(getResources().getString(R.string.red_packet_tips, 15));
                }
                if (setting != null) {
                    // Share limits are used exactly as stored, with no defaults, unlike the chat
                    // branch below.
                    maxCount = setting.getPackage_share_num();
                    maxMoney = setting.getPackage_share_max();
                    minMoney = setting.getPackage_share_min();
                }
            } else {
                wishEdit.setHint(R.string.red_packet_chat_default_wish);
                bottomView.setText(R.string.red_packet_tips_chat);
                if (setting != null) {
                    // A zero chat setting is replaced by a default: 100 packets, 200 per packet
                    // and a 0.01 minimum.
                    maxCount = setting.getPackage_chat_num() != 0 ? setting.getPackage_chat_num() : 100;
                    maxMoney = setting.getPackage_chat_max() != 0 ? setting.getPackage_chat_max() : 200;
                    minMoney = setting.getPackage_chat_min() != 0 ? setting.getPackage_chat_min() : (float) 0.01;
                }
            }
        }
        // Filter widths follow the character length of each limit, never below 3. For example,
        // maxMoney 200 formats as "200.00", which is 6 characters, so DecimalInputFilter gets 6;
        // maxCount 100 gives a count limit of 3 characters.
        if (setting != null) {
            String pointInt = formatter.format(maxMoney);
            String countInt = String.valueOf(maxCount);
            InputFilter[] filters1 = {new DecimalInputFilter(pointInt.length() > 3 ? pointInt.length() : 3)};
            moneyEdit.setFilters(filters1);
            InputFilter[] filters2 = {new InputFilter.LengthFilter(countInt.length() > 3 ? countInt.length() : 3)};
            numEdit.setFilters(filters2);
        }


        // Sets the initial total and button state before any text is typed.
        refreshState();
    }

    private void initListeners() {
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing unless both fields have text.
                if (!TextUtils.isEmpty(moneyEdit.getText()) && !TextUtils.isEmpty(numEdit.getText())) {
                    if (setting != null) {
                        // Checks run in this order: count of zero, count over maxCount, per-packet
                        // amount under minMoney (shown in a dialog rather than a toast), total
                        // over maxMoney * maxCount, and finally per-packet amount over maxMoney.
                        if (packetCount == 0) {
                            Toast.makeText(context, "请选择红包个数", Toast.LENGTH_SHORT).show();
                            return;
                        } else if (packetCount > maxCount) {
                            Toast.makeText(context, "红包个数不能大于" + maxCount, Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            if (money < minMoney) {
                                if (messageDialog == null) {
                                    messageDialog = new ConfirmDialog(context);
                                }
                                messageDialog.showInfo("单个红包金额不可低于" + minMoney + "元，请重新填写金额", "确定");
                                // The listener is reassigned on every show and only dismisses the
                                // dialog.
                                messageDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        messageDialog.dismiss();
                                    }
                                });
                                return;
                            } else if (money * packetCount > maxMoney * maxCount) {
                                Toast.makeText(context, "红包总额不可超过" + (maxMoney * maxCount) + "元", Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                if (money > maxMoney) {
                                    Toast.makeText(context, "单个红包金额不可超过" + maxMoney + "元", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        }
                    }

                    // Guards against repeated taps
                    if (AppUtil.isFastDoubleClick()) return;
                    // An empty wish falls back to the hint set in initData, so the default wish
                    // for the target type is sent.
                    String msg = wishEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(msg)) {
                        msg = wishEdit.getHint().toString();
                    }

                    packet.setPacketMsg(msg);
                    // Sends the total as the per-packet amount times the count, with two decimals.
                    // For example, 1.5 × 4 sends "6.00".
                    RedPacketSender.send(getActivity(), 0, packetCount, formatter.format(money * packetCount), packet);
                }
            }
        });

        moneyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recomputes state on each change, then shows the placeholder hint only while the
                // field is empty.
                refreshState();
                if (TextUtils.isEmpty(s)) {
                    moneyHint.setVisibility(View.VISIBLE);
                } else {
                    moneyHint.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        numEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same as the amount watcher: recompute, then toggle the count hint.
                refreshState();
                if (TextUtils.isEmpty(s)) {
                    numHint.setVisibility(View.VISIBLE);
                } else {
                    numHint.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Parses the count first and then the amount, keeps at most one reason message, and updates
     * the total, reasonView and the button from them.
     */
    private void refreshState() {
        String reason = "";
        try {
            // A count that fails to parse, such as one too large for an int, becomes 0 and
            // produces no message.
            if (!TextUtils.isEmpty(numEdit.getText())) {
                packetCount = Integer.parseInt(numEdit.getText().toString());
                if (packetCount == 0) {
                    reason = "请选择红包个数";
                } else if (packetCount > maxCount) {
                    reason = "红包个数不能大于" + maxCount;
                }
            } else {
                packetCount = 0;
            }
        } catch (NumberFormatException e) {
            packetCount = 0;
            e.printStackTrace();
        }

        // Count reasons are shown first. Once one is visible, the amount reasons below do not
        // replace it, but they still disable the button.
        if (!TextUtils.isEmpty(reason)) {
            reasonView.setText(reason);
            reasonView.setVisibility(View.VISIBLE);
        } else {
            reasonView.setVisibility(View.GONE);
        }

        try {
            if (!TextUtils.isEmpty(moneyEdit.getText())) {
                money = Float.parseFloat(moneyEdit.getText().toString());
                // With no count, the total uses a count of 1. For example, amount 2.5 with an
                // empty count shows ¥ 2.50, and with count 3 shows ¥ 7.50.
                totalMoneyView.setText("¥ " + formatter.format(money * (packetCount != 0 ? packetCount : 1)));
                if (money > maxMoney) {
                    reason = "单个红包金额不可超过" + formatter.format(maxMoney) + "元";
                } else if (!TextUtils.isEmpty(numEdit.getText())) {
                    // Runs only when count text exists and the per-packet limit holds. With
                    // maxMoney 200 and maxCount 100, the cap is 20000.
                    if (money * packetCount > maxMoney * maxCount) {
                        reason = "红包总额不可超过" + formatter.format(maxMoney * maxCount) + "元";
                    }
                }
            } else {
                money = 0;
                totalMoneyView.setText("¥ 0.00");
            }
        } catch (NumberFormatException e) {
            money = 0;
            totalMoneyView.setText("¥ 0.00");
            e.printStackTrace();
        }

        // reasonView can only be visible here if a count reason was set above, so an amount reason
        // appears only when there is no count reason.
        if (reasonView.getVisibility() == View.GONE) {
            if (!TextUtils.isEmpty(reason)) {
                reasonView.setText(reason);
                reasonView.setVisibility(View.VISIBLE);
            } else {
                reasonView.setVisibility(View.GONE);
            }
        }

        // The button is enabled only when both fields are filled, the amount and count are
        // positive and no reason was found. minMoney is not part of this test, so an amount below
        // it is rejected only on click.
        if (!TextUtils.isEmpty(moneyEdit.getText()) && !TextUtils.isEmpty(numEdit.getText())
                && money > 0 && packetCount > 0 && TextUtils.isEmpty(reason)) {
            sendButton.setEnabled(true);
            sendButton.setBackgroundColor(getResources().getColor(R.color.color_cf3a3f));
        } else {
            sendButton.setEnabled(false);
            sendButton.setBackgroundColor(getResources().getColor(R.color.color_cf3a3f_40));
        }
    }

    /**
     * Returns the last parsed amount and count plus the raw wish text, for later use with
     * setMoneyNum. The wish is empty if the views do not exist yet.
     */
    public RedPacketMoneyNumEntity getMoneyNum() {

        String msg = "";
        if (wishEdit != null)
            msg = wishEdit.getText().toString();

        return new RedPacketMoneyNumEntity(money, packetCount, msg);
    }

    /**
     * moneyNum must not be null. Each setText fires the text watchers, so refreshState reparses
     * money and packetCount. A zero amount or count clears its field instead of showing 0.
     */
    public void setMoneyNum(RedPacketMoneyNumEntity moneyNum) {
        if (moneyEdit != null) {
            if (moneyNum.getMoney() != 0) {
                moneyEdit.setText(formatter.format(moneyNum.getMoney()));
            } else {
                moneyEdit.setText("");
            }
        }
        if (numEdit != null) {
            if (moneyNum.getNum() != 0) {
                numEdit.setText(String.valueOf(moneyNum.getNum()));
            } else {
                numEdit.setText("");
            }
        }
        if (wishEdit != null) {
            wishEdit.setText(moneyNum.getMsg());
        }
    }
}
