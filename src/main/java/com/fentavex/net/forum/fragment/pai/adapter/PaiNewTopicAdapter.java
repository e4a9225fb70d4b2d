/*
 * Binds a list of topics to RecyclerView rows, followed by one footer row that shows loading,
 * no-more or retry. Item rows show a topic's name, count text and icon, and open the topic tag
 * screen on tap. The follow button sends a network call; on success the local flag is flipped and
 * the row rebound. The owning screen drives paging through insertTopics and setFooterState,
 * receives retry taps as message 2 on the supplied Handler, and can push a follow change back by
 * position through updateFollowState.
 */
package com.fentavex.net.forum.fragment.pai.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.LoginActivity;
import com.fentavex.net.forum.activity.Pai.PaiTagActivity;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.SimpleReplyEntity;
import com.fentavex.net.forum.entity.pai.PaiNewTopicEntity;
import com.fentavex.net.forum.request.PaiApi;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.util.UserManager;
import com.squareup.okhttp.Request;

import java.util.List;
import java.util.Random;

public class PaiNewTopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Footer mode read in onBindViewHolder: 1 shows the spinner, 2 shows no-more and 3 shows
     * retry; other values leave the footer views as they were last set.
     */
    private int footerState = 1;//默认状态
    /**
     * Placeholder colors for topic icons; one is picked at random on every bind, so a rebound row
     * may show a different placeholder.
     */
    private static final int[] itemColors = {
            R.color.color_1
            , R.color.color_2
            , R.color.color_3
            , R.color.color_4
            , R.color.color_5
            , R.color.color_6
            , R.color.color_7
            , R.color.color_8
    };
    /**
     * Receives message 2 when the footer retry text is tapped; the adapter does not reload
     * anything itself.
     */
    private Handler handler;
    private LayoutInflater inflater;
    /**
     * Same list object the caller passed in; insertTopics, clearTopics and the follow updates
     * change it in place, so the caller sees every change.
     */
    private List<PaiNewTopicEntity.DataEntity> topics;

    public PaiNewTopicAdapter(Context context, List<PaiNewTopicEntity.DataEntity> topics, Handler handler) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.handler = handler;
        this.topics = topics;
    }

    /**
     * One dialog shared by all follow taps, created on the first tap and dismissed when the follow
     * request succeeds or fails.
     */
    private ProgressDialog progressDialog;

    @Override
    public int getItemViewType(int position) {
        // The footer is always the last position, equal to topics.size(); e.g. with 3 topics,
        // positions 0 to 2 are items and 3 is the footer.
        if (position + 1 == getItemCount()) {//footer
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer, so an empty list still shows a single footer row.
        return topics.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {//item类型
            View view = inflater.inflate(R.layout.item_pai_newtopic, parent, false);
            return new PaiNewTopicHolder(view);
        } else {//footer类型
            View view = inflater.inflate(R.layout.item_footer, parent, false);
            return new PaiNewTopicFooterHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof PaiNewTopicFooterHolder) {
            PaiNewTopicFooterHolder vh = ((PaiNewTopicFooterHolder) holder);
            vh.footerLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            //底部按钮状态,加载中,是否有更多,点击重新加载
            switch (footerState) {
                case 1:
                    vh.loadingView.setVisibility(View.VISIBLE);      //显示加载中
                    vh.againView.setVisibility(View.GONE);
                    vh.noMoreView.setVisibility(View.GONE);
                    break;
                case 2:
                    vh.loadingView.setVisibility(View.GONE);
                    vh.againView.setVisibility(View.GONE);
                    vh.noMoreView.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    vh.loadingView.setVisibility(View.GONE);
                    vh.againView.setVisibility(View.VISIBLE);       //显示加载失败，请点击重新加载
                    vh.noMoreView.setVisibility(View.GONE);
                    break;
            }
            // The listener is set on every footer bind, but the retry text is visible only in
            // state 3, so it can only be tapped then.
            vh.againView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(2);
                }
            });
        } else if (holder instanceof PaiNewTopicHolder) {//条目填充
            // Any exception while binding an item is printed, and the row stays partly bound
            // instead of crashing the list.
            try {
                PaiNewTopicHolder itemHolder = (PaiNewTopicHolder) holder;
                final PaiNewTopicEntity.DataEntity topic = topics.get(position);
                itemHolder.nameView.setText(topic.getName() + "");
                itemHolder.descView.setText(topic.getNum_str() + "");
                //图标
                GenericDraweeHierarchy hierarchy = itemHolder.iconView.getHierarchy();
                int number=new Random().nextInt(7);
                int colorId = itemColors[number];
                hierarchy.setPlaceholderImage(colorId);
                itemHolder.iconView.setImageURI(Uri.parse(topic.getIcon() + ""));
                itemHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PaiTagActivity.class);
                        // The tag id goes as a string, and the current follow flag and row
                        // position travel with the intent; updateFollowState takes the same
                        // position and a flag value.
                        intent.putExtra("tag_id", topic.getId() + "");
                        intent.putExtra("pai_follow_topic", topic.getIs_follow());
                        intent.putExtra("pai_new_topic_item_position",position);
                        context.startActivity(intent);
                    }
                });
                //已关注跟未关注的状态判断
                if(topic.getIs_follow()==1){
                    itemHolder.followView.setText("已关注");
                    itemHolder.followView.setTextColor(context.getResources().getColor(R.color.color_999999_50));
                    itemHolder.followView.setBackgroundResource(R.drawable.corner_999_50_hollow);
                }else{
                    itemHolder.followView.setText("关注");
                    itemHolder.followView.setTextColor(context.getResources().getColor(R.color.color_15bfff));
                    itemHolder.followView.setBackgroundResource(R.drawable.corner_15b);
                }
                itemHolder.followView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Repeated taps within the fast-click window are ignored before the login
                        // check or any request.
                        if(AppUtil.isFastClick()){
                            return;
                        }else{
                            //点击关注按钮 先判断有无登录，没登陆就跳转登录界面
                            if(!UserManager.getInstance().isLogin()){
                                Intent intent=new Intent(context, LoginActivity.class);
                                context.startActivity(intent);
                                return;
                            }
                            //显示加载中
                            if(progressDialog==null){
                                progressDialog=new ProgressDialog(context);
                            }
                            progressDialog.setMessage("正在加载中");
                            progressDialog.show();
                            // The position captured at bind time picks the list entry to flip when
                            // the reply arrives.
                            requestFollow(topic.getId(),position);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the follow request for one topic. The reply goes to handleFollowResult, and an error
     * only closes the progress dialog, so the row stays unchanged.
     */
    private void requestFollow(int topicId,final int position){
        new PaiApi<>().followTopic(topicId+"", new ApiResultCallback() {
            @Override
            public void onSuccess(Object o) {//解析数据
                // The result is cast straight to SimpleReplyEntity; any other type would throw
                // here.
                handleFollowResult((SimpleReplyEntity) o);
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
            public void onError(Request request, Exception e, int post) {
                super.onError(request, e, post);
                if(progressDialog!=null&&progressDialog.isShowing()){
                    //取消请求对话框
                    progressDialog.dismiss();
                }
            }

            // The dialog is closed first, so it goes away whatever the reply code is.
            public void handleFollowResult(SimpleReplyEntity followEntity) {
                super.onSuccess(followEntity);
                if(progressDialog!=null&&progressDialog.isShowing()){
                    //取消请求对话框
                    progressDialog.dismiss();
                }
                // Only ret 0 changes state: the flag flips between 1 and 0 and just that row is
                // rebound; e.g. a flag of 1 becomes 0 and the button returns to the follow style.
                if(followEntity.getRet()==0){
                    //关注状态切换成功，更新UI
                    int isFollow=topics.get(position).getIs_follow();
                    if(isFollow==1){
                        topics.get(position).setIs_follow(0);
                    }else{
                        topics.get(position).setIs_follow(1);
                    }
                    PaiNewTopicAdapter.this.notifyItemChanged(position);
                }

            }
        });
    }

    /**
     * Inserts a page of topics at index position minus 1. Passing the current getItemCount()
     * appends them just before the footer; e.g. with 10 topics the count is 11, so the new ones
     * start at index 10. Position must be from 1 to getItemCount(), or addAll throws.
     */
    public void insertTopics(List<PaiNewTopicEntity.DataEntity> MoreData, int position) {
        topics.addAll(position - 1, MoreData);
        notifyItemRangeInserted(position - 1, MoreData.size());
    }

    /**
     * Empties the shared list and rebinds everything, leaving only the footer row.
     */
    public void clearTopics() {
        topics.clear();
        notifyDataSetChanged();
    }

    /**
     * Sets one row's follow flag from outside and rebinds it; updatePosition is a list index and
     * must lie within topics.
     */
    public void updateFollowState(int updatePosition,int followValue){
        topics.get(updatePosition).setIs_follow(followValue);
        notifyItemChanged(updatePosition);
    }

    static class PaiNewTopicHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView descView;
        SimpleDraweeView iconView;
        RelativeLayout itemLayout;
        TextView followView;

        public PaiNewTopicHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            descView = (TextView) itemView.findViewById(R.id.tv_description);
            iconView = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rel_item_topic);
            followView = (TextView) itemView.findViewById(R.id.tv_follow);
        }

    }

    static class PaiNewTopicFooterHolder extends RecyclerView.ViewHolder {
        LinearLayout footerLayout;
        TextView noMoreView;
        TextView againView;
        ProgressBar loadingView;

        public PaiNewTopicFooterHolder(View itemView) {
            super(itemView);
            noMoreView = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            againView = (TextView) itemView.findViewById(R.id.tv_footer_again);
            loadingView = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            footerLayout = (LinearLayout) itemView.findViewById(R.id.ll_footer);
        }
    }

    /**
     * Changes the footer mode and rebinds only the last row, which is always the footer.
     */
    public void setFooterState(int state) {
        this.footerState = state;
        notifyItemChanged(getItemCount() - 1);
    }



}
