/*
 * Forwards shared content (a title, text or an image) to one or more recent chats as chat
 * messages, with an optional note typed by the user. showShareDialog opens it: it copies the
 * recipient list, keeps the share entity and a context, and reads the pixel size of a local image.
 * onStart then shows either a single-recipient header or a six-column grid of recipients, plus a
 * preview, and dismisses itself on content it cannot send. Pressing send either goes straight to
 * sendToChats or, for a previewed remote image, starts a download and resumes sendToChats from
 * downloadHandler. After sending, the dialog closes and posts a ChatShareSentEvent on the app bus.
 */
package com.fentavex.net.forum.wedgit.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.chat.EMMessage;
import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.BaseDialogFragment;
import com.fentavex.net.forum.entity.chat.ChatRecentlyEntity;
import com.fentavex.net.forum.entity.webview.ShareEntity;
import com.fentavex.net.forum.easemob.utils.MessageSender;
import com.fentavex.net.forum.event.ChatShareSentEvent;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.util.FileUtil;
import com.fentavex.net.forum.util.ImageLoader;
import com.fentavex.net.forum.wedgit.adapter.ShareChatAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 转发消息到其他人
 *
 */
public class ShareChatDialog extends BaseDialogFragment {

    /**
     * Created in initData. It receives the recipients in onStart only when there is more than one.
     */
    private ShareChatAdapter shareAdapter;
    private GridLayoutManager gridLayoutManager;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.simpleDraweeView)
    SimpleDraweeView smvAvatar;  //用户头像
    @BindView(R.id.smv_image)
    SimpleDraweeView smvImage;  //图片
    @BindView(R.id.tv_name)
    TextView tvName;     //用户名称
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_send)
    TextView tvSend;

    /**
     * Owned by the dialog: showShareDialog clears and refills it, so later changes to the caller's
     * list do not reach it.
     */
    private List<ChatRecentlyEntity> chatList;  //转发对象
    private ShareEntity shareEntity;  //转发内容
    /**
     * Set in showShareDialog, falling back to the current activity when the fragment has no
     * context yet. showImage, setupDialog, the progress dialog and the toasts all use it.
     */
    private Context context;
    /**
     * Pixel size of a local image, set in showShareDialog. Both values stay zero for remote URLs,
     * which makes showImage use its fallback size.
     */
    private int imageWidth;   //图片宽度
    private int imageHeight;  //图片高度
    /**
     * Created on the first remote-image send and reused after that.
     */
    private ProgressDialog progressDialog; //进度对话框

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_share_chat;
    }

    @Override
    protected void initViews() {

    }

    @Override
    public void onStart() {
        super.onStart();
        etContent.setText("");
        // Exactly one recipient shows its avatar and name, and two or more show the grid instead.
        // showShareDialog rejects an empty list, so the size is at least one here.
        if (chatList.size() == 1) {
            smvAvatar.setVisibility(View.VISIBLE);
            tvName.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            ImageLoader.loadImage(smvAvatar, Uri.parse(chatList.get(0).getUserAvatar()));
            tvName.setText(chatList.get(0).getUserName());
        } else {
            smvAvatar.setVisibility(View.GONE);
            tvName.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            shareAdapter.setData(chatList);
        }

        // Content with no title, no text and no image URL cannot be sent, so the dialog closes at
        // once.
        if (TextUtils.isEmpty(shareEntity.getTitle())
                && TextUtils.isEmpty(shareEntity.getContent())
                && TextUtils.isEmpty(shareEntity.getImageUrl())) {//参数错误
            Toast.makeText(getContext(), "", Toast.LENGTH_SHORT).show();
            dismiss();
            return;
        }

        // Share type 2 forwards a bare image and needs its URL. Types 0 and 1 preview the first
        // non-empty value of title, content and image URL, in that order. Any other type closes
        // the dialog.
        if (shareEntity.getShareType() == 2) { //直接转发图片
            if (TextUtils.isEmpty(shareEntity.getImageUrl())) {
                Toast.makeText(getContext(), "图片地址不能为空", Toast.LENGTH_SHORT).show();
                dismiss();
                return;
            }
            showImage();
        } else if (shareEntity.getShareType() == 0 || shareEntity.getShareType() == 1) {
            if (!TextUtils.isEmpty(shareEntity.getTitle())) {
                smvImage.setVisibility(View.GONE);
                tvContent.setText("" + shareEntity.getTitle());
            } else if (!TextUtils.isEmpty(shareEntity.getContent())) {
                smvImage.setVisibility(View.GONE);
                tvContent.setText("" + shareEntity.getContent());
            } else if (!TextUtils.isEmpty(shareEntity.getImageUrl())) {
                showImage();
            }
        } else {
            Toast.makeText(getContext(), "暂不支持该类型", Toast.LENGTH_SHORT).show();
            dismiss();
            return;
        }

        // The send button shows the recipient count only when there are multiple recipients.
        if (chatList.size() > 1) {
            tvSend.setText("" + chatList.size() + ")");
        } else {
            tvSend.setText("");
        }
    }

    /**
     * Sizes the preview within 55% of screen width and 30% of screen height. On a 1080x1920 screen
     * the limits are 594 and 576. A 1200x800 image is wider than 594, so it gets width 594 and
     * height 594*800/1200 = 396, which is under 576. A 400x1000 image keeps width 400, and its
     * height is capped at 576.
     */
    private void showImage() {
        smvImage.setVisibility(View.VISIBLE);
        //设置图片宽高
        ViewGroup.LayoutParams ivLayoutParams = smvImage.getLayoutParams();
        int maxWidth = (int) (AppUtil.getScreenWidth(MyApplication.getInstance().getCurrentActivity()) * 0.55f);
        int maxHeight = (int) (AppUtil.getScreenHeight(MyApplication.getInstance().getCurrentActivity()) * 0.3f);
        if (imageHeight > 0 && imageWidth > 0) {
            if (imageWidth < maxWidth) {
                ivLayoutParams.width = imageWidth;
            } else {
                ivLayoutParams.width = maxWidth;
                // The scaled height is written back to imageHeight before the height cap below is
                // applied.
                imageHeight = maxWidth * imageHeight / imageWidth;
            }
            ivLayoutParams.height = imageHeight < maxHeight ? imageHeight : maxHeight;
        } else {
            // With no known size, the preview takes the full maximum width and a height of 200dp.
            ivLayoutParams.width = maxWidth;
            ivLayoutParams.height = AppUtil.dp2px(context, 200);
        }
        smvImage.setLayoutParams(ivLayoutParams);

        //设置图片地址
        if (shareEntity.getImageUrl().startsWith("http")) {
            smvImage.setImageURI(Uri.parse(shareEntity.getImageUrl()));
        } else {
            smvImage.setImageURI(Uri.parse("file://" + context.getPackageName() + "/" + shareEntity.getImageUrl()));
        }
        tvContent.setText("");
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clearing the note is wrapped in a try so that a failure there still lets super.onDismiss
        // run.
        try {
            etContent.setText("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDismiss(dialog);
    }

    @Override
    protected void initData() {
        // Lays out six recipients per row with 9dp gaps between items and no spacing on the outer
        // edges.
        int spacing = AppUtil.dp2px(MyApplication.getInstance().getCurrentActivity(), 9);
        gridLayoutManager = new GridLayoutManager(getContext(), 6);
        shareAdapter = new ShareChatAdapter(getContext());
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new GridSpacingDecoration(6, spacing, false));
        recyclerView.setAdapter(shareAdapter);

    }

    @Override
    protected void initListeners() {
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                dismiss();
            }
        });

        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                // A download is needed only for a visible preview with a remote URL. Local images
                // and text shares are sent directly.
                if (smvImage.getVisibility() == View.VISIBLE && shareEntity.getImageUrl().startsWith("http")) {
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(context);
                    }
                    progressDialog.setMessage("正在下载图片");
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                    // The result arrives on downloadHandler, and sending resumes there rather than
                    // here.
                    FileUtil.downloadImage(shareEntity.getImageUrl(), downloadHandler);
                } else {
                    sendToChats();
                }
            }
        });
    }

    /**
     * Chat type 0 is sent as a one-to-one chat and any other value as a group chat. A type-2
     * share, or one with only an image URL, goes out as an image message. Everything else goes out
     * as a share message whose source code is remapped through QFShareFromType. A non-empty
     * trimmed note follows as a separate text message to the same chat.
     */
    private void sendToChats() {
        String content = etContent.getText().toString().trim();
        for (ChatRecentlyEntity entity : chatList) {
            EMMessage.ChatType chatType;
            if (entity.getChatType() == 0) {
                chatType = EMMessage.ChatType.Chat;
            } else {
                chatType = EMMessage.ChatType.GroupChat;
            }

            if (shareEntity.getShareType() == 2) {
                MessageSender.sendImageMessage(chatType, entity.getUid(), entity.getUserName(), entity.getUserAvatar(), 0, 0, false, shareEntity.getImageUrl(), null);
            } else if (TextUtils.isEmpty(shareEntity.getTitle()) && TextUtils.isEmpty(shareEntity.getContent())
                    && !TextUtils.isEmpty(shareEntity.getImageUrl())) {
                MessageSender.sendImageMessage(chatType, entity.getUid(), entity.getUserName(), entity.getUserAvatar(), 0, 0, false, shareEntity.getImageUrl(), null);

            } else {
                int index;
                // The from codes and the sent indices differ: 0 sends 2, 1 sends 1, 2 sends 3, 4
                // sends 5 and 5 sends 6. Any other value, including 3, sends 0.
                switch (shareEntity.getFrom()) {
                    case 0:
                        index = QFShareFromType.QFShareFromTypeForum.getIndex();
                        break;
                    case 1:
                        index = QFShareFromType.QFShareFromTypeLocal.getIndex();
                        break;
                    case 2:
                        index = QFShareFromType.QFShareFromTypeTopic.getIndex();
                        break;
                    case 4:
                        index = QFShareFromType.QFShareFromTypeHomepage.getIndex();
                        break;
                    case 5:
                        index = QFShareFromType.QFShareFromTypeSpecialTopic.getIndex();
                        break;
                    default:
                        index = QFShareFromType.QFShareFromTypeOther.getIndex();
                        break;
                }
                MessageSender.sendShareMessage("" + shareEntity.getTitle(), chatType, entity.getUid(), entity.getUserName(),
                        entity.getUserAvatar(), 0, 0, false, shareEntity.getTitle(), shareEntity.getContent(),
                        shareEntity.getImageUrl(), shareEntity.getDirect(), shareEntity.getLink(), index);
            }
            if (!TextUtils.isEmpty(content)) {
                MessageSender.sendTextMessage(content, chatType, entity.getUid(), entity.getUserName(), entity.getUserAvatar(), 0, 0, false, null);
            }
        }

        Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
        dismiss();
        MyApplication.getBus().post(new ChatShareSentEvent());
    }

    /**
     * For what 101, msg.obj holds the string that replaces the share's image URL, and sendToChats
     * then sends that. For 102, it only closes the progress dialog and shows a toast. Other what
     * values are ignored.
     */
    private Handler downloadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 101:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    shareEntity.setImageUrl((String) msg.obj);
                    sendToChats();
                    break;
                case 102:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    private void hideKeyboard() {
        // getActivity() returns null while the fragment is detached, and in that case no keyboard
        // is hidden.
        if (getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
            }
        }
    }

    @Override
    protected void setupDialog(Dialog dialog) {
        try {
            if (dialog != null && dialog.getWindow() != null) {
                // Sets the window to 310dp wide with content height, centered. Exceptions are
                // caught so that a window problem does not break dialog setup.
                dialog.getWindow().setLayout(AppUtil.dp2px(context, 310), ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setGravity(Gravity.CENTER);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null or empty list, or a null entity, only shows a toast, and the dialog is not shown.
     */
    public void showShareDialog(android.support.v4.app.FragmentManager fm, List<ChatRecentlyEntity> list, ShareEntity entity) {
        if (list == null || list.size() <= 0 || entity == null) {
            Toast.makeText(MyApplication.getInstance(), "", Toast.LENGTH_SHORT).show();
            return;
        }

        if (chatList == null) {
            chatList = new ArrayList<ChatRecentlyEntity>();
        } else {
            chatList.clear();
        }
        chatList.addAll(list);
        shareEntity = entity;
        context = getContext() != null ? getContext() : MyApplication.getInstance().getCurrentActivity();

        // For a local type-2 image only the bounds are decoded, giving width and height without
        // loading pixels. A failed decode leaves non-positive values, which showImage treats as an
        // unknown size.
        if (entity.getShareType() == 2 && !TextUtils.isEmpty(entity.getImageUrl())
                && !entity.getImageUrl().startsWith("http")) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(entity.getImageUrl(), options);
            imageWidth = options.outWidth;
            imageHeight = options.outHeight;
        }
        super.show(fm, ShareChatDialog.class.getSimpleName());
    }

    /**
     * Index values sent with share messages. sendToChats picks one from the entity's from code,
     * and its mapping never picks QFShareFromTypeImage.
     */
    enum QFShareFromType {
        QFShareFromTypeOther(0),
        QFShareFromTypeLocal(1),
        QFShareFromTypeForum(2),
        QFShareFromTypeTopic(3),
        QFShareFromTypeImage(4),
        QFShareFromTypeHomepage(5),
        QFShareFromTypeSpecialTopic(6);

        private int index;

        QFShareFromType(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }

    /**
     * Computes item offsets so that grid items are evenly spaced.
     */
    class GridSpacingDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position

            // Positions fill rows from left to right, so the remainder gives the column.
            int column = position % spanCount;

            // With edges included, the outer sides also get spacing, the first row gets a top gap,
            // and every item gets a bottom gap.
            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, each gap is split between neighbours. With 6 columns and 27px,
                // column 0 gets left 0 and right 27-27/6 = 23, and column 1 gets left 4, so each
                // gap adds up to 27. Integer division truncates each share.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                // Every row except the first gets the spacing above it, so the top of the grid has
                // none.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }
}
