/*
 * Lists saved login accounts under one fixed "add account" row and lets the user switch accounts.
 * Row 0 is always the add row, and row n shows accounts[n - 1]. selectedPosition records which row
 * carries the check mark. Tapping an unchecked account row shows a progress dialog and calls
 * AccountManager.performLogin. On success it clears user data through SettingManager, sets
 * switched and moves the check mark. updateAccount and removeAccount edit the list in place and
 * shift selectedPosition so the mark stays on the same account.
 */
package com.fentavex.net.forum.activity.Setting.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.activeandroid.query.Select;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.LoginActivity;
import com.fentavex.net.forum.base.adapter.BaseViewHolder;
import com.fentavex.net.forum.entity.login.UserLoginEntity;
import com.fentavex.net.forum.util.AccountManager;
import com.fentavex.net.forum.util.LogUtil;
import com.fentavex.net.forum.util.SettingManager;
import com.fentavex.net.forum.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 登陆账户选择适配器
 */
public class ChooseAccountAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * This is a row position, not a list index: 1 means accounts[0], and 0 means no account row is
     * marked, because row 0 is the add row and never shows the mark.
     */
    private int selectedPosition = 1;
    private List<UserLoginEntity> accounts = new ArrayList<>();
    private ProgressDialog progressDialog;

    /**
     * Set only inside the success path of a switch; callers read it through isSwitched.
     */
    private boolean switched = false;//是否切换了用户

    public ChooseAccountAdapter(Context context) {
        this.context = context;
        // One dialog is built here and reused for every switch attempt.
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在切换账号");
    }

    public boolean isSwitched() {
        return switched;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both helpers return null for any view type other than 0 or 1, but getItemViewType only
        // ever returns those two.
        return onCompatCreateViewHolder(onCreateContentView(parent, viewType), viewType);
    }

    /**
     * 加载布局
     */
    public View onCreateContentView(ViewGroup parent, int viewType) {
        switch (viewType){
            case 0 : return LayoutInflater.from(context).inflate(R.layout.item_add_account,parent,false);
            case 1 : return LayoutInflater.from(context).inflate(R.layout.item_choose_account,parent,false);
            default :
                LogUtil.logDefault("不支持的布局类型");
                break;
        }
        return null;
    }

    /**
     * 创建viewHolder
     */
    public RecyclerView.ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        switch (viewType){
            case 0 : return new BaseViewHolder(realContentView);
            case 1 : return new BaseViewHolder(realContentView);
            default :
                LogUtil.logDefault("不支持的布局类型");
                break;
        }
        return null;
    }

    /**
     * 绑定数据
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final BaseViewHolder baseHolder = (BaseViewHolder) holder;
        // Row 0 is the add-account entry. It opens LoginActivity only when checkAccountLimit
        // returns false, and it passes both extras as false.
        if(getItemViewType(position) == 0){
            baseHolder.setOnClickListener(R.id.ll_add_account, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!AccountManager.checkAccountLimit(context))
                    {
                        Intent intent = new Intent(context,LoginActivity.class);
                        intent.putExtra("fill_account",false);
                        intent.putExtra("check_login",false);
                        context.startActivity(intent);
                    }
                }
            });
        }else if(getItemViewType(position) == 1){
            // Rows are shifted by one for the add row. For example, position 3 shows
            // accounts.get(2).
            final UserLoginEntity account = accounts.get(position - 1);

            baseHolder.setImageUrl(R.id.sdv_head, account.getAvatar());
            baseHolder.setText(R.id.tv_username, (CharSequence) account.getUserName());
            //选中状态显示不同样式
            if(selectedPosition == position){
                baseHolder.setVisible(R.id.imv_choose,true);
            }else{
                baseHolder.setGone(R.id.imv_choose);
            }
            //切换账号
            baseHolder.setOnClickListener(R.id.rl_choose_account, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row that is already checked does nothing, so no login is
                    // repeated.
                    if(selectedPosition != position){
                        progressDialog.show();
                        // Every callback dismisses the dialog, onStart included, so the spinner
                        // can disappear before the result arrives.
                        AccountManager.performLogin(context, account, new AccountManager.AccountCallback() {

                            @Override
                            public void onSuccess() {
                                progressDialog.dismiss();
                                SettingManager.getInstance().clearUserData();
                                // Posting to the row's view runs these changes on the UI thread,
                                // whatever thread the callback arrives on.
                                baseHolder.getConvertView().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        switched = true;
                                        Toast.makeText(context,"已切换", Toast.LENGTH_SHORT).show();
                                        // position is the value captured when the row was bound,
                                        // and it becomes the new checked row.
                                        selectedPosition = position;
                                        notifyDataSetChanged();
                                    }
                                });
                            }

                            @Override
                            public void onStart() {
                                progressDialog.dismiss();
                            }

                            @Override
                            public void onFailure(final String msg) {
                                progressDialog.dismiss();
                                if(!StringUtils.isEmpty(msg)){
                                    baseHolder.getConvertView().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(context,msg, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
            });
            //不同尾部样式
            if(position == getItemCount() - 1){
                baseHolder.setVisible(R.id.divider_long,true);
                baseHolder.setGone(R.id.divider_short);
            }else{
                baseHolder.setVisible(R.id.divider_short,true);
                baseHolder.setGone(R.id.divider_long);
            }
        }
    }

    /**
     * 决定元素的布局
     */
    @Override
    public int getItemViewType(int position) {
        if(position == 0){
            return 0;
        }else{
            return 1;
        }
    }

    /**
     * 列表长度
     * 添加账户为1列，选择账户为accounts.size列
     */
    @Override
    public int getItemCount() {
        // The extra 1 is the add row, so an empty account list still shows one row.
        return accounts.size() + 1;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * 设置账户列表
     */
    public void setAccounts(List<UserLoginEntity> accounts) {
        // The list reference itself is stored, so updateAccount and removeAccount change the
        // caller's list too. selectedPosition is not reset here.
        this.accounts = accounts;
        notifyDataSetChanged();
    }
    public List<UserLoginEntity> getAccounts() {
        return accounts;
    }

    /**
     * 更新已有账户或将新账户添加至第一条，并选中该账户
     */
    public void updateAccount(int uid) {
        // ActiveAndroid loads the stored row for this uid. If no row is found, the list and the
        // selection stay as they are.
        UserLoginEntity account = new Select().from(UserLoginEntity.class).where("uid = ?",uid).executeSingle();
        if(account != null){
            for(int i = 0 ; i < accounts.size() ; i++){
                if(accounts.get(i).getUid() == uid){
                    accounts.set(i,account);
                    // An existing account is replaced in place, and its index plus one becomes the
                    // checked row.
                    selectedPosition = i + 1;
                    notifyDataSetChanged();
                    return;
                }
            }
            // An unknown account goes to the top, which is row 1, and is checked there.
            accounts.add(0,account);
            selectedPosition = 1;
            notifyDataSetChanged();
        }
    }

    public void removeAccount(int uid) {
        int position = -1;
        for(int i = 0 ; i < accounts.size() ; i++){
            if(accounts.get(i).getUid() == uid){
                position = i;
                break;
            }
        }
        // Example: the checked row is 3 (accounts[2]). Removing index 0 (row 1, above it) lowers
        // the checked row to 2, so the same account stays marked. Removing index 2 (row 3, the
        // checked row) sets it to 0, so no row is marked.
        if(position >= 0){
            accounts.remove(position);
            if(position + 1 < selectedPosition){
                selectedPosition--;
            }else if(position + 1 == selectedPosition){
                selectedPosition = 0;
            }
            notifyDataSetChanged();
        }
    }
}
