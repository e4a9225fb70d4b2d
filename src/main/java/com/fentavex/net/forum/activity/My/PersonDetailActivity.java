/*
 * Shows and edits the logged-in user's profile: avatar, username, level, nickname, gender,
 * birthday, signature, address link and bound phone or email. The fields are filled only after
 * SettingManager reports through onBaseSettingSucceed, and several onEvent bus subscribers refresh
 * them when other screens change the user. Each field edit goes through updateProfileField, which
 * on success writes the new value into the in-memory user entity, the local ActiveAndroid row and
 * the view. An avatar change runs from picker or camera to a crop screen, then UpLoadService, then
 * an UploadAvatarEvent, then the avatar API call, and ends with cache eviction and an
 * AvatarUpdatedEvent. Leaving with back posts the collected basic info on the bus.
 */
package com.fentavex.net.forum.activity.My;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.activeandroid.query.Update;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.request.UserApi;
import com.fentavex.net.forum.activity.LoginActivity;
import com.fentavex.net.forum.activity.My.wallet.MyShippingAddressActivity;
import com.fentavex.net.forum.activity.photo.PhotoActivity;
import com.fentavex.net.forum.activity.video.RecordVideoActivity;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.callback.AppConstants;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.event.RefreshUserInfoEvent;
import com.fentavex.net.forum.event.NicknameChangedEvent;
import com.fentavex.net.forum.event.NicknameSyncEvent;
import com.fentavex.net.forum.model.UserProfileData;
import com.fentavex.net.forum.event.GenderChangedEvent;
import com.fentavex.net.forum.event.BindPhoneEvent;
import com.fentavex.net.forum.event.BirthdayChangedEvent;
import com.fentavex.net.forum.entity.UserDataEntity;
import com.fentavex.net.forum.entity.my.BasicInfoEntity;
import com.fentavex.net.forum.entity.my.ProfileEntity;
import com.fentavex.net.forum.entity.my.ResultUploadAvatarEntity;
import com.fentavex.net.forum.service.UpLoadService;
import com.fentavex.net.forum.upload.AvatarUpdatedEvent;
import com.fentavex.net.forum.upload.UploadAvatarEvent;
import com.fentavex.net.forum.upload.UploadAvatarFailedEvent;
import com.fentavex.net.forum.util.ImageLoader;
import com.fentavex.net.forum.util.ActivityNavigator;
import com.fentavex.net.forum.util.LogUtil;
import com.fentavex.net.forum.util.PermissionHelper;
import com.fentavex.net.forum.util.StringUtils;
import com.fentavex.net.forum.util.UserManager;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.util.SettingManager;
import com.fentavex.net.forum.util.SettingManager.BaseSettingListener;
import com.fentavex.net.forum.util.FileUtils;
import com.fentavex.net.forum.util.AccountTypeUtil;
import com.fentavex.net.forum.util.DateUtil;
import com.fentavex.net.forum.wedgit.MessageDialog;
import com.fentavex.net.forum.wedgit.dialog.NicknameDialog;
import com.fentavex.net.forum.wedgit.dialog.AvatarChoiceDialog;
import com.squareup.okhttp.Request;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Registers itself as SettingManager's base-setting listener so that loading the shared settings
 * decides when the profile is drawn and which rows are visible.
 */
public class PersonDetailActivity extends BaseActivity implements BaseSettingListener {
    @BindView(R.id.img_head)
    SimpleDraweeView img_head;
    @BindView(R.id.tv_username)
    TextView tv_username;
    @BindView(R.id.tv_level)
    TextView tv_level;
    @BindView(R.id.btn_next)
    Button btn_next;
    @BindView(R.id.tv_nickname)
    TextView tv_nickname;
    @BindView(R.id.tv_gender)
    TextView tv_gender;
    @BindView(R.id.tv_birthday)
    TextView tv_birthday;
    @BindView(R.id.tvPhoneNum)
    TextView tvPhoneNum;
    @BindView(R.id.tvPhone)
    TextView tvPhone;
    @BindView(R.id.tv_signature)
    TextView tv_signature;
    @BindView(R.id.birthday_view)
    RelativeLayout birthday_view;
    @BindView(R.id.phone_view)
    RelativeLayout phone_view;
    @BindView(R.id.signature_view)
    RelativeLayout signature_view;
    @BindView(R.id.tv_percent)
    TextView tv_percent;
    /**
     * One instance serves both the completeness query in loadProfile and the field updates in
     * updateProfileField, so both callbacks can update the same percent label.
     */
    UserApi<ProfileEntity> profileApi;
    /**
     * Kept apart from profileApi because it registers an already uploaded file key as the avatar.
     */
    UserApi<ResultUploadAvatarEntity> uploadAvatarApi;
    /**
     * Snapshot taken from UserManager in showUserInfo and in the gender and birthday event
     * handlers. updateProfileField writes each change both here and on UserManager's entity.
     */
    UserDataEntity userData;
    private AvatarChoiceDialog avatarDialog;
    /**
     * Both are assigned only in startPhotoZoom, where cropFile is the output file handed to the
     * system crop action.
     */
    private Uri photoUri;
    private File cropFile;
    /**
     * Shown when a crop result arrives in onActivityResult and dismissed by whichever upload
     * outcome comes back: an API success or error, a failed UploadAvatarEvent, or an
     * UploadAvatarFailedEvent.
     */
    private ProgressDialog uploadProgressDialog;


