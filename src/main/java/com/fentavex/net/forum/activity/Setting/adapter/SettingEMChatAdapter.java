/*
 * Lists notice settings, each as a title and a switch, and sends every switch change to the
 * server. A switch that is on means notices for that item are not ignored. A toggle updates the
 * item's ignore flag locally, then calls UserApi.setIgnore with type 0 for on or 1 for off.
 * addData appends items and refreshes the list.
 */
package com.fentavex.net.forum.activity.Setting.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.my.SettingEMChatEntity;
import com.fentavex.net.forum.request.UserApi;
import com.fentavex.net.forum.util.LogUtil;
import com.fentavex.net.forum.wedgit.ToggleButton;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class SettingEMChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private String tag;
    private Context context;
    private List<SettingEMChatEntity.SettingEMChatData> data;
    //设置item的type
    private final int viewTypeItem = 1204;
    private final int viewTypeFooter = 1203;

    public SettingEMChatAdapter(Context context) {
        super();
        this.context = context;
        data = new ArrayList<>();
        // The class name serves both as the log tag and as the tag passed to every setIgnore
        // request.
        tag = this.getClass().getName();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == viewTypeItem)
        {
            View view = LayoutInflater.from(context).inflate(R.layout.item_setting_emchat,parent,false);
            return new MyViewHolder(view);
        }
        else if(viewType == viewTypeFooter)
        {
            View view = LayoutInflater.from(context).inflate(R.layout.item_setting_emchat_footer,parent,false);
            return new FooterViewHolder(view);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof MyViewHolder)
        {
            bindItem((MyViewHolder)holder,position);
        }else if(holder instanceof FooterViewHolder){
            LogUtil.logVerbose("onBindViewHolder","FooterViewHolder");
        }
    }

    private void bindItem(final MyViewHolder holder, final int position) {

        //绑定数据
        if(!data.get(position).getItem_name().equals(""))
        {
            // An empty name clears the text so that a recycled row does not keep the previous
            // item's title.
            holder.title.setText(data.get(position).getItem_name());
        }else{
            holder.title.setText("");
            LogUtil.logVerbose(tag,"没有获取到名称");
        }
        // The switch shows the inverse of ignore_notice.
        if(!data.get(position).isIgnore_notice())
        {
            holder.setting_togglebutton.toggleOn();
        }else{
            holder.setting_togglebutton.toggleOff();
        }
        //设置监听器
        final ToggleButton toggleButton = holder.setting_togglebutton;
        // The listener is replaced on each bind, so a recycled holder reports changes for the
        // position it currently shows.
        holder.setting_togglebutton.setOnToggleChanged(new ToggleButton.OnToggleChangedListener() {
            @Override
            public void onToggleChanged(boolean on) {
                if(on)
                {
                    //发送消息给服务器
                    toggleButton.toggleOn();
                    // The local flag changes before the request is sent, so the row keeps its new
                    // state even if the request fails.
                    data.get(position).setIgnore_notice(false);
                    sendNoticeSetting(data.get(position).getItem(),0);
                }else{
                    //发送消息给服务器
                    toggleButton.toggleOff();
                    data.get(position).setIgnore_notice(true);
                    sendNoticeSetting(data.get(position).getItem(),1);
                }
            }
        });
    }

    /**
     * 发送改变设置信息给服务器
     */
    private void sendNoticeSetting(int item,int type) {
        UserApi<SettingEMChatEntity> userApi = new UserApi<>();
        userApi.setIgnore(item,type,tag,new ApiResultCallback<SettingEMChatEntity>() {
            @Override
            public void onSuccess(SettingEMChatEntity response) {
                super.onSuccess(response);
                // A nonzero ret is only logged, and the local flag is not changed back.
                if(response.getRet() != 0)
                {
                    LogUtil.logVerbose(tag,"no such ret");
                }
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
                try{
                    // A network error only shows a toast, and the item keeps the value it was
                    // toggled to.
                    Toast.makeText(context,"网络错误",Toast.LENGTH_SHORT).show();
                }catch(Exception ex){
                }
            }
        });
    }

    /**
     * 数据集更新
     */
    public void addData(List<SettingEMChatEntity.SettingEMChatData> data) {
        // A null or empty list adds nothing, but the list is still refreshed.
        if(data != null && data.size() != 0){
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The count equals the item count, with no extra footer row.
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return viewTypeItem;
    }

    /**
     * 适配器内部类
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.setting_title)
        TextView title;
        @BindView(R.id.setting_togglebutton)
        ToggleButton setting_togglebutton;
        public MyViewHolder(View itemView) {
            super(itemView);
            // Binding fills title and setting_togglebutton through the generated binding.
            ButterKnife.bind(this,itemView);
        }
    }
    class FooterViewHolder extends RecyclerView.ViewHolder{
        public FooterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
