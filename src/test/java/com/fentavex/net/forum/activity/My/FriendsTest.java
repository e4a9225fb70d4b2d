/*
 * Tests the friends and meet-likes screens from both sides of a relation. One registered user
 * follows or likes another through the API, then the screens are reopened under either account and
 * their texts checked. MyArea.register logs in the newest user, so after two registrations the
 * second user acts until MyArea.logIn switches accounts. The helpers read one pager page's texts
 * by its type argument and send a like the way the meet cards do.
 */
package com.fentavex.net.forum.activity.My;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.My.myFriends.MyFansFragment;
import com.fentavex.net.forum.activity.My.myFriends.MyFriendActivity;
import com.fentavex.net.forum.entity.SimpleReplyEntity;
import com.fentavex.net.forum.entity.UserDataEntity;
import com.fentavex.net.forum.request.ApiAnswer;
import com.fentavex.net.forum.request.UserApi;
import com.fentavex.net.forum.request.PaiApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * My friends: the users I follow and my fans, each opening the user's home page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FriendsTest {

    @Test
    public void myFollowsAndMyFansListTheUsersAndOpenTheirPages() throws Exception {
        UserDataEntity star = MyArea.register("star");
        // Because fan is registered last, fan is the logged-in user for the empty list and for the
        // follow below.
        UserDataEntity fan = MyArea.register("fan");
        MyFriendActivity friends = MyArea.open(MyFriendActivity.class, new Intent());
        // With no follows yet, the list shows "去关注些大神吧".
        assertTrue(MyArea.shown(friends), MyArea.shown(friends).contains("去关注些大神吧"));

        ApiAnswer<SimpleReplyEntity> followed = new ApiAnswer<SimpleReplyEntity>() {};
        new UserApi<SimpleReplyEntity>().followUser(String.valueOf(star.getUid()), 1, followed);
        assertEquals(0, followed.await().getRet());
        // Reopened so that the list is fetched again after the follow.
        friends = MyArea.open(MyFriendActivity.class, new Intent());
        assertTrue(MyArea.shown(friends), MyArea.shown(friends).contains(star.getUsername()));

        MyArea.logIn(star);
        // toFans selects the pager's second page, index 1.
        friends = MyArea.open(MyFriendActivity.class, new Intent().putExtra("toFans", true));
        assertEquals(1, ((ViewPager) friends.findViewById(R.id.viewpager)).getCurrentItem());
        assertTrue(MyArea.shown(friends), MyArea.shown(friends).contains(fan.getUsername()));
        RecyclerView fans = null;
        // Keeps the list of the last MyFansFragment found. If none is attached, fans stays null
        // and the click below throws.
        for (Fragment page : friends.getSupportFragmentManager().getFragments()) {
            fans = page instanceof MyFansFragment ? (RecyclerView) page.getView().findViewById(R.id.recyclerView) : fans;
        }
        fans.getChildAt(0).performClick();
        Activity home = MyArea.next();
        assertTrue(MyArea.shown(home), home instanceof PersonHomeActivity && MyArea.shown(home).contains(fan.getUsername()));
    }

    @Test
    public void aUserWhoLikesMeInMeetFriendsIsListedUntilTheLikeIsMutual() throws Exception {
        UserDataEntity me = MyArea.register("liked");
        UserDataEntity admirer = MyArea.register("admirer");
        // like runs as admirer, the user logged in last, so me is liked one way only.
        like(me);
        MyArea.logIn(me);
        MyLikeActiivty likes = MyArea.open(MyLikeActiivty.class, new Intent());
        // While the like is one-way, page type 0 lists the admirer and type 2 does not. After me
        // likes back, types 1 and 2 both list the admirer.
        assertTrue(likesPage(likes, 0).contains(admirer.getUsername()));
        assertFalse(likesPage(likes, 2).contains(admirer.getUsername()));

        like(admirer);
        likes = MyArea.open(MyLikeActiivty.class, new Intent());
        assertTrue(likesPage(likes, 1).contains(admirer.getUsername()));
        assertTrue(likesPage(likes, 2).contains(admirer.getUsername()));
    }

    /**
     * The texts of the likes page of the given type.
     */
    private static String likesPage(MyLikeActiivty likes, int type) {
        for (Fragment page : likes.getSupportFragmentManager().getFragments()) {
            if (page.getArguments().getInt("type") == type) {
                return MyArea.shown(page.getView());
            }
        }
        // Returns an empty string when no page carries the type, so a contains check on it fails
        // instead of throwing.
        return "";
    }

    /**
     * Likes the user as the meet-friends cards do.
     */
    private static void like(UserDataEntity user) throws Exception {
        ApiAnswer<SimpleReplyEntity> liked = new ApiAnswer<SimpleReplyEntity>() {};
        // The second argument is the choice type, 1 as in MeetLikesTest's choose; ret 0 counts as
        // success.
        new PaiApi<SimpleReplyEntity>().chooseMeet(user.getUid(), 1, 1, 0, liked);
        assertEquals(0, liked.await().getRet());
    }
}
