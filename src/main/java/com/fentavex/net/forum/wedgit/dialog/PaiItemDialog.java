/*
 * Bottom-anchored action menu for one pai entry. It offers admin management, copying the text,
 * blacklisting the author, deleting the entry, reporting it, or cancelling. The constructor reads
 * the id, author id, nickname and text from the entity, inflates the layout, and calls initViews,
 * which hides options depending on whether the current user is the author and whether the app
 * reports admin rights. Every tap goes through onClick. Blacklist and delete run network calls
 * whose callbacks share one ProgressDialog, and results with ret 0 reach the caller through
 * PaiItemActionListener.
 */
package com.fentavex.net.forum.wedgit.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.LoginActivity;
import com.fentavex.net.forum.activity.ReportActivity;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.callback.ApiUrls;
import com.fentavex.net.forum.entity.SimpleReplyEntity;
import com.fentavex.net.forum.entity.chat.Chat_BadManEntity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowPaiEntity;
import com.fentavex.net.forum.event.PaiDeletedEvent;
import com.fentavex.net.forum.request.ChatApi;
import com.fentavex.net.forum.request.PaiApi;
import com.fentavex.net.forum.util.ActivityNavigator;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.util.BlackListSync;
import com.fentavex.net.forum.util.UserManager;
import com.fentavex.net.forum.wedgit.ConfirmDialog;
import com.fentavex.net.forum.wedgit.TitledConfirmDialog;
import com.fentavex.net.forum.wedgit.TwoButtonDialog;
import com.squareup.okhttp.Request;

public class PaiItemDialog extends Dialog implements View.OnClickListener {
    private Context context;

    /**
     * The entity is kept only for the red-packet check in the delete branch; the four values below
     * are read from it once, in the constructor.
     */
    private InfoFlowPaiEntity entity;
    private String nickname;
    private String content;
    private int paiId;
    private int userId;

    private LinearLayout itemView;
    private LinearLayout managerView;
    private LinearLayout copyView;
    private LinearLayout blacklistView;
    private LinearLayout deleteView;

    private LinearLayout reportView;
    private LinearLayout cancelView;

    /**
     * A single spinner serves both the blacklist and delete requests, and each request sets its
     * own message before showing it.
     */
    private ProgressDialog progressDialog;
    /**
     * blacklistApi is created lazily on the first addToBlacklist call, while deleteApi is created
     * in the constructor.
     */
    private ChatApi blacklistApi;
    private PaiApi deleteApi;

    /**
     * The listener is notified only after a blacklist or delete call returns ret 0.
     */
    private PaiItemActionListener listener;

