/*
 * Shows reward entries followed by one footer row in a RecyclerView. Rows are replaced through
 * setRewards or added through appendRewards. The footer's look follows footerState, which the host
 * changes through setFooterState; in the failed state a tap on retry sends message 1103 to the
 * host's handler. Tapping a row opens the reward's source according to its source type: a forum
 * post, a pai detail page, or a web link. Any other type shows a toast that includes the unknown
 * type.
 */
package com.fentavex.net.forum.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Forum.PostActivity;
import com.fentavex.net.forum.activity.Pai.PaiDetailActivity;
import com.fentavex.net.forum.entity.my.MyRewardBalanceEntity;
import com.fentavex.net.forum.util.ActivityNavigator;
import com.fentavex.net.forum.util.ImageLoader;
import com.fentavex.net.forum.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class RewardBalanceAdapter extends RecyclerView.Adapter {
	
	private static final String TAG = "y";
	Context context;
	List<MyRewardBalanceEntity.MyRewardBalanceData> rewardList;
	private LayoutInflater inflater;
	// 1103 loading, 1104 load more, 1105 no more, 1106 load failed
	private  int footerState = 1103;
	Handler handler;
	private int mode;
	
	public RewardBalanceAdapter(Context context, Handler handler, int mode) {
		this.context = context;
		this.rewardList = new ArrayList<>();
		this.handler = handler;
		this.mode = mode;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getItemCount() {
		return rewardList.size()+1;
	}

	@Override
	public int getItemViewType(int position) {
		// last position is the footer (1203), the rest are items (1204)
		if (position < getItemCount() - 1) {
			return 1204;
		} else {
			return 1203;
		}
	}

	/**
	 * Any view type other than 1203 or 1204 is logged and null is returned.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		switch (viewType) {
			case 1203:
				return new FooterViewHolder(inflater.inflate(R.layout.item_footer, parent, false));
			case 1204:
				return new RewardBalanceViewHolder(inflater.inflate(R.layout.item_reward_balance, parent,false));
		}
		LogUtil.logVerbose(TAG, "onCreateViewHolder,no such type");
		return null;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof RewardBalanceViewHolder) {
			// The footer is last, so a row position is always a valid index into rewardList.
			final MyRewardBalanceEntity.MyRewardBalanceData reward = rewardList.get(position);
			RewardBalanceViewHolder rewardHolder = (RewardBalanceViewHolder) holder;
			ImageLoader.loadAvatar(context, rewardHolder.avatar,reward.getAvatar());
			rewardHolder.nameText.setText(reward.getUsername());
			rewardHolder.timeText.setText(reward.getDate());
			rewardHolder.contentText.setText(reward.getDesc());
			rewardHolder.moneyText.setText(reward.getAmount());
			
			// The VIP badge is shown only when vip equals 1.
			if (reward.getVip() == 1) {
				rewardHolder.vipImage.setVisibility(View.VISIBLE);
			}else {
				rewardHolder.vipImage.setVisibility(View.GONE);
			}
			rewardHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 1 forum post, 2 pai detail, 3 web link
					switch (reward.getSourcetype()) {
						case 1:
							Intent forumIntent = new Intent(context, PostActivity.class);
							// The source id is passed as a string extra under "tid" for a post;
							// the pai case below uses "id".
							forumIntent.putExtra("tid", String.valueOf(reward.getSourceid()));
							context.startActivity(forumIntent);
							break;
						case 2:
							Intent intent = new Intent(context, PaiDetailActivity.class);
							intent.putExtra("id", String.valueOf(reward.getSourceid()));
							context.startActivity(intent);
							break;
						case 3:
							ActivityNavigator.openWebview(context,reward.getSourcelink(),null);
							break;
						default:
							// The toast includes the unexpected type so it can be seen on screen.
							Toast.makeText(context,"跳转类型错误" + reward.getSourcetype(),Toast.LENGTH_SHORT).show();
					}
				}
			});
		}else if (holder instanceof FooterViewHolder){
			bindFooter(holder);
		}
	}

	/**
	 * Each state makes exactly one of the four footer views visible. A state outside 1103 to 1106
	 * leaves the views as they were last bound.
	 */
	private void bindFooter(RecyclerView.ViewHolder holder){
		FooterViewHolder footerHolder = (FooterViewHolder) holder ;
		switch (footerState){
			case 1103:
				footerHolder.progressBar.setVisibility(View.VISIBLE);
				footerHolder.loadMoreText.setVisibility(View.GONE);
				footerHolder.noMoreText.setVisibility(View.GONE);
				footerHolder.retryText.setVisibility(View.GONE);
				break;
			case 1104:
				footerHolder.progressBar.setVisibility(View.GONE);
				footerHolder.loadMoreText.setVisibility(View.VISIBLE);
				footerHolder.noMoreText.setVisibility(View.GONE);
				footerHolder.retryText.setVisibility(View.GONE);
				break;
			case 1105:
				footerHolder.loadMoreText.setVisibility(View.GONE);
				footerHolder.progressBar.setVisibility(View.GONE);
				footerHolder.noMoreText.setVisibility(View.VISIBLE);
				footerHolder.retryText.setVisibility(View.GONE);
				break;
			case 1106:
				footerHolder.loadMoreText.setVisibility(View.GONE);
				footerHolder.progressBar.setVisibility(View.GONE);
				footerHolder.noMoreText.setVisibility(View.GONE);
				footerHolder.retryText.setVisibility(View.VISIBLE);
				footerHolder.retryText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Retry sends 1103, the loading state code, to the host's handler, which
						// decides what happens next.
						handler.sendEmptyMessage(1103);
					}
				});
				break;
		}
	}

	/**
	 * Only the last position, the footer, is redrawn.
	 */
	public void setFooterState(int state) {
		this.footerState = state;
		notifyItemChanged(getItemCount() - 1);
	}

	/**
	 * There is no null check here, so list must not be null.
	 */
	public void appendRewards(List<MyRewardBalanceEntity.MyRewardBalanceData> list) {
		rewardList.addAll(list);
		notifyDataSetChanged();
	}
	
	/**
	 * list must not be null. The old rows are cleared before the new ones are added, and then the
	 * whole list is redrawn.
	 */
	public void setRewards(List<MyRewardBalanceEntity.MyRewardBalanceData> list) {
		rewardList.clear();
		rewardList.addAll(list);
		notifyDataSetChanged();
	}
	
	class RewardBalanceViewHolder extends  RecyclerView.ViewHolder{
		SimpleDraweeView avatar;
		ImageView vipImage;
		TextView nameText,timeText,contentText,moneyText;
		/**
		 * Holds the same view that the base class keeps as itemView.
		 */
		View itemView;
		RewardBalanceViewHolder(View itemView) {
			super(itemView);
			this.itemView = itemView;
			avatar = (SimpleDraweeView) itemView.findViewById(R.id.sdv_header);
			vipImage = (ImageView) itemView.findViewById(R.id.imv_vip);
			nameText = (TextView) itemView.findViewById(R.id.tv_name);
			timeText = (TextView) itemView.findViewById(R.id.tv_time);
			contentText = (TextView) itemView.findViewById(R.id.tv_content);
			moneyText = (TextView) itemView.findViewById(R.id.tv_money);
		}
		
	}
	
	class FooterViewHolder extends RecyclerView.ViewHolder{
		TextView loadMoreText;
		ProgressBar progressBar;
		TextView noMoreText;
		TextView retryText;
		LinearLayout footerLayout;
		
		public FooterViewHolder(View itemView) {
			super(itemView);
			progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
			noMoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
			retryText = (TextView) itemView.findViewById(R.id.tv_footer_again);
			loadMoreText = (TextView) itemView.findViewById(R.id.tv_footer_loadmore);
			footerLayout = (LinearLayout) itemView.findViewById(R.id.ll_footer);
		
		}
	}
}
