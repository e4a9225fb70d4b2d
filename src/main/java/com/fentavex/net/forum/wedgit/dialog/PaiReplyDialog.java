/*
 * Bottom menu for one reply under a pai. It offers copy, cancel, admin management, and a single
 * slot that becomes delete for the reply's author or report for everyone else. The constructor
 * looks up the reply at replyIndex, and then init sets the layout, finds the views, sizes the
 * window and attaches listeners, in that order. A successful delete changes the caller's pai
 * object directly, lowering its reply count and removing the reply from its list, and then
 * refreshes the caller's adapter.
 */
package com.fentavex.net.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.ReportActivity;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.callback.ApiUrls;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowPaiEntity;
import com.fentavex.net.forum.entity.SimpleReplyEntity;
import com.fentavex.net.forum.request.PaiApi;
import com.fentavex.net.forum.util.ActivityNavigator;
import com.fentavex.net.forum.util.UserManager;
import com.squareup.okhttp.Request;

public class PaiReplyDialog extends Dialog {

    private TextView copyView;
    private TextView cancelView;
    private TextView reportView;
    private TextView managerView;
    private Context context;
    private InfoFlowPaiEntity pai;
    private int paiId;
    private InfoFlowPaiEntity.Reply reply;
    private int replyIndex;
    private RecyclerView.Adapter adapter;

    /**
     * replyIndex must be a valid position in pai.getReplies(), because get is called on it
     * immediately.
     */
    public PaiReplyDialog(Context context, InfoFlowPaiEntity pai, int replyIndex, RecyclerView.Adapter adapter) {
        super(context, R.style.DialogTheme);
        this.context = context;
        this.pai = pai;
        this.paiId = pai.getId();
        this.replyIndex = replyIndex;
        this.reply = pai.getReplies().get(replyIndex);
        this.adapter = adapter;

        init();
    }

    /**
     * setContentView has to come first, since bindViews finds every view through the window.
     */
    public void init() {
        setContentView(R.layout.pai_reply_dialog);

        bindViews();
        configureWindow();
        bindListeners();
    }

    private void bindViews() {
        LayoutInflater.from(context).inflate(R.layout.pai_reply_dialog, null);

        copyView = (TextView) getWindow().findViewById(R.id.copy);
        cancelView = (TextView) getWindow().findViewById(R.id.cancel);
        reportView = (TextView) getWindow().findViewById(R.id.report);
        managerView = (TextView) getWindow().findViewById(R.id.tv_manager);

        // The manager item is visible only when the app reports admin rights.
        if (MyApplication.getInstance().getIsAdmin()) {
            managerView.setVisibility(View.VISIBLE);
        } else {
            managerView.setVisibility(View.GONE);
        }
    }

    private void configureWindow() {
        WindowManager.LayoutParams params = getWindow().getAttributes();

        // The dialog spans the full width, wraps its height and is pinned to the bottom of the
        // screen.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;

        getWindow().setAttributes(params);
    }

    private void bindListeners() {
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        managerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, reply id 15 produces ApiUrls.adminSideReply followed by "?id=15".
                final String url = ApiUrls.adminSideReply + "?id=" + reply.getId();

                ActivityNavigator.openWebview(context, url, null);
                dismiss();
            }
        });
        copyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                clipboard.setPrimaryClip(ClipData.newPlainText("reply", reply.getContent()));
                Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
                dismiss();
            }
        });

        // The label and action of the same view depend on whether the reply's author id equals the
        // logged-in user's id.
        if (reply.getUser_id() == UserManager.getInstance().getUserId()) {
            reportView.setText("删除");
            reportView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion starts at once, without a confirmation, and the menu stays open
                    // until onAfter closes it.
                    deleteReply(reply.getId());
                }
            });
        } else {
            reportView.setText("举报");
            reportView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The report targets the reply's author, with the pai as belong_id, the reply
                    // as extend_id, belong_type 2 and type 2.
                    Intent intent = new Intent(context, ReportActivity.class);

                    intent.putExtra("user_id", reply.getUser_id());
                    intent.putExtra("belong_type", 2);
                    intent.putExtra("type", 2);
                    intent.putExtra("belong_id", paiId);
                    intent.putExtra("extend_id", reply.getId());

                    dismiss();
                    context.startActivity(intent);
                }
            });
        }
    }

    private void deleteReply(int replyId) {
        new PaiApi().deleteSideReply(replyId, new ApiResultCallback() {
            @Override
            public void onSuccess(Object result) {
                handleDeleteReplyResult((SimpleReplyEntity) result);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                // onAfter closes the menu whatever the outcome, while onError adds a failure
                // toast.
                super.onAfter();

                try {
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                try {
                    Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            public void handleDeleteReplyResult(SimpleReplyEntity result) {
                super.onSuccess(result);

                try {
                    if (result.getRet() == 0) {
                        Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();

                        // For example, a reply_num of 5 becomes 4 and the entry at replyIndex is
                        // removed. notifyDataSetChanged then redraws the whole list, because every
                        // later reply moves up one position.
                        pai.setReply_num(pai.getReply_num() - 1);
                        pai.getReplies().remove(replyIndex);
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
