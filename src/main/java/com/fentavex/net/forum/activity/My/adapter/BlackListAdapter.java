/*
 * Shows the user's blacklist in a RecyclerView: one row per BlackListEntity.BadMan, plus one
 * footer row that is always last. The owner pages data in with addItems and drives the footer with
 * setFooterState. An error footer sends MSG_RELOAD to the owner's Handler when tapped. Tapping a
 * row's button calls addToBlackList or removeFromBlackList. These send ChatApi.getBadmanRecord and
 * show the shared progress dialog in onBefore. On a reply with ret 0, they flip the row's isRemove
 * flag, redraw the list and update BlackListSync. The next bind then shows the opposite button.
 */
package com.fentavex.net.forum.activity.My.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.chat.Chat_BadManEntity;
import com.fentavex.net.forum.entity.my.BlackListEntity;
import com.fentavex.net.forum.request.ChatApi;
import com.fentavex.net.forum.util.BlackListSync;
import com.fentavex.net.forum.util.ImageLoader;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

// 黑名单列表
public class BlackListAdapter extends RecyclerView.Adapter {


    Context context;
    Handler handler;
    /**
     * Adapter position i maps to blackList.get(i) for i < size. Position size is the footer.
     */
    List<BlackListEntity.BadMan> blackList;//数据集
    /**
     * Holds one of the STATE_* values below and starts at STATE_READY, which shows the spinner.
     * Only updateFooter reads it.
     */
    private int footerState = STATE_READY;
    /**
     * One dialog serves both add and remove requests. The message is set before each request, and
     * onBefore shows the dialog.
     */
    private ProgressDialog progressDialog;
    private ChatApi<Chat_BadManEntity> requestClient;

