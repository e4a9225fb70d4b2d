/*
 * Drives PersonHomeActivity, opened with the USER_ID extra, for three kinds of page: another user
 * (the seeded administrator), an unknown id, and the registered user's own id. Actions on the page
 * go through its views, dialogs and popups. Their effect is then read back through UserApi or
 * PaiApi calls whose ApiAnswer is awaited, so each test checks both what the screen shows and what
 * was stored. follows fetches the follow list. findList searches a dialog's view tree for its
 * ListView when the dialog has no android.R.id.list.
 */
package com.fentavex.net.forum.activity.My;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.StartLauncher;
import com.fentavex.net.forum.activity.Chat.ChatActivity;
import com.fentavex.net.forum.entity.ResultFriendsEntity;
import com.fentavex.net.forum.entity.UserDataEntity;
import com.fentavex.net.forum.entity.my.ResultUserInformationEntity;
import com.fentavex.net.forum.entity.pai.Pai_PublishSuccessEntity;
import com.fentavex.net.forum.fragment.person.AlbumFragment;
import com.fentavex.net.forum.request.ApiAnswer;
import com.fentavex.net.forum.request.UserApi;
import com.fentavex.net.forum.request.PaiApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ru.noties.scrollable.ScrollableLayout;

/**
 * A user's home page: the profile, posts and album, following, writing to and greeting the user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PersonHomeActivityTest {

    /**
     * The seeded administrator (uid 1) wrote the seeded threads.
     */
    private static final String ADMIN = "1";

    @Test
    public void aVisitorSeesTheProfileAndPostsThenFollowsAndUnfollows() throws Exception {
        // The registered visitor differs from ADMIN, so the page offers follow and chat instead of
        // editing.
        MyArea.register("visitor");
        PersonHomeActivity home = MyArea.open(PersonHomeActivity.class,
                new Intent().putExtra(PersonHomeActivity.USER_ID, ADMIN));
        assertTrue(MyArea.shown(home), MyArea.shown(home).contains("admin"));
        ViewPager pages = home.findViewById(R.id.mViewPager);
        // Both heights must be positive, so the tab strip and pager have to be laid out on the
        // configured 360x640dp screen, not only inflated.
        assertTrue(home.findViewById(R.id.mPagerSlidingTabStrip).getHeight() > 0 && pages.getHeight() > 0);
        // The posts tab lists the administrator's seeded threads, among them the one titled 论坛版规.
        assertTrue(MyArea.shown(pages), MyArea.shown(pages).contains("论坛版规"));
        StartLauncher.tap(home, home.findViewById(R.id.tv_chat_operation), 1);
        assertEquals(ChatActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        ScrollableLayout page = home.findViewById(R.id.root_userinfo);
        // Scrolling to getMaxScrollY takes the header fully off, and only then must the username
        // show in the title bar.
        page.scrollTo(0, page.getMaxScrollY());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_title_username).getVisibility());

        // Following swaps the buttons: the unfollow one becomes visible.
        home.findViewById(R.id.ll_follow_operation).performClick();
        MyArea.settle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_unfollow_operation).getVisibility());
        // follows() reads from the server, so this checks that the follow was stored, not only
        // that the buttons swapped.
        assertEquals(1, follows().size());

        home.findViewById(R.id.ll_unfollow_operation).performClick();
        // Unfollowing asks through a popup window. Clicking its content view confirms, and the
        // count goes back to 0.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().performClick();
        MyArea.settle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_follow_operation).getVisibility());
        assertEquals(0, follows().size());
    }

    @Test
    public void aGreetingPickedFromTheServersListIsSent() throws Exception {
        MyArea.register("greeter");
        PersonHomeActivity home = MyArea.open(PersonHomeActivity.class,
                new Intent().putExtra(PersonHomeActivity.USER_ID, ADMIN));
        // The greeting choices come from the server, which is why settle runs before the dialog is
        // read.
        home.findViewById(R.id.ll_sayhi).performClick();
        MyArea.settle();
        Dialog greetings = ShadowDialog.getLatestDialog();
        // The list is looked up by android.R.id.list first and otherwise searched in the decor
        // view with findList, so either dialog layout works.
        ListView list = (ListView) greetings.findViewById(android.R.id.list) != null
                ? (ListView) greetings.findViewById(android.R.id.list) : findList(greetings.getWindow().getDecorView());
        // Item 0 is picked. The success toast after settle shows that the greeting was sent.
        shadowOf(list).performItemClick(0);
        MyArea.settle();
        assertEquals("打招呼成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnknownUserShowsThatTheUserDoesNotExist() throws Exception {
        MyArea.register("seeker");
        PersonHomeActivity home = MyArea.open(PersonHomeActivity.class,
                new Intent().putExtra(PersonHomeActivity.USER_ID, "999999"));
        assertTrue(MyArea.shown(home), MyArea.shown(home).contains("对不起~该用户不存在~"));
    }

    @Test
    public void myOwnPageOffersEditingInsteadOfFollowing() throws Exception {
        UserDataEntity me = MyArea.register("owner");
        PersonHomeActivity home = MyArea.open(PersonHomeActivity.class,
                new Intent().putExtra(PersonHomeActivity.USER_ID, String.valueOf(me.getUid())));
        // On one's own page the edit block is visible and the follow and chat block is GONE, not
        // merely invisible.
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_userinfo_edit).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.ll_userinfo_operation).getVisibility());
    }

    @Test
    public void theAlbumTabShowsThePicturesOfMyPosts() throws Exception {
        UserDataEntity me = MyArea.register("photographer");
        JSONArray pictures = new JSONArray();
        // Two 96x96 pictures are published. That is the count the album must end up with.
        for (int i = 0; i < 2; i++) {
            pictures.add(new JSONObject().fluentPut("url", "http://127.0.0.1/" + i + ".png").fluentPut("w", 96)
                    .fluentPut("h", 96));
        }
        // The {} makes an anonymous subclass, so the type argument stays available at run time
        // through reflection.
        ApiAnswer<Pai_PublishSuccessEntity> published = new ApiAnswer<Pai_PublishSuccessEntity>() {};
        new PaiApi<Pai_PublishSuccessEntity>().publishPost("", "", "", "", pictures, null, new int[0], 0,
                "", "", "", "", "", "", published);
        // ret 0 is the success code that the other API checks in these tests also expect.
        assertEquals(0, published.await().getRet());
        PersonHomeActivity home = MyArea.open(PersonHomeActivity.class,
                new Intent().putExtra(PersonHomeActivity.USER_ID, String.valueOf(me.getUid())));
        ((ViewPager) home.findViewById(R.id.mViewPager)).setCurrentItem(1);
        // After moving to page 1, settle lets the album tab's fragment create its view and load.
        MyArea.settle();
        RecyclerView album = null;
        // Every fragment is checked. The conditional keeps album unchanged for other tabs, so the
        // last AlbumFragment in the list supplies the RecyclerView.
        for (Fragment tab : home.getSupportFragmentManager().getFragments()) {
            album = tab instanceof AlbumFragment ? (RecyclerView) tab.getView().findViewById(R.id.rv_content) : album;
        }
        // The count is 2: one item for each picture published above.
        assertEquals(2, album.getAdapter().getItemCount());
    }

    @Test
    public void aRemarkNameGivenToAFollowedUserShowsOnTheirPage() throws Exception {
        MyArea.register("namer");
        PersonHomeActivity home = MyArea.open(PersonHomeActivity.class,
                new Intent().putExtra(PersonHomeActivity.USER_ID, ADMIN));
        // The user is followed first, since the remark name is given to a followed user.
        home.findViewById(R.id.ll_follow_operation).performClick();
        MyArea.settle();
        // The share button opens a dialog whose ll_bak_name entry starts the remark screen, which
        // MyArea.next returns.
        home.findViewById(R.id.rl_person_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_bak_name).performClick();
        Activity remark = MyArea.next();
        ((EditText) remark.findViewById(R.id.et_bak_name)).setText("站长");
        remark.findViewById(R.id.tv_finish).performClick();
        MyArea.settle();
        // isFinishing shows that the remark screen closed itself once the remark was saved.
        assertTrue(remark.isFinishing());
        // A fresh page instance is opened, so the remark shown must be read when the page loads.
        PersonHomeActivity again = MyArea.open(PersonHomeActivity.class,
                new Intent().putExtra(PersonHomeActivity.USER_ID, ADMIN));
        TextView shownRemark = again.findViewById(R.id.tv_bak_name);
        assertEquals(View.VISIBLE, shownRemark.getVisibility());
        // endsWith lets the text carry a prefix before the remark itself.
        assertTrue(shownRemark.getText().toString(), shownRemark.getText().toString().endsWith("站长"));
    }

    @Test
    public void aBackgroundPickedForMyPageIsKeptAsItsCover() throws Exception {
        UserDataEntity me = MyArea.register("decorator");
        PersonHomeActivity home = MyArea.open(PersonHomeActivity.class,
                new Intent().putExtra(PersonHomeActivity.USER_ID, String.valueOf(me.getUid())));
        home.findViewById(R.id.sdv_header).performClick();
        Activity backgrounds = MyArea.next();
        ((RecyclerView) backgrounds.findViewById(R.id.recyclerView)).getChildAt(4).performClick();
        Activity change = MyArea.next();
        // rl_change applies the picked background, and the screen finishes once it is saved.
        change.findViewById(R.id.rl_change).performClick();
        MyArea.settle();
        assertTrue(change.isFinishing());
        ApiAnswer<ResultUserInformationEntity> profile = new ApiAnswer<ResultUserInformationEntity>() {};
        // The profile is fetched again through UserApi, so the cover is checked as stored on the
        // server.
        new UserApi<ResultUserInformationEntity>().getUser(String.valueOf(me.getUid()), profile);
        assertEquals("5", profile.await().getData().getCover());
    }

    /**
     * Fetches page 1 of the follow list through UserApi.getFriends and returns its data list.
     * Awaiting the answer makes the call finish before the count is checked.
     */
    private static java.util.List<?> follows() throws Exception {
        ApiAnswer<ResultFriendsEntity> follows = new ApiAnswer<ResultFriendsEntity>() {};
        new UserApi<ResultFriendsEntity>().getFriends(1, 1, follows);
        return follows.await().getData();
    }

    /**
     * Depth-first search for the first ListView in a view tree. A ListView is returned as it is,
     * and a ViewGroup's children are searched in order. Any other view, such as a lone TextView,
     * gives null, as does a group with no ListView inside.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }
}
