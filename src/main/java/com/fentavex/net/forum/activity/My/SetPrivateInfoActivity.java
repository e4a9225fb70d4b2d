/*
 * Shows and edits the account's privacy choices: who can see the user lists, how far back those
 * lists reach, friend visibility, and who may start a chat. On start it fetches the current state
 * once and puts a check mark beside each chosen option. Each tap sends one setting to the server
 * through a UserApi, and that group is redrawn only after the reply reports success. whoCanSee and
 * howLong hold the last values the server confirmed. A single spinner dialog covers every save
 * from onBefore to onAfter.
 */
package com.fentavex.net.forum.activity.My;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.request.UserApi;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.entity.SettingPrivacyEntity;
import com.fentavex.net.forum.entity.my.PrivateStatusEntity;
import com.squareup.okhttp.Request;

/**
 * Registers itself as the click listener for every option view, so onClick routes each tap by view
 * id to the matching save call.
 */
public class SetPrivateInfoActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.btn_back)
    RelativeLayout btnBack;
    @BindView(R.id.tv_black_list)
    TextView tvBlackList;
    @BindView(R.id.tv_all_user)
    TextView tvAllUser;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_follow_fans)
    TextView tvFollowFans;
    @BindView(R.id.tv_follow)
    TextView tvFollow;
    @BindView(R.id.tv_self)
    TextView tvSelf;
    @BindView(R.id.tv_ten_day)
    TextView tvTenDay;
    @BindView(R.id.tv_one_month)
    TextView tvOneMonth;
    @BindView(R.id.tv_half_year)
    TextView tvHalfYear;
    @BindView(R.id.tv_time_all)
    TextView tvTimeAll;
    @BindView(R.id.rl_friend_open)
    RelativeLayout rlFriendOpen;
    @BindView(R.id.rl_friend_only)
    RelativeLayout rlFriendOnly;
    @BindView(R.id.rl_friend_private)
    RelativeLayout rlFriendPrivate;
    @BindView(R.id.imv_check_open)
    ImageView imvCheckOpen;
    @BindView(R.id.imv_check_friend)
    ImageView imvCheckFriend;
    @BindView(R.id.imv_check_private)
    ImageView imvCheckPrivate;
    @BindView(R.id.ll_friend)
    LinearLayout llFriend;
    @BindView(R.id.tv_chat_all)
    TextView tvChatAll;
    @BindView(R.id.tv_chat_follow_fans)
    TextView tvChatFollowFans;
    @BindView(R.id.tv_chat_follow)
    TextView tvChatFollow;
    @BindView(R.id.tv_chat_none)
    TextView tvChatNone;

    /**
     * Sends all three kinds of save (home page, friend and chat), and its replies are read as
     * SettingPrivacyEntity.
     */
    private UserApi<SettingPrivacyEntity> privacySettingApi;
    /**
     * Used only by loadPrivacyStatus to fetch the current state.
     */
    private UserApi<PrivateStatusEntity> privateStatusApi;

    /**
     * Code for who may see the user lists, set by the load and by a confirmed type-0 save; codes 0
     * to 4 select the options in showWhoCanSee.
     */
    private int whoCanSee;
    /**
     * Code for how far back the lists reach, set by the load and by a confirmed type-1 save; 0
     * checks the whole-range option and 3 the ten-day option, per showHowLong.
     */
    private int howLong;
    /**
     * Chat permission code read from the loaded state; chat saves redraw the checks without
     * writing this field.
     */
    private int chatPrivacy;


    /**
     * Shared by all three save paths, so overlapping saves show and dismiss the same dialog.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void initLayout() {
    }

    /**
     * Order matters: the content view must be set before ButterKnife.bind, and the bound views
     * must exist before loadPrivacyStatus and initListener touch them.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_set_private_info);
        setSlidrCanBack();

        ButterKnife.bind(this);

        // Sets the toolbar's start and end content insets to zero.
        toolbar.setContentInsetsAbsolute(0,0);

        privacySettingApi = new UserApi<>();
        privateStatusApi = new UserApi<>();

        // Built once and reused by every save instead of being created per request.
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage("设置中...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);


        loadPrivacyStatus();
        initListener();
    }

    /**
     * Fetches the full privacy state and paints all four groups; it is also the retry action for
     * the loading view's failed state, so it can run more than once.
     */
    private void loadPrivacyStatus() {
        if (mLoadingView != null) {
            mLoadingView.showLoading(false);
        }
        privateStatusApi.getPrivacyList(new ApiResultCallback() {
            @Override
            public void onSuccess(Object reponse) {
                handleStatus((PrivateStatusEntity) reponse);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                // A request failure puts the loading view into its failed state, and tapping that
                // state calls this method again (see initListener).
                mLoadingView.showFailed(false,id);
            }

            // Applies the data only when ret is 0; any other ret is passed to showFailed as its
            // code, and exceptions, such as a null data block, are caught and printed.
            public void handleStatus(PrivateStatusEntity response) {
                super.onSuccess(response);
                try {
                    if (response.getRet() == 0) {
                        mLoadingView.dismissLoadingView();

                        // Each group is painted from the reply value, and its field is stored from
                        // that same value.
                        showWhoCanSee(response.getData().getUser_list_who());
                        whoCanSee = response.getData().getUser_list_who();
                        showHowLong(response.getData().getUser_list_how_long());
                        howLong = response.getData().getUser_list_how_long();
                        // Join status 1 or 2 shows the friend block with its current choice, 0
                        // hides it, and any other value leaves the block's visibility as it was.
                        if (response.getData().getJoin_status_me()==1 || response.getData().getJoin_status_me()==2) {
                            llFriend.setVisibility(View.VISIBLE);
                            showFriendCheck(response.getData().getPrivacy_status());
                        } else if (response.getData().getJoin_status_me()==0) {
                            llFriend.setVisibility(View.GONE);
                        }
                        chatPrivacy = response.getData().getChat_privacy_status();
                        showChatPrivacy(response.getData().getChat_privacy_status());
                    } else {
                        mLoadingView.showFailed(false,response.getRet());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * type 0: who can see the user lists, type 1: how long back they are visible
     */
    private void saveSetting(final int type, final int value) {
        // Example: tapping the one-month option calls saveSetting(1, 2); on success howLong
        // becomes 2 and showHowLong(2) moves the check to tvOneMonth. Nothing changes on screen
        // until the server confirms.
        privacySettingApi.setHomePagePrivacy(type, value, new ApiResultCallback() {
            @Override
            public void onSuccess(Object reponse) {
                handleSaveResult((SettingPrivacyEntity)reponse);
            }

            @Override
            public void onBefore(Request request) {
                // Shown before the request goes out and dismissed in onAfter, so the spinner spans
                // the whole call.
                progressDialog.show();
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                progressDialog.dismiss();
                super.onAfter();
            }


            public void handleSaveResult(SettingPrivacyEntity response) {
                super.onSuccess(response);
                try {
                    // Requires both ret 0 and the data's success flag; otherwise the earlier check
                    // stays in place.
                    if (response.getRet() == 0 && response.getData().isIs_success()) {
                        // A type other than 0 or 1 updates neither field nor view.
                        if (type == 0) {
                            whoCanSee = value;
                            showWhoCanSee(whoCanSee);
                        } else if (type == 1) {
                            howLong = value;
                            showHowLong(howLong);

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A failed request changes no field and no view, so the earlier check marks remain.
            @Override
            public void onError(Request request, Exception e, int id) {

            }
        });
    }

    /**
     * Sends one friend visibility code, 0, 1 or 2 from the three rows, and after ret 0 moves the
     * check image to match; no field records this choice.
     */
    private void saveFriendPrivacy(final int type) {
        privacySettingApi.setMeetPrivacyStatus(type, new ApiResultCallback() {
            @Override
            public void onSuccess(Object reponse) {
                handleFriendResult((SettingPrivacyEntity)reponse);

            }

            @Override
            public void onBefore(Request request) {
                progressDialog.show();
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                progressDialog.dismiss();
                super.onAfter();
            }


            public void handleFriendResult(SettingPrivacyEntity response) {
                super.onSuccess(response);
                try {
                    if (response.getRet() == 0) {
                        // Redraws from the tapped code, not from any value in the reply.
                        showFriendCheck(type);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends a chat permission code, which onClick passes as 0, 1, 2 or 9, and after ret 0 moves
     * the check to the tapped option.
     */
    private void saveChatPrivacy(final int type) {

        privacySettingApi.setChatPermissions(type, new ApiResultCallback() {
            @Override
            public void onSuccess(Object reponse) {
                handleChatResult((SettingPrivacyEntity) reponse);

            }

            @Override
            public void onBefore(Request request) {
                progressDialog.show();
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                progressDialog.dismiss();
                super.onAfter();
            }


            public void handleChatResult(SettingPrivacyEntity response) {
                super.onSuccess(response);
                try {
                    if (response.getRet() == 0) {
                        showChatPrivacy(type);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private void initListener() {
        btnBack.setOnClickListener(this);
        tvBlackList.setOnClickListener(this);
        tvAllUser.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        tvFollowFans.setOnClickListener(this);
        tvFollow.setOnClickListener(this);
        tvSelf.setOnClickListener(this);
        tvTenDay.setOnClickListener(this);
        tvOneMonth.setOnClickListener(this);
        tvHalfYear.setOnClickListener(this);
        tvTimeAll.setOnClickListener(this);
        rlFriendOpen.setOnClickListener(this);
        rlFriendOnly.setOnClickListener(this);
        rlFriendPrivate.setOnClickListener(this);
        tvChatAll.setOnClickListener(this);
        tvChatFollowFans.setOnClickListener(this);
        tvChatFollow.setOnClickListener(this);
        tvChatNone.setOnClickListener(this);

        // A tap on the failed state reloads the whole privacy state rather than retrying a single
        // save.
        mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPrivacyStatus();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }


    @Override
    public void onClick(View v) {

        // The time-range codes run opposite to the order of the views: ten days is 3, one month 2,
        // half a year 1 and the whole range 0.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_black_list:
                // Opens the block list on top of this screen, which stays in the back stack.
                startActivity(new Intent(SetPrivateInfoActivity.this, BlackListActivity.class));
                break;
            case R.id.tv_all_user:
                saveSetting(0,0);
                break;
            case R.id.tv_login:
                saveSetting(0,1);
                break;
            case R.id.tv_follow_fans:
                saveSetting(0,2);
                break;
            case R.id.tv_follow:
                saveSetting(0,3);
                break;
            case R.id.tv_self:
                saveSetting(0,4);
                break;
            case R.id.tv_ten_day:
                saveSetting(1,3);
                break;
            case R.id.tv_one_month:
                saveSetting(1,2);
                break;
            case R.id.tv_half_year:
                saveSetting(1,1);
                break;
            case R.id.tv_time_all:
                saveSetting(1,0);
                break;
            case R.id.rl_friend_open:
                saveFriendPrivacy(0);
                break;
            case R.id.rl_friend_only:
                saveFriendPrivacy(1);
                break;
            case R.id.rl_friend_private:
                saveFriendPrivacy(2);
                break;
            case R.id.tv_chat_all:
                saveChatPrivacy(0);
                break;
            case R.id.tv_chat_follow_fans:
                saveChatPrivacy(1);
                break;
            case R.id.tv_chat_follow:
                saveChatPrivacy(2);
                break;
            case R.id.tv_chat_none:
                // The last chat option sends 9, not 3, which matches the case 9 branch in
                // showChatPrivacy.
                saveChatPrivacy(9);
                break;

        }

    }


    /***
     * 0 所有人
     * 1 登陆用户
     * 2 关注和粉丝
     * 3 关注的人
     * 4 仅本人
     */
    private void showWhoCanSee(int whoCanSee) {
        // Exactly one of the five options gets the check mark; any code outside 0 to 4 clears all
        // five.
        switch (whoCanSee) {
            case 0:
                setCheckDrawable(tvAllUser, true);
                setCheckDrawable(tvLogin, false);
                setCheckDrawable(tvFollowFans, false);
                setCheckDrawable(tvFollow, false);
                setCheckDrawable(tvSelf, false);
                break;
            case 1:
                setCheckDrawable(tvAllUser, false);
                setCheckDrawable(tvLogin, true);
                setCheckDrawable(tvFollowFans, false);
                setCheckDrawable(tvFollow, false);
                setCheckDrawable(tvSelf, false);
                break;
            case 2:
                setCheckDrawable(tvAllUser, false);
                setCheckDrawable(tvLogin, false);
                setCheckDrawable(tvFollowFans, true);
                setCheckDrawable(tvFollow, false);
                setCheckDrawable(tvSelf, false);
                break;
            case 3:
                setCheckDrawable(tvAllUser, false);
                setCheckDrawable(tvLogin, false);
                setCheckDrawable(tvFollowFans, false);
                setCheckDrawable(tvFollow, true);
                setCheckDrawable(tvSelf, false);
                break;
            case 4:
                setCheckDrawable(tvAllUser, false);
                setCheckDrawable(tvLogin, false);
                setCheckDrawable(tvFollowFans, false);
                setCheckDrawable(tvFollow, false);
                setCheckDrawable(tvSelf, true);
                break;
            default:
                setCheckDrawable(tvAllUser, false);
                setCheckDrawable(tvLogin, false);
                setCheckDrawable(tvFollowFans, false);
                setCheckDrawable(tvFollow, false);
                setCheckDrawable(tvSelf, false);
                break;

        }
    }

    /**
     * Maps codes back to views in reverse: 0 checks tvTimeAll and 3 checks tvTenDay; any other
     * value clears all four.
     */
    private void showHowLong(int howLong) {
        switch (howLong) {
            case 0:
                setCheckDrawable(tvTenDay, false);
                setCheckDrawable(tvOneMonth, false);
                setCheckDrawable(tvHalfYear, false);
                setCheckDrawable(tvTimeAll, true);
                break;
            case 1:
                setCheckDrawable(tvTenDay, false);
                setCheckDrawable(tvOneMonth, false);
                setCheckDrawable(tvHalfYear, true);
                setCheckDrawable(tvTimeAll, false);
                break;
            case 2:
                setCheckDrawable(tvTenDay, false);
                setCheckDrawable(tvOneMonth, true);
                setCheckDrawable(tvHalfYear, false);
                setCheckDrawable(tvTimeAll, false);
                break;
            case 3:
                setCheckDrawable(tvTenDay, true);
                setCheckDrawable(tvOneMonth, false);
                setCheckDrawable(tvHalfYear, false);
                setCheckDrawable(tvTimeAll, false);
                break;

            default:
                setCheckDrawable(tvTenDay, false);
                setCheckDrawable(tvOneMonth, false);
                setCheckDrawable(tvHalfYear, false);
                setCheckDrawable(tvTimeAll, false);
                break;
        }
    }

    /**
     * Uses separate image views rather than compound drawables: the chosen row's image is VISIBLE,
     * the others are GONE, and an unknown code hides all three.
     */
    private void showFriendCheck(int privacy) {
        switch (privacy) {
            case 0:
                imvCheckOpen.setVisibility(View.VISIBLE);
                imvCheckFriend.setVisibility(View.GONE);
                imvCheckPrivate.setVisibility(View.GONE);
                break;
            case 1:
                imvCheckOpen.setVisibility(View.GONE);
                imvCheckFriend.setVisibility(View.VISIBLE);
                imvCheckPrivate.setVisibility(View.GONE);
                break;
            case 2:
                imvCheckOpen.setVisibility(View.GONE);
                imvCheckFriend.setVisibility(View.GONE);
                imvCheckPrivate.setVisibility(View.VISIBLE);
                break;
            default:
                imvCheckOpen.setVisibility(View.GONE);
                imvCheckFriend.setVisibility(View.GONE);
                imvCheckPrivate.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Codes 0, 1, 2 and 9 each check one chat option; 3 to 8 or any other value clear all four.
     */
    private void showChatPrivacy(int privacy) {
        switch (privacy) {
            case 0:
                setCheckDrawable(tvChatAll, true);
                setCheckDrawable(tvChatFollowFans, false);
                setCheckDrawable(tvChatFollow, false);
                setCheckDrawable(tvChatNone, false);
                break;
            case 1:
                setCheckDrawable(tvChatAll, false);
                setCheckDrawable(tvChatFollowFans, true);
                setCheckDrawable(tvChatFollow, false);
                setCheckDrawable(tvChatNone, false);
                break;
            case 2:
                setCheckDrawable(tvChatAll, false);
                setCheckDrawable(tvChatFollowFans, false);
                setCheckDrawable(tvChatFollow, true);
                setCheckDrawable(tvChatNone, false);
                break;
            case 9:
                setCheckDrawable(tvChatAll, false);
                setCheckDrawable(tvChatFollowFans, false);
                setCheckDrawable(tvChatFollow, false);
                setCheckDrawable(tvChatNone, true);
                break;

            default:
                setCheckDrawable(tvChatAll, false);
                setCheckDrawable(tvChatFollowFans, false);
                setCheckDrawable(tvChatFollow, false);
                setCheckDrawable(tvChatNone, false);
                break;
        }
    }

    /**
     * Either puts the check icon at the right end of the text or removes the text view's compound
     * drawables.
     */
    private void setCheckDrawable(TextView textView, boolean isChecked) {
        if (isChecked) {
            Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.icon_private_check);
            // setCompoundDrawables draws with the bounds already on the drawable, unlike
            // setCompoundDrawablesWithIntrinsicBounds; without this line the icon would have zero
            // size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(null, null, drawable, null);
        } else {
            // Clears all four sides, so any other compound drawable on these text views is dropped
            // as well.
            textView.setCompoundDrawables(null, null, null, null);
        }
    }


}
