/*
 * Binds each hot post to a card and lets FooterAdapter supply the list, the inflater and the
 * footer row, calling createItemHolder and bindItem for the post rows. The picture's shape comes
 * from the post's stored width and height, and a tap on a card starts PaiDetailActivity with the
 * post id.
 */
package com.fentavex.net.forum.fragment.pai.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Pai.PaiDetailActivity;
import com.fentavex.net.forum.base.adapter.FooterAdapter;
import com.fentavex.net.forum.entity.pai.Pai_Tag_HotFragmentEntity;
import com.fentavex.net.forum.util.ImageLoader;

import java.util.List;

/**
 * The hot pai posts of a topic as cards in two columns: picture at its own proportions, text,
 * author and likes; a tap opens the post. The footer counts 1 loading, 2 no more, 3 failed; a tap
 * on the failed footer sends 1 to the screen's handler.
 */
public class HotAdapter extends FooterAdapter<Pai_Tag_HotFragmentEntity.DataEntity> {

    public HotAdapter(Context context, List<Pai_Tag_HotFragmentEntity.DataEntity> posts, Handler handler) {
        super(context, posts, handler, 1);
    }

    /**
     * Redraws every row, for changes to the data that the adapter was not told about one by one.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    protected RecyclerView.ViewHolder createItemHolder(ViewGroup parent) {
        return new HotCardHolder(inflater.inflate(R.layout.item_pai_hot_card, parent, false));
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position) {
        HotCardHolder cardHolder = (HotCardHolder) holder;
        final Pai_Tag_HotFragmentEntity.DataEntity post = data.get(position);
        // A picture without its size is shown square.
        float ratio = post.getWidth() > 0 && post.getHeight() > 0 ? (float) post.getWidth() / post.getHeight() : 1f;
        // The ratio is width over height: a 600 by 800 picture gives 0.75, a card taller than it
        // is wide, while a zero or negative side falls back to 1.
        cardHolder.image.setAspectRatio(ratio);
        ImageLoader.loadImage(context, cardHolder.image, post.getImage());
        cardHolder.content.setText(post.getContent());
        ImageLoader.loadAvatar(context, cardHolder.avatar, post.getAvatar());
        cardHolder.name.setText(post.getNickname());
        // The count is turned into text first, because TextView.setText with an int looks up a
        // string resource instead.
        cardHolder.likes.setText(String.valueOf(post.getLike_num()));
        // The listener is set again on each bind, so a recycled card opens the post it now shows.
        cardHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PaiDetailActivity.class);
                // The id goes as a String; appending it to an empty string converts the number.
                intent.putExtra("id", post.getId() + "");
                context.startActivity(intent);
            }
        });
    }

    /**
     * The holder looks up the card's views once when it is made, so each bind reuses them.
     */
    static class HotCardHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView image;
        TextView content;
        SimpleDraweeView avatar;
        TextView name;
        TextView likes;

        HotCardHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.sdv_image);
            content = (TextView) itemView.findViewById(R.id.tv_content);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.sdv_avatar);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            likes = (TextView) itemView.findViewById(R.id.tv_num);
        }
    }
}
