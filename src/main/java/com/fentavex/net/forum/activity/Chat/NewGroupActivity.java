/*
 * Collects a group name, description and avatar, then starts UpLoadService and waits for a
 * GroupSubmitResult on the application bus. The avatar comes from a choice dialog that opens the
 * album (request 2020) or the camera (request 2040). handleImageUri and cropAvatar then send the
 * image to CropImageActivity (request 100), whose result is previewed. Each step reads and clears
 * the first entry of the shared MyApplication selected-image list, so that list must be emptied
 * before a picker opens. save and createGroup2 form a separate path that creates a group directly
 * through the Hyphenate client on a worker thread.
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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroupManager;
import com.hyphenate.chat.EMGroupOptions;
import com.hyphenate.exceptions.HyphenateException;
import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.LoginActivity;
import com.fentavex.net.forum.activity.My.CropImageActivity;
import com.fentavex.net.forum.activity.photo.PhotoActivity;
import com.fentavex.net.forum.activity.video.RecordVideoActivity;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.event.GroupSubmitResult;
import com.fentavex.net.forum.service.UpLoadService;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.util.FileUtils;
import com.fentavex.net.forum.util.ImageLoader;
import com.fentavex.net.forum.util.PermissionHelper;
import com.fentavex.net.forum.util.PreferenceUtil;
import com.fentavex.net.forum.util.UserManager;
import com.fentavex.net.forum.wedgit.Button.VariableStateButton;
import com.fentavex.net.forum.wedgit.dialog.AvatarChoiceDialog;

import java.io.File;
import java.io.IOException;

/**
 * Form for creating a group. The chosen avatar path travels between picking, cropping and
 * submitting in the preference "tempGroupAvatar". That value is cleared on submit, on back, on a
 * flagged event and before the album or camera opens.
 */
