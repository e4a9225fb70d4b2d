/*
 * Builds the rows at creation from the serialized user object in the arguments. When loadData
 * runs, it asks once for the meet-friends profile and appends its rows below. addRow drops empty
 * values, so only filled fields show. The scroll view reports whether it can still scroll to the
 * scrollable layout that holds this tab.
 */
package com.fentavex.net.forum.fragment.person;

import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.LazyLoadFragment;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.my.MakeFriendsData;
import com.fentavex.net.forum.entity.my.MakeFriendsEntity;
import com.fentavex.net.forum.entity.my.ResultUserInformationEntity.UserInformationEntity;
import com.fentavex.net.forum.request.UserApi;

import ru.noties.scrollable.CanScrollVerticallyDelegate;

/**
 * The third tab of PersonHomeActivity: the user's data from the "bundle_userinfo" argument, and,
 * for a user who joined the meet-friends feature, the meet-friends profile (user/jiaoyou-info).
 */
public class DataListFragment extends LazyLoadFragment implements CanScrollVerticallyDelegate {

    private ScrollView scrollView;
    private LinearLayout rows;
    private UserInformationEntity userInfo;
    private boolean profileLoaded;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_data_list;
    }

    @Override
    protected void initAfterCreate() {
        scrollView = (ScrollView) getContentView().findViewById(R.id.sv_content);
        rows = (LinearLayout) getContentView().findViewById(R.id.ll_content);
        userInfo = (UserInformationEntity) getArguments().getSerializable("bundle_userinfo");
        if (userInfo == null) {
            // Without a user nothing is built and loadData returns at once, so the empty layer
            // stays.
            loadingView.showEmpty(false);
            return;
        }
        addRow("用户名", userInfo.getUsername());
        // Gender 1 and 2 each get a label; any other value becomes null, and addRow skips the row.
        addRow("性别", userInfo.getGender() == 1 ? "男" : userInfo.getGender() == 2 ? "女" : null);
        addRow("等级", userInfo.getLevel_name());
        addRow("签名", userInfo.getSign());
        addRow("关注", String.valueOf(userInfo.getFollows()));
        addRow("粉丝", String.valueOf(userInfo.getFans()));
    }

    @Override
    public void loadData() {
        // The request runs only for a user whose is_join is 1, and only until one profile has been
        // shown.
        if (userInfo == null || userInfo.getIs_join() != 1 || profileLoaded) {
            return;
        }
        new UserApi<MakeFriendsEntity>().getJiaoyouInfo(userInfo.getUid(), new ApiResultCallback<MakeFriendsEntity>() {
            @Override
            public void onSuccess(MakeFriendsEntity response) {
                super.onSuccess(response);
                // A failed reply leaves profileLoaded false, so the next loadData asks again.
                if (response.getRet() != 0 || response.getData() == null || rows == null) {
                    return;
                }
                profileLoaded = true;
                // The profile fields sit under getList; without them, only the declaration can
                // still be added.
                MakeFriendsData.UserInfo info = response.getData().getList();
                if (info != null) {
                    addRow("生日", info.getBirthday());
                    addRow("身高", info.getHeight());
                    addRow("体重", info.getWeight());
                    addRow("学历", info.getEducation());
                    addRow("职业", info.getJob());
                    addRow("收入", info.getIncome());
                    addRow("住房", info.getHouse());
                    addRow("购车", info.getCar());
                    addRow("情感状态", info.getMarital_status());
                }
                addRow("交友宣言", response.getData().getDeclaration());
            }
        });
    }

    /**
     * One "label: value" line; an empty value adds none.
     */
    private void addRow(String label, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        TextView row = new TextView(context);
        // Padding is in pixels: 12 above and 12 below.
        row.setPadding(0, 12, 0, 12);
        row.setText(label + "：" + value);
        rows.addView(row);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // This returns false until the views exist, so the outer layout treats the tab as not
        // scrollable before then.
        return scrollView != null && scrollView.canScrollVertically(direction);
    }
}
