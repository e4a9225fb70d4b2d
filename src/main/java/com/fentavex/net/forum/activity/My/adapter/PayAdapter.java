/*
 * Presents a payment order as a single RecyclerView row, which exists only after setData has
 * supplied payInfo. The adapter keeps three pieces of state that both the row and the hosting
 * screen use. The chosen address is set by setData, resetAddress or setAddress after the picker
 * returns. The remark is written by the row's text watcher and read through getRemark. The order
 * itself supplies getAmount. A tap on a pay method sends only its code to the handler.
 */
package com.fentavex.net.forum.activity.My.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.My.wallet.MyShippingAddressActivity;
import com.fentavex.net.forum.entity.wallet.MyShippingAddressEntity;
import com.fentavex.net.forum.entity.wallet.PayInfoEntity;

/**
 * The order to pay: its title and amount, the shipping address (a tap picks another on
 * MyShippingAddressActivity, whose choice comes back as result 107), a remark, and the ways to
 * pay, which send the screen's handler 0 (Alipay), 1 (WeChat) or 2 (balance).
 */
public class PayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This must be an Activity, because the address click casts it to call startActivityForResult.
     */
    private Context context;
    private Handler handler;
    /**
     * This is null until setData is called, and while it is null getItemCount returns 0, so
     * onBindViewHolder never reads it unset.
     */
    private PayInfoEntity.PayInfoData payInfo;
    /**
     * When this is null, the row shows the "添加收货地址" prompt in place of an address.
     */
    private MyShippingAddressEntity.MyShippingAddressData address;
    /**
     * The remark is kept in the adapter rather than the view, so it survives rebinding; the
     * watcher updates it on every edit.
     */
    private String remark = "";

    public PayAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void setData(PayInfoEntity.PayInfoData payInfo) {
        // payInfo is assigned before resetAddress runs because resetAddress reads it; setAddress
        // then triggers the refresh.
        this.payInfo = payInfo;
        resetAddress();
    }

    public void setAddress(MyShippingAddressEntity.MyShippingAddressData address) {
        this.address = address;
        notifyDataSetChanged();
    }

    /**
     * Back to the order's own address, its first one.
     */
    public void resetAddress() {
        // For example, an address list [A, B] selects A, while a null payInfo, a null list or an
        // empty list selects null.
        boolean hasAddress = payInfo != null && payInfo.getAddress() != null && payInfo.getAddress().size() > 0;
        setAddress(hasAddress ? payInfo.getAddress().get(0) : null);
    }

    public void clearAddress() {
        setAddress(null);
    }

    public String getRemark() {
        return remark;
    }

    public String getAmount() {
        // This returns "" when no order has been loaded yet.
        return payInfo != null ? payInfo.getAmount() : "";
    }

    @Override
    public int getItemCount() {
        return payInfo == null ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PayViewHolder(LayoutInflater.from(context).inflate(R.layout.item_pay, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PayViewHolder payHolder = (PayViewHolder) holder;
        payHolder.titleText.setText(payInfo.getTitle());
        payHolder.amountText.setText(payInfo.getAmount());
        if (address != null) {
            payHolder.nameText.setText(address.getName());
            payHolder.phoneText.setText(address.getMobile());
            // Joining with + turns any null part into the text "null" instead of throwing.
            payHolder.detailText.setText(address.getProvince() + address.getCity() + address.getArea() + address.getDetail());
        } else {
            payHolder.nameText.setText("添加收货地址");
            payHolder.phoneText.setText("");
            payHolder.detailText.setText("");
        }
        // The request code is 107, the same number that MyShippingAddressAdapter uses as its
        // result code when an address is chosen.
        payHolder.addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) context).startActivityForResult(new Intent(context, MyShippingAddressActivity.class), 107);
            }
        });
        // Setting the text fires the watcher, which writes the same value back to remark, so
        // nothing is lost.
        payHolder.remarkEdit.setText(remark);
        bindPayWay(payHolder.alipayView, 0);
        bindPayWay(payHolder.wxView, 1);
        bindPayWay(payHolder.balanceView, 2);
    }

    /**
     * The codes come from the three calls above: 0 for Alipay, 1 for WeChat and 2 for balance.
     */
    private void bindPayWay(View view, final int what) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message carries only the code, so the amount and remark have to be read
                // through getAmount and getRemark.
                handler.sendEmptyMessage(what);
            }
        });
    }

    class PayViewHolder extends RecyclerView.ViewHolder {
        TextView titleText, amountText, nameText, phoneText, detailText;
        View addressLayout, alipayView, wxView, balanceView;
        EditText remarkEdit;

        PayViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            amountText = (TextView) itemView.findViewById(R.id.tv_amount);
            addressLayout = itemView.findViewById(R.id.rl_address);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            phoneText = (TextView) itemView.findViewById(R.id.tv_phone);
            detailText = (TextView) itemView.findViewById(R.id.tv_address_detail);
            remarkEdit = (EditText) itemView.findViewById(R.id.et_content);
            alipayView = itemView.findViewById(R.id.ll_alipay);
            wxView = itemView.findViewById(R.id.ll_wx);
            balanceView = itemView.findViewById(R.id.ll_balance);
            // The watcher is added once when the holder is created, not on each bind, so rebinding
            // never stacks extra watchers.
            remarkEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    remark = s.toString();
                }
            });
        }
    }
}