public class NewGroupActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the "limit" extra; only the value 1 makes the quota line visible, and the default
     * 0 hides it.
     */
    private int limit;
    private int maxCount;
    private int currentCount;
    /**
     * Fetched lazily by hideKeyboard on first use and reused afterwards.
     */
    private InputMethodManager inputMethodManager;
    private Toolbar toolbar;
    private TextView limitText;
    private EditText nameEdit;
    private EditText descriptionEdit;
    private SimpleDraweeView coverView;
    private ImageView coverImage;
    private VariableStateButton commitButton;
    private LinearLayout backLayout;
    private TextView nameCountText;
    private TextView descriptionCountText;
    /**
     * Created on the first avatar tap and reused; its button listeners are reassigned on every
     * show.
     */
    private AvatarChoiceDialog avatarDialog;
    /**
     * Created on the first valid submit and shown until onEvent dismisses it.
     */
    private ProgressDialog progressDialog;


    @Override
    protected void initLayout() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_group);//指定视图
        setSlidrCanBack();
        // Registration comes before the login check because finish still leads to onDestroy, which
        // unregisters; the two calls stay balanced on both paths.
        MyApplication.getBus().register(this);//注册事件
        // When logged out, findViews and setupViews are skipped, so every view field stays null
        // for this instance.
        if (!UserManager.getInstance().isLoggedIn()) {
            startActivity(new Intent(context, LoginActivity.class));
            finish();
            return;
        }
        findViews();
        if (getIntent() != null) {
            limit = getIntent().getIntExtra("limit", 0);
            maxCount = getIntent().getIntExtra("max", 0);
            currentCount = getIntent().getIntExtra("now", 0);

        }
        setupViews();
    }

    /**
     * 绑定组件
     */
    private void findViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        coverView = (SimpleDraweeView) findViewById(R.id.simpleDraweeView);
        nameEdit = (EditText) findViewById(R.id.et_group_name);
        descriptionEdit = (EditText) findViewById(R.id.et_group_description);
        limitText = (TextView) findViewById(R.id.tv_group_create);
        commitButton = (VariableStateButton) findViewById(R.id.btn_commit);
        nameCountText = (TextView) findViewById(R.id.tv_name_num);
        descriptionCountText = (TextView) findViewById(R.id.tv_description_num);
        coverImage = (ImageView) findViewById(R.id.iv_cover);
        backLayout = (LinearLayout) findViewById(R.id.ll_back);
    }

    /**
     * 向每个组件绑定相应的数据
     */
    private void setupViews() {
        setupToolbarTitle(toolbar, "创建群组");//设置Toolbar标题
        if (limit == 1) {
            limitText.setVisibility(View.VISIBLE);
            // Example: extras max=5 and now=2 put 5 as the total and 2 as the created count into
            // the text.
            limitText.setText("您一共可以创建" + maxCount + "个群组。当前已创建" + currentCount + "个");
        } else {
            limitText.setVisibility(View.GONE);
        }
        commitButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        coverView.setOnClickListener(this);
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the untrimmed text, so "ab " shows 3/16, while submit trims it to "ab".
                nameCountText.setText(s.toString().length() + "/16");
            }
        });
        descriptionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same untrimmed count as the name field, shown against 300.
                descriptionCountText.setText(s.toString().length() + "/300");
            }
        });
    }

    /**
     * 各个组件处理
     *
     * @param v 视图
     */
    @Override
    public void onClick(View v) {
        // Runs for every click, before the id is checked.
        hideKeyboard();
        switch (v.getId()) {
            case R.id.simpleDraweeView://群头像
                if (avatarDialog == null) {
                    avatarDialog = new AvatarChoiceDialog(context);
                }
                avatarDialog.show();//展示选择对话框
                //相册选择监听器
                avatarDialog.getPhotoButton().setOnClickListener(new View.OnClickListener() {//监听是否选择图片
                    @Override
                    public void onClick(View v) {
                        avatarDialog.dismiss();//消失
                        MyApplication.getmSeletedImg().clear();//清除之前选择的图片
                        openPhotoPicker();//打开相册
                    }
                });
                //拍摄选择监听器
                avatarDialog.getCameraButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        avatarDialog.dismiss();
                        MyApplication.getmSeletedImg().clear();
                        // When the check fails nothing opens here; onRequestPermissionsResult with
                        // code 125 opens the recorder once the first permission is granted.
                        if (PermissionHelper.checkCameraPermission(NewGroupActivity.this))
                            openVideoRecorder();
                    }
                });
                break;
            case R.id.btn_commit://提交
                // Checks run in order name, description, avatar, and the first empty one shows its
                // toast and stops. A name of only spaces trims to empty and fails.
                String name = nameEdit.getText().toString().trim();
                String description = descriptionEdit.getText().toString().trim();
                String avatarPath = PreferenceUtil.getInstance().getString("tempGroupAvatar", "");
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(context, "请输入群名称", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(description)) {
                    Toast.makeText(context, "请输入群描述", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(avatarPath)) {
                    Toast.makeText(context, "请选择群头像", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(context);
                }
                progressDialog.setMessage("正在加载中");
                progressDialog.show();
                // The service gets type 15 with the trimmed name, description and stored avatar
                // path.
                Intent intent = new Intent(context, UpLoadService.class);
                intent.putExtra("type", 15);
                intent.putExtra("name", name);
                intent.putExtra("cover", avatarPath);
                intent.putExtra("desc", description);
                startService(intent);
                // Cleared right after the service starts, so a second submit fails the avatar
                // check until a new avatar is cropped.
                PreferenceUtil.getInstance().putString("tempGroupAvatar", "");
                break;
        }
    }

    private void openPhotoPicker() {
        PreferenceUtil.getInstance().putString("tempGroupAvatar", "");//清除之前保存的图片路径
        MyApplication.getmSeletedImg().clear();//清除之前选择的图片
        Intent intent = new Intent(context, PhotoActivity.class);
        // Limits the picker to one image, matching the single avatar read from index 0 in
        // onActivityResult.
        intent.putExtra("PHOTO_NUM", 1);//设置选择图片的数量为1
        intent.putExtra("show_take_photo", false);//设置是否拍照
        startActivityForResult(intent, 2020);//启动Activity,获取其返回值
    }

    private void openVideoRecorder() {
        try {
            PreferenceUtil.getInstance().putString("tempGroupAvatar", "");//清除之前保存的图片路径
            MyApplication.getmSeletedImg().clear();
            Intent intent = new Intent(context, RecordVideoActivity.class);
            intent.putExtra("from_type", "from_edit_info");
            intent.putExtra("is_record_video", false);//设置是否录制视频
            // Its result is handled with 2020 in onActivityResult, as both fill the shared
            // selected-image list.
            startActivityForResult(intent, 2040);
            overridePendingTransition(R.anim.slide_in_bottom, 0);
        } catch (Exception e) {
            // A failure to start the recorder is only printed; the form and the cleared path stay
            // as they are.
            e.printStackTrace();
        }
    }

    /**
     * 申请请求的回调
     *
     * @param requestCode  请求编号
     * @param permissions  权限列表
     * @param grantResults 结果列表
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 125) {
            // Only the first entry of grantResults is checked; an empty array counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                openVideoRecorder();
            else
                Toast.makeText(this, "没有权限无法进行操作哦", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored and leave the stored avatar path as it was.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {//根据请求号进行不同的处理
            case 100://裁剪结果
                if (MyApplication.getmSeletedImg().size() > 0) {
                    String path = MyApplication.getmSeletedImg().get(0);
                    PreferenceUtil.getInstance().putString("tempGroupAvatar", path);//记录头像信息
                    coverImage.setImageResource(R.mipmap.icon_change_group_avatar);
                    ImageLoader.displayImage(coverView, Uri.parse("file://" + path));//设置路径
                }
                break;
            case 2020:
            case 2040:
                // The first selected entry is parsed as a Uri and sent toward cropping. The list
                // is then cleared whether or not it held anything.
                if (MyApplication.getmSeletedImg() != null && MyApplication.getmSeletedImg().size() > 0) {
                    Uri imagePath = Uri.parse(MyApplication.getmSeletedImg().get(0));
                    handleImageUri(imagePath);//获取路径
                }
                MyApplication.getmSeletedImg().clear();
                break;
        }
    }

    /**
     * 裁剪群头像
     *
     * @param path 图片路径
     */
    private void cropAvatar(String path) {

        // A stored path takes precedence over the argument. Both pickers clear it before opening,
        // so usually the argument is used: stored "" and path "/a.jpg" gives "/a.jpg".
        String savedPath = PreferenceUtil.getInstance().getString("tempGroupAvatar", "");
        if (!TextUtils.isEmpty(savedPath)) {
            path = savedPath;
        }
        if (TextUtils.isEmpty(path)) {
            Toast.makeText(NewGroupActivity.this, "获取失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // With a nonzero rotation the image is decoded at screen size, rotated and written to a
        // cache file as JPEG at quality 100. The cropper then receives upright pixels. A failed
        // write is only printed, and cropping goes on with the unrotated file.
        int degree = ImageLoader.readRotationDegree(path);//获取旋转角度
        if (degree != 0) {
            File file = new File(getCacheDir(), "temp_group_avatar.jpg");
            Bitmap bitmap = ImageLoader.decodeSampledBitmap(path, AppUtil.getScreenWidth(NewGroupActivity.this), AppUtil.getScreenHeight(NewGroupActivity.this));
            Bitmap bitmap2 = ImageLoader.rotateBitmap(bitmap, degree);//校正角度
            try {
                FileUtils.saveBitmap(bitmap2, file, 100);
                path = file.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(path)) {
            Intent intent = new Intent(NewGroupActivity.this, CropImageActivity.class);
            intent.putExtra("path", path);
            intent.putExtra("isPhoto", "photo");//表示是图片不是视频
            startActivityForResult(intent, 100);
        }
    }

    /**
     * 用户图像路径处理
     *
     * @param uri 图片路径
     */
    private void handleImageUri(Uri uri) {
        if (uri == null) {
            Toast.makeText(this, "获取失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // FileUtils.getPathFromUri turns the Uri into a file path; an empty result reaches the
        // "获取失败" toast in cropAvatar.
        cropAvatar(FileUtils.getPathFromUri(this, uri));
    }

    /**
     * Has the View-argument signature of a click handler and sends the two fixed ids to
     * createGroup2, bypassing the form.
     */
    public void save(View view) {
        createGroup2(new String[]{"39", "43"});
    }


    /**
     * createGroup is called on a new thread, and both outcomes are posted back with runOnUiThread
     * because setResult, finish and Toast run on the main thread.
     */
    private void createGroup2(final String[] memberIds) {
        new Thread(new Runnable() {
            public void run() {
                // The name counts the ids, so two ids give "群聊(2)"; the description passed below
                // is empty.
                String groupName = "群聊(" + memberIds.length + ")";
                try {
                    EMGroupOptions option = new EMGroupOptions();
                    option.maxUsers = 200;//最大成员数
                    // Allows up to 200 members in a private group whose members may invite others.
                    option.style = EMGroupManager.EMGroupStyle.EMGroupStylePrivateMemberCanInvite;
                    String reason = EMClient.getInstance().getCurrentUser() + "邀请加入群：" + groupName;
                    EMClient.getInstance().groupManager().createGroup(groupName, "", memberIds, reason, option);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                } catch (final HyphenateException e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(NewGroupActivity.this, "创建群组失败:" + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }).start();
    }


    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        hideKeyboard();
        PreferenceUtil.getInstance().putString("tempGroupAvatar", "");
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    /**
     * 事件处理
     *
     * @param groupSubmitResult 事件
     */
    public void onEvent(GroupSubmitResult groupSubmitResult) {
        // The progress dialog is dismissed on either outcome. On failure the form stays open, but
        // the avatar must be picked again because submit already cleared it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (groupSubmitResult.isSuccess()) {
            PreferenceUtil.getInstance().putString("tempGroupAvatar", "");
            finish();
        } else {
            Toast.makeText(context, groupSubmitResult.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        // The keyboard is hidden only when the window's soft-input mode is not exactly
        // SOFT_INPUT_STATE_HIDDEN and some view has focus.
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if (inputMethodManager != null && getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
