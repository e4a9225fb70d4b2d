/*
 * Shows a list of notification tips about posts, with a trailing footer row for paging status.
 * Each tip links to the sender's profile and to the post. The list starts empty and grows through
 * addItems, and clearItems empties it. setFooterState switches the footer between loading, no-more
 * and retry, and each of these calls rebinds all rows through notifyDataSetChanged. The last
 * position is always the footer, so row positions map directly to indices in tips. A row hides the
 * replier name when it is empty and shows either a like icon or the parsed reply text, depending
 * on belong_type. Tapping retry posts message 1 to the caller's Handler.
 */
package com.fentavex.net.forum.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.My.PersonHomeActivity;
import com.fentavex.net.forum.activity.Pai.PaiDetailActivity;
import com.fentavex.net.forum.entity.my.TipMessageEntity;
import com.fentavex.net.forum.util.AtParser;
import com.fentavex.net.forum.util.ImageLoader;
import com.fentavex.net.forum.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PaiMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Tips bound to positions 0 to size-1. The adapter creates the list and changes it only
     * through addItems and clearItems.
     */
    private List<TipMessageEntity> tips;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Supplied by the caller, which decides what message 1 from the retry text does.
     */
    private Handler handler;
    /**
     * Footer mode: 1 is loading, 2 is no more, 3 is retry. -1 and any other value hide the footer,
     * so it stays hidden until setFooterState is called.
     */
    private int footerState = -1;

    public PaiMessageAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        inflater = LayoutInflater.from(context);
        tips = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if(viewType == 0){
            View view = inflater.inflate(R.layout.item_pai_message_detail, parent, false);
            viewHolder = new PaiMessageViewHolder(view);
        }else if(viewType == 1){
            // Inflated against parent with attachToRoot false, so the XML layout params apply
            // without adding the view to the list yet.
            View view = inflater.inflate(R.layout.item_footer, parent, false);
            viewHolder = new PaiMessageFooterHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof PaiMessageViewHolder){
            PaiMessageViewHolder myContactHolder = (PaiMessageViewHolder) holder;
            // position is always below tips.size() here, since only the last position is a footer.
            final TipMessageEntity entity = tips.get(position);
            Uri.parse(""+entity.getFriend_icon());
            ImageLoader.loadAvatar(context,myContactHolder.avatar,""+entity.getFriend_icon());
            myContactHolder.friendName.setText(""+entity.getFriend_name());//提示的用户名
            // Tapping the avatar opens the friend's profile, passing friend_id as a String extra
            // under uid. The row's own listener below handles taps elsewhere.
            myContactHolder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it = new Intent(context, PersonHomeActivity.class);
                    it.putExtra("uid", "" + entity.getFriend_id());
                    context.startActivity(it);
                }
            });
            // Set visible on every bind because a recycled row keeps the visibility from an
            // earlier entry.
            myContactHolder.cover.setVisibility(View.VISIBLE);
            String imageUrl = "" + entity.getCover();
            // Both branches set the badge so a recycled row never keeps a stale gif marker.
            if (ImageLoader.isGif(imageUrl)) {//说明是gif图
                myContactHolder.gifIcon.setVisibility(View.VISIBLE);
                imageUrl = ImageLoader.convertGifUrl(imageUrl);
            } else {
                myContactHolder.gifIcon.setVisibility(View.GONE);
            }
            ImageLoader.loadImage(myContactHolder.cover, imageUrl, 150, 150);
            // One emptiness check drives both views together, so the reply label never appears
            // without a name.
            String replyername = entity.getReply_username();
            if (StringUtils.isEmpty(replyername)) {//回复人用户名为空的时候就隐藏回复人用户名
                myContactHolder.replyLabel.setVisibility(View.GONE);
                myContactHolder.replyerName.setVisibility(View.GONE);
            } else {
                myContactHolder.replyerName.setText(replyername);
                myContactHolder.replyerName.setVisibility(View.VISIBLE);
                myContactHolder.replyLabel.setVisibility(View.VISIBLE);
            }
            myContactHolder.replyTime.setText(""+entity.getTime());//回复时间
            // belong_type 0 or 2 shows only the like icon. Any other value, including null, shows
            // the reply text instead. Comparing from the literal side keeps a null belong_type
            // from throwing.
            if ("0".equals(entity.getBelong_type()) || "2".equals(entity.getBelong_type())) {
                myContactHolder.likeIcon.setVisibility(View.VISIBLE);
                myContactHolder.replyContent.setVisibility(View.GONE);
            } else {
                myContactHolder.likeIcon.setVisibility(View.GONE);
                myContactHolder.replyContent.setVisibility(View.VISIBLE);
                myContactHolder.replyContent.setText(AtParser.parseRichText(context, myContactHolder.replyContent, "" + entity.getContent()));//回复内容
            }

            myContactHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击条目，进入到拍详情页面
                    Intent it = new Intent(context, PaiDetailActivity.class);
                    // Uses belong_id, not an id of the tip itself, as the detail page id.
                    it.putExtra("id", "" + entity.getBelong_id());
                    context.startActivity(it);
                }
            });
        }else if (holder instanceof PaiMessageFooterHolder) {
            PaiMessageFooterHolder footerHolder = (PaiMessageFooterHolder) holder;
            // Made visible first so that a footer hidden by an earlier unknown state reappears for
            // states 1 to 3.
            footerHolder.rootView.setVisibility(View.VISIBLE);
            switch (footerState) {
                case 1:
                    footerHolder.progressBar.setVisibility(View.VISIBLE);
                    footerHolder.retryText.setVisibility(View.GONE);
                    footerHolder.noMoreText.setVisibility(View.GONE);
                    break;
                case 2:
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.retryText.setVisibility(View.GONE);
                    footerHolder.noMoreText.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.retryText.setVisibility(View.VISIBLE);
                    footerHolder.noMoreText.setVisibility(View.GONE);
                    break;
                default:
                    footerHolder.rootView.setVisibility(View.GONE);
                    break;
            }
            // Replaced on each footer bind. It receives taps only while the retry text is visible
            // in state 3.
            footerHolder.retryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {// 点击重试，再执行一次
                    handler.sendEmptyMessage(1);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) { // 最后一个为footView
        // With 3 tips the count is 4, so positions 0 to 2 are tips and position 3 is the footer.
        // With no tips, position 0 is the footer.
        if (position + 1 == getItemCount()) { // 最后一个item
            return 1;
        } else { // 其他item
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        // The extra slot is the footer, so the list always has at least one row.
        return tips.size()+1;
    }

    public void setFooterState(int state) {
        this.footerState = state;
        // Rebinds every row, not only the footer.
        notifyDataSetChanged();
    }

    /**
     * Declared static, unlike the footer holder, so it holds no reference to the adapter. It only
     * caches one tip row's views.
     */
    public static class PaiMessageViewHolder extends RecyclerView.ViewHolder{
        View rootView;
        SimpleDraweeView avatar;
        TextView friendName;
        TextView replyLabel;
        TextView replyerName;
        TextView replyContent;
        TextView replyTime;
        ImageView likeIcon;
        SimpleDraweeView cover;//拍封面
        ImageView gifIcon;
        public PaiMessageViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            avatar = (SimpleDraweeView) rootView.findViewById(R.id.friend_head);//头像
            friendName = (TextView) rootView.findViewById(R.id.tv_reply_author);//给你提示的用户名
            replyLabel = (TextView) rootView.findViewById(R.id.tv_reply);//回复
            replyerName = (TextView) rootView.findViewById(R.id.tv_replyer);//回复人用户名
            replyContent = (TextView) rootView.findViewById(R.id.tv_reply_content);//回复内容
            replyTime = (TextView) rootView.findViewById(R.id.tv_reply_time);//时间
            likeIcon = (ImageView) rootView.findViewById(R.id.img__like);//点赞图标
            cover = (SimpleDraweeView) rootView.findViewById(R.id.img);//拍封面
            gifIcon = (ImageView) rootView.findViewById(R.id.img_gif);//gif标示
        }
    }

    /**
     * Holds the footer's three indicators, at most one of which is shown for a given footerState.
     */
    public class PaiMessageFooterHolder extends RecyclerView.ViewHolder {
        View rootView;
        ProgressBar progressBar;
        TextView noMoreText;
        TextView retryText;
        public PaiMessageFooterHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            progressBar = (ProgressBar) rootView.findViewById(R.id.pro_footer);
            noMoreText = (TextView) rootView.findViewById(R.id.tv_footer_nomore);
            retryText = (TextView) rootView.findViewById(R.id.tv_footer_again);
        }
    }

    public void addItems(List<TipMessageEntity> entities) {
      // Appends the page after the existing tips; the footer moves to the new last position.
      this.tips.addAll(entities);
      notifyDataSetChanged();
    }

    /**
     * 获取列表首位元素
     */
    public TipMessageEntity getFirstTip(){
        // Needs at least one tip: on an empty list, ArrayList.get(0) throws
        // IndexOutOfBoundsException.
        return tips.get(0);
    }

    public void clearItems() {
        // Only the tips are removed; the footer row stays with its current state.
        this.tips.clear();
        notifyDataSetChanged();
    }
}
