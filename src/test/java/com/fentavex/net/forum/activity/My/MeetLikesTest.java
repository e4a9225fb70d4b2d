/*
 * Tests meet-friends likes across accounts. Users save a meet profile and report a place, and one
 * user likes another on PaiFriendMeetActivity's card stack. The liked user then finds the liker on
 * the strangers screen, in the "交友通知" conversation and on ChatFriendActivity, whose clear button
 * empties that list. A second test makes a like mutual through the API, checks the pair notice,
 * and drops a like twice so that the second drop is refused.
 */
package com.fentavex.net.forum.activity.My;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Chat.ChatFriendActivity;
import com.fentavex.net.forum.activity.Chat.ChatTests;
import com.fentavex.net.forum.activity.Pai.PaiFriendMeetActivity;
import com.fentavex.net.forum.entity.BaseResultEntity;
import com.fentavex.net.forum.entity.SimpleReplyEntity;
import com.fentavex.net.forum.entity.UserDataEntity;
import com.fentavex.net.forum.entity.my.EditInfoEntity;
import com.fentavex.net.forum.entity.my.MyMeetEntity;
import com.fentavex.net.forum.entity.my.PhotoInfoEntity;
import com.fentavex.net.forum.request.ApiAnswer;
import com.fentavex.net.forum.request.UserApi;
import com.fentavex.net.forum.request.PaiApi;
import com.fentavex.net.forum.request.MeetApi;
import com.fentavex.net.forum.wedgit.ConfirmDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/**
 * Meeting people: the cards of those who joined; a user liked there is told on the chat tab and sees who likes them
 * among the strangers who do and in the meeting notices, and a pair made is noticed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MeetLikesTest {

    @Test
    public void aUserLikedOnTheMeetingCardsIsToldOnTheChatTabAndSeesTheLiker() throws Exception {
        // walt joins no meeting, so walt's card must never come up while the stack is paged
        // through.
        UserDataEntity walt = MyArea.register("walt");
        UserDataEntity bob = MyArea.register("bob");
        // joinMeeting and reportPlace act as the user registered last, here bob; nina then does
        // the same after registering.
        joinMeeting();
        reportPlace("121.470");
        UserDataEntity nina = MyArea.register("nina");
        joinMeeting();
        // bob and nina share latitude 31.230 and differ by 0.010 in longitude, which bob's card
        // shows below as 951m.
        reportPlace("121.480");
        PaiFriendMeetActivity cards = MyArea.open(PaiFriendMeetActivity.class, new Intent());
        ViewGroup stack = cards.findViewById(R.id.dragCardsView);
        // The top card is the stack's last child, and its tag holds the card's user. Cards are
        // disliked until bob's is on top, and each one is checked not to be walt's.
        while (((MyMeetEntity.MyMeetList) stack.getChildAt(stack.getChildCount() - 1).getTag()).getUser_id() != bob.getUid()) {
            assertTrue(((MyMeetEntity.MyMeetList) stack.getChildAt(stack.getChildCount() - 1).getTag()).getUser_id()
                    != walt.getUid());
            cards.findViewById(R.id.btn_dislike).performClick();
            MyArea.settle();
        }
        TextView info = stack.getChildAt(stack.getChildCount() - 1).findViewById(R.id.tv_info);
        // The age 25 comes from the birthday 25.5 years back that joinMeeting saves, and the
        // height from its 172 cm.
        assertEquals("25岁 · 172CM · 951m", info.getText().toString());
        cards.findViewById(R.id.btn_like).performClick();
        MyArea.settle();

        ChatTests.logIn(bob);
        String likers = MyArea.shown(MyArea.open(MyLikeStrangerActiivty.class, new Intent().putExtra("uid", bob.getUid())));
        assertTrue(likers, likers.contains(nina.getUsername()));
        // The conversation's text has the liker's notice followed by a line with 1. After the
        // clear below, the notice remains but that line is gone.
        assertTrue(ChatTests.tapConversation("交友通知").contains(nina.getUsername() + "喜欢了你\n1\n"));
        ChatFriendActivity notices = ChatTests.started(ChatFriendActivity.class);
        assertTrue(MyArea.shown(notices), MyArea.shown(notices).contains(nina.getUsername() + "喜欢了你"));
        notices.findViewById(R.id.tv_clear).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
        MyArea.settle();
        assertFalse(MyArea.shown(MyArea.open(ChatFriendActivity.class, new Intent())).contains("喜欢了你"));
        assertTrue(ChatTests.tapConversation("交友通知").endsWith(nina.getUsername() + "喜欢了你\n"));
    }

    @Test
    public void aLikeReturnedIsNoLongerAStrangersAndALikeIsTakenBackOnce() throws Exception {
        UserDataEntity bob = MyArea.register("bob");
        UserDataEntity nina = MyArea.register("nina");
        // Runs as nina, the user registered last, so nina likes bob first; after switching to bob,
        // the like is returned.
        choose(bob, 1);
        MyArea.logIn(bob);
        choose(nina, 1);
        String likers = MyArea.shown(MyArea.open(MyLikeStrangerActiivty.class, new Intent().putExtra("uid", bob.getUid())));
        assertFalse(likers, likers.contains(nina.getUsername()));
        String notices = MyArea.shown(MyArea.open(ChatFriendActivity.class, new Intent()));
        assertTrue(notices, notices.contains("你和" + nina.getUsername() + "配对成功"));

        // The first drop succeeds with ret 0, and the second gets the text for a like that no
        // longer exists.
        assertEquals(0, dropLike(nina).getRet());
        assertEquals("你还没有喜欢TA", dropLike(nina).getText());
    }

    /**
     * Saves a meeting profile with a photo, a birthday 25 and a half years ago and a height of 172 cm, as the profile
     * editor does.
     */
    public static void joinMeeting() throws Exception {
        PhotoInfoEntity photo = new PhotoInfoEntity();
        photo.setUrl("http://photo/1.png");
        EditInfoEntity profile = new EditInfoEntity();
        profile.setPhotos(Collections.singletonList(photo));
        // The birthday is in seconds: 25.5 years of 365.25 days of 86400 seconds back from now, so
        // the age shown is 25 whatever the day.
        profile.setBirthday(System.currentTimeMillis() / 1000 - 25.5 * 365.25 * 86400);
        profile.setHeight(172);
        ApiAnswer<BaseResultEntity> saved = new ApiAnswer<BaseResultEntity>() {};
        new UserApi<BaseResultEntity>().saveProfile(false, false, profile, saved);
        assertEquals(0, saved.await().getRet());
    }

    /**
     * Reports the device's place at the longitude given, as the main screen does (util.LocationHelper).
     */
    private static void reportPlace(String longitude) throws Exception {
        ApiAnswer<BaseResultEntity> reported = new ApiAnswer<BaseResultEntity>() {};
        new PaiApi<BaseResultEntity>().reportLocation(longitude, "31.230", reported);
        assertEquals(0, reported.await().getRet());
    }

    private static void choose(UserDataEntity user, int type) throws Exception {
        ApiAnswer<SimpleReplyEntity> chosen = new ApiAnswer<SimpleReplyEntity>() {};
        new PaiApi<SimpleReplyEntity>().chooseMeet(user.getUid(), type, 1, 0, chosen);
        assertEquals(0, chosen.await().getRet());
    }

    private static BaseResultEntity dropLike(UserDataEntity user) throws Exception {
        ApiAnswer<BaseResultEntity> dropped = new ApiAnswer<BaseResultEntity>() {};
        new MeetApi<BaseResultEntity>().dropMeetLike(user.getUid(), dropped);
        return dropped.await();
    }
}
