package com.fentavex.net.forum.fragment.person;

import com.fentavex.net.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.fentavex.net.forum.fragment.home.TopicListFragment;
import com.fentavex.net.forum.request.UserApi;
import com.fentavex.net.forum.util.UserManager;

import ru.noties.scrollable.CanScrollVerticallyDelegate;

/**
 * The "dynamic" tab of PersonHomeActivity: what the user posted (user/list), page after page, if
 * the user's privacy setting lets the viewer see it.
 */
public class DynamicFragment extends TopicListFragment implements CanScrollVerticallyDelegate {

    private UserApi<ModuleDataEntity> dynamicLoader = new UserApi<>();
    private String uid;
    /**
     * Who may see the list, as SetPrivateInfoActivity sets it: 0 everyone, 1 logged-in users,
     * 2 the users followed and the fans, 3 the users followed, 4 nobody else; -1 not known yet.
     */
    private int userListWho = -1;
    /**
     * 1 when the viewer follows the user / the user follows the viewer.
     */
    private int viewerFollows;
    private int followsViewer;

    /**
     * The newest privacy and relation values; the arguments of an added fragment stay as they
     * were.
     */
    public void setUserListInfo(String uid, int userListWho, int userListHowLong, int viewerFollows, int followsViewer) {
        this.uid = uid;
        this.userListWho = userListWho;
        this.viewerFollows = viewerFollows;
        this.followsViewer = followsViewer;
    }

    @Override
    protected void initAfterCreate() {
        super.initAfterCreate();
        if (uid == null && getArguments() != null) {
            setUserListInfo(getArguments().getString("uid"), getArguments().getInt("user_list_who", -1),
                    getArguments().getInt("user_list_how_long", -1), getArguments().getInt("user_list_is_follow"),
                    getArguments().getInt("user_list_is_fan"));
        }
        // The home page never calls loadData: the page loads once its list is made.
        loadData();
    }

    @Override
    public void loadData() {
        if (!isVisibleToViewer()) {
            loadingView.showEmpty("根据对方的隐私设置，你无法查看TA的动态");
        } else if (page == 1 && adapter.getItemCount() <= 1) {
            loadingView.showLoading(false);
            requestPage();
        }
    }

    /**
     * The user's own page is always visible; how far back the list reaches is the server's part.
     */
    private boolean isVisibleToViewer() {
        if (String.valueOf(UserManager.getInstance().getUid()).equals(uid)) {
            return true;
        }
        switch (userListWho) {
            case 1:
                return UserManager.getInstance().isLogin();
            case 2:
                return viewerFollows == 1 || followsViewer == 1;
            case 3:
                return followsViewer == 1;
            case 4:
                return false;
            default:
                return true;
        }
    }

    @Override
    protected void requestPage() {
        loading = true;
        dynamicLoader.getPageAfter(uid, String.valueOf(page), 0, 0, "", new ModulePageCallback());
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return recyclerView != null && recyclerView.canScrollVertically(direction);
    }
}
