package com.fentavex.net.forum.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.photo.PhotoSeeAndSaveActivity;
import com.fentavex.net.forum.entity.AttachesEntity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowPaiEntity;
import com.fentavex.net.forum.entity.my.TagsData;
import com.fentavex.net.forum.fragment.pai.listener.ReplyWithPositionClickListener;
import com.fentavex.net.forum.util.AtParser;
import com.fentavex.net.forum.util.ImageLoader;
import com.fentavex.net.forum.wedgit.UserLevelLayout;
import com.fentavex.net.forum.wedgit.YcNineImageLayout.YcNineGridView;
import com.fentavex.net.forum.wedgit.dialog.PaiReplyDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holder of one row: looks its views up by id once and keeps them. The setters return the holder
 * so that a row is bound in one chain.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    /**
     * Lines of a folded pai text; a tap on the text box shows all of it.
     */
    private static final int FOLDED_LINES = 6;
    private SparseArray<View> views;
    public View contentView;

    public BaseViewHolder(View itemView) {
        super(itemView);
        this.contentView = itemView;
        this.views = new SparseArray<>();
    }

    public View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = findView(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    public View findView(int viewId) {
        return contentView.findViewById(viewId);
    }

    public View getConvertView() {
        return contentView;
    }

    public View getRootView() {
        return getConvertView();
    }

    public BaseViewHolder setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    /**
     * false hides the view but keeps its room; setGone frees it.
     */
    public BaseViewHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    public BaseViewHolder setGone(int viewId) {
        getView(viewId).setVisibility(View.GONE);
        return this;
    }

    public BaseViewHolder setImageUrl(int viewId, String url) {
        return setImageUrl(contentView.getContext(), viewId, url);
    }

    public BaseViewHolder setImageUrl(Context context, int viewId, String url) {
        ImageLoader.loadImage(context, (SimpleDraweeView) getView(viewId), url);
        return this;
    }

    public BaseViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    public BaseViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        getView(viewId).setOnLongClickListener(listener);
        return this;
    }

    /**
     * Level, gender, dating and group badges of the author, in the user_level row.
     */
    public BaseViewHolder setUserTags(int gender, int level, String levelName, int isJoinMeet, String groupName, String groupColor) {
        ((UserLevelLayout) getView(R.id.user_level)).setLevelInfo(level, levelName, gender, isJoinMeet, groupName, groupColor);
        return this;
    }

    /**
     * 1 is liked: the tinted heart; anything else the plain one.
     */
    public BaseViewHolder setLikeState(Context context, int viewId, int isLiked) {
        ImageView icon = (ImageView) getView(viewId);
        if (isLiked == 1) {
            icon.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_like_small_pressed));
        } else {
            icon.setImageResource(R.mipmap.icon_pai_zan);
        }
        return this;
    }

    /**
     * The reply count on the reply button, or its word while there is none; under the post
     * (ll_below) the replies it carries, a tap on one answering it.
     */
    public BaseViewHolder bindReply(Context context, int replyNum, InfoFlowPaiEntity entity, FragmentManager fragmentManager, RecyclerView.Adapter adapter) {
        ViewGroup below = (ViewGroup) getView(R.id.ll_below);
        below.removeAllViews();
        for (int i = 0; entity.getReplies() != null && i < entity.getReplies().size(); i++) {
            View row = LayoutInflater.from(context).inflate(R.layout.item_pai_detail_reply, below, false);
            bindReplyRow(row, entity, i, adapter);
            row.setOnClickListener(new ReplyWithPositionClickListener(entity, i, context, below.getWindowToken(), fragmentManager, adapter));
            below.addView(row);
        }
        String text = replyNum > 0 ? String.valueOf(replyNum) : context.getString(R.string.pai_reply);
        return setText(R.id.tv_pinglun, text);
    }

    /**
     * A row (item_pai_detail_reply) of the post's reply at index: who answers whom, and the text with
     * its faces drawn.
     * A long press opens the reply's menu: copy, delete for its author, report for the others.
     */
    public static void bindReplyRow(View row, final InfoFlowPaiEntity pai, final int index, final RecyclerView.Adapter adapter) {
        InfoFlowPaiEntity.Reply reply = pai.getReplies().get(index);
        String name = reply.getNickname();
        if (!TextUtils.isEmpty(reply.getReply_nickname())) {
            name += " 回复 " + reply.getReply_nickname();
        }
        ((TextView) row.findViewById(R.id.tv_name)).setText(name);
        TextView content = (TextView) row.findViewById(R.id.tv_content);
        content.setText(AtParser.parse(row.getContext(), content, reply.getContent()));
        row.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new PaiReplyDialog(v.getContext(), pai, index, adapter).show();
                return true;
            }
        });
    }

    /**
     * The text, after its topic tags as "#name#", is folded to six lines until the box is tapped;
     * whether it is open is kept by position in states so that it survives recycling.
     */
    public BaseViewHolder setExpandableText(Context context, final SparseBooleanArray states, final int position, int boxId, int textId,
                                            String content, List<TagsData> tags, int userId, int moduleFrom) {
        final TextView textView = (TextView) getView(textId);
        StringBuilder text = new StringBuilder();
        if (tags != null) {
            for (TagsData tag : tags) {
                text.append('#').append(tag.getName()).append("# ");
            }
        }
        text.append(content == null ? "" : content);
        textView.setText(AtParser.parse(context, textView, text));
        textView.setMaxLines(states.get(position) ? Integer.MAX_VALUE : FOLDED_LINES);
        getView(boxId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean open = !states.get(position);
                states.put(position, open);
                textView.setMaxLines(open ? Integer.MAX_VALUE : FOLDED_LINES);
            }
        });
        return this;
    }

    /**
     * One picture a cell; a tap opens the pictures full screen at the one tapped.
     */
    public BaseViewHolder bindImageLayout(int position, int viewId, InfoFlowPaiEntity entity) {
        bindNineGridView(viewId, entity);
        return this;
    }

    public YcNineGridView bindNineGridView(int viewId, InfoFlowPaiEntity entity) {
        final YcNineGridView grid = (YcNineGridView) getView(viewId);
        final List<AttachesEntity> attaches = entity.getAttaches() == null ? new ArrayList<AttachesEntity>() : entity.getAttaches();
        grid.removeAllViews();
        grid.setVisibility(attaches.isEmpty() ? View.GONE : View.VISIBLE);
        for (int i = 0; i < attaches.size(); i++) {
            SimpleDraweeView image = new SimpleDraweeView(grid.getContext());
            String url = attaches.get(i).getUrl();
            ImageLoader.loadImage(grid.getContext(), image, TextUtils.isEmpty(url) ? attaches.get(i).getBig_url() : url);
            final int index = i;
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), PhotoSeeAndSaveActivity.class);
                    intent.putExtra(PhotoSeeAndSaveActivity.PHOTO_LIST, (Serializable) attaches);
                    intent.putExtra(PhotoSeeAndSaveActivity.POSITION, index);
                    v.getContext().startActivity(intent);
                }
            });
            grid.addView(image);
        }
        return grid;
    }
}
