/*
 * Shows the user's own pai posts as a dated timeline with one footer row at the end. Each post row
 * shows a day and month taken from its dateline in seconds. A post from the same day as the row
 * above blanks those labels and gets a 5 dp divider instead of 30 dp. The first row shows the
 * today label instead, and its grid opens PaiPublishActivity. The adapter registers on the
 * application bus when constructed, so onEvent drops deleted posts until unregisterBus is called.
 */
package com.fentavex.net.forum.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Pai.PaiDetailActivity;
import com.fentavex.net.forum.activity.Pai.PaiPublishActivity;
import com.fentavex.net.forum.entity.my.MyPublishPaiEntity;
import com.fentavex.net.forum.event.PaiDeletedEvent;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.util.AtParser;
import com.fentavex.net.forum.util.DateUtil;
import com.fentavex.net.forum.util.StringUtils;
import com.fentavex.net.forum.wedgit.AutoSquaredUpFour;

import java.util.ArrayList;
import java.util.List;

public class MyPaiListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Handler handler;
    private Context context;
    /**
     * -1 matches none of the footer states 1 to 3, so the footer stays hidden until setFooterState
     * is called.
     */
    private int footerState = -1;
    private List<MyPublishPaiEntity> pais;
    private LayoutInflater inflater;


    public MyPaiListAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        // Registration here pairs with unregisterBus(); until that call, the bus delivers
        // PaiDeletedEvent to this adapter.
        MyApplication.getBus().register(this);
        pais = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // getItemViewType returns only 0 (post) and 1 (footer); any other type returns null.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_my_pai_publish_detail, parent, false);
            return new PaiHolder(view);
        } else if (viewType == 1) {
            View view = inflater.inflate(R.layout.item_footer, null, false);
            view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout
                    .LayoutParams.WRAP_CONTENT));
            return new FooterHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PaiHolder) {
            final PaiHolder paiHolder = (PaiHolder) holder;
            final MyPublishPaiEntity entity = pais.get(position);
            paiHolder.dayText.getPaint().setFakeBoldText(true);
            // dateline holds seconds, and appending "000" to its text turns it into milliseconds
            // for DateUtil. Example: "1500000000" becomes 1500000000000.
            Long stamp = Long.valueOf(entity.getDateline() + "000");
            paiHolder.dayText.setText("" + DateUtil.formatDay(stamp));
            // The same seconds-to-milliseconds step, done by multiplying by 1000, gives the same
            // value as the appended zeros.
            Long longMonth = Long.valueOf(entity.getDateline()) * 1000;
            paiHolder.monthText.setText("" + DateUtil.formatMonth(longMonth));
            // Posts with images show the photo grid in rightLayout; posts without images hide it
            // and show their parsed text in textOnlyLayout.
            if (entity.getImages().size() > 0) {
                paiHolder.rightLayout.setVisibility(View.VISIBLE);
                paiHolder.textOnlyLayout.setVisibility(View.GONE);
                paiHolder.photoGrid.setDatas(entity.getImages());
                int size = entity.getImages().size();

            } else {
                paiHolder.rightLayout.setVisibility(View.GONE);
                paiHolder.textOnlyLayout.setVisibility(View.VISIBLE);
                paiHolder.textContentText.setText(AtParser.parseContent(context, paiHolder.textContentText, entity
                        .getContent(), entity.getContent(), false, entity.getTags(), 0, 0, false));
                paiHolder.textContentText.setFocusable(false);
                // Tapping a text-only post's text block opens PaiDetailActivity with the post id.
                paiHolder.textOnlyLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PaiDetailActivity.class);
                        intent.putExtra("id", "" + entity.getId());
                        context.startActivity(intent);
                    }
                });
            }
            // contentText gets the parsed content for every post, with or without images.
            paiHolder.contentText.setText(AtParser.parseContent(context, paiHolder.contentText, entity
                    .getContent(), entity.getContent(), false, entity.getTags(), 0, 0, false));

            // Rows after the first get the usual date labels and detail-screen clicks; position 0
            // is set up separately below.
            if (position != 0) { // 第一项不作处理
                // A post counts as video only when it has a video object with a non-empty url and
                // a positive width; then the video icon replaces the photo count.
                if (entity.getVideo() != null && !StringUtils.isEmpty(entity.getVideo().getUrl()) && entity.getVideo()
                        .getWidth() > 0) { // 是视频
                    paiHolder.videoIcon.setVisibility(View.VISIBLE);
                    paiHolder.photoNumText.setVisibility(View.GONE);
                } else { // 不是视频
                    paiHolder.videoIcon.setVisibility(View.GONE);
                    paiHolder.photoNumText.setVisibility(View.VISIBLE);
                }
                paiHolder.dayText.setVisibility(View.VISIBLE);
                paiHolder.monthText.setVisibility(View.VISIBLE);
                paiHolder.todayText.setVisibility(View.GONE);
                paiHolder.photoNumText.setText(entity.getImgstr());

                // The right block and the photo grid both open PaiDetailActivity with the post id
                // as a String.
                paiHolder.rightLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PaiDetailActivity.class);
                        intent.putExtra("id", "" + entity.getId());
                        context.startActivity(intent);
                    }
                });
                paiHolder.photoGrid.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PaiDetailActivity.class);
                        intent.putExtra("id", "" + entity.getId());
                        context.startActivity(intent);
                    }
                });
            }

            // The first row hides the day, month, photo count and video icon and shows the today
            // label. Its right block loses its click, and its grid opens PaiPublishActivity.
            if (position == 0) {
                paiHolder.dayText.setVisibility(View.GONE);
                paiHolder.monthText.setVisibility(View.GONE);
                paiHolder.todayText.setVisibility(View.VISIBLE);
                paiHolder.photoNumText.setVisibility(View.GONE);
                paiHolder.videoIcon.setVisibility(View.GONE);
                paiHolder.rightLayout.setOnClickListener(null);
                // dp2px turns dp into pixels for the divider height: 5 dp here, and 30 dp between
                // different days below.
                paiHolder.divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout
                        .LayoutParams.MATCH_PARENT, AppUtil.dp2px(context, 5)));
                paiHolder.photoGrid.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PaiPublishActivity.class);
                        context.startActivity(intent);
                    }
                });
            } else {
                // 判断跟上一条记录是否是同一天的
                if (AppUtil.isSameDay(Long.valueOf(entity.getDateline()) *
                        1000, Long.valueOf(pais.get(position - 1).getDateline()) * 1000)) {
                    paiHolder.divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout
                            .LayoutParams.MATCH_PARENT, AppUtil.dp2px(context, 5)));
                    // Blanking works only because it runs after the day and month texts were set
                    // above; with the order reversed the date would show again.
                    paiHolder.dayText.setText("");
                    paiHolder.monthText.setText("");
                } else {
                    paiHolder.divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout
                            .LayoutParams.MATCH_PARENT, AppUtil.dp2px(context, 30)));
                }
            }
        } else { // 尾
            final FooterHolder refreshHolder = (FooterHolder) holder;
            // The footer is made visible first because the default branch hides the view, and a
            // recycled footer may still be hidden from an earlier bind.
            refreshHolder.itemView.setVisibility(View.VISIBLE);
            switch (footerState) {
                case 1:
                    refreshHolder.progressBar.setVisibility(View.VISIBLE);
                    refreshHolder.retryText.setVisibility(View.GONE);
                    refreshHolder.noMoreText.setVisibility(View.GONE);
                    break;
                case 2:
                    refreshHolder.progressBar.setVisibility(View.GONE);
                    refreshHolder.retryText.setVisibility(View.GONE);
                    refreshHolder.noMoreText.setVisibility(View.VISIBLE);
                    break;

                case 3:
                    refreshHolder.progressBar.setVisibility(View.GONE);
                    refreshHolder.retryText.setVisibility(View.VISIBLE);
                    refreshHolder.noMoreText.setVisibility(View.GONE);
                    break;
                // Any other state, including the initial -1, hides the whole footer view.
                default:
                    refreshHolder.itemView.setVisibility(View.GONE);
                    break;
            }
            refreshHolder.retryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping retry sends what = 1 to the host's Handler; footerState itself
                    // changes only through setFooterState.
                    handler.sendEmptyMessage(1);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer; with no posts, position 0 is the footer and no
        // post row is bound.
        if (position + 1 == getItemCount()) {
            return 1;
        } else {
            return 0;
        }
    }

    public void unregisterBus() {
        MyApplication.getBus().unregister(this);
    }

    /**
     * 这个是用在派删除的事件里
     */
    public void onEvent(PaiDeletedEvent event) {
        // Compares getPaiId() as text against each id. Only the first match is removed; with no
        // match the list is left unchanged.
        String index = "" + event.getPaiId();
        Log.d("debuguser", index);
        for (int i = 0; i < pais.size(); i++) {
            if (index.equals(pais.get(i).getId())) {
                pais.remove(i);
                // A full notify rebinds every row, so the post that moves into the removed slot is
                // compared again with its new neighbour above for same-day grouping.
                notifyDataSetChanged();
                break;
            }
        }

    }

    public void setFooterState(int state) {
        // Rebinds all rows, not only the footer.
        footerState = state;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        // The extra 1 is the footer row, so the count is never below 1.
        return pais.size() + 1;
    }

    public void addItems(List<MyPublishPaiEntity> list) {
        // Appends after the existing posts; the first-row today layout stays with whichever post
        // sits at position 0.
        pais.addAll(list);
        notifyDataSetChanged();
    }

    public void clearItems() {
        // After clearing, the footer stays as the only row.
        pais.clear();
        notifyDataSetChanged();
    }

    /**
     * Holder for one post row; each view is looked up once in the constructor.
     */
    public class PaiHolder extends RecyclerView.ViewHolder {

        TextView dayText;
        TextView monthText;
        RelativeLayout rightLayout;
        AutoSquaredUpFour photoGrid;
        TextView contentText;
        TextView photoNumText;
        TextView todayText;
        RelativeLayout textOnlyLayout;
        TextView textContentText;
        ImageView videoIcon;
        View itemView;
        View divider;

        public PaiHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            divider = itemView.findViewById(R.id.divier);
            dayText = (TextView) itemView.findViewById(R.id.day);
            monthText = (TextView) itemView.findViewById(R.id.month);
            rightLayout = (RelativeLayout) itemView.findViewById(R.id.ll_right);
            photoGrid = (AutoSquaredUpFour) itemView.findViewById(R.id.squareupfour);
            contentText = (TextView) itemView.findViewById(R.id.content);
            photoNumText = (TextView) itemView.findViewById(R.id.photo_num);
            todayText = (TextView) itemView.findViewById(R.id.tv_today);
            textOnlyLayout = (RelativeLayout) itemView.findViewById(R.id.ll_right_only_text);
            textContentText = (TextView) itemView.findViewById(R.id.tv_content);
            videoIcon = (ImageView) itemView.findViewById(R.id.imv_video);
        }
    }

    /**
     * Keeps its own itemView reference, which the bind code uses to show or hide the whole footer.
     */
    public class FooterHolder extends RecyclerView.ViewHolder {

        TextView retryText;
        ProgressBar progressBar;
        TextView noMoreText;
        View itemView;

        public FooterHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            noMoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            retryText = (TextView) itemView.findViewById(R.id.tv_footer_again);
        }
    }
}
