/*
 * Renders one recommended-user row from an InfoFlowFriendRecommendEntity. The row shows the
 * avatar, name, VIP mark, level badge, a count text, up to four pictures, and a rank medal chosen
 * by position. Its single button either follows the user or opens a chat, depending on
 * is_followed, and is hidden when the signed-in user is the one shown. Following goes through
 * followUser, which calls UserApi and shows a progress dialog for the request. On a zero ret it
 * marks the entity followed and asks for a rebind, so bindHolder redraws the button as a chat
 * button. Tapping elsewhere on the row opens PersonHomeActivity.
 */
package com.fentavex.net.forum.activity.infoflow;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.vlayout.LayoutHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Chat.ChatActivity;
import com.fentavex.net.forum.activity.LoginActivity;
import com.fentavex.net.forum.activity.My.PersonHomeActivity;
import com.fentavex.net.forum.request.UserApi;
import com.fentavex.net.forum.base.infoflow.InfoFlowItem;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.SimpleReplyEntity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowFriendRecommendEntity;
import com.fentavex.net.forum.util.ImageLoader;
import com.fentavex.net.forum.util.PlaceholderDrawables;
import com.fentavex.net.forum.util.StringUtils;
import com.fentavex.net.forum.util.UserManager;
import com.fentavex.net.forum.wedgit.UserLevelLayout;

import java.util.Random;

public class ParticipateListAdapter extends InfoFlowItem<RecyclerView.ViewHolder, InfoFlowFriendRecommendEntity> {

    /**
     * Set to 1 in the constructor and not changed afterwards, so the adapter always supplies
     * exactly one row.
     */
    private int itemCount = 0;

    private Context context;

    private LayoutHelper layoutHelper;

    private LayoutInflater inflater;

    /**
     * The entity read on every bind; followUser changes its is_followed field, so a successful
     * follow is still visible after the row is rebound.
     */
    private InfoFlowFriendRecommendEntity recommend;

    /**
     * Created on the first follow tap and reused for any later follow requests from this adapter.
     */
    private UserApi<SimpleReplyEntity> apiClient;

    /**
     * Built lazily in onBefore and kept, so repeated follow requests show the same dialog
     * instance.
     */
    private ProgressDialog progressDialog;

    /**
     * Created on the first loadImage call and reused to pick a placeholder for each picture.
     */
    private Random random;