    public PaiItemDialog(Context context, InfoFlowPaiEntity entity, PaiItemActionListener listener) {
        super(context, R.style.DialogTheme);
        this.context = context;

        this.entity = entity;
        // The entity must be non-null here, because its getters are called without a check.
        paiId = entity.getId();
        userId = entity.getUser_id();
        nickname = entity.getNickname();
        content = entity.getContent();

        this.listener = listener;
        this.deleteApi = new PaiApi();

        // The layout is inflated with no parent, then set as content; the window is sized
        // afterwards so that the full-width setting applies.
        itemView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_pai_item, null);
        setContentView(itemView);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);
        // The window takes the full screen width reported by AppUtil, wraps its height, sits at
        // the bottom and uses the AnimBottom animation.
        window.setLayout(AppUtil.getScreenWidth(this.context), ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);

        // initViews depends on itemView already being inflated, since every lookup goes through
        // it.
        initViews();
    }

    private void initViews() {
        // The author of the entry is compared with the logged-in user; for example, author 7 and
        // current user 7 makes this true.
        boolean isSelfMine = userId == UserManager.getInstance().getUserId();

        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // This blacklist message is the spinner's initial text; deletePai replaces it with its
        // own.
        progressDialog.setMessage("正在加入黑名单...");

        managerView = (LinearLayout) itemView.findViewById(R.id.pai_item_manager);
        copyView = (LinearLayout) itemView.findViewById(R.id.pai_item_copy);
        blacklistView = (LinearLayout) itemView.findViewById(R.id.pai_item_blacklist);
        deleteView = (LinearLayout) itemView.findViewById(R.id.pai_item_delete);

        reportView = (LinearLayout) itemView.findViewById(R.id.pai_item_report);
        cancelView = (LinearLayout) itemView.findViewById(R.id.pai_item_cancel);

        managerView.setOnClickListener(this);
        copyView.setOnClickListener(this);
        blacklistView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        reportView.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        // The author sees delete but neither blacklist nor report, and everyone else sees
        // blacklist and report but not delete.
        if (isSelfMine) {
            blacklistView.setVisibility(View.GONE);
            reportView.setVisibility(View.GONE);
        } else {
            deleteView.setVisibility(View.GONE);
        }

        // Both branches set visibility explicitly, so the manager option depends only on the admin
        // flag at construction.
        if (!MyApplication.getInstance().getIsAdmin()) {
            managerView.setVisibility(View.GONE);
        } else {
            managerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Every handled id dismisses this menu, including the branches that return early.
        switch (v.getId()) {
            case R.id.pai_item_manager:
                // For example, paiId 42 produces ApiUrls.adminSide followed by "?id=42", which
                // opens in an in-app web view.
                final String url = ApiUrls.adminSide + "?id=" + paiId;

                ActivityNavigator.openWebview(context, url, null);
                dismiss();
                break;
            case R.id.pai_item_copy:
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                clipboard.setPrimaryClip(ClipData.newPlainText("onItemLongClick", content));
                Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
                dismiss();
                break;
            case R.id.pai_item_blacklist: {
                // A guest is sent to LoginActivity instead of seeing the confirmation.
                if (!UserManager.getInstance().isLoggedIn()) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);

                    dismiss();
                    return;
                }

                // This repeats the rule from initViews as a guard, so that the user can never
                // blacklist their own id.
                if (userId == UserManager.getInstance().getUserId()) {
                    Toast.makeText(context, "不能把自己加入黑名单哦", Toast.LENGTH_SHORT).show();

                    dismiss();
                    return;
                }

                final TwoButtonDialog dialog = new TwoButtonDialog(context);
                // The confirmation shows the author's nickname, and only its OK button starts
                // addToBlacklist, passing the author id as a string.
                dialog.setContent(nickname, "确定", "取消");

                dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addToBlacklist(Integer.toString(userId));
                        dialog.dismiss();
                    }
                });

                dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                // This menu closes before the confirmation dialog appears.
                dismiss();
                dialog.show();
                break;
            }
            case R.id.pai_item_delete:
                // When getRedpkg() is above zero, a TitledConfirmDialog with extra text is used;
                // for example, 0 falls through to the plain ConfirmDialog. In both variants, OK
                // calls deletePai(paiId) and closes the confirmation.
                if (entity != null && entity.getRedpkg() > 0) {
                    final TitledConfirmDialog dialog = new TitledConfirmDialog(context);

                    dialog.setContent("您在内容中设置了“分享红包”，确定要删除此内容吗？",
                            "删除后，删除后，余额将在24小时内原路返回至您的账户中",
                            "确定删除", "我再想想");
                    dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deletePai(paiId);
                            dialog.dismiss();
                        }
                    });
                    dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();

                        }
                    });
                    // Only the red-packet variant recolours its two buttons, after their listeners
                    // are attached.
                    dialog.getOkButton().setTextColor(Color.parseColor("#0072FF"));
                    dialog.getCancelButton().setTextColor(Color.parseColor("#0072FF"));
                } else {
                    final ConfirmDialog dialog = new ConfirmDialog(context);

                    dialog.setContent("确定删除此内容？", "确定", "取消");
                    dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deletePai(paiId);
                            dialog.dismiss();
                        }
                    });
                    dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();

                        }
                    });
                }

                dismiss();
                break;
            case R.id.pai_item_report:
                // Report dismisses first, before its login and self checks, so every early return
                // leaves the menu already closed.
                dismiss();

                if (!UserManager.getInstance().isLoggedIn()) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);

                    return;
                }

                if (userId == UserManager.getInstance().getUserId()) {
                    Toast.makeText(context, "不能举报自己哦", Toast.LENGTH_SHORT).show();

                    return;
                }

                // The report screen receives the author as user_id, the pai as belong_id,
                // belong_type 2 and type 1; the reply menu sends type 2 plus extend_id instead.
                Intent intent = new Intent(context, ReportActivity.class);

                intent.putExtra("user_id", userId);
                intent.putExtra("belong_type", 2);
                intent.putExtra("type", 1);
                intent.putExtra("belong_id", paiId);

                context.startActivity(intent);
                break;
            case R.id.pai_item_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    private void addToBlacklist(final String toId) {
        if (blacklistApi == null) {
            blacklistApi = new ChatApi();
        }

        // The first argument is sent as "0" with the target id. In the callback, onBefore shows
        // the spinner, onSuccess casts the result to Chat_BadManEntity, onAfter hides the spinner,
        // and onError shows a toast.
        blacklistApi.getBadmanRecord("0", toId, new ApiResultCallback() {
            @Override
            public void onSuccess(Object result) {
                handleBlacklistResult((Chat_BadManEntity) result);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);

                // Exceptions from showing or hiding the spinner are printed and swallowed, so the
                // request and its other callbacks still run.
                try {
                    progressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();

                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                try {
                    Toast.makeText(context, "网络错误，加入黑名单失败", Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // Only ret 0 counts as success. The id is then recorded in BlackListSync, passed to
            // the listener parsed back to an int (for example, "7" becomes 7), and a toast is
            // shown. Any other ret value does nothing visible.
            public void handleBlacklistResult(Chat_BadManEntity result) {
                super.onSuccess(result);

                try {
                    if (result.getRet() == 0) {
                        BlackListSync.add(toId);

                        listener.onBlacklisted(Integer.parseInt(toId));

                        Toast.makeText(context, "加入黑名单成功", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The spinner is shown in onBefore and closed in handleDeleteResult and onAfter.
     */
    private void deletePai(final int paiId) {
        // Control flows from onBefore (show spinner) through onSuccess to handleDeleteResult, and
        // then to onAfter.
        deleteApi.deleteSide(paiId, new ApiResultCallback() {
            @Override
            public void onSuccess(Object result) {
                handleDeleteResult((SimpleReplyEntity) result);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);

                // The shared spinner's text is switched to the deletion message before it is
                // shown.
                progressDialog.setMessage("正在删除中...");
                progressDialog.show();
            }

            @Override
            public void onAfter() {
                super.onAfter();

                try {
                    if (progressDialog.isShowing()) {
                        // The isShowing check makes this second dismissal harmless after
                        // handleDeleteResult has already closed the spinner.
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void handleDeleteResult(SimpleReplyEntity result) {
                super.onSuccess(result);

                try {
                    // The spinner closes before ret is inspected, so it closes on both success and
                    // failure replies.
                    progressDialog.dismiss();

                    // The listener, and my pai list, hear of the deletion only when the server
                    // returns ret 0.
                    if (result.getRet() == 0) {
                        listener.onDeleted(paiId);
                        // Besides the direct listener, a PaiDeletedEvent carrying the id is posted
                        // on the application bus.
                        MyApplication.getBus().post(new PaiDeletedEvent(paiId));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Callbacks for the two server-confirmed actions: onBlacklisted receives the author id and
     * onDeleted the pai id.
     */
    public interface PaiItemActionListener {
        void onBlacklisted(int userId);

        void onDeleted(int paiId);
    }
}
