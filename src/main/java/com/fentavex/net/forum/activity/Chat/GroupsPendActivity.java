/*
 * Shows the stored creation request for one chat group and lets the user edit, resubmit or delete
 * it. On start it loads the request for the groupId extra. The returned status decides the screen:
 * fields open with delete and resubmit shown, fields locked with only the recreate button, or a
 * hand-off to the group chat that closes this screen. Name, description and avatar are edited in
 * other screens whose results come back through onActivityResult. The chosen avatar path is kept
 * in the tempGroupAvatar preference through picking, cropping and submission. Resubmission runs in
 * UpLoadService, and its GroupSubmitResult arrives through the event bus in onEvent.
 */
package com.fentavex.net.forum.activity.Chat;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.My.CropImageActivity;
import com.fentavex.net.forum.activity.photo.PhotoActivity;
import com.fentavex.net.forum.activity.video.RecordVideoActivity;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.event.GroupRemovedEvent;
import com.fentavex.net.forum.entity.BaseResultEntity;
import com.fentavex.net.forum.entity.chat.GroupPendEntity;
import com.fentavex.net.forum.event.GroupSubmitResult;
import com.fentavex.net.forum.request.ChatApi;
import com.fentavex.net.forum.service.UpLoadService;
import com.fentavex.net.forum.util.ImageLoader;
import com.fentavex.net.forum.util.PermissionHelper;
import com.fentavex.net.forum.util.PreferenceUtil;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.util.FileUtils;
import com.fentavex.net.forum.wedgit.dialog.AvatarChoiceDialog;
import com.fentavex.net.forum.wedgit.ConfirmDialog;
import com.squareup.okhttp.Request;

import java.io.File;
import java.io.IOException;

