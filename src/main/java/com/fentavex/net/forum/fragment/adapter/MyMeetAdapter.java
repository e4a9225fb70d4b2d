/*
 * Shows a list of user entries followed by one footer row in a RecyclerView. Rows come from
 * setMeets, which replaces them, or appendMeets, which adds to them. The footer's look follows
 * footerState, which the host changes through setFooterState; in the failed state a tap on retry
 * sends message 1106 to the host's handler. Tapping a row opens PersonHomeActivity for that user.
 * In mode 1 each row also offers an unlike action: after confirmation it calls
 * MeetApi.dropMeetLike, and a result with ret 0 removes the row and posts a TotalHolder(2) event
 * on the application bus.
 */
package com.fentavex.net.forum.fragment.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.My.PersonHomeActivity;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.BaseResultEntity;
import com.fentavex.net.forum.entity.my.MyMeetEntity;
import com.fentavex.net.forum.model.TotalHolder;
import com.fentavex.net.forum.request.MeetApi;
import com.fentavex.net.forum.util.ImageLoader;
import com.fentavex.net.forum.util.LogUtil;
import com.fentavex.net.forum.wedgit.ConfirmDialog;
import com.fentavex.net.forum.wedgit.UserLevelLayout;

import java.util.ArrayList;
import java.util.List;

public class MyMeetAdapter extends RecyclerView.Adapter{
	
	private static final String TAG = "x";
	private Context context;
	private LayoutInflater inflater;
	private List<MyMeetEntity.MyMeetList> meetList;
	private Handler handler;
	private ProgressDialog progressDialog;
	// 1103 loading, 1104 load more, 1105 no more, 1106 load failed
	private int footerState = 1103;
	/**
	 * Only the value 1 is checked: it shows the unlike action and makes a successful unlike post
	 * the bus event; any other value hides the action.
	 */
	private int mode;
	/**
	 * Created on the first unlike tap and shared by every row afterwards.
	 */
	private ConfirmDialog unlikeDialog;
	/**
	 * Created on the first unlike and reused for later ones.
	 */
	private MeetApi<BaseResultEntity> unlikeRequest;
	
	public MyMeetAdapter(Context context, Handler handler, int mode){
		this.context = context;
		this.handler = handler;
		this.inflater = LayoutInflater.from(context);
		this.mode = mode;
		meetList = new ArrayList<>();
	}
	

