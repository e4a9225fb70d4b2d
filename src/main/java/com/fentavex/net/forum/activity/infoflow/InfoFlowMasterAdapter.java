/*
 * Lists recommended users in a RecyclerView; each row has an avatar, a name and a follow button.
 * setMasters replaces the backing list. Each bind links the follow button to a login check and a
 * follow request, and links the row itself to a jump by the user's direct value. followUser shares
 * one lazily created ProgressDialog and one UserApi client across all rows. It shows the dialog
 * during the request and, when the reply's ret is 0, marks the user followed and swaps the icon in
 * place without a rebind.
 */
package com.fentavex.net.forum.activity.infoflow;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.LoginActivity;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.SimpleReplyEntity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowMasterEntity;
import com.fentavex.net.forum.request.UserApi;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.util.ImageLoader;
import com.fentavex.net.forum.util.UserManager;

import java.util.ArrayList;
import java.util.List;

public class InfoFlowMasterAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Owned by this adapter and changed only through setMasters, which copies the given elements
     * into it.
     */
    private List<InfoFlowMasterEntity.ItemsBean> masters;
    private LayoutInflater inflater;
    /**
     * Created on the first follow and reused after that; it is shown for each request and
     * dismissed on success or error.
     */
    private ProgressDialog progressDialog;

    public InfoFlowMasterAdapter(Context context) {
        this.context = context;
        masters = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MasterViewHolder(inflater.inflate(R.layout.item_master_recommend, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MasterViewHolder viewHolder = (MasterViewHolder) holder;
        final InfoFlowMasterEntity.ItemsBean master = masters.get(position);
        viewHolder.nameView.setText(master.getUsername());
        ImageLoader.loadImage(viewHolder.avatarView, master.getAvatar() + "", 100, 100);
        // The icon is set from the model on every bind, so a recycled holder does not keep another
        // user's follow state.
        setFollowIcon(master.isFollow(), viewHolder.followButton);

        viewHolder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fast repeat tap is dropped before any login check or request is made.
                if (AppUtil.isFastDoubleClick()) {
                    return;
                }
                if (UserManager.getInstance().isLogin()) {
                    //登录了
                    if (!master.isFollow()) {
                        // Only users not yet followed send a request; tapping an already followed
                        // user does nothing, and there is no unfollow path here.
                        followUser(master.getUser_id(), viewHolder.followButton, position);
                    }
                } else {
                    // A user who is not logged in is sent to the login screen instead of
                    // following.
                    context.startActivity(new Intent(context, LoginActivity.class));
                }
            }
        });

        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtil.isFastDoubleClick()) {
                    return;
                }
                // A tap on the row navigates by the user's direct value and need_login flag,
                // behind the same double-tap guard.
                AppUtil.jumpByDirect(context,
                        master.getDirect(),
                        master.getNeed_login());
            }
        });
    }

    /**
     * Picks icon_info_follow when the flag is false and icon_info_followed when it is true.
     */
    private void setFollowIcon(boolean isFollow, ImageView followButton) {
        if (!isFollow) {
            followButton.setImageResource(R.mipmap.icon_info_follow);
        } else {
            followButton.setImageResource(R.mipmap.icon_info_followed);
        }
    }

    public void setMasters(List<InfoFlowMasterEntity.ItemsBean> entities) {
        // clear followed by addAll copies the elements, so later changes to the caller's list do
        // not reach the adapter until setMasters is called again.
        masters.clear();
        masters.addAll(entities);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return masters != null ? masters.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return 1003;
    }

    class MasterViewHolder extends RecyclerView.ViewHolder {
        ImageView followButton;
        SimpleDraweeView avatarView;
        TextView nameView;
        View rootView;

        public MasterViewHolder(View itemView) {
            super(itemView);
            followButton = (ImageView) itemView.findViewById(R.id.tv_follow);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
            nameView = (TextView) itemView.findViewById(R.id.tv_title);
            rootView = itemView;
        }
    }

    /**
     * 关注用户
     */
    private void followUser(int userId, final ImageView followButton, final int position) {
        // The dialog is built once, with a spinner style and a fixed message, and later follows
        // reuse it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("正在关注...");
        }
        progressDialog.show();
        if (requestClient == null) {
            requestClient = new UserApi<>();
        }
        // The user id is sent as a string along with a second argument of 1; the callback runs
        // when the request finishes.
        requestClient.followUser(userId + "", 1, new ApiResultCallback() {
            @Override
            public void onSuccess(Object response) {
                handleFollowSuccess((SimpleReplyEntity) response);
            }

            @Override
            public void onError(com.squareup.okhttp.Request response, Exception e, int code) {
                // The base callback's error handling runs first, and then the dialog is closed so
                // it does not stay on screen after a failed request.
                super.onError(response, e, code);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            public void handleFollowSuccess(SimpleReplyEntity response) {
                // Passes the reply to the base onSuccess before this adapter's own handling.
                super.onSuccess(response);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (response.getRet() == 0) {
                    // position and followButton were captured when the row was bound. The model
                    // and the icon are updated directly, with no notify call.
                    masters.get(position).setFollow(true);
                    setFollowIcon(true, followButton);
                }
            }
        });
    }

    /**
     * Created lazily by followUser and reused for every later follow request.
     */
    private UserApi<SimpleReplyEntity> requestClient;
}