public class GroupsPendActivity extends BaseActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private SimpleDraweeView avatarView;
    private TextView nameText, descriptionText, reasonText;
    private ImageView nameArrow, descriptionArrow, coverIcon;
    private Button recreateButton;
    private TextView deleteText, recommitText;
    /**
     * Read from the groupId extra, or 0 when the extra is missing; the load, delete and resubmit
     * requests all send this id.
     */
    private int groupId;
    private LinearLayout groupNameLayout, backLayout;
    private RelativeLayout descriptionLayout;

    /**
     * Created on the first avatar tap and reused. Its two button listeners are set again on every
     * tap.
     */
    private AvatarChoiceDialog photoDialog;
    /**
     * Created on the first load and reused, so a retry from the failure view sends through the
     * same ChatApi instance.
     */
    private ChatApi<GroupPendEntity> pendRequest;
    private ChatApi<BaseResultEntity> deleteRequest;
    /**
     * Shared by the recreate, delete and resubmit buttons. Each tap rebinds the positive button,
     * so it always runs the action of the button tapped last.
     */
    private ConfirmDialog confirmDialog;
    /**
     * Shown while a resubmission is running and dismissed only in onEvent.
     */
    private ProgressDialog progressDialog;
    /**
     * Avatar path sent with the last resubmission. recommitGroup clears the stored avatar, so a
     * failed result uses this value to put it back.
     */
    private String submittedCover;

    /**
     * Looked up lazily and cached by hideKeyboard.
     */
    private InputMethodManager inputMethodManager5;

    /**
     * Left empty because the layout is set in initViews.
     */
    @Override
    protected void initLayout() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chat_room_pend);
        setSlidrCanBack();
        // Registered so the GroupSubmitResult result of the upload reaches onEvent; unregistered in
        // onDestroy.
        MyApplication.getBus().register(this);
        if (getIntent() != null) {
            groupId = getIntent().getIntExtra("groupId", 0);
        }
        // Views must be bound before setupViews attaches listeners to them, and both must happen
        // before the request whose callback writes into them.
        findViews();
        setupViews();
        loadGroupPend();
    }

    private void findViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        avatarView = (SimpleDraweeView) findViewById(R.id.simpleDraweeView);
        nameText = (TextView) findViewById(R.id.tv_name);
        nameArrow = (ImageView) findViewById(R.id.iv_name);
        descriptionText = (TextView) findViewById(R.id.tv_description);
        descriptionArrow = (ImageView) findViewById(R.id.iv_description);
        recreateButton = (Button) findViewById(R.id.btn_recreate);
        deleteText = (TextView) findViewById(R.id.btn_delete);
        recommitText = (TextView) findViewById(R.id.btn_recommit);
        groupNameLayout = (LinearLayout) findViewById(R.id.ll_group_name);
        descriptionLayout = (RelativeLayout) findViewById(R.id.rl_group_description);
        reasonText = (TextView) findViewById(R.id.tv_reason);
        coverIcon = (ImageView) findViewById(R.id.iv_cover);
        backLayout = (LinearLayout) findViewById(R.id.ll_back);
    }

    private void setupViews() {
        // mLoadingView is not declared here and may be null, so every use of it is guarded. It
        // stays in its loading state until the response arrives.
        if (mLoadingView != null) {
            mLoadingView.showLoading();
        }
        setupToolbarTitle(toolbar, "群设置");
        groupNameLayout.setOnClickListener(this);
        descriptionLayout.setOnClickListener(this);
        recreateButton.setOnClickListener(this);
        deleteText.setOnClickListener(this);
        recommitText.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        backLayout.setOnClickListener(this);
    }

    /**
     * The request is retried from either failure path: a failed request and a reply with a
     * non-zero ret both show the failure view. Its click listener calls this method again.
     */
    private void loadGroupPend() {
        if (pendRequest == null) {
            pendRequest = new ChatApi<>();
        }
        pendRequest.getGroupCreateInfo(groupId, new ApiResultCallback() {
            @Override
            public void onSuccess(Object object) {
                handleGroupPend((GroupPendEntity) object);
            }

            @Override
            public void onError(Request request, Exception e, int ret) {
                super.onError(request, e, ret);
                if (mLoadingView != null) {
                    mLoadingView.showFailed(ret);
                    mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadGroupPend();
                        }
                    });
                }
            }

            // Calls the base onSuccess before reading the entity. A reply is used only when ret is
            // 0 and data is present.
            public void handleGroupPend(GroupPendEntity groupPendEntity) {
                super.onSuccess(groupPendEntity);
                if (groupPendEntity.getRet() == 0 && groupPendEntity.getData() != null) {
                    GroupPendEntity.GroupPendData groupPendData = groupPendEntity.getData();
                    if (mLoadingView != null) {
                        mLoadingView.dismissLoadingView();
                    }

                    // Status 2 opens the name and description rows for editing and offers delete
                    // and resubmit. Status 3 locks the rows and the avatar and offers only the
                    // recreate button. Any other status, for example 1, opens ChatActivity as a
                    // group chat with eid as uid and then finishes.
                    if (groupPendData.getStatus() == 2) {
                        reasonText.setText(groupPendData.getText());
                        nameArrow.setVisibility(View.VISIBLE);
                        descriptionArrow.setVisibility(View.VISIBLE);
                        groupNameLayout.setEnabled(true);
                        descriptionLayout.setEnabled(true);
                        recreateButton.setVisibility(View.GONE);
                        deleteText.setVisibility(View.VISIBLE);
                        recommitText.setVisibility(View.VISIBLE);
                    } else if (groupPendData.getStatus() == 3) {
                        reasonText.setText(groupPendData.getText());
                        nameArrow.setVisibility(View.GONE);
                        descriptionArrow.setVisibility(View.GONE);
                        groupNameLayout.setEnabled(false);
                        descriptionLayout.setEnabled(false);
                        avatarView.setEnabled(false);
                        coverIcon.setVisibility(View.GONE);
                        recreateButton.setVisibility(View.VISIBLE);
                        deleteText.setVisibility(View.GONE);
                        recommitText.setVisibility(View.GONE);
                    } else {
                        Intent gotoGroupChat = new Intent(mContext, ChatActivity.class);
                        gotoGroupChat.putExtra(ChatActivity.EXTRA_CHAT_TYPE, ChatActivity.CHATTYPE_GROUP);
                        gotoGroupChat.putExtra("uid", groupPendData.getEid());
                        gotoGroupChat.putExtra("nickname", groupPendData.getName());
                        gotoGroupChat.putExtra("headimagename", groupPendData.getCover());
                        mContext.startActivity(gotoGroupChat);
                        finish();
                    }

                    // These lines run for every status. The server's cover is stored as
                    // tempGroupAvatar, so a resubmission without a newly picked avatar sends the
                    // existing cover.
                    nameText.setText(groupPendData.getName());
                    descriptionText.setText(groupPendData.getDesc());
                    ImageLoader.loadImage(avatarView, Uri.parse(groupPendData.getCover()));
                    PreferenceUtil.getInstance().putString("tempGroupAvatar", groupPendData.getCover());
                } else {
                    if (mLoadingView != null) {
                        mLoadingView.showFailed(groupPendEntity.getRet());
                        mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadGroupPend();
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Clearing the stored avatar here means a pick left unsubmitted does not carry into the
        // next use of this preference.
        PreferenceUtil.getInstance().putString("tempGroupAvatar", "");
        hideKeyboard();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only a non-empty returned name replaces the shown one. A cancelled edit or an empty
            // name keeps the current text.
            case 100:
                if (resultCode == RESULT_OK && data != null) {
                    String groupName = data.getStringExtra("groupName");
                    if (groupName != null && !TextUtils.isEmpty(groupName)) {
                        nameText.setText(groupName);
                    }
                }
                break;

            // Uses the same rule as the name: only a non-empty returned description replaces the
            // text.
            case 101:
                if (resultCode == RESULT_OK && data != null) {
                    String groupDescription = data.getStringExtra("groupDescription");
                    if (groupDescription != null && !TextUtils.isEmpty(groupDescription)) {
                        descriptionText.setText(groupDescription);
                    }
                }
                break;

            // The photo picker (102) and the recorder (103) both report through the shared
            // selected-image list. Only the first entry is used, and the list is cleared so a
            // later result cannot pick it up again.
            case 102:
            case 103:
                if (MyApplication.getmSeletedImg() != null && MyApplication.getmSeletedImg().size() > 0) {
                    handlePickedUri(Uri.parse(MyApplication.getmSeletedImg().get(0)));
                }
                MyApplication.getmSeletedImg().clear();
                break;

            case 104:
                if (MyApplication.getmSeletedImg().size() > 0) {
                    String path = MyApplication.getmSeletedImg().get(0);
                    PreferenceUtil.getInstance().putString("tempGroupAvatar", path);
                    ImageLoader.loadImage(avatarView, Uri.parse("file://" + path));
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Hides any open keyboard before any click starts another screen or opens a dialog.
        hideKeyboard();
        switch (view.getId()) {
            case R.id.ll_group_name:
                Intent gotoGroupName = new Intent(mContext, GroupNameActivity.class);
                // Passes the current text so the editor starts from it. The edited value returns
                // under request 100.
                gotoGroupName.putExtra("groupName", nameText.getText().toString());
                startActivityForResult(gotoGroupName, 100);
                break;
            case R.id.rl_group_description:
                Intent gotoGroupDes = new Intent(mContext, GroupDescriptionActivity.class);
                gotoGroupDes.putExtra("description", descriptionText.getText().toString());
                startActivityForResult(gotoGroupDes, 101);
                break;
            // Both dialog choices clear the shared selected-image list before opening their
            // screen, so its first entry can only come from the new pick.
            case R.id.simpleDraweeView:
                if (photoDialog == null) {
                    photoDialog = new AvatarChoiceDialog(mContext);
                }
                photoDialog.show();
                photoDialog.getAlbumButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        photoDialog.dismiss();
                        MyApplication.getmSeletedImg().clear();
                        openPhotoPicker();
                    }
                });
                photoDialog.getCameraButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        photoDialog.dismiss();
                        MyApplication.getmSeletedImg().clear();
                        // When checkCameraPermission returns false, the recorder is opened only
                        // later, from onRequestPermissionsResult.
                        if (PermissionHelper.checkCameraPermission(GroupsPendActivity.this)) {
                            openVideoRecorder();
                        }
                    }
                });
                break;
            // Recreate and delete differ only in the dialog message; both end in deleteGroup.
            case R.id.btn_recreate:
                if (confirmDialog == null) {
                    confirmDialog = new ConfirmDialog(mContext);
                }
                confirmDialog.showInfo("该群正在审核中，确定要放弃创建？", "确定", "取消");
                confirmDialog.getPositiveButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteGroup();
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.getNegativeButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmDialog.dismiss();
                    }
                });
                break;
            case R.id.btn_delete:
                if (confirmDialog == null) {
                    confirmDialog = new ConfirmDialog(mContext);
                }
                confirmDialog.showInfo("确定要删除此群？", "确定", "取消");
                confirmDialog.getPositiveButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteGroup();
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.getNegativeButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmDialog.dismiss();
                    }
                });
                break;
            // Resubmission is confirmed first. recommitGroup then runs its own checks before
            // anything is sent.
            case R.id.btn_recommit:
                if (confirmDialog == null) {
                    confirmDialog = new ConfirmDialog(mContext);
                }
                confirmDialog.showInfo("确定要重新提交审核？", "确定", "取消");
                confirmDialog.getPositiveButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        recommitGroup();
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.getNegativeButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmDialog.dismiss();
                    }
                });
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The recorder opens only when the first result for request 125 is a grant. Any other
        // outcome, including an empty result array, shows a toast.
        if (requestCode == 125) {

            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                openVideoRecorder();
            } else {
                Toast.makeText(this, "没有权限无法进行操作哦", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Clears the stored avatar so that compressAndCrop falls back to the path of the newly picked
     * image. Asks for a single photo without the camera option, and the result returns under 102.
     */
    private void openPhotoPicker() {
        PreferenceUtil.getInstance().putString("tempGroupAvatar", "");
        MyApplication.getmSeletedImg().clear();
        Intent gotoPhoto = new Intent(mContext, PhotoActivity.class);
        gotoPhoto.putExtra("PHOTO_NUM", 1);
        gotoPhoto.putExtra("show_take_photo", false);
        startActivityForResult(gotoPhoto, 102);
    }

    /**
     * Starts the recorder in photo mode (is_record_video false), and the result returns under 103.
     * An exception while starting is only printed, and the stored avatar stays cleared.
     */
    private void openVideoRecorder() {
        PreferenceUtil.getInstance().putString("tempGroupAvatar", "");
        try {
            MyApplication.getmSeletedImg().clear();
            Intent intent = new Intent(mContext, RecordVideoActivity.class);
            intent.putExtra("from_type", "from_edit_info");
            intent.putExtra("is_record_video", false);
            startActivityForResult(intent, 103);
            overridePendingTransition(R.anim.slide_in_bottom, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts the picked URI to a file path for compressAndCrop. A null URI stops with a toast.
     */
    private void handlePickedUri(Uri uri) {
        if (uri == null) {
            Toast.makeText(this, "获取失败", Toast.LENGTH_SHORT).show();
            return;
        }
        String path = FileUtils.getPathFromUri(this, uri);
        compressAndCrop(path);
    }

    /**
     * A non-empty stored avatar path takes precedence over the path passed in. When both are
     * empty, a toast is shown and no crop starts.
     */
    private void compressAndCrop(String src) {
        String path = PreferenceUtil.getInstance().getString("tempGroupAvatar", "");
        if (!TextUtils.isEmpty(path)) {
            src = path;
        }
        if (TextUtils.isEmpty(src)) {
            Toast.makeText(this, "获取失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // When the file carries a rotation, it is decoded at roughly screen size, rotated and
        // written to a cache file as JPEG at quality 100, so the cropper receives an upright image.
        int degree = ImageLoader.readPictureDegree(src);
        // A degree of 0 means the source file goes to the cropper unchanged.
        if (degree != 0) {
            File f = new File(getCacheDir(), "temp_group_avatar.jpg");
            int requiredWidth = AppUtil.getScreenWidth((Context) this);
            int requiredHeight = AppUtil.getScreenHeight((Context) this);
            Bitmap bmp = ImageLoader.decodeSampledBitmap(src, requiredWidth, requiredHeight);
            Bitmap adBmp = ImageLoader.rotateBitmap(bmp, degree);
            try {
                // If the file cannot be written, the error is logged and cropping still goes ahead
                // with the unrotated file.
                FileUtils.saveBitmap(adBmp, f, 100);
                src = f.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The crop result returns under 104, where it becomes the stored avatar.
        if (!TextUtils.isEmpty(src)) {
            Intent cropIntent = new Intent(this, CropImageActivity.class);
            cropIntent.putExtra("path", src);
            cropIntent.putExtra("isPhoto", "photo");
            startActivityForResult(cropIntent, 104);
        }
    }

    /**
     * Sends closeGroup with the group id and the flag 1. When ret is 0, it posts GroupRemovedEvent
     * with this id for other listeners, sets RESULT_OK for the caller and closes. A non-zero ret
     * or an error does nothing beyond the base callback.
     */
    private void deleteGroup() {
        if (deleteRequest == null) {
            deleteRequest = new ChatApi<>();
        }
        deleteRequest.closeGroup(groupId, 1, new ApiResultCallback() {
            @Override
            public void onSuccess(Object object) {
                handleDeleteResult((BaseResultEntity) object);
            }

            @Override
            public void onError(Request request, Exception e, int ret) {
                super.onError(request, e, ret);
            }

            public void handleDeleteResult(BaseResultEntity baseResultEntity) {
                super.onSuccess(baseResultEntity);
                if (baseResultEntity.getRet() == 0) {
                    Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
                    MyApplication.getBus().post(new GroupRemovedEvent(groupId));
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }

    /**
     * The stored avatar is either the server's cover saved on load or the path from the last crop.
     */
    private void recommitGroup() {
        String avatarCover = PreferenceUtil.getInstance().getString("tempGroupAvatar", "");
        String groupName = nameText.getText().toString().trim();
        String groupDescription = descriptionText.getText().toString().trim();

        // Checks run in a fixed order: name, then description, then avatar. Only the first missing
        // item gets a toast. The values are trimmed, so text made only of spaces counts as empty.
        if (TextUtils.isEmpty(groupName)) {
            Toast.makeText(mContext, "请输入群名称", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(groupDescription)) {
            Toast.makeText(mContext, "请输入群描述", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(avatarCover)) {
            Toast.makeText(mContext, "请选择群头像", Toast.LENGTH_SHORT).show();
        } else {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(mContext);
            }
            progressDialog.setMessage("正在加载中");
            progressDialog.show();

            // The upload runs in UpLoadService as type 15. Its outcome arrives later as a
            // GroupSubmitResult, which is also what dismisses the progress dialog.
            Intent intent = new Intent(mContext, UpLoadService.class);
            intent.putExtra("type", 15);
            intent.putExtra("gid", groupId);
            intent.putExtra("name", groupName);
            intent.putExtra("cover", avatarCover);
            intent.putExtra("desc", groupDescription);
            startService(intent);
            // Kept so that onEvent can restore the avatar if the upload fails.
            submittedCover = avatarCover;
            // The stored avatar is cleared as soon as the service is started; a failed result puts
            // it back in onEvent.
            PreferenceUtil.getInstance().putString("tempGroupAvatar", "");
        }
    }

    /**
     * Routes to onBackPressed, so this path also clears the stored avatar and hides the keyboard.
     */
    public void back(View view) {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration from initViews, so events posted after this screen is destroyed
        // are not delivered to it.
        MyApplication.getBus().unregister(this);
    }

    /**
     * Upload result. The progress dialog is closed in every case; success clears the stored avatar
     * and closes the screen, and failure shows the message it carries and restores the submitted
     * avatar.
     */
    public void onEvent(GroupSubmitResult groupSubmitResult) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (groupSubmitResult.isSuccess()) {
            PreferenceUtil.getInstance().putString("tempGroupAvatar", "");
            finish();
        } else {
            Toast.makeText(mContext, groupSubmitResult.getMessage(), Toast.LENGTH_SHORT).show();
            // The submitted avatar is put back only when nothing else has been stored since, so a
            // newer pick is not overwritten.
            if (submittedCover != null && TextUtils.isEmpty(PreferenceUtil.getInstance().getString("tempGroupAvatar", ""))) {
                PreferenceUtil.getInstance().putString("tempGroupAvatar", submittedCover);
            }
        }
    }

    /**
     * The keyboard is hidden only when the window's soft input mode is not already
     * SOFT_INPUT_STATE_HIDDEN and some view holds focus, because the window token comes from that
     * focused view.
     */
    private void hideKeyboard() {
        if (inputMethodManager5 == null) {
            inputMethodManager5 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        }
        if (inputMethodManager5 != null && getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                && getCurrentFocus() != null) {
            inputMethodManager5.hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
