/*
 * Edits a group's name, description and avatar, sends all three through UpLoadService, and waits
 * for the GroupUpdateResult event. The album path goes through PhotoActivity (request 2020) and
 * the camera path through RecordVideoActivity (request 2040). Both fill MyApplication's shared
 * selected-image list, which onActivityResult reads. prepareAndCrop then straightens a rotated
 * image and opens CropImageActivity (request 100), and the cropped path replaces the stored
 * avatar. The shared list is cleared at several steps so that an earlier pick is not read as a new
 * one.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.My.CropImageActivity;
import com.fentavex.net.forum.activity.photo.PhotoActivity;
import com.fentavex.net.forum.activity.video.RecordVideoActivity;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.event.group.GroupUpdateResult;
import com.fentavex.net.forum.service.UpLoadService;
import com.fentavex.net.forum.util.ImageLoader;
import com.fentavex.net.forum.util.PermissionHelper;
import com.fentavex.net.forum.util.PreferenceUtil;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.util.FileUtils;
import com.fentavex.net.forum.wedgit.Button.VariableStateButton;
import com.fentavex.net.forum.wedgit.dialog.AvatarChoiceDialog;

import java.io.File;
import java.io.IOException;

/**
 * Edits a group's name, description and avatar. The avatar path is kept in the "tempGroupAvatar"
 * preference between picking and committing. UpLoadService sends the update, and its outcome
 * arrives as GroupUpdateResult on the bus.
 */