    public ParticipateListAdapter(Context context, InfoFlowFriendRecommendEntity recommend){
        this.context = context;
        layoutHelper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
        itemCount = 1;
        this.recommend = recommend;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper(){
        return layoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        return createHolder(parent, viewType);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, final int position, int offsetTotal){
        bindHolder((ParticipateHolder) holder, position, offsetTotal);
    }

    public ParticipateHolder createHolder(final ViewGroup parent, int viewType){
        return new ParticipateHolder(inflater.inflate(R.layout.item_participate_list_item, parent, false));
    }

    @Override
    public InfoFlowFriendRecommendEntity getEntity(){
        return recommend;
    }

    public void bindHolder(final ParticipateHolder holder, final int position, final int offsetTotal){
        holder.nameView.setText(recommend.getUser_name());
        // An empty icon clears the avatar by passing a null Uri instead of parsing an empty
        // string.
        if (StringUtils.isEmpty(recommend.getUser_icon())){
            holder.avatar.setImageURI((Uri) null);
        }else{
            ImageLoader.load(holder.avatar, Uri.parse(recommend.getUser_icon()));
        }

        // Positions 0, 1 and 2 get the first, second and third medal; any other position hides the
        // icon with INVISIBLE, so it still keeps its space. Example: position 2 sets
        // icon_subscribe_rank3 and makes the icon visible.
        switch (position){
            case 0:
                holder.rankIcon.setImageResource(R.mipmap.icon_subscribe_rank1);
                holder.rankIcon.setVisibility(View.VISIBLE);
                break;
            case 1:
                holder.rankIcon.setImageResource(R.mipmap.icon_subscribe_rank2);
                holder.rankIcon.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.rankIcon.setImageResource(R.mipmap.icon_subscribe_rank3);
                holder.rankIcon.setVisibility(View.VISIBLE);
                break;
            default:
                holder.rankIcon.setVisibility(View.INVISIBLE);
                break;
        }

        // Only a user_vip of exactly 1 shows the mark; 0 or any other value hides it while keeping
        // its space.
        if (recommend.getUser_vip() == 1){
            holder.vipIcon.setVisibility(View.VISIBLE);
        }else{
            holder.vipIcon.setVisibility(View.INVISIBLE);
        }

        holder.levelView.setLevelInfo(recommend.getU_level(), recommend.getLv_name(), recommend.getUser_gender(), recommend.getIs_join_meet(), recommend.getGroup_name(), recommend.getGroup_color());
        // An is_followed of 0 makes the button a follow button; every other value makes it a chat
        // button. Both branches set the description, image and listener again, because a recycled
        // holder may still carry the other state.
        if (recommend.getIs_followed() == 0){
            holder.followButton.setVisibility(View.VISIBLE);
            holder.followButton.setContentDescription("关注");
            holder.followButton.setImageResource(R.drawable.selector_bg_follow);
            holder.followButton.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v){
                    // Login is checked at tap time rather than at bind time, so a user who signs
                    // in after the row was drawn can follow without the row being rebound first.
                    if (UserManager.getInstance().isLogin()){
                        followUser(position, recommend);
                    }else{
                        Intent intent = new Intent(ParticipateListAdapter.this.context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }
            });
        }else{
            holder.followButton.setVisibility(View.VISIBLE);
            holder.followButton.setContentDescription("聊天");
            holder.followButton.setImageResource(R.drawable.selector_btn_chat);
            holder.followButton.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v){
                    if (UserManager.getInstance().isLogin()){
                        Intent intent = new Intent(context, ChatActivity.class);
                        // String concatenation turns the numeric user id into a string, which is
                        // the same form the uid extra takes for PersonHomeActivity below.
                        intent.putExtra("uid", "" + recommend.getUser_id());
                        intent.putExtra("nickname", "" + recommend.getUser_name());
                        intent.putExtra("headimagename", "" + recommend.getUser_icon());
                        context.startActivity(intent);
                    }else{
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }
            });
        }

        holder.numberView.setText(recommend.getNum_str());

        // A null list matches no case, so the picture views keep whatever state they had; a list
        // with more than four entries shows its first four. Unused slots are INVISIBLE so the filled ones keep their
        // places; only an empty list collapses the container.
        if (recommend.getImg() != null){
            switch (recommend.getImg().size()){
                case 0:
                    holder.picOne.setVisibility(View.INVISIBLE);
                    holder.picTwo.setVisibility(View.INVISIBLE);
                    holder.picThree.setVisibility(View.INVISIBLE);
                    holder.picFour.setVisibility(View.INVISIBLE);
                    holder.picContainer.setVisibility(View.GONE);
                    break;
                case 1:
                    loadImage(recommend.getImg().get(0), holder.picOne);
                    holder.picOne.setVisibility(View.VISIBLE);
                    holder.picTwo.setVisibility(View.INVISIBLE);
                    holder.picThree.setVisibility(View.INVISIBLE);
                    holder.picFour.setVisibility(View.INVISIBLE);
                    holder.picContainer.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    loadImage(recommend.getImg().get(0), holder.picOne);
                    holder.picOne.setVisibility(View.VISIBLE);
                    loadImage(recommend.getImg().get(1), holder.picTwo);
                    holder.picTwo.setVisibility(View.VISIBLE);
                    holder.picThree.setVisibility(View.INVISIBLE);
                    holder.picFour.setVisibility(View.INVISIBLE);
                    holder.picContainer.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    loadImage(recommend.getImg().get(0), holder.picOne);
                    holder.picOne.setVisibility(View.VISIBLE);
                    loadImage(recommend.getImg().get(1), holder.picTwo);
                    holder.picTwo.setVisibility(View.VISIBLE);
                    loadImage(recommend.getImg().get(2), holder.picThree);
                    holder.picThree.setVisibility(View.VISIBLE);
                    holder.picFour.setVisibility(View.INVISIBLE);
                    holder.picContainer.setVisibility(View.VISIBLE);
                    break;
                // The default case covers four or more pictures; each slot goes through loadImage,
                // which also gives it a random placeholder.
                default:
                    loadImage(recommend.getImg().get(0), holder.picOne);
                    holder.picOne.setVisibility(View.VISIBLE);
                    loadImage(recommend.getImg().get(1), holder.picTwo);
                    holder.picTwo.setVisibility(View.VISIBLE);
                    loadImage(recommend.getImg().get(2), holder.picThree);
                    holder.picThree.setVisibility(View.VISIBLE);
                    loadImage(recommend.getImg().get(3), holder.picFour);
                    holder.picFour.setVisibility(View.VISIBLE);
                    holder.picContainer.setVisibility(View.VISIBLE);
                    break;
            }
        }


        // The listener captures this bind's position, which PersonHomeActivity receives as
        // active_position along with enter_from_total_active set to true.
        holder.itemContainer.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                Intent intent = new Intent(context, PersonHomeActivity.class);
                intent.putExtra("uid", "" + recommend.getUser_id());
                intent.putExtra("active_position", position);
                intent.putExtra("enter_from_total_active", true);
                context.startActivity(intent);
            }
        });

        // Must stay after the follow branches, because it overrides the visibility they set: the
        // button is hidden when the logged-in uid equals the shown user_id, and shown again when a
        // recycled holder displays someone else.
        if (UserManager.getInstance().isLogin() && UserManager.getInstance().getUid() == recommend.getUser_id()){
            holder.followButton.setVisibility(View.GONE);
        }else{
            holder.followButton.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount(){
        return itemCount;
    }

    @Override
    public int getItemViewType(int position){
        return 122;
    }

    static class ParticipateHolder extends RecyclerView.ViewHolder{

        SimpleDraweeView avatar;

        ImageView vipIcon;

        TextView nameView;

        UserLevelLayout levelView;

        TextView numberView;

        ImageView rankIcon;  //排名图标

        ImageView followButton;

        LinearLayout picContainer;

        SimpleDraweeView picOne;

        SimpleDraweeView picTwo;

        SimpleDraweeView picThree;

        SimpleDraweeView picFour;

        LinearLayout itemContainer;

        /**
         * Every view is looked up once here; bindHolder only changes the content, listeners and
         * visibility of these views.
         */
        public ParticipateHolder(View view){
            super(view);
            avatar = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_head_participate);
            vipIcon = (ImageView) view.findViewById(R.id.icon_vip_participate);
            nameView = (TextView) view.findViewById(R.id.name_participate);
            levelView = (UserLevelLayout) view.findViewById(R.id.level_view);
            numberView = (TextView) view.findViewById(R.id.number_participate);
            rankIcon = (ImageView) view.findViewById(R.id.rank_participate);
            followButton = (ImageView) view.findViewById(R.id.follow_participate);
            picContainer = (LinearLayout) view.findViewById(R.id.participate_pic_container);
            picOne = (SimpleDraweeView) view.findViewById(R.id.participate_list_pic_01);
            picTwo = (SimpleDraweeView) view.findViewById(R.id.participate_list_pic_02);
            picThree = (SimpleDraweeView) view.findViewById(R.id.participate_list_pic_03);
            picFour = (SimpleDraweeView) view.findViewById(R.id.participate_list_pic_04);
            itemContainer = (LinearLayout) view.findViewById(R.id.participate_List_item_container);

        }

        @Override
        protected void finalize() throws Throwable{
            super.finalize();
        }
    }

    /**
     * 关注某人
     */
    private void followUser(final int position, final InfoFlowFriendRecommendEntity item){
        // Lazily created, so rows that are never followed never build a UserApi.
        if (apiClient == null){
            apiClient = new UserApi<>();
        }
        // Sends the follow request with the item's user id as a string; the callback below shows
        // and hides the dialog and applies the result.
        apiClient.followUser("" + item.getUser_id(), 1, new ApiResultCallback(){

            @Override
            public void onSuccess(Object o){
                // The reply is cast to SimpleReplyEntity, matching the type parameter of
                // apiClient, and then handed to handleFollowResult.
                handleFollowResult((SimpleReplyEntity) o);
            }

            @Override
            public void onBefore(com.squareup.okhttp.Request request){
                super.onBefore(request);
                if (progressDialog == null){
                    progressDialog = new ProgressDialog(context);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setMessage(context.getString(R.string.pai_user_following));
                }
                // Shown at the start of every request, including repeats, since the dialog object
                // is kept between calls.
                progressDialog.show();
            }

            @Override
            public void onAfter(){
                super.onAfter();
                // Hides the dialog that onBefore showed for this request.
                progressDialog.dismiss();
            }

            public void handleFollowResult(SimpleReplyEntity resultBean){
                super.onSuccess(resultBean);

                // Only a ret of 0 counts as success. The entity becomes followed, and
                // notifyItemChanged rebinds the row, where is_followed 1 selects the chat branch.
                // Any other ret leaves the entity and the button unchanged and shows no toast.
                if (resultBean.getRet() == 0){
                    item.setIs_followed(1);
                    ParticipateListAdapter.this.notifyItemChanged(position);
                    Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void loadImage(String url, SimpleDraweeView view){
        if (random == null){
            random = new Random();
        }
        // The placeholder and the failure image are the same drawable, chosen with
        // random.nextInt(7), which returns 0 to 6, so only the first seven entries of
        // PlaceholderDrawables.drawables are ever used.
        com.facebook.drawee.generic.GenericDraweeHierarchy hierarchy = view.getHierarchy();
        Drawable drawable = PlaceholderDrawables.drawables[random.nextInt(7)];
        hierarchy.setPlaceholderImage(drawable);
        hierarchy.setFailureImage(drawable);
        // Concatenating with an empty string always hands ImageLoader a String, even when url is
        // null.
        ImageLoader.load(view, url + "", 200, 200);
    }
}