	/**
	 * viewType comes from getItemViewType below, so only 1203 (footer) and 1204 (row) are
	 * expected; any other value is logged and null is returned.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		switch (viewType){
			case 1203:
				return new FooterViewHolder(inflater.inflate(R.layout.item_footer, parent, false));
			case 1204:
				return new MyMeetViewHolder(inflater.inflate(R.layout.item_my_meet, parent,false));
		}
		LogUtil.logVerbose(TAG, "onCreateViewHolder,no such type");
		return null;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		if (holder instanceof MyMeetViewHolder){
			MyMeetViewHolder myMeetHolder = (MyMeetViewHolder) holder;
			// The footer is always the last position, so a row position is always below
			// meetList.size().
			final MyMeetEntity.MyMeetList meet = meetList.get(position);
			ImageLoader.loadImage(myMeetHolder.avatar, Uri.parse(meet.getAvatar()));
			myMeetHolder.nameText.setText(meet.getUser_name());
			if (TextUtils.isEmpty(meet.getDistance())) {
				// The distance part is left out when it is empty, giving age丨height instead of
				// age丨height丨distance.
				myMeetHolder.ageText.setText(meet.getAge() + "丨" + meet.getHeight());
			}else {
				myMeetHolder.ageText.setText(meet.getAge() + "丨" + meet.getHeight() + "丨" + meet.getDistance());
			}
			// The numeric level is turned into a string by appending an empty string.
			myMeetHolder.levelLayout.setLevel(meet.getU_level() + "", meet.getU_level_name(),meet.getU_level_gender());
			// only mode 1 offers "unlike"
			if (mode == 1) {
				myMeetHolder.unlikeText.setVisibility(View.VISIBLE);
			}else {
				myMeetHolder.unlikeText.setVisibility(View.GONE);
			}
			
			
			myMeetHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, PersonHomeActivity.class);
					intent.putExtra("uid", meet.getUser_id() + "");
					context.startActivity(intent);
				}
			});
			
			// The position captured here is the one at bind time; after a removal,
			// notifyDataSetChanged rebinds the visible rows, so their later taps capture updated
			// positions.
			myMeetHolder.unlikeText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (unlikeDialog == null) {//取消喜欢确认
						unlikeDialog = new ConfirmDialog(context);
					}
					unlikeDialog.showMessage("确定取消喜欢Ta?","确定","取消");
					// The confirm and cancel listeners are set again on each tap because the
					// dialog is shared, so confirming acts on the user of the row tapped last.
					unlikeDialog.getConfirmView().setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							unlikeUser(meet.getUser_id(), position);
							unlikeDialog.dismiss();
						}
					});
					unlikeDialog.getCancelView().setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							unlikeDialog.dismiss();
						}
					});
				}
			});
		}else if (holder instanceof FooterViewHolder){
			bindFooter(holder);
		}
	}
	
	//取消喜欢
	private void unlikeUser(int userId, final int position) {
		// Shows the progress dialog, then asks the server to drop the like for userId. Both
		// callbacks close the dialog, and only a result with ret 0 removes the row at position.
		if (unlikeRequest == null) {
			unlikeRequest = new MeetApi<>();
		}
		
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context);
		}
		progressDialog.setMessage("正在加载中");
		progressDialog.show();
		
		unlikeRequest.dropMeetLike(userId, new ApiResultCallback() {
			@Override
			public void onSuccess(Object result) {
				// The result is cast to BaseResultEntity and handled in handleResult below.
				handleResult((BaseResultEntity) result);
			}
			
			@Override
			public void onError(com.squareup.okhttp.Request request, Exception e, int statusCode) {
				super.onError(request, e, statusCode);
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
			
			public void handleResult(BaseResultEntity entity) {
				// The base onSuccess is called here because the overridden onSuccess hands its
				// work to this method instead.
				super.onSuccess(entity);
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				if (entity.getRet() == 0) {
					meetList.remove(position);
					// This refreshes every row, footer included, so positions captured by click
					// listeners are renewed.
					notifyDataSetChanged();
					if (mode == 1) {
						MyApplication.getBus().post(new TotalHolder(2));
					}
				}
			}
		});
		
	}

	@Override
	public int getItemCount() {
		// The extra slot is the footer, so an empty list still has a count of 1 and shows only the
		// footer.
		return meetList.size() + 1;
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
						// The host's handler decides what the retry does when it receives 1106.
						handler.sendEmptyMessage(1106);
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
	 * A null list is ignored and keeps the current rows; otherwise the rows are replaced.
	 */
	public void setMeets(List<MyMeetEntity.MyMeetList> list) {
		if (list != null) {
			meetList.clear();
			meetList.addAll(list);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * A null list is ignored.
	 */
	public void appendMeets(List<MyMeetEntity.MyMeetList> list) {
		if (list != null) {
			meetList.addAll(list);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getItemViewType(int position) {
		// last position is the footer (1203), the rest are items (1204)
		if (position + 1 == getItemCount()){
			return 1203;
		}else {
			return 1204;
		}
	}
	
	/**
	 * Looks up each child view once when the holder is created, so binding does not have to search
	 * for them again.
	 */
	class  MyMeetViewHolder extends RecyclerView.ViewHolder{
		SimpleDraweeView avatar;
		TextView nameText, ageText, unlikeText;
		UserLevelLayout levelLayout  ;
		ConstraintLayout rootLayout;
		public MyMeetViewHolder(View itemView) {
			super(itemView);
			avatar = (SimpleDraweeView) itemView.findViewById(R.id.smv_avatar);
			nameText = (TextView) itemView.findViewById(R.id.tv_name);
			unlikeText = (TextView) itemView.findViewById(R.id.tv_unlike);
			ageText = (TextView) itemView.findViewById(R.id.tv_age);
			levelLayout = (UserLevelLayout) itemView.findViewById(R.id.user_level);
			rootLayout  = (ConstraintLayout) itemView.findViewById(R.id.cl_root);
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
