/*
 * Backs the forum detail screen's RecyclerView with a header row for the forum and, when the forum
 * has moderators, a second row holding a horizontal list of them. getItemCount and getItemViewType
 * agree on this layout: position 0 is always the header (type 0), and position 1 exists as type 1
 * only while masters is non-empty. The header's collect button sends a toggle request through
 * ThreadApi and shows the shared progress dialog around it. When the request returns ret 0, the
 * new state is written into the forum entity and the button background is swapped. setForum,
 * addMasters, addActiveUsers and clear change the held data and then notify the RecyclerView so
 * rows rebind.
 */
package com.fentavex.net.forum.activity.Forum.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.LoginActivity;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.SimpleReplyEntity;
import com.fentavex.net.forum.entity.forum.ForumResultEntity;
import com.fentavex.net.forum.request.ThreadApi;
import com.fentavex.net.forum.util.UserManager;
import com.fentavex.net.forum.util.ImageLoader;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class ForumDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private List<ForumResultEntity.ForumThreadEntity.ActiveuserEntity> activeUsers = new ArrayList<>();

    private List<ForumResultEntity.ForumThreadEntity.MasterEntity> masters = new ArrayList<>();

    private LayoutInflater inflater;

    private ForumResultEntity.ForumThreadEntity.ForumEntity forum;

    private ThreadApi<SimpleReplyEntity> favorApi;

    /**
     * One spinner dialog for the whole adapter: each collect request sets its message and shows it
     * in onBefore, and onAfter dismisses it.
     */
    private ProgressDialog progressDialog;

    private Context context;

    private int layoutMode = 1;


    public ForumDetailAdapter(Context context,
                              List<ForumResultEntity.ForumThreadEntity.ActiveuserEntity> activeUserEntities,
                              List<ForumResultEntity.ForumThreadEntity.MasterEntity> masterEntities,
                              ForumResultEntity.ForumThreadEntity.ForumEntity forumEntity){

        this.inflater = LayoutInflater.from(context);

        this.context = context;

        // The adapter keeps the caller's own list objects, so clear, addMasters and addActiveUsers
        // change the same lists the caller holds.
        this.activeUsers = activeUserEntities;
        this.masters = masterEntities;

        this.forum = forumEntity;

        favorApi = new ThreadApi<>();

        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Types follow getItemViewType: 0 is the forum header and 1 is the moderator strip; that
        // method returns no other type.
        if(viewType == 0){
            View view = inflater.inflate(R.layout.item_forumdetail_activity_head, parent, false);

            HeadViewHolder headViewHolder = new HeadViewHolder(view);

            return headViewHolder;

        }else if(viewType == 1){

            View singleMode = inflater.inflate(R.layout.item_forumdetail_activity, parent, false);

            MasterListViewHolder viewHolder = new MasterListViewHolder(singleMode);

            com.zhy.autolayout.utils.AutoUtils.auto(singleMode);

            // The moderators scroll sideways inside this row, so the nested RecyclerView gets its
            // horizontal LinearLayoutManager once, at creation, rather than on every bind.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
             viewHolder.masterList.setLayoutManager(layoutManager);




            return viewHolder;

        }



        return null;

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof HeadViewHolder){

            HeadViewHolder head = (HeadViewHolder) holder;

            // Until a forum is supplied, the header keeps the layout's defaults and gets no click
            // listener.
            if(forum != null){


                // Captured so the click and request callbacks keep using the forum that was bound,
                // even if setForum later replaces the field.
                final ForumResultEntity.ForumThreadEntity.ForumEntity currentForum = forum;


                ImageLoader.loadImage(head.topIcon, "" + currentForum.getLogo(), 100, 100);

                head.title.setText(currentForum.getName());

                head.focusCount.setText(context.getString(R.string.plat_collect_title)+currentForum.getFavors());

                head.content.setText(""+currentForum.getDescrip());

                // The pinned label appears only when the moderator row below it exists, matching
                // the count in getItemCount.
                if(masters != null && !masters.isEmpty()){
                    head.pinnedLabel.setVisibility(View.VISIBLE);
                }else{
                    head.pinnedLabel.setVisibility(View.GONE);
                }

                // isfavor 0 is shown as not collected; any other value is shown as collected.
                int isFavor = currentForum.getIsfavor();

                if(isFavor == 0){
                    head.collectButton.setBackgroundResource(R.drawable.selector_plat_collect);
                }else{
                    head.collectButton.setBackgroundResource(R.mipmap.icon_plat_has_collected);
                }

                head.collectButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A signed-out tap only opens LoginActivity, and no request is made.
                        if(!UserManager.getInstance().isLoggedIn()){
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                            return;
                        }


                        // The request asks for the opposite of the current state: isfavor 0 sends
                        // 1 (collect), and anything else sends 0 (uncollect).
                        int favorState = currentForum.getIsfavor() == 0?1:0;

                        final int capturedState = favorState;

                        favorApi.collectForum(currentForum.getFid() + "", favorState, new ApiResultCallback<SimpleReplyEntity>() {
                            @Override
                            public void onSuccess(SimpleReplyEntity response) {
                                SimpleReplyEntity entity = response;
                                super.onSuccess(entity);

                                // Only ret 0 counts as success. On any other ret the entity and
                                // the button stay unchanged, so the next tap asks for the same
                                // toggle again.
                                if(entity.getRet() == 0){

                                    if(capturedState == 0){
                                        currentForum.setIsfavor(0);
                                        head.collectButton.setBackgroundResource(R.drawable.selector_plat_collect);
                                    }else{
                                        currentForum.setIsfavor(1);
                                        head.collectButton.setBackgroundResource(R.mipmap.icon_plat_has_collected);
                                    }

                                }
                            }

                            @Override
                            public void onBefore(Request request) {
                                super.onBefore(request);

                                // The dialog text follows the requested state: 0 means uncollect
                                // and 1 means collect.
                                if(capturedState == 0){
                                    progressDialog.setMessage("正在取消收藏...");
                                }else{
                                    progressDialog.setMessage("正在收藏...");
                                }

                                progressDialog.show();
                            }

                            @Override
                            public void onAfter() {
                                super.onAfter();
                                progressDialog.dismiss();
                            }
                        });



                    }
                });
            }

        }else if(holder instanceof MasterListViewHolder){
            MasterListViewHolder masterListViewHolder = (MasterListViewHolder) holder;

            // With no moderators this row is not counted by getItemCount, so the empty branch
            // leaves the inner adapter as it is.
            if(masters == null || masters.isEmpty()){

            }else{
                // Passes this adapter's masters list to the row's inner MasterAdapter on each
                // bind.
                masterListViewHolder.masterAdapter.setMasters(masters);
            }

        }else if(holder instanceof ActiveUserViewHolder){
            ActiveUserViewHolder viewHolder = (ActiveUserViewHolder) holder;

            // With no active users, both the container and the list are hidden so the section
            // takes no space; otherwise both are shown and the list is refreshed.
            if(activeUsers == null || activeUsers.isEmpty()){
                viewHolder.container.setVisibility(View.GONE);
                viewHolder.userList.setVisibility(View.GONE);
            }else{
                viewHolder.container.setVisibility(View.VISIBLE);
                viewHolder.userList.setVisibility(View.VISIBLE);
                viewHolder.userAdapter.setUsers(activeUsers);
            }




        }



    }

    @Override
    public int getItemCount() {
        // Counts the header plus the moderator row: 1 with no masters, 2 with at least one.
        int size = 1;
        if(masters != null && !masters.isEmpty()){

            size++;
        }

        return size;
    }

    @Override
    public int getItemViewType(int position) {

        // Position 0 is the header, and position 1 is the moderator row only when masters is
        // non-empty; every other case falls back to type 0. For example, with two masters,
        // positions 0 and 1 give types 0 and 1.
        if(position == 0)
            return 0;
        if(position == 1){
           if(masters == null || masters.isEmpty()){

           }else{
               return 1;
           }
        }

        return 0;
    }

    /**
     * Empties both lists in place and rebinds everything; the forum field is kept, so the header
     * still shows.
     */
    public void clear(){
        masters.clear();
        activeUsers.clear();
        notifyDataSetChanged();
    }

    public void addActiveUsers(List<ForumResultEntity.ForumThreadEntity.ActiveuserEntity> entities){
        activeUsers.addAll(entities);
        notifyDataSetChanged();


    }

    /**
     * Only position 0 is rebound, since the forum feeds only the header.
     */
    public void setForum(ForumResultEntity.ForumThreadEntity.ForumEntity forum){

        this.forum = forum;

        notifyItemChanged(0);
    }

    /**
     * Appends rather than replaces, so adding the same list twice lists each moderator twice. The
     * full rebind also refreshes the item count and the pinned label.
     */
    public void addMasters(List<ForumResultEntity.ForumThreadEntity.MasterEntity> list){
        masters.addAll(list);

        notifyDataSetChanged();
    }


    /**
     * Static because it only looks up views by id and needs no adapter state.
     */
    static class HeadViewHolder extends RecyclerView.ViewHolder{

        SimpleDraweeView topIcon;
        TextView title, focusCount, content;

        LinearLayout headLayout;
        View divider, hardDivider;

        //置顶
        LinearLayout pinnedLabel;
        ImageButton collectButton;

        public HeadViewHolder(View itemView) {
            super(itemView);
            headLayout = (LinearLayout)itemView.findViewById(R.id.forumdetail_head);
            topIcon = (SimpleDraweeView)itemView.findViewById(R.id.forumdetail_top_icon);
            title = (TextView)itemView.findViewById(R.id.forumdetail_title);
            focusCount = (TextView)itemView.findViewById(R.id.forumdetail_focusnum);
            divider = itemView.findViewById(R.id.grayline);
            content = (TextView)itemView.findViewById(R.id.forumdetail_tv_content);
            hardDivider = itemView.findViewById(R.id.hardgrayline);

            pinnedLabel = (LinearLayout)itemView.findViewById(R.id.forum_zhiding);

            collectButton = (ImageButton) itemView.findViewById(R.id.btn_collect_plat);

        }
    }

    /**
     * Inner rather than static because it builds its MasterAdapter from the adapter's context;
     * each holder owns one MasterAdapter attached to its nested list.
     */
    class MasterListViewHolder extends RecyclerView.ViewHolder{
        RecyclerView masterList;

        MasterAdapter masterAdapter;

        public MasterListViewHolder(View itemView) {
            super(itemView);

            masterList = (RecyclerView)itemView.findViewById(R.id.recyclerview_moderator);
            masterAdapter = new MasterAdapter(context);

            masterList.setAdapter(masterAdapter);

        }


    }

    class ActiveUserViewHolder extends RecyclerView.ViewHolder{
        RecyclerView userList;
        ModeratorAdapter userAdapter;

        LinearLayout container;

        protected ActiveUserViewHolder() {
            super(null);
        }
    }

    public void setLayoutMode(int layoutMode){

        this.layoutMode = layoutMode;

        notifyItemChanged(getItemCount());


    }

}
