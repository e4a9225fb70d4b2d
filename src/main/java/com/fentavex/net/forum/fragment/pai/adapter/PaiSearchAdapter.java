/*
 * Binds topic search results to RecyclerView rows, followed by one footer row whose mode shows
 * nothing, a spinner, no-more or retry. Item rows show name, count text and icon, and open the
 * topic tag screen on tap. The owning screen appends pages with insertTopics, changes the footer
 * with either load-state setter, and receives retry taps as message 2 on the supplied Handler.
 */
package com.fentavex.net.forum.fragment.pai.adapter;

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
import com.fentavex.net.forum.activity.Pai.PaiTagActivity;
import com.fentavex.net.forum.entity.pai.PaiSearchTopicEntity;

import java.util.List;
import java.util.Random;

public class PaiSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Footer mode: 0 hides all footer views, 1 shows the spinner, 2 shows no-more and 3 shows
     * retry; other values leave the views as last set.
     */
    private int loadState = 1;//默认状态
    /**
     * Placeholder colors for topic icons, one picked at random on each bind, so a rebound row may
     * change color.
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
    private Handler handler;
    private LayoutInflater inflater;
    /**
     * Same list object the caller passed in; insertTopics and clearTopics change it in place.
     */
    private List<PaiSearchTopicEntity.DataEntity> topics;

    public PaiSearchAdapter(Context context, List<PaiSearchTopicEntity.DataEntity> topics, Handler handler) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.handler = handler;
        this.topics = topics;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer; with 5 results, positions 0 to 4 are topics and
        // 5 is the footer.
        if (position + 1 == getItemCount()) {//footer
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        // The extra slot is the footer, so zero results still give one row.
        return topics.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {//item类型
            View view = inflater.inflate(R.layout.item_pai_search_topic, parent, false);
            return new PaiSearchTopicHolder(view);
        } else {//footer类型
            View view = inflater.inflate(R.layout.item_footer, parent, false);
            return new PaiSearchFooterHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof PaiSearchFooterHolder) {
            PaiSearchFooterHolder vh = ((PaiSearchFooterHolder) holder);
            vh.footerLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            //底部按钮状态,加载中,是否显示,是否有更多,点击重新加载
            switch (loadState) {
                case 0:
                    vh.loadingView.setVisibility(View.GONE);
                    vh.againView.setVisibility(View.GONE);
                    vh.noMoreView.setVisibility(View.GONE);
                    break;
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
            // Retry is visible only in mode 3; tapping it sends message 2 and leaves the reload to
            // whoever owns the handler.
            vh.againView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(2);
                }
            });
        } else if (holder instanceof PaiSearchTopicHolder) {//条目填充
            // Binding errors are printed, and the row stays partly filled instead of crashing the
            // list.
            try {
                final PaiSearchTopicEntity.DataEntity topic = topics.get(position);
                ((PaiSearchTopicHolder) holder).nameView.setText(topic.getName() + "");
                // A missing count text is replaced by a fixed caption instead of the word null
                // that concatenation would produce.
                if(topic.getNum_str()!=null){
                    ((PaiSearchTopicHolder) holder).descView.setText(topic.getNum_str() + "");
                }else{
                    ((PaiSearchTopicHolder) holder).descView.setText("Happy Christmas");
                }
                //图标
                GenericDraweeHierarchy hierarchy = ((PaiSearchTopicHolder) holder).iconView.getHierarchy();
                int number=new Random().nextInt(7);
                int colorId = itemColors[number];
                hierarchy.setPlaceholderImage(colorId);
                ((PaiSearchTopicHolder) holder).iconView.setImageURI(Uri.parse(topic.getIcon() + ""));
                ((PaiSearchTopicHolder) holder).itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the tag id is passed; unlike the new-topic list, no follow state or
                        // position goes with it.
                        Intent intent = new Intent(context, PaiTagActivity.class);
                        intent.putExtra("tag_id", topic.getId() + "");
                        context.startActivity(intent);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Inserts at index position minus 1. Passing getItemCount() appends before the footer; e.g.
     * with 20 results the count is 21, so new items start at index 20. Position must be from 1 to
     * getItemCount(), or addAll throws.
     */
    public void insertTopics(List<PaiSearchTopicEntity.DataEntity> MoreData, int position) {
        topics.addAll(position - 1, MoreData);
        notifyItemRangeInserted(position - 1, MoreData.size());
    }

    /**
     * Empties the list and rebinds all rows, leaving only the footer.
     */
    public void clearTopics() {
        topics.clear();
        notifyDataSetChanged();
    }

    static class PaiSearchTopicHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView descView;
        SimpleDraweeView iconView;
        RelativeLayout itemLayout;

        public PaiSearchTopicHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            descView = (TextView) itemView.findViewById(R.id.tv_description);
            iconView = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rel_item_topic);
        }

    }

    static class PaiSearchFooterHolder extends RecyclerView.ViewHolder {
        LinearLayout footerLayout;
        TextView noMoreView;
        TextView againView;
        ProgressBar loadingView;

        public PaiSearchFooterHolder(View itemView) {
            super(itemView);
            noMoreView = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            againView = (TextView) itemView.findViewById(R.id.tv_footer_again);
            loadingView = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            footerLayout = (LinearLayout) itemView.findViewById(R.id.ll_footer);
        }
    }

    /**
     * Changes the footer mode and rebinds only the footer row.
     */
    public void setLoadStateItem(int state) {
        this.loadState = state;
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Changes the footer mode and rebinds every row, not just the footer.
     */
    public void setLoadStateAndNotify(int State) {
        this.loadState = State;
        notifyDataSetChanged();
    }



}
