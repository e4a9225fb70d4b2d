/*
 * Lists forum users in a RecyclerView, one row each with avatar, name, gender icon, signature and
 * an action button chosen by the user's friend flag. A flag of 0 gives a follow button, which
 * calls followApi; on success it sets the flag to 1 and rebinds the row, turning the button into a
 * chat button that opens ChatActivity. A flag of 1 gives that chat button directly. Tapping a row
 * opens the user's PersonHomeActivity. The context is taken from the parent in onCreateViewHolder
 * and reused by binding, the follow request and its progress dialog.
 */
package com.fentavex.net.forum.activity.Forum.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Chat.ChatActivity;
import com.fentavex.net.forum.activity.LoginActivity;
import com.fentavex.net.forum.activity.My.PersonHomeActivity;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.SimpleReplyEntity;
import com.fentavex.net.forum.entity.forum.ForumResultEntity;
import com.fentavex.net.forum.request.UserApi;
import com.fentavex.net.forum.util.ImageLoader;
import com.fentavex.net.forum.util.UserManager;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class ModeratorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * setUsers copies the given entries into this list instead of keeping the caller's list, so
     * later changes to the caller's list do not show here.
     */
    private List<ForumResultEntity.ForumThreadEntity.ActiveuserEntity> users = new ArrayList<>();

    private Context context;

    private UserApi<SimpleReplyEntity> followApi = new UserApi<>();

    private ProgressDialog progressDialog;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stored here because no constructor supplies a context. Binding, toasts and the dialog
        // all rely on this having run first, which RecyclerView ensures by creating a holder
        // before binding it.
        context = parent.getContext();
        return new ModeratorViewHolder(LayoutInflater.from(context).inflate(R.layout.item_forumdetail_banzhu, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        ModeratorViewHolder holder2 = (ModeratorViewHolder) holder;

        final ForumResultEntity.ForumThreadEntity.ActiveuserEntity user = users.get(position);

        holder2.nameText.setText(user.getUsername()+"");

        int gender = user.getGender();

        switch (gender){
            case 0:
                // Gender 0 clears the icon with resource id 0, so a recycled row does not keep the
                // previous user's icon; 1 and 2 pick the male and female icons.
                holder2.genderIcon.setImageResource(0);


                break;
            case 1:
                holder2.genderIcon.setImageResource(R.mipmap.icon_male);

                break;
            case 2:

                holder2.genderIcon.setImageResource(R.mipmap.icon_female);

                break;
        }

        holder2.signValue.setText(user.getSign()+"");

        int isfriend = user.getFriend();

        // Friend 0 shows a follow button (or none for the signed-in user), and 1 shows a chat
        // button.
        switch (isfriend){
            case 0:
                // 判断是否为自己
                if(user.getUid().equals(UserManager.getInstance().getUid()+"")){
                    holder2.focusButton.setVisibility(View.GONE);
                }else {

                    holder2.focusIcon.setImageResource(R.mipmap.icon_focus);
                    holder2.focusText.setText("关注");
                    holder2.focusText.setTextColor(Color.parseColor("#50d165"));
                    holder2.focusButton.setVisibility(View.VISIBLE);

                    // position is captured at bind time and used later to rebind this row once the
                    // follow succeeds.
                    holder2.focusButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (UserManager.getInstance().isLoggedIn()) {

                                followUser(position, user);



                            } else {
                                Intent intent = new Intent(context, LoginActivity.class);
                                context.startActivity(intent);
                            }
                        }
                    });
                }


                break;
            case 1:
                holder2.focusIcon.setImageResource(R.mipmap.icon_chat);

                holder2.focusText.setText("聊天");
                holder2.focusText.setTextColor(Color.parseColor("#f5a41c"));
                holder2.focusButton.setVisibility(View.VISIBLE);

                holder2.focusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (UserManager.getInstance().isLoggedIn()) {

                            // The chat screen receives uid, name and avatar as text; the
                            // concatenation with "" turns a null field into the text "null" rather
                            // than failing.
                            Intent intent = new Intent(context, ChatActivity.class);
                            intent.putExtra("uid", user.getUid()+"");
                            intent.putExtra("nickname", user.getUsername()+"");
                            intent.putExtra("headimagename", user.getIcon()+"");
                            context.startActivity(intent);

                        } else {
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        }
                    }
                });


                break;

        }

        ImageLoader.loadAvatar(context, holder2.avatar, user.getIcon()+"");

        holder2.userRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String uid = user.getUid()+"";
                Intent intent = new Intent(context, PersonHomeActivity.class);
                intent.putExtra("uid", uid);
                context.startActivity(intent);


            }
        });


    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    /**
     * An empty list is ignored and the current users stay; a non-empty list replaces them and
     * rebinds every row. For example, calling it with an empty list after three users keeps those
     * three on screen.
     */
    public void setUsers(List<ForumResultEntity.ForumThreadEntity.ActiveuserEntity> users){


        if(!users.isEmpty()){
            clear();


            this.users.addAll(users);

            notifyDataSetChanged();

        }

    }

    /**
     * Does not notify. setUsers notifies right after, and any other caller must notify on its own.
     */
    public void clear(){
        users.clear();


    }

    private void followUser(final int position, final ForumResultEntity.ForumThreadEntity.ActiveuserEntity user){
        // The second argument 1 asks the server to follow this user.
        followApi.followUser(user.getUid()+"", 1, new ApiResultCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity response) {
                SimpleReplyEntity entity = response;
                super.onSuccess(entity);

                if(entity.getRet() == 0){

                    // Setting friend to 1 and rebinding sends onBindViewHolder into case 1, which
                    // replaces the follow button with the chat button.
                    user.setFriend(1);

                    ModeratorAdapter.this.notifyItemChanged(position);

                    Toast.makeText(context,"关注成功",Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Created on the first request from the context saved in onCreateViewHolder, then
                // reused.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(context);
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

    static class ModeratorViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout userRow;
        SimpleDraweeView avatar;
        ImageView genderIcon;

        TextView nameText, signLabel,signValue;

        LinearLayout focusButton;
        ImageView focusIcon;
        TextView focusText;



        public ModeratorViewHolder(View itemView) {
            super(itemView);

            avatar = (SimpleDraweeView)itemView.findViewById(R.id.forumdetail_user_icon);
            nameText = (TextView)itemView.findViewById(R.id.forumdetail_tv_user);
            userRow = (RelativeLayout)itemView.findViewById(R.id.forumdetail_user_rl);
            genderIcon = (ImageView) itemView.findViewById(R.id.icon_sex);
            signLabel = (TextView) itemView.findViewById(R.id.forumdetail_tv_sign);
            focusIcon = (ImageView)itemView.findViewById(R.id.imv_focus);
            focusText = (TextView) itemView.findViewById(R.id.tx_focus);


            signValue = (TextView)itemView.findViewById(R.id.forumdetail_tv_sign);

            focusButton= (LinearLayout) itemView.findViewById(R.id.ll_focus);


        }

    }


}