    @BindView(R.id.rl_username)
    RelativeLayout rlUsername;
    @BindView(R.id.imv_user_name_forward)
    ImageView imvUserNameForward;
    @BindView(R.id.tvRename)
    TextView tvRename;
    /**
     * Gathers sign, phone and header as they are learned. Sex and birthday are copied from the
     * views only in submitBasicInfo, just before the object is posted.
     */
    private BasicInfoEntity basicInfo;
    @BindView(R.id.rl_address)
    RelativeLayout rlAddress;

    /**
     * True only when the screen was opened by an ACTION_VIEW intent as the root of its task.
     * onBackPressed then calls exitToMain instead of only finishing.
     */
    private boolean launchedAsRoot = false;
    /**
     * Read once from AccountTypeUtil. Value 0 makes the contact row work with the phone number,
     * and other values make it work with email.
     */
    private int loginType = 0;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_person_detail);
        setSlidrCanBack();
        ButterKnife.bind(this);
        // Registration happens before the login check below can return early; onDestroy
        // unregisters in every case.
        MyApplication.getBus().register(this);
        loginType = AccountTypeUtil.getLoginType();

        basicInfo = new BasicInfoEntity();

        profileApi = new UserApi<>();
        uploadAvatarApi = new UserApi<>();
        uploadProgressDialog = new ProgressDialog(this);
        uploadProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        uploadProgressDialog.setMessage("正在上传头像...");
        avatarDialog = new AvatarChoiceDialog(mContext);
        // An int extra "detail" equal to 2 hides btn_next. Any other value, or no intent, leaves
        // it visible until onBaseSettingSucceed decides again from the profile-complete flag.
        int from = 0;
        if (getIntent() != null) {
            from = getIntent().getIntExtra("detail", 0);
            String action = getIntent().getAction();
            // launchedAsRoot changes only for view intents. For any other action it keeps its
            // false default.
            if (Intent.ACTION_VIEW.equals(action)) {
                if (isTaskRoot()) {
                    launchedAsRoot = true;
                } else {
                    launchedAsRoot = false;
                }
            }
        }
        if (from == 2) {
            btn_next.setVisibility(View.GONE);
        } else {
            btn_next.setVisibility(View.VISIBLE);
        }
        // The login redirect is checked only while a loading view exists. A logged-out user is
        // sent to LoginActivity and this screen finishes before the settings listener is
        // registered.
        if (mLoadingView != null) {
            mLoadingView.showLoading(false);
            if (!UserManager.getInstance().isLogin()) {
                startActivity(new Intent(mContext, LoginActivity.class));
                finish();
                return;
            }
        }
        initPhoneLabel();
        // Set last, so no settings callback can arrive before the views are bound and loginType is
        // known.
        SettingManager.getInstance().setBaseSettingListener(this);
    }

    private void initPhoneLabel() {
        // A loginType of 0 gives the phone label, and every other value gives the email string
        // resource.
        if (loginType == 0) {
            tvPhone.setText("手机");
        } else {
            tvPhone.setText(R.string.verify_mail);
        }
    }

    @Override
    public void onBaseSettingSucceed(boolean isAction) {
        // isAction false means the settings load failed. In that case the listener stays
        // registered, and the retry click on the failed view starts another load.
        if (isAction) {
            // Cleared on success so that later settings loads do not redraw this screen through
            // this path.
            SettingManager.getInstance().setBaseSettingListener((BaseSettingListener) null);
            if (mLoadingView != null) {
                mLoadingView.dismissLoadingView();
            }
            // A profile-complete value of 0 shows btn_next, which opens EditPersonInfoActivity.
            // Any other value hides it, overriding what initViews chose from the detail extra.
            if (SettingManager.getInstance().getProfileComplete() == 0) {
                //是否完成资料
                btn_next.setVisibility(View.VISIBLE);
            } else {
                btn_next.setVisibility(View.GONE);
            }
            // Only the value 1 shows the rename arrow and the rename text. The same flag gates the
            // click handling in onClick for rl_username.
            if (SettingManager.getInstance().getCanChangeUsername() == 1) {
                // 允许更改用户名
                imvUserNameForward.setVisibility(View.VISIBLE);
                tvRename.setVisibility(View.VISIBLE);
            } else {
                // 不允许更改用户名
                imvUserNameForward.setVisibility(View.GONE);
                tvRename.setVisibility(View.GONE);
            }
            showUserInfo();

        } else {
            if (mLoadingView != null) {
                // The retry listener calls loadBaseSetting directly. onResume can also put the
                // view back into loading and re-register this listener after a failure.
                mLoadingView.showFailed(9998);
                mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SettingManager.getInstance().loadBaseSetting();
                    }
                });
            }
        }
    }

    /**
     * Rebuilds every field from UserManager's current entity. Any exception inside is logged and
     * the remaining fields are skipped, but refreshGender still runs afterwards.
     */
    private void showUserInfo() {
        try {
            userData = UserManager.getInstance().getUserDataEntity();
            //头像
            if (userData != null) {
                ImageLoader.loadAvatar(mContext, img_head, userData.getFaceurl());
                tvPhoneNum.setText(userData.getPhone());
            }
            //绑定手机或者邮箱
            if (userData != null && ((loginType == 0 && TextUtils.isEmpty(userData.getPhone())) || (loginType == 1 && TextUtils.isEmpty(userData.getEmail())))) {
                if (loginType == 0) {
                    tvPhoneNum.setText("安全等级低马上绑定手机");
                } else {
                    tvPhoneNum.setText(String.format("安全等级低马上绑定%s", getString(R.string.verify_mail)));
                }
                tvPhoneNum.setTextColor(ContextCompat.getColor(mContext, R.color.orange_ff7a40));
            } else {
                if (loginType == 0) {
                    tvPhoneNum.setText(AppUtil.hidePhone(userData.getPhone()));
                } else {
                    tvPhoneNum.setText(AppUtil.hideEmail(userData.getEmail()));
                }
                tvPhoneNum.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            }

            //签名
            String signature = userData.getSign();
            if (StringUtils.isEmpty(signature)) {
                //签名为空
                signature = getString(R.string.user_sign_empty);
                basicInfo.setSign("");
            } else {
                basicInfo.setSign(signature);
            }
            tv_signature.setText(signature);
            tv_username.setText(userData.getUsername() + "");
            //等级
            tv_level.setText(userData.getLevel() + "");
            tv_birthday.setText(userData.getBirthday() + "");

            // The rename text is replaced only when rename_card is non-empty. Otherwise it keeps
            // its layout text or the value set by a NicknameChangedEvent.
            if (!StringUtils.isEmpty(userData.getRename_card())) {
                tvRename.setText(userData.getRename_card() + "");

            }

            if (userData.getNickname() == null) {
                tv_nickname.setText("");
            } else {
                tv_nickname.setText(userData.getNickname());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        refreshGender();
    }

    /**
     * Gender code 1 shows the sex_one string and 2 shows sex_two. Every other value, 0 included,
     * shows a fixed "secret" label. Exceptions, for example when userData is null, are only
     * logged.
     */
    private void refreshGender() {
        try {
            if (userData.getGender() == 1) {
                //性别
                tv_gender.setText(AppUtil.getString(R.string.sex_one));
            } else if (userData.getGender() == 2) {
                tv_gender.setText(AppUtil.getString(R.string.sex_two));
            } else {
                tv_gender.setText("保密");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles every tappable row of the screen. The birthday, signature and phone rows turn
     * themselves unclickable before they launch anything, and onResume or the date dialog's
     * dismiss makes them clickable again.
     */
    @OnClick({R.id.avatar_view, R.id.gender_view, R.id.nickname_view, R.id.birthday_view, R.id.signature_view, R.id.phone_view, R.id.btn_next, R.id.rl_finish, R.id.rl_username, R.id.rl_address})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_address:
                //我的收货地址
                startActivity(new Intent(mContext, MyShippingAddressActivity.class));
                break;
            case R.id.rl_finish:
                onBackPressed();
                break;
            case R.id.avatar_view:
                //头像
                if (UserManager.getInstance().isLogin()) {
                    avatarDialog.show();
                    avatarDialog.getAlbumButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            avatarDialog.dismiss();
                            openPhotoPicker();
                        }
                    });
                    avatarDialog.getTakePhotoButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            avatarDialog.dismiss();
                            // When permission is missing, nothing opens here. The recorder is
                            // opened later from onRequestPermissionsResult if the grant arrives.
                            if (PermissionHelper.checkCameraPermission(PersonDetailActivity.this)) {
                                openVideoRecorder();
                            }
                        }
                    });
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;
            case R.id.gender_view:
                //性别
                final MessageDialog dialog = new MessageDialog(mContext, R.style.DialogTheme);
                dialog.setOptions(AppUtil.getString(R.string.sex_one), AppUtil.getString(R.string.sex_two));
                dialog.show();
                dialog.getFirstButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateProfileField(2, "1");
                        dialog.dismiss();
                    }
                });
                dialog.getSecondButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateProfileField(2, "2");
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.nickname_view:
                //更改昵称
                final NicknameDialog dialog1 = new NicknameDialog(mContext);
                dialog1.show();
                dialog1.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The input is trimmed first, so an all-space nickname counts as empty and
                        // keeps the dialog open.
                        String n = dialog1.getEditText().getText().toString().trim();
                        if (StringUtils.isEmpty(n)) {
                            Toast.makeText(mContext, "昵称不能为空", Toast.LENGTH_SHORT).show();
                        } else {
                            dialog1.dismiss();
                            updateProfileField(5, n);
                        }
                    }
                });
                break;
            case R.id.birthday_view:
                //生日
                if (!UserManager.getInstance().isLogin()) return;
                // Disabled until the date dialog is dismissed, so a double tap cannot stack two
                // pickers.
                birthday_view.setClickable(false);
                showBirthdayPicker(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The callback's result is used only while the picker view is on screen.
                        if (view.isShown()) {
                            try {
                                String m = "";
                                // DatePicker months are zero-based, so one is added before
                                // padding. For example, year y, monthOfYear 2 and dayOfMonth 5
                                // become y/03/05, which is sent as field type 4.
                                monthOfYear += 1;
                                if (monthOfYear < 10) {
                                    m = year + "/0" + monthOfYear + "/";
                                } else {
                                    m = year + "/" + monthOfYear + "/";
                                }

                                if (dayOfMonth < 10) {
                                    m += "0" + dayOfMonth;
                                } else {
                                    m += dayOfMonth;
                                }
                                updateProfileField(4, m);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                break;
            case R.id.signature_view:
                //更改签名
                if (!UserManager.getInstance().isLogin()) return;
                // The signature is edited in SignatureActivity, which receives the current raw
                // sign, not the placeholder.
                signature_view.setClickable(false);
                Intent intent = new Intent(mContext, SignatureActivity.class);
                intent.putExtra("signature", userData.getSign());
                mContext.startActivity(intent);
                break;
            case R.id.phone_view:
                //电话号码
                if (!UserManager.getInstance().isLogin()) return;
                phone_view.setClickable(false);
                // Uses the same loginType rule as showUserInfo. A bound phone or email leads to
                // VerifyBindPhoneActivity, and an unbound one leads to BindPhoneActivity.
                if (userData != null && ((loginType == 0 && !TextUtils.isEmpty(userData.getPhone()))
                        || (loginType == 1 && !TextUtils.isEmpty(userData.getEmail())))) {
                    startActivity(new Intent(mContext, VerifyBindPhoneActivity.class));
                } else {
                    startActivity(new Intent(mContext, BindPhoneActivity.class));
                }
                break;
            case R.id.rl_username:
                // A tap does nothing unless renaming is allowed. When it is, the rename page is a
                // web view opened at the URL from the settings.
                if (SettingManager.getInstance().getCanChangeUsername() == 1) {
                    ActivityNavigator.openWebview(this, SettingManager.getInstance().getChangeUsernameUrl(), null);
                }
                break;

            case R.id.btn_next:
                // Ignores a second tap that comes too soon, so only one edit screen opens.
                if (AppUtil.isFastDoubleClick()) return;
                Intent i = new Intent(mContext, EditPersonInfoActivity.class);
                i.putExtra("type", 1);
                startActivity(i);
                break;
        }
    }

    /**
     * Called from onBackPressed. It copies the displayed gender and birthday text into basicInfo
     * and posts it wrapped in a UserProfileData with type 18, for whichever bus subscriber handles
     * that type.
     */
    private void submitBasicInfo() {
        UserProfileData uld = new UserProfileData();
        uld.setType(18);
        basicInfo.setSex(tv_gender.getText().toString());
        basicInfo.setBirthday(tv_birthday.getText().toString());
        uld.setData(basicInfo);
        MyApplication.getBus().post(uld);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 125 is treated as the camera permission request started from the take-photo button.
        // Only a first result of granted continues to the recorder.
        if (requestCode == 125) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openVideoRecorder();
            } else {
                Toast.makeText(this, "没有权限无法进行操作哦", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results from the picker, camera or crop screen end here, so no crop
        // or upload starts.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 2020: //图片
            case 2040: //拍照
                // The picker and the recorder both report through the application-wide
                // selected-image list, which they clear before launching, so index 0 is this pick.
                // An empty path stops the flow before cropping.
                String path = MyApplication.getmSeletedImg().get(0);
                if (!StringUtils.isEmpty(path)) {
                    cropImage(Uri.parse(path));
                }
                break;
            // Request 2030 comes back from both CropImageActivity and startPhotoZoom and is
            // handled the same way: the upload runs in UpLoadService, and the result arrives later
            // as an UploadAvatarEvent or UploadAvatarFailedEvent event, which is what closes the progress dialog.
            case 2030: //图片裁剪
                if (resultCode == RESULT_OK) {
                    uploadProgressDialog.show();
                    try {
                        // 上传头像
                        Intent service = new Intent(mContext,
                                UpLoadService.class);
                        service.putExtra("type", 4);
                        // This tag must match the check in onEvent(UploadAvatarEvent), or this screen
                        // will ignore its own upload result.
                        service.putExtra("from_type", "type_detail");
                        startService(service);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (uploadProgressDialog.isShowing()) {
                            uploadProgressDialog.dismiss();
                        }
                        Toast.makeText(this, "上传头像失败", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Resolves the picked URI to a file path, makes it upright if needed, and passes the path to
     * CropImageActivity under request 2030.
     */
    private void cropImage(Uri cFileUri) {
        String cFilePath = "";
        if (cFileUri != null) {
            cFilePath = FileUtils.getPath(this, cFileUri);
        } else {
            Toast.makeText(this, "无法裁剪", Toast.LENGTH_SHORT).show();
            return;
        }
        // Photos with a non-zero rotation tag are decoded at about screen size, rotated, and
        // written to a cache file as JPEG at quality 100, so the cropper always receives an
        // upright image.
        int degree = ImageLoader.readPictureDegree(cFilePath);
        if (degree != 0) {
            File file = new File(getCacheDir(), "temp_avatar.jpg");
            String _url = cFilePath;
            Bitmap image = ImageLoader.rotateBitmap(
                    ImageLoader.decodeSampledBitmap(_url, AppUtil.getScreenWidth(this), AppUtil.getScreenHeight(this)),
                    degree);

            // When saving the rotated copy fails, cFilePath keeps the original path, so the
            // cropper gets the unrotated file.
            try {
                FileUtils.saveBitmap(image, file, 100);
                cFilePath = file.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Intent intent = new Intent(this, CropImageActivity.class);

        intent.putExtra("path", cFilePath);
        startActivityForResult(intent, 2030);
    }


    /**
     * Asks the server how complete the profile is. The percent label is shown and linked to the
     * profile URL only when profile_done is 0.
     */
    private void loadProfile() {
        profileApi.judgeProfile(UserManager.getInstance().getUid(), new ApiResultCallback<ProfileEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onSuccess(ProfileEntity response) {
                super.onSuccess(response);
                try {
                    final ProfileEntity.DataEntity data = response.getData();
                    if (data != null) {
                        if (data.getProfile_done() == 0) {
                            // The percent is turned into a string by concatenation, so a numeric
                            // value such as 60 becomes "60". The label hides only if that text is
                            // empty.
                            String percent = "" + response.getData().getProfile_percent();
                            if (StringUtils.isEmpty(percent)) {
                                tv_percent.setVisibility(View.GONE);
                                percent = "";
                            } else {
                                tv_percent.setVisibility(View.VISIBLE);
                            }
                            tv_percent.setText(percent);
                            tv_percent.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ActivityNavigator.openWebview(mContext, data.getProfile_url(), null);
                                }
                            });
                        }
                    } else {
                        tv_percent.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The type code selects the field: 1 phone, 2 gender, 3 signature, 4 birthday, 5 nickname.
     * This screen sends 2, 4 and 5. Only a response with ret 0 changes anything locally; other
     * responses end silently.
     */
    private void updateProfileField(final int type, final String value) {
        profileApi.updateProfileField(type, value, new ApiResultCallback<ProfileEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onSuccess(final ProfileEntity response) {
                super.onSuccess(response);
                try {
                    // On success each case updates four copies in turn: this screen's userData,
                    // UserManager's entity, the visible text, and the user row stored through
                    // ActiveAndroid, matched by uid.
                    if (response.getRet() == 0) {
                        Toast.makeText(mContext, "修改成功", Toast.LENGTH_SHORT).show();
                        switch (type) {
                            case 1:
                                userData.setPhone(value);
                                UserManager.getInstance().getUserDataEntity().setPhone(value);
                                tvPhoneNum.setText(userData.getPhone());
                                new Update(UserDataEntity.class)
                                        .set("phone = ? ", value)
                                        .where("uid = ? ", userData.getUid()).execute();
                                break;
                            case 2:
                                // Integer.valueOf turns the code "1" or "2" back into the int that
                                // refreshGender compares.
                                userData.setGender(Integer.valueOf(value));
                                UserManager.getInstance().getUserDataEntity().setGender(Integer.valueOf(value));
                                refreshGender();
                                // This screen also subscribes to GenderChangedEvent, so the gender
                                // label is refreshed a second time from UserManager's entity.
                                MyApplication.getBus().post(new GenderChangedEvent());
                                new Update(UserDataEntity.class)
                                        .set("gender = ? ", value)
                                        .where("uid = ? ", userData.getUid()).execute();
                                break;
                            case 3:
                                userData.setSign(value);
                                tv_signature.setText(userData.getSign());
                                UserManager.getInstance().getUserDataEntity().setSign(value);
                                new Update(UserDataEntity.class)
                                        .set("sign = ? ", value)
                                        .where("uid = ? ", userData.getUid()).execute();
                                break;
                            case 4:
                                userData.setBirthday(value);
                                tv_birthday.setText(userData.getBirthday());
                                UserManager.getInstance().getUserDataEntity().setBirthday(value);
                                new Update(UserDataEntity.class)
                                        .set("birthday = ? ", value)
                                        .where("uid = ? ", userData.getUid()).execute();
                                break;
                            case 5:
                                userData.setNickname(value);
                                tv_nickname.setText(value);
                                UserManager.getInstance().getUserDataEntity().setNickname(value);
                                new Update(UserDataEntity.class)
                                        .set("nickname = ?", value)
                                        .where("uid = ?", userData.getUid()).execute();
                                // Other screens learn about the new nickname through this event.
                                MyApplication.getBus().post(new NicknameSyncEvent());
                                break;
                        }
                        // Runs after any successful update, for every type code.
                        SettingManager.getInstance().refreshUserInfo();
                        // Uses the completeness data returned with the update, so the percent
                        // label changes without calling loadProfile again.
                        if (response.getData().getProfile_done() == 0) {
                            tv_percent.setText("" + response.getData().getProfile_percent());
                            tv_percent.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ActivityNavigator.openWebview(mContext, response.getData().getProfile_url(), null);
                                }
                            });
                            tv_percent.setVisibility(View.VISIBLE);
                        } else {
                            tv_percent.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //生日
    private void showBirthdayPicker(DatePickerDialog.OnDateSetListener listener) {
        // Seeds the date picker from the birthday text on screen. Any parse failure is only logged
        // and no picker appears.
        String birth = tv_birthday.getText().toString();
        try {
            //去掉小时
            String b = stripTimeSuffix(birth);
            //如果为空使用当前时间
            if (TextUtils.isEmpty(b)) {
                // Empty text falls back to today in yyyy-MM-dd form, so the fixed substring
                // positions below still apply.
                b = formatDate(new Date());
            }
            String year = b.substring(0, 4);
            LogUtil.info("janedoe", "year:" + year);
            // A stored year of 1970 is replaced by the current year minus 23 before the picker
            // opens; month and day are kept.
            if (year.equals("1970")) {
                //默认23岁
                year = (DateUtil.getCurrentYear() - 23) + "";
                LogUtil.info("janedoe", "new year:" + year);
            }
            // Positions 5 to 7 and 8 to 10 skip a one-character separator, so both dash and slash
            // forms parse. Month "07" becomes 6 because the picker counts months from zero.
            String month = b.substring(5, 7);
            String day = b.substring(8, 10);
            showDatePicker(listener, Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats as yyyy-MM-dd; on any exception an empty string is returned.
     */
    private static String formatDate(Date date) {
        String d = "";
        try {
            SimpleDateFormat bartDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            d = bartDateFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return d;
    }

    /**
     * Returns the input unchanged when it has no T, and also when the lookup throws, for example
     * on a null input.
     */
    private static String stripTimeSuffix(String s) {
        try {
            if (s.contains("T")) {
                s = s.substring(0, s.indexOf("T"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * The dismiss listener runs on both cancel and set, so the birthday row always becomes
     * clickable again.
     */
    private void showDatePicker(DatePickerDialog.OnDateSetListener listener, int year, int month, int day) {
        DatePickerDialog dialog = new DatePickerDialog(mContext, listener, year, month, day);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                PersonDetailActivity.this.birthday_view.setClickable(true);
            }
        });
        dialog.show();
    }

    /**
     * The onEvent methods are bus subscribers. They receive events from registration in initViews until
     * onDestroy unregisters.
     */
    public void onEvent(RefreshUserInfoEvent event) {
        // Full redraw from UserManager, which also re-reads gender through refreshGender.
        showUserInfo();
    }

    /**
     * Shows the newly bound value masked, using the same loginType rule as showUserInfo.
     */
    public void onEvent(BindPhoneEvent event) {
        if (loginType == 0) {
            tvPhoneNum.setText(AppUtil.hidePhone(UserManager.getInstance().getPhone()));
        } else {
            tvPhoneNum.setText(AppUtil.hideEmail(UserManager.getInstance().getUserDataEntity().getEmail()));
        }
        // The phone number is stored in basicInfo even for email logins.
        basicInfo.setPhone(UserManager.getInstance().getPhone());

    }

    /**
     * 修改名字
     */
    public void onEvent(NicknameChangedEvent e) {
        // Concatenating with an empty string shows "null" as text instead of failing when a value
        // is missing.
        tv_username.setText(e.getUsername() + "");
        tvRename.setText(e.getRenameCard() + "");
    }

    /**
     * Undoes what initViews set up: the bus registration, the settings listener and the shared
     * selected-image list.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
        SettingManager.getInstance().setBaseSettingListener(null);
        MyApplication.removemSeletedImg();
    }

    /**
     * Reacts only to uploads tagged type_detail, so avatar uploads started elsewhere do not close
     * this dialog or change this screen.
     */
    public void onEvent(UploadAvatarEvent opt) {
        if ("type_detail".equals(opt.getFromType())) {
            if (opt.isSuccess()) {
                // 上传头像
                uploadAvatarApi.uploadAvatar(1, opt.getKey(), new ApiResultCallback<ResultUploadAvatarEntity>() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }

                    @Override
                    public void onSuccess(ResultUploadAvatarEntity response) {
                        super.onSuccess(response);
                        if (response.getRet() == 0) {
                            if (response.getData() != null) {
                                SettingManager.getInstance().refreshUserInfo();
                                Uri uri = Uri.parse(response.getData().getIcon());
                                // 清除旧头像缓存
                                com.facebook.imagepipeline.core.ImagePipeline pipeline = com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline();
                                pipeline.evictFromMemoryCache(uri);
                                pipeline.evictFromDiskCache(uri);
                                pipeline.evictFromCache(uri);
                                img_head.setImageURI(uri);
                                ImageLoader.loadImage(img_head, uri);
                                basicInfo.setHeader(response.getData().getIcon());
                                // This row is matched on id, while updateProfileField matches on
                                // uid.
                                new Update(UserDataEntity.class)
                                        .set(" faceurl = ? ", response.getData().getIcon())
                                        .where(" id = ? ", UserManager.getInstance().getId()).execute();
                                UserManager.getInstance().getUserDataEntity().setFaceurl(response.getData().getIcon());
                                uploadProgressDialog.dismiss();

                                LogUtil.debug("UploadUserAvatarEvent", "faceUrl===>" + response.getData().getIcon());

                                Toast.makeText(PersonDetailActivity.this, "上传头像成功", Toast.LENGTH_SHORT).show();
                                //发布空消息给其他界面刷新
                                MyApplication.getBus().post(new AvatarUpdatedEvent());
                            } else {
                                Toast.makeText(PersonDetailActivity.this, response.getText(), Toast.LENGTH_SHORT).show();
                                uploadProgressDialog.dismiss();
                            }
                        } else {
                            Toast.makeText(PersonDetailActivity.this, response.getText(), Toast.LENGTH_SHORT).show();
                            uploadProgressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e, int ret) {
                        uploadProgressDialog.dismiss();
                        Toast.makeText(PersonDetailActivity.this, "上传头像失败", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                // A failed service upload closes the dialog here with a generic message.
                uploadProgressDialog.dismiss();
                Toast.makeText(this, "上传头像失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void onEvent(GenderChangedEvent q) {
        // Re-reads the entity first, so a gender change made on another screen is shown.
        userData = UserManager.getInstance().getUserDataEntity();
        // 设置性别
        refreshGender();
    }

    public void onEvent(BirthdayChangedEvent q) {
        // Shows the birthday as stored, without the slash formatting that the date picker
        // produces.
        userData = UserManager.getInstance().getUserDataEntity();
        tv_birthday.setText(userData.getBirthday() + "");
    }

    public void onEvent(UploadAvatarFailedEvent tag) {
        // The message may be null; adding an empty string makes the toast show "null" instead of
        // throwing.
        String des = tag.getMessage();
        // UploadAvatarFailedEvent carries the upload failure message. The dialog is closed only if it is
        // showing, so a repeated event is harmless.
        if (uploadProgressDialog != null && uploadProgressDialog.isShowing()) {
            uploadProgressDialog.dismiss();
        }
        LogUtil.debug("PersonDetailActivity", "uploadUserAvatarFailed===>" + des);
        Toast.makeText(this, des + "", Toast.LENGTH_SHORT).show();

    }

    /**
     * Clears the shared selection before launching, so onActivityResult reads only this pick. At
     * most one photo can be chosen and the picker's own camera entry is hidden.
     */
    private void openPhotoPicker() {
        MyApplication.getmSeletedImg().clear();
        Intent intent = new Intent(mContext, PhotoActivity.class);
        intent.putExtra("show_take_photo", false);
        intent.putExtra("PHOTO_NUM", 1);
        startActivityForResult(intent, 2020);
    }

    /**
     * Opens the recorder in photo mode, not video, tagged from_edit_info, with a bottom slide-in
     * animation. Its result arrives under request 2040.
     */
    private void openVideoRecorder() {
        try {
            MyApplication.getmSeletedImg().clear();
            Intent intent = new Intent(mContext, RecordVideoActivity.class);
            intent.putExtra("from_type", "from_edit_info");
            intent.putExtra("is_record_video", false);
            startActivityForResult(intent, 2040);
            overridePendingTransition(R.anim.slide_in_bottom, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes the three rows that disable themselves on tap clickable again, because returning from
     * their screens lands here.
     */
    @Override
    protected void onResume() {
        phone_view.setClickable(true);
        birthday_view.setClickable(true);
        signature_view.setClickable(true);
        if (mLoadingView != null) {
            // After a failed settings load, coming back while logged in puts the view into loading
            // and re-registers this screen as the listener.
            if (mLoadingView.isFailed() && UserManager.getInstance().isLogin()) {
                mLoadingView.showLoading(false);
                SettingManager.getInstance().setBaseSettingListener(this);
            }
        }


        // Completeness is fetched on every resume while logged in, so edits made on other screens
        // update the percent label.
        if (UserManager.getInstance().isLogin()) {
            //刷新个人信息
            loadProfile();
        }
        super.onResume();
    }

    /**
     * Starts the system crop action instead of CropImageActivity, with a 1:1 aspect and a 500 by
     * 500 output written to a file instead of returned in the intent.
     */
    public void startPhotoZoom(Uri uri) {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            if (uri == null) {
                Log.i("tag", "The uri is not exist.");
            }
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            // 下面这个crop = true是设置在开启的Intent中设置显示的VIEW可裁剪
            intent.putExtra("crop", "true");
            // aspectX aspectY 是宽高的比例
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            // outputX outputY 是裁剪图片宽高
            intent.putExtra("outputX", 500);
            intent.putExtra("outputY", 500);
            intent.putExtra("return-data", false);
            intent.putExtra("noFaceDetection", true);

            // Creates the temp directory if it is missing, then lets AppUtil prepare it before the
            // output file is set up.
            File dirFile = new File(AppConstants.tempDir);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            AppUtil.prepareDir(AppConstants.tempDir);
            // An existing output file is deleted and a missing one is created, so the crop action
            // writes into a fresh path.
            cropFile = new File(AppConstants.faceImagePath);
            try {
                if (cropFile.exists()) {
                    cropFile.delete();
                } else {
                    cropFile.createNewFile();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            photoUri = Uri.fromFile(cropFile);
            // The output URI goes in the intent. The result comes back as request 2030, the same
            // as CropImageActivity's.
            intent.putExtra("output", photoUri);
            startActivityForResult(intent, 2030);
        } else {
            Toast.makeText(this, "SD卡不存在或者无法使用!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fires after any avatar change, including this screen's own upload. It evicts and reloads the
     * image from UserManager's current face URL while logged in.
     */
    public void onEvent(AvatarUpdatedEvent u) {
        if (UserManager.getInstance().isLogin()) {
            Uri uri = Uri.parse(UserManager.getInstance().getFaceUrl());
            // 清除旧头像缓存
            com.facebook.imagepipeline.core.ImagePipeline pipeline = com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline();
            pipeline.evictFromMemoryCache(uri);
            pipeline.evictFromDiskCache(uri);
            pipeline.evictFromCache(uri);
            ImageLoader.loadImage(img_head, Uri.parse("" + UserManager.getInstance().getFaceUrl()));
        }

    }

    /**
     * Posts the basic info before leaving. A screen opened as the root of its task goes through
     * exitToMain instead of only finishing.
     */
    @Override
    public void onBackPressed() {
        submitBasicInfo();
        if (launchedAsRoot) {
            exitToMain();
        } else {
            finish();
        }
    }

    /**
     * Left empty; the layout is set in initViews.
     */
    @Override
    protected void initLayout() {

    }
}
