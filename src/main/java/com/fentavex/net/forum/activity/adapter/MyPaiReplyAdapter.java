/*
 * Feeds a RecyclerView with a list of reply entries followed by one trailing footer row that
 * reports paging status. Callers append pages with addItems, empty the list with clearItems and
 * move the footer between loading, no-more and retry states with setFooterState. Each of these
 * calls notifyDataSetChanged, so every row is rebound. getItemViewType marks only the last
 * position as the footer, and onCreateViewHolder and onBindViewHolder pick the holder and the
 * binding by that type. Tapping a row or its text starts the detail activity for that entry's id,
 * and tapping retry in the footer posts message 1 to the Handler supplied by the caller.
 */
package com.fentavex.net.forum.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Pai.PaiDetailActivity;
import com.fentavex.net.forum.entity.my.MyReplyPaiEntity;
import com.fentavex.net.forum.util.AtParser;
import com.fentavex.net.forum.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyPaiReplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Entries bound to positions 0 to size-1. The list is created empty in the constructor, and
     * the shown methods change it only through addItems and clearItems.
     */
    private List<MyReplyPaiEntity> entities;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Supplied by the owning screen. The footer's retry text sends it an empty message with what =
     * 1, and handling that message is left to the caller.
     */
    private Handler handler;
    /**
     * Footer mode read by onBindViewHolder: 1 is loading, 2 is no more, 3 is retry. -1 and any
     * other value hide the footer, so it stays hidden until setFooterState is called.
     */
    private int footerState = -1;

    public MyPaiReplyAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        this.entities = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        if (viewType == 0) {
            view = inflater.inflate(R.layout.item_my_pai_reply_detail, parent, false);
            // Scales the freshly inflated row through AutoUtils before the holder looks up its
            // child views.
            com.zhy.autolayout.utils.AutoUtils.auto(view);
            viewHolder = new MyPaiReplyViewHolder(view);
        } else if (viewType == 1) {
            // Inflated without a parent, so no layout params come from the XML; the next lines
            // supply full width and wrap-content height instead.
            view = inflater.inflate(R.layout.item_footer, null, false);
            android.widget.FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(flp);
            viewHolder = new MyPaiReplyFooterHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyPaiReplyViewHolder) {
            MyPaiReplyViewHolder myPaiReplyHolder = (MyPaiReplyViewHolder) holder;
            // position is below entities.size() here, because getItemViewType gives type 1 to the
            // last position and only type 0 creates this holder.
            final MyReplyPaiEntity entity = entities.get(position);
            myPaiReplyHolder.replyerName.setText(AtParser.parseUserName(context,
                    true,
                    myPaiReplyHolder.replyerName,
                    "" + entity.getUsername(),
                    entity.getTags()));
            entity.getGender();
            // Concatenating with an empty string hands ImageLoader a String even when the URL is
            // null.
            String imageUrl = "" + entity.getImage().getUrl();
            // Both branches set the badge visibility because a recycled holder keeps whatever the
            // previous entry left.
            if (ImageLoader.isGif(imageUrl)) {//说明是gif图
                myPaiReplyHolder.gifImage.setVisibility(View.VISIBLE);
                imageUrl = ImageLoader.convertGifUrl(imageUrl);
            } else {
                myPaiReplyHolder.gifImage.setVisibility(View.GONE);
            }
            ImageLoader.loadImage(myPaiReplyHolder.avatar, imageUrl, 150, 150);
            myPaiReplyHolder.time.setText(entity.getDateline());
            myPaiReplyHolder.content.setText(AtParser.parseContent(context,
                    myPaiReplyHolder.content,
                    "" + entity.getContent(),
                    "" + entity.getContent(),
                    false, entity.getTags(), 0, 0, false));
            // The text view gets its own listener so taps on the content open the same detail page
            // as taps elsewhere on the row.
            myPaiReplyHolder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPaiDetail(entity.getId());
                }
            });

            myPaiReplyHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳转到拍详情页面
                    openPaiDetail(entity.getId());
                }
            });
        } else if (holder instanceof MyPaiReplyFooterHolder) {
            MyPaiReplyFooterHolder footerHolder = (MyPaiReplyFooterHolder) holder;
            // Made visible first so that a footer hidden by an earlier bind with an unknown state
            // reappears once the state becomes 1, 2 or 3.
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
            // Set again on every footer bind, replacing the previous listener. It receives taps
            // only while the retry text is visible in state 3.
            footerHolder.retryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {// 点击重试，再执行一次
                    handler.sendEmptyMessage(1);
                }
            });
        }
    }

    /**打开拍详情页*/
    private void openPaiDetail(String id) {
        // The id travels as a String extra under the key id.
        Intent it = new Intent(context, PaiDetailActivity.class);
        it.putExtra("id", "" + id);
        context.startActivity(it);
    }

    @Override
    public int getItemViewType(int position) { // 最后一个为footView
        // The footer always occupies the last position. With 3 entries getItemCount is 4, so
        // positions 0 to 2 are rows and position 3 is the footer; with no entries, position 0 is
        // the footer.
        if (position + 1 == getItemCount()) { // 最后一个item
            return 1;
        } else { // 其他item
            return 0;
        }
    }

    public void setFooterState(int state) {
        this.footerState = state;
        // Rebinds every row, not only the footer, to show the new state.
        notifyDataSetChanged();
    }

    public int getFooterState() {
        return this.footerState;
    }

    @Override
    public int getItemCount() {
        // The extra slot is the footer, so the count is never zero.
        return entities.size() + 1;
    }

    public void addItems(List<MyReplyPaiEntity> entities) {
        // Appends after the existing entries, so the footer moves down to the new last position.
        this.entities.addAll(entities);
        notifyDataSetChanged();
    }

    public void clearItems() {
        // Only the entries are removed; the footer row remains with its current state.
        this.entities.clear();
        notifyDataSetChanged();
    }

    /**
     * Caches the child views of one reply row so that binding avoids repeated lookups.
     */
    public class MyPaiReplyViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        SimpleDraweeView avatar;
        ImageView gifImage;
        TextView replyerName;
        TextView time;
        TextView content;

        public MyPaiReplyViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            avatar = (SimpleDraweeView) rootView.findViewById(R.id.img);
            gifImage = (ImageView) rootView.findViewById(R.id.img_gif);//gif标示
            replyerName = (TextView) rootView.findViewById(R.id.replyer);//回复人用户名
            time = (TextView) rootView.findViewById(R.id.time);//时间
            content = (TextView) rootView.findViewById(R.id.content);//主要内容
        }
    }

    /**
     * Holds the footer's three indicators; onBindViewHolder shows at most one of them, depending
     * on footerState.
     */
    public class MyPaiReplyFooterHolder extends RecyclerView.ViewHolder {
        View rootView;
        ProgressBar progressBar;
        TextView noMoreText;
        TextView retryText;
        public MyPaiReplyFooterHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            progressBar = (ProgressBar) rootView.findViewById(R.id.pro_footer);
            noMoreText = (TextView) rootView.findViewById(R.id.tv_footer_nomore);
            retryText = (TextView) rootView.findViewById(R.id.tv_footer_again);
        }
    }

}
