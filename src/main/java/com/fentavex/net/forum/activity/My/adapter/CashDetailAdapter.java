/*
 * Lists cash detail records in a RecyclerView. Each row shows the amount and time, and one footer
 * row always comes last. setItems replaces the rows and addItems appends them, and both redraw
 * everything. setFooterState picks one of four footer looks and redraws only the footer. The
 * footer holder finds its views with findViewById, and the item holder uses ButterKnife.
 */
package com.fentavex.net.forum.activity.My.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.entity.gift.GiftCashDetailEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 现金详情数据适配器
 */
public class CashDetailAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<GiftCashDetailEntity.DataEntity.CashDetailData> items;
    /**
     * Footer state values are 1 to 4, as commented in onBindViewHolder. It starts at 1, which
     * shows the spinner.
     */
    private int footerState = 1;
    private LayoutInflater inflater;

    public CashDetailAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 1 is the footer and 0 is an item, as returned by getItemViewType.
        if (viewType == 1) {
            View view = inflater.inflate(R.layout.item_footer, parent, false);
            return new CashDetailFooterViewHolder(view);
        } else {
            return new ViewHolder(inflater.inflate(R.layout.item_cash_detail, parent, false));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer. With no items, position 0 is the footer.
        if (position + 1 == getItemCount()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CashDetailFooterViewHolder) {
            CashDetailFooterViewHolder footerViewHolder = (CashDetailFooterViewHolder) holder;
            // A state outside 1 to 4 leaves the footer views as they were last bound.
            switch (footerState) {
                case 1:    // 上拉加载
                    footerViewHolder.proFooter.setVisibility(View.VISIBLE);
                    footerViewHolder.tvFooterAgain.setVisibility(View.GONE);
                    footerViewHolder.tvFooterNomore.setVisibility(View.GONE);
                    footerViewHolder.tvFooterLoadMore.setVisibility(View.GONE);
                    break;
                case 2:     //上拉结束
                    footerViewHolder.proFooter.setVisibility(View.GONE);
                    footerViewHolder.tvFooterAgain.setVisibility(View.GONE);
                    footerViewHolder.tvFooterNomore.setVisibility(View.VISIBLE);
                    footerViewHolder.tvFooterLoadMore.setVisibility(View.GONE);
                    break;
                case 3:   //加载错误
                    footerViewHolder.proFooter.setVisibility(View.GONE);
                    footerViewHolder.tvFooterAgain.setVisibility(View.VISIBLE);
                    footerViewHolder.tvFooterNomore.setVisibility(View.GONE);
                    footerViewHolder.tvFooterLoadMore.setVisibility(View.GONE);
                    break;
                case 4:          //加载中
                    footerViewHolder.tvFooterLoadMore.setVisibility(View.VISIBLE);
                    footerViewHolder.proFooter.setVisibility(View.GONE);
                    footerViewHolder.tvFooterAgain.setVisibility(View.GONE);
                    footerViewHolder.tvFooterNomore.setVisibility(View.GONE);
                    break;
            }
        } else {
            ViewHolder itemViewHolder = (ViewHolder) holder;
            // Here position is below items.size(), because only the last position is the footer.
            GiftCashDetailEntity.DataEntity.CashDetailData cashDetailData = items.get(position);
            itemViewHolder.tv_num.setText(cashDetailData.getNum());
            itemViewHolder.tv_time.setText(cashDetailData.getTime());
        }
    }

    public void setFooterState(int state) {
        footerState = state;
        // Only the footer position is redrawn, which applies the new state in onBindViewHolder.
        notifyItemChanged(getItemCount() - 1);
    }

    public void setItems(List<GiftCashDetailEntity.DataEntity.CashDetailData> items) {
        // A null list is ignored and keeps the current rows. An empty list clears them, leaving
        // only the footer.
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void addItems(List<GiftCashDetailEntity.DataEntity.CashDetailData> items) {
        if (items != null) {
            // For example, 10 rows plus 5 gives 15 rows, with the footer at position 15. The whole
            // list is rebound.
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the footer row.
        return items.size() + 1;
    }

    /**
     * Views are looked up with findViewById, so an id missing from item_footer leaves that field
     * null instead of failing at construction.
     */
    static class CashDetailFooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar proFooter;
        TextView tvFooterNomore, tvFooterAgain, tvFooterLoadMore;
        LinearLayout llFooter;

        public CashDetailFooterViewHolder(View itemView) {
            super(itemView);
            tvFooterNomore = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            tvFooterAgain = (TextView) itemView.findViewById(R.id.tv_footer_again);
            tvFooterLoadMore = (TextView) itemView.findViewById(R.id.tv_footer_loadmore);
            proFooter = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            llFooter = (LinearLayout) itemView.findViewById(R.id.ll_footer);
        }
    }

    /**
     * Fields are filled by ButterKnife through CashDetailAdapter$ViewHolder_ViewBinding from
     * item_cash_detail.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_num)
        TextView tv_num;
        @BindView(R.id.tv_time)
        TextView tv_time;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