    public BlackListAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        this.blackList = new ArrayList<BlackListEntity.BadMan>();
        requestClient = new ChatApi<>();
        progressDialog=new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);


    }
    @Override
    public int getItemViewType(int position) {
        // The footer is always the last position. With an empty list getItemCount() is 1, so
        // position 0 is the footer.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else
            return TYPE_ITEM;
    }

    /**
     * An empty list changes nothing, and a null list throws on size(). The first batch redraws
     * everything. Later batches are inserted after the existing rows. For example, with 10 rows
     * and 5 new ones, rows 10 to 14 are inserted and the footer moves to position 15.
     */
    public void addItems(List<BlackListEntity.BadMan> badManList) {
        if(badManList.size()>0) {
        int oldsize = blackList.size();
        if (oldsize == 0) {
            blackList.addAll(badManList);
            notifyDataSetChanged();
        } else {
            blackList.addAll(this.blackList.size(), badManList);
            notifyItemRangeInserted(oldsize, badManList.size());
        }
       }
}
    /**
     * Only the last position is redrawn. Its onBindViewHolder call reaches updateFooter with the
     * new state.
     */
    public void setFooterState(int state) {
        footerState = state;
        notifyItemChanged(this.getItemCount() - 1);
    }
    @Override
    public int getItemCount() {
        // The extra 1 is the footer row.
        return blackList.size() + 1;
    }
    /**
     * The footer stays, so after clearing there is still one position.
     */
    public void clearItems() {
        blackList.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // TYPE_ITEM comes from getItemViewType. Any other type gets a footer holder.
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_black_list, parent, false);
            // Only item rows are passed through AutoUtils.autoSize. Footer rows are inflated as
            // they are.
            com.zhy.autolayout.utils.AutoUtils.autoSize(view);
            return new ItemViewHolder(view);
        } else {
            return new FooterViewHolder(LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {
            // This is safe because the footer is last, so any item position is below
            // blackList.size().
            final BlackListEntity.BadMan badMan = blackList.get(position);
            ItemViewHolder itemHolder = (ItemViewHolder) holder;

            ImageLoader.loadImage(itemHolder.head, Uri.parse(badMan.getAvatar()));
            itemHolder.txNickname.setText(badMan.getNickname());
            // isRemove true means the user was taken off the list. The button then offers to block
            // again ("拉黑") with the add drawable. Otherwise it offers removal ("移除").
            if(badMan.isRemove()){
                itemHolder.btnRemove.setContentDescription("拉黑");
                itemHolder.btnRemove.setBackgroundResource(R.drawable.selector_add_black);
            }else{
                itemHolder.btnRemove.setContentDescription("移除");
                itemHolder.btnRemove.setBackgroundResource(R.drawable.selector_remove_black);
            }
            // The listener captures badMan and this bind's position. The request callbacks later
            // use that position to index blackList.
            itemHolder.btnRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 已移出的用户可重新加入黑名单
                    if(badMan.isRemove()){
                        addToBlackList(badMan.getUser_id(),position);

                    }else {
                        removeFromBlackList(badMan.getUser_id(),position);
                    }

                }
            });



        } else if (holder instanceof FooterViewHolder) {
            updateFooter(holder);
        }
    }

    /**
     * Sends getBadmanRecord with "0" for adding and the user id as a string. removeFromBlackList
     * sends "1" for the reverse.
     */
    private void addToBlackList(final int friendId, final int position) {
        progressDialog.setMessage("正在加入黑名单...");
        requestClient.getBadmanRecord("0", friendId + "",
                new ApiResultCallback() {

                    @Override
                    public void onSuccess(Object data) {
                        // The reply is cast to Chat_BadManEntity and handled in handleResult.
                        handleResult((Chat_BadManEntity) data);
                    }

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        // If the dialog is already showing from an earlier request, it is
                        // dismissed and shown again, so there is only ever one.
                        if (progressDialog!=null){
                            if (progressDialog.isShowing()){
                                progressDialog.dismiss();
                            }
                            progressDialog.show();
                        }
                    }

                    @Override
                    public void onAfter() {
                        // onAfter leaves the dialog alone. Dismissal happens in handleResult or
                        // onError.
                        super.onAfter();

                    }

                    @Override
                    public void onError(Request request, Exception e,int code) {
                        if (progressDialog!=null&&progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                        // A failed request only dismisses the dialog and shows "出错啦". Row state is
                        // unchanged.
                        Toast.makeText(context, "出错啦", Toast.LENGTH_SHORT).show();
                    }

                    public void handleResult(Chat_BadManEntity res) {
                        super.onSuccess(res);
                        // Only ret 0 counts as success. Any other ret shows no toast and changes
                        // nothing, and the dialog is still dismissed below.
                        if(res.getRet()==0) {
                            Toast.makeText(context, "加入成功", Toast.LENGTH_SHORT).show();
                            // Setting isRemove to false makes the next bind show the remove button
                            // again. notifyDataSetChanged rebinds every row, and BlackListSync
                            // records the id as blocked.
                            blackList.get(position).setRemove(false);
                            BlackListAdapter.this.notifyDataSetChanged();
                            BlackListSync.addUser(String.valueOf(friendId));

                        }
                        if (progressDialog!=null&&progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }


                    }
                });
    }

    /**
     * READY shows only the spinner, LOADING only the load-more text, and ERROR only the retry
     * text. DONE hides all four views. A value that is none of these leaves the visibilities as
     * they were.
     */
    private void updateFooter(RecyclerView.ViewHolder holder) {
        FooterViewHolder mholder = (FooterViewHolder) holder;
        switch (footerState) {
            case STATE_READY:
                mholder.proFooter.setVisibility(View.VISIBLE);
                mholder.tvFooterLoadMore.setVisibility(View.GONE);
                mholder.tvFooterNomore.setVisibility(View.GONE);
                mholder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case STATE_LOADING:
                mholder.proFooter.setVisibility(View.GONE);
                mholder.tvFooterLoadMore.setVisibility(View.VISIBLE);
                mholder.tvFooterNomore.setVisibility(View.GONE);
                mholder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case STATE_DONE:
                mholder.proFooter.setVisibility(View.GONE);
                mholder.tvFooterLoadMore.setVisibility(View.GONE);
                mholder.tvFooterNomore.setVisibility(View.GONE);
                mholder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case STATE_ERROR:
                mholder.proFooter.setVisibility(View.GONE);
                mholder.tvFooterLoadMore.setVisibility(View.GONE);
                mholder.tvFooterNomore.setVisibility(View.GONE);
                mholder.tvFooterAgain.setVisibility(View.VISIBLE);
                // The listener is reset each time the footer binds in the error state. A tap sends
                // MSG_RELOAD to the Handler given to the constructor, and that Handler decides how
                // to reload.
                mholder.tvFooterAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.sendEmptyMessage(MSG_RELOAD);
                    }
                });
                break;
        }
    }
    /**
     * Mirrors addToBlackList with "1". Here the dialog is dismissed before ret is checked, so any
     * reply closes it.
     */
    private void removeFromBlackList(final int friendId, final int position) {
       progressDialog.setMessage("正在移出黑名单...");

        requestClient.getBadmanRecord("1", friendId + "",
                                           new ApiResultCallback() {

                                               @Override
                                               public void onSuccess(Object response) {
                                                   handleResult((Chat_BadManEntity) response);
                                               }

                                               @Override
                                               public void onBefore(Request request) {
                                                   super.onBefore(request);
                                                   if (progressDialog!=null){
                                                       if (progressDialog.isShowing()){
                                                           progressDialog.dismiss();
                                                       }
                                                       progressDialog.show();
                                                   }
                                               }

                                               @Override
                                               public void onAfter() {
                                                   super.onAfter();

                                               }

                                               @Override
                                               public void onError(Request request, Exception e,int code) {
                                                   if (progressDialog!=null&&progressDialog.isShowing()){
                                                       progressDialog.dismiss();
                                                   }
                                                   Toast.makeText(context, "出错啦", Toast.LENGTH_SHORT).show();
                                               }

                                               public void handleResult(Chat_BadManEntity res) {
                                                   super.onSuccess(res);
                                                   if (progressDialog!=null&&progressDialog.isShowing()){
                                                       progressDialog.dismiss();
                                                   }
                                                   if(res.getRet()==0) {
                                                       Toast.makeText(context, "移出成功", Toast.LENGTH_SHORT).show();
                                                       // Setting isRemove to true turns the row's button
                                                       // into the re-block button on the next bind.
                                                       // BlackListSync drops the id.
                                                       blackList.get(position).setRemove(true);
                                                       BlackListAdapter.this.notifyDataSetChanged();
                                                       BlackListSync.removeUser(String.valueOf(friendId));

                                                   }

                                                   }
                                           	 });
    }
    /**
     * The Message.what value sent on retry. The owner's Handler must test for this value.
     */
    private static final int MSG_RELOAD = 1204;

    /**
     * ButterKnife.bind fills these fields through BlackListAdapter$FooterViewHolder_ViewBinding.
     * Each id must exist in item_footer.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.pro_footer)
        ProgressBar proFooter;
        @BindView(R.id.tv_footer_nomore)
        TextView tvFooterNomore;
        @BindView(R.id.tv_footer_again)
        TextView tvFooterAgain;
        @BindView(R.id.ll_footer)
        LinearLayout llFooter;
        @BindView(R.id.tv_footer_loadmore)
        TextView tvFooterLoadMore;

        public FooterViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

        }
    }

    /**
     * Fields are filled through BlackListAdapter$ItemViewHolder_ViewBinding from item_black_list.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.head)
        SimpleDraweeView head;
        @BindView(R.id.tx_nickname)
        TextView txNickname;
        @BindView(R.id.btn_remove)
        ImageButton btnRemove;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
    //type
    static final int TYPE_FOOTER = 1;
    /**
     * These values are returned by getItemViewType and compared in onCreateViewHolder.
     */
    static final int TYPE_ITEM = 0;
    //footer state
    static final int STATE_READY = 5;
    /**
     * setFooterState expects one of STATE_READY to STATE_ERROR (5 to 8). They are separate from
     * the view type values.
     */
    static final int STATE_LOADING = 6;
    static final int STATE_DONE = 7;
    static final int STATE_ERROR = 8;

}
