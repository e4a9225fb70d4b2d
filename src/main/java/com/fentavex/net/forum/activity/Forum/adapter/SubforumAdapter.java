/*
 * Shows subforums in a RecyclerView, followed by one extra load-more row that is always counted as
 * the last item. Each subforum row shows a logo, name and favor count, a collect button, and a tap
 * target that goes to a listener, a skip target or ForumPlateActivity. Collecting happens at once,
 * while uncollecting first asks through ConfirmDialog; both go through requestFavor. On success,
 * requestFavor updates the entry, rebinds the row and posts a what=1 message to the handler given
 * at construction. The load-more button posts what=2 to that handler and then calls
 * loadMoreListener, and loadState, set through setShowExtra, decides whether that row shows.
 */
package com.fentavex.net.forum.activity.Forum.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Forum.ForumPlateActivity;
import com.fentavex.net.forum.activity.LoginActivity;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.SimpleReplyEntity;
import com.fentavex.net.forum.entity.forum.ResultAllForumEntity;
import com.fentavex.net.forum.entity.forum.ThemeTypeEntity;
import com.fentavex.net.forum.request.ThreadApi;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.util.ImageLoader;
import com.fentavex.net.forum.util.UserManager;
import com.fentavex.net.forum.wedgit.ConfirmDialog;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class SubforumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity> subforums;
    private Context context;

    private LayoutInflater inflater;

    LoadMoreListener loadMoreListener;



    /**
     * 0 hides the load-more row and 1 shows it with its button wired; any other value leaves its
     * visibility as it was.
     */
    private int loadState = 0;

    private ThreadApi<SimpleReplyEntity> favorApi;

    private ProgressDialog progressDialog;

    /**
     * Receives what=1 (collect state changed, arg1 position, arg2 new state) and what=2 (load more
     * tapped). It must be non-null before either can happen.
     */
    private Handler handler;

    public SubforumAdapter(Context context, Handler optionHandler){
        this.context = context;

        this.handler = optionHandler;

        subforums = new ArrayList<>();

        inflater = LayoutInflater.from(context);

        favorApi = new ThreadApi<>();

        progressDialog = new ProgressDialog(context);

        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 is a subforum row and 1 is the trailing load-more row; getItemViewType returns
        // only these two.
        if(viewType == 0){
            View view = inflater.inflate(R.layout.item_child_forum, parent, false);

            return new ForumViewHolder(view);

        }else if(viewType == 1){
            View view = inflater.inflate(R.layout.item_load_more_forum, parent, false);

            return new LoadMoreViewHolder(view);
        }



        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // Any exception while binding is printed and dropped, so one bad entry leaves its row
        // partly bound instead of stopping the list.
        try{

            if(holder instanceof ForumViewHolder){



                final ForumViewHolder forumHolder = (ForumViewHolder) holder;


                final ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity subforum = subforums.get(position);




                ImageLoader.loadImage(forumHolder.logo, "" + subforum.getLogo(), 150, 150);

                forumHolder.title.setText("" + subforum.getName());

                forumHolder.favorCount.setText(""+subforum.getFavors());

                // A signed-out user always sees the not-collected background, whatever isfavor
                // says.
                if(UserManager.getInstance().isLoggedIn()){

                    if(subforum.getIsfavor() == 1){

                        forumHolder.followButton.setBackgroundResource(R.mipmap.icon_plat_has_collected);

                    }else{
                        forumHolder.followButton.setBackgroundResource(R.drawable.selector_plat_collect);
                    }

                }else{
                    forumHolder.followButton.setBackgroundResource(R.drawable.selector_plat_collect);

                }

                forumHolder.followButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!UserManager.getInstance().isLoggedIn()){

                            Intent intent = new Intent(context, LoginActivity.class);

                            context.startActivity(intent);

                            return;
                        }

                        // Only isfavor 1 and 0 act: 1 asks for confirmation before uncollecting,
                        // and 0 collects at once. Any other value makes the tap do nothing.
                        if(subforum.getIsfavor() == 1){


                            showFavorConfirm(position, 0, forumHolder);



                        }else if(subforum.getIsfavor() == 0){


                           requestFavor(position,1,forumHolder);


                        }



                    }
                });


                forumHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String fid = subforum.getFid();
                        String fname = subforum.getName();
                        // A screen that picks a forum (publish) takes the click itself.
                        if (forumClickListener != null) {
                            forumClickListener.onForumClick(fid, fname, subforum.getIs_sort(), subforum.getType());
                            return;
                        }

                        int is_skip = subforum.getIs_skip();

                        String url = subforum.getUrl();

                        // When handleSkip returns false, the subforum opens in ForumPlateActivity;
                        // when it returns true, no activity is started here.
                        if(!AppUtil.handleSkip(context,is_skip,url)){
                            Intent intent = new Intent(context, ForumPlateActivity.class);

                            intent.putExtra("fid", fid);

                            intent.putExtra("FNAME", fname);


                            intent.putExtra("from_source_by_allplat", true);
                            // The row position is passed along as the child plate index.
                            intent.putExtra("f_child_plat_index", position);
                            intent.putExtra("f_default_order", subforum.getDefault_order());


                            context.startActivity(intent);
                        }
                    }
                });







            }else if(holder instanceof LoadMoreViewHolder){

                final LoadMoreViewHolder loadMoreHolder = (LoadMoreViewHolder) holder;

                // With loadState 1, the row is shown and each bind replaces the button's listener.
                if(loadState == 1){

                    loadMoreHolder.rootView.setVisibility(View.VISIBLE);

                    loadMoreHolder.loadMoreButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Message msg = new Message();
                            msg.what = 2;
                            // The handler message is sent first, and then the optional listener
                            // receives the button.
                            handler.sendMessage(msg);
                            if(loadMoreListener != null){
                                loadMoreListener.onLoadMoreClick(loadMoreHolder.loadMoreButton);
                            }


                        }
                    });

                }else if(loadState == 0){
                    loadMoreHolder.rootView.setVisibility(View.GONE);
                }


            }


        }catch (Exception e){
            e.printStackTrace();
        }




    }

    public void setShowExtra(int state){

        this.loadState = state;

        // A full rebind is used because the load-more row's visibility depends on loadState.
        notifyDataSetChanged();
    }

    /**
     * Only collected rows reach this, so favorState is 0. The request starts only after the
     * confirm button is tapped; cancel just closes the dialog.
     */
    private void showFavorConfirm(final int position , final int favorState, final ForumViewHolder holder){


        final ConfirmDialog dialog = new ConfirmDialog(context, R.style.DialogTheme);


        dialog.showConfirm("是否取消关注",
                "确定", "取消");

        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        dialog.getConfirmButton().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        requestFavor(position, favorState, holder);

                        dialog.cancel();
                    }
                });


    }


    private void requestFavor(final int position, final int favorState, final ForumViewHolder holder){
        // The message is set before the request so onBefore shows the matching text.
        if(favorState == 1){
            progressDialog.setMessage("正在收藏...");
        }else{
            progressDialog.setMessage("正在取消收藏...");
        }

        // The fid is read from the list when the request starts, using the position captured at
        // bind time.
        String fid = subforums.get(position).getFid();


        favorApi.updateCollectState(fid, favorState, new ApiResultCallback<SimpleReplyEntity>(){

            @Override
            public void onSuccess(SimpleReplyEntity response) {
                SimpleReplyEntity entity = response;
                super.onSuccess(entity);

                if(entity.getRet() == 0){

                    // On ret 0 the entry takes the requested state and only this row rebinds. For
                    // example, position 2 with favorState 0 then posts arg1 2 and arg2 0.
                    subforums.get(position).setIsfavor(favorState);
                    SubforumAdapter.this.notifyItemChanged(position);

                    //通知所有地方更新
                    Message msg = new Message();
                    msg.what = 1;
                    msg.arg1 = position;
                    msg.arg2 = favorState;
                    handler.sendMessage(msg);

                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                progressDialog.show();

                // The button stays disabled until onAfter, so repeated taps cannot start a second
                // request for the same row.
                holder.followButton.setEnabled(false);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                progressDialog.dismiss();

                holder.followButton.setEnabled(true);

            }
        });
    }




    @Override
    public int getItemCount() {
        // One more than the number of subforums, for the load-more row, so an empty list still
        // counts 1.
        return subforums.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the load-more row. With 3 subforums, positions 0 to 2 are type 0
        // and position 3 is type 1.
        if(position + 1 == getItemCount()){
            return 1;
        }
        return 0;
    }

    public class ForumViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        SimpleDraweeView logo;

        TextView title, favorCount;
        ImageButton followButton;



       public ForumViewHolder(View itemView) {
            super(itemView);
           this.rootView = itemView;
            logo = (SimpleDraweeView)itemView.findViewById(R.id.img_forum);

           title = (TextView)itemView.findViewById(R.id.child_forum_title);
           favorCount = (TextView)itemView.findViewById(R.id.tv_forum_num);
           followButton = (ImageButton) itemView.findViewById(R.id.img_btn_follow);



       }
   }

    /**
     * Appends and rebinds everything; the load-more row stays last because it is counted after the
     * list.
     */
    public void addData(List<ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity> list){
        subforums.addAll(list);


        notifyDataSetChanged();
    }

    /**
     * Sets the state and rebinds one row without any request and without posting to the handler.
     */
    public void updateFavor(int position, int favorState){
        subforums.get(position).setIsfavor(favorState);
        SubforumAdapter.this.notifyItemChanged(position);
    }

    public void clear(){
        subforums.clear();
        notifyDataSetChanged();

    }

    public class LoadMoreViewHolder extends RecyclerView.ViewHolder {

        Button loadMoreButton;

        View rootView;


        public LoadMoreViewHolder(View itemView) {
            super(itemView);

            rootView = itemView;

            loadMoreButton = (Button)itemView.findViewById(R.id.btn_load_more_forum);

        }
    }

    public interface LoadMoreListener{
        void onLoadMoreClick(Button loadMore);
    }


    public void setLoadMoreListener(LoadMoreListener listener){
        this.loadMoreListener = listener;
    }

    /**
     * The chosen forum: its id, name, number of classifications (0: none to choose) and theme
     * types.
     */
    public interface OnForumClickListener {
        void onForumClick(String fid, String subtitle, int page, ThemeTypeEntity themeType);
    }

    /**
     * When set, row taps go only to this listener, skipping handleSkip and ForumPlateActivity.
     */
    private OnForumClickListener forumClickListener;

    public void setOnForumClickListener(OnForumClickListener listener) {
        this.forumClickListener = listener;
    }
}