public class GroupEditInfoActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private LinearLayout llBack;
    private SimpleDraweeView avatarView;
    private EditText etName, etDescription;
    private VariableStateButton btnCommit;      //修改
    private TextView tvNameCount, tvDescCount;      //字数显示

    /**
     * A missing extra leaves this at 0.
     */
    private int groupId;
    private ProgressDialog progressDialog;
    private AvatarChoiceDialog choosePhotoDialog;
    /**
     * Looked up the first time hideKeyboard runs and kept after that.
     */
    private InputMethodManager inputMethodManager3;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_group_edit_info);
        setSlidrCanBack();
        // Registered before anything can start the upload, so the GroupUpdateResult reply reaches
        // onEvent.
        MyApplication.getBus().register(this);
        findViews();
        if (getIntent() != null) {
            groupId = getIntent().getIntExtra("groupId", 0);
            String groupAvatar = getIntent().getStringExtra("groupImage");
            String groupName = getIntent().getStringExtra("groupName");
            String groupDescription = getIntent().getStringExtra("groupDescription");

            // Seeds the preference with the current avatar, so committing without picking a new
            // one sends the existing value.
            PreferenceUtil.getInstance().putString("tempGroupAvatar", groupAvatar);
            ImageLoader.loadImage(avatarView, Uri.parse(groupAvatar));
            if (!TextUtils.isEmpty(groupName)) {
                etName.setText(groupName);
                // For example, a 5-character name shows "5/16"; the counters only display length.
                tvNameCount.setText(groupName.length() + "/" + 16);
            }
            if (!TextUtils.isEmpty(groupDescription)) {
                etDescription.setText(groupDescription);
                tvDescCount.setText(groupDescription.length() + "/" + 300);
            }
        }
        setupViews();
    }

    private void findViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        avatarView = (SimpleDraweeView) findViewById(R.id.simpleDraweeView);
        etName = (EditText) findViewById(R.id.et_group_name);
        etDescription = (EditText) findViewById(R.id.et_group_description);
        btnCommit = (VariableStateButton) findViewById(R.id.btn_commit);
        tvNameCount = (TextView) findViewById(R.id.tv_name_num);
        tvDescCount = (TextView) findViewById(R.id.tv_description_num);
        llBack = (LinearLayout) findViewById(R.id.ll_back);
    }

    private void setupViews() {
        setupToolbarTitle(toolbar, "编辑资料");

        btnCommit.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        llBack.setOnClickListener(this);

        etName.requestFocus();
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                tvNameCount.setText(s.toString().length() + "/" + 16);
            }
        });
        etDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                tvDescCount.setText(s.toString().length() + "/" + 300);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.simpleDraweeView:     //头像
                hideKeyboard();
                if (choosePhotoDialog == null) {
                    choosePhotoDialog = new AvatarChoiceDialog(mContext);
                }
                choosePhotoDialog.show();
                choosePhotoDialog.getAlbumButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        choosePhotoDialog.dismiss();
                        // Clears the list before the picker opens; openPhotoPicker clears it again
                        // and also empties the stored avatar.
                        MyApplication.getmSeletedImg().clear();
                        openPhotoPicker();
                    }
                });
                choosePhotoDialog.getCameraButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        choosePhotoDialog.dismiss();
                        MyApplication.getmSeletedImg().clear();
                        // When the check returns false nothing opens here;
                        // onRequestPermissionsResult opens the recorder if request 125 is granted.
                        if (PermissionHelper.checkCameraPermission(GroupEditInfoActivity.this)) {
                            openVideoRecorder();
                        }
                    }
                });
                hideKeyboard();
                break;
            case R.id.btn_commit:       //更改群资料
                hideKeyboard();
                // A tap that AppUtil counts as too quick after the last one is dropped, so a
                // double tap starts only one upload.
                if (AppUtil.isFastClick()) {
                    return;
                }
                // Trimmed, so text made only of spaces counts as empty.
                String groupName = etName.getText().toString().trim();
                String groupDescription = etDescription.getText().toString().trim();
                // The avatar comes from the preference, not from the view, because the preference
                // is what the pick-and-crop chain updates.
                String groupAvatar = PreferenceUtil.getInstance().getString("tempGroupAvatar", "");
                // Checks run in order (name, then description, then avatar), and only the first
                // missing one is reported.
                if (TextUtils.isEmpty(groupName)) {
                    Toast.makeText(mContext, "请输入群名称", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(groupDescription)) {
                    Toast.makeText(mContext, "请输入群描述", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(groupAvatar)) {
                    Toast.makeText(mContext, "请选择群头像", Toast.LENGTH_SHORT).show();
                } else {
                    // The button stays disabled and the progress dialog stays up until onEvent
                    // handles the result.
                    btnCommit.setEnabled(false);
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(mContext);
                    }
                    progressDialog.setMessage("正在加载中");
                    progressDialog.show();
                    Intent intent = new Intent(mContext, UpLoadService.class);
                    intent.putExtra("type", 16);
                    // The service reads the group id, the trimmed name and description, and the
                    // avatar value under "cover".
                    intent.putExtra("gid", groupId);
                    intent.putExtra("name", groupName);
                    intent.putExtra("cover", groupAvatar);
                    intent.putExtra("desc", groupDescription);
                    startService(intent);
                }
                break;
            case R.id.ll_back:      //返回键
                hideKeyboard();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 125) {
            // An empty grantResults array, as on a cancelled request, is treated like a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openVideoRecorder();
            } else {
                Toast.makeText(this, "没有权限无法进行操作哦", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void hideKeyboard() {
        if (inputMethodManager3 == null) {
            inputMethodManager3 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // Skipped when the window's soft input state is hidden, and skipped with no focused view
        // because the token comes from that view.
        if (inputMethodManager3 != null && getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null) {
                inputMethodManager3.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK, a cancelled crop included, is ignored and the avatar keeps its
        // previous value.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 100:   //裁剪完成
                // The cropped path is read from the first entry of the shared list, not from the
                // data intent.
                if (MyApplication.getmSeletedImg().size() > 0) {
                    String path = MyApplication.getmSeletedImg().get(0);
                    PreferenceUtil.getInstance().putString("tempGroupAvatar", path);
                    ImageLoader.loadImage(avatarView, Uri.parse("file://" + path));
                }
                break;
            case 2020:  //直接获取到路径
            case 2040:
                // Album and camera results take the same route: the first entry is parsed as a Uri
                // and sent to cropping.
                if (MyApplication.getmSeletedImg() != null && MyApplication.getmSeletedImg().size() > 0) {
                    Uri uri = Uri.parse(MyApplication.getmSeletedImg().get(0));
                    cropFromUri(uri);
                }
                // Cleared after cropping starts so this entry is not read again when the crop
                // result arrives.
                MyApplication.getmSeletedImg().clear();
                break;
        }
    }

    private void prepareAndCrop(String mCameraImagePath3) {
        //新选图片路径优先，为空时使用已保存的临时头像
        String tempAvatar = PreferenceUtil.getInstance().getString("tempGroupAvatar", "");
        String path = "";
        // A freshly resolved path wins, and the stored avatar is used only when it is empty; if
        // both are empty the user sees a toast and nothing opens.
        if (!TextUtils.isEmpty(mCameraImagePath3)) {
            path = mCameraImagePath3;
        } else {
            path = tempAvatar;
        }
        if (TextUtils.isEmpty(path)) {
            Toast.makeText(this, "获取失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // On a non-zero rotation the image is decoded within screen size, rotated and written to a
        // cache file as JPEG at quality 100. The crop screen then receives upright pixels.
        // A missing file is only logged, and the crop still opens on the original.
        int degree = ImageLoader.getRotateDegree(path);
        if (degree != 0) {
            // A fixed name in the cache dir, so each rotated pick overwrites the last one.
            File temp = new File(getCacheDir(), "temp_group_avatar.jpg");        //旋转图片
            Bitmap mBitmap = ImageLoader.rotateBitmap(ImageLoader.decodeBitmap(path, AppUtil.getScreenWidth((Context) this), AppUtil.getScreenHeight((Context) this)), degree);
            try {
                FileUtils.saveBitmap(mBitmap, temp, 100);
                path = temp.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(path)) {
            Intent intent = new Intent(GroupEditInfoActivity.this, CropImageActivity.class);
            intent.putExtra("path", path);
            intent.putExtra("isPhoto", "photo");
            startActivityForResult(intent, 100);
        }
    }

    private void cropFromUri(Uri uri) {
        if (uri == null) {
            Toast.makeText(this, "获取失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // FileUtils.getPath turns the Uri into a file path; an empty or null result falls back to
        // the stored avatar in prepareAndCrop.
        String path = FileUtils.getPath(this, uri);    //获取到是一个file的地址
        prepareAndCrop(path);
    }

    /**
     * Reached through the bus registered in initViews. The progress dialog and button are restored
     * on any outcome, but only success clears the stored avatar and closes the page, so after a
     * failure the inputs stay for a retry.
     */
    public void onEvent(GroupUpdateResult tag) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        btnCommit.setEnabled(true);
        if (tag.isSuccess()) {
            PreferenceUtil.getInstance().putString("tempGroupAvatar", "");
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Leaves without asking and empties the stored avatar so no picked path is kept after the
        // page closes.
        PreferenceUtil.getInstance().putString("tempGroupAvatar", "");
        hideKeyboard();
        finish();
    }

    public void back(View view) {
        onBackPressed();
    }

    private void openPhotoPicker() {
        // If the album returns nothing, the avatar is now empty, and committing shows the "choose
        // an avatar" toast instead of sending the old one.
        PreferenceUtil.getInstance().putString("tempGroupAvatar", "");
        MyApplication.getmSeletedImg().clear();
        Intent intent = new Intent(mContext, PhotoActivity.class);
        intent.putExtra("PHOTO_NUM", 1);
        intent.putExtra("show_take_photo", false);
        startActivityForResult(intent, 2020);
    }

    private void openVideoRecorder() {
        try {
            MyApplication.getmSeletedImg().clear();
            Intent intent = new Intent(mContext, RecordVideoActivity.class);
            intent.putExtra("from_type", "from_edit_info");
            intent.putExtra("is_record_video", false);
            // Request code 2040 sends the result through the same onActivityResult branch as the
            // album.
            startActivityForResult(intent, 2040);
            overridePendingTransition(R.anim.slide_in_bottom, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initLayout() {}
}
