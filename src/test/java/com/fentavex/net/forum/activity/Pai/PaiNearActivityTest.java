/*
 * Exercises the nearby feature: the two fragment pages of PaiNearActivity, the nearby-people
 * search of ChatApi, and the radar screen. Accounts are registered through this class's own logIn,
 * which reads the SMS code the server recorded, so setUp must assign server before any logIn runs.
 * A place is given either as longitude and latitude strings passed to searchNearby, or as a last
 * known GPS fix set on the shadow LocationManager before the radar or LocationHelper reads it. The
 * main looper is idled after screen starts and bus posts, so queued UI work has run before the
 * assertions read the views.
 */
package com.fentavex.net.forum.activity.Pai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Chat.RadarActivity;
import com.fentavex.net.forum.apiserver.ForumApiServer;
import com.fentavex.net.forum.entity.SimpleReplyEntity;
import com.fentavex.net.forum.entity.UsersEntity;
import com.fentavex.net.forum.entity.chat.NearbyEntity;
import com.fentavex.net.forum.entity.pai.PaiNearbyDiaogEntity;
import com.fentavex.net.forum.event.ClearLocationEvent;
import com.fentavex.net.forum.fragment.pai.PaiNearbyPeopleFragment;
import com.fentavex.net.forum.request.AccountApi;
import com.fentavex.net.forum.request.ApiAnswer;
import com.fentavex.net.forum.request.ChatApi;
import com.fentavex.net.forum.request.TestAccounts;
import com.fentavex.net.forum.util.LocationHelper;
import com.fentavex.net.forum.util.PreferenceUtil;
import com.fentavex.net.forum.util.UserManager;
import com.fentavex.net.forum.wedgit.TitledConfirmDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The nearby screen: its two pages, and the people nearby that the server finds for them.
 */
@RunWith(RobolectricTestRunner.class)
public class PaiNearActivityTest {

    /**
     * Kept so that logIn can ask it for the code sent to a phone; assigned again in every setUp.
     */
    private ForumApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiAnswer.server();
        UserManager.getInstance().clear();
    }

    @Test
    public void withTheDeviceUnplacedBothPagesShowTheirEmptyStateAndFollowTheEvents() throws Exception {
        logIn("near1", "13900000101");
        // The permission is granted, but no last known location is set in this test, so the pages
        // can only end in their unplaced state.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaiNearActivity.class);
        PaiNearActivity activity = Robolectric.buildActivity(PaiNearActivity.class,
                intent.putExtra("show_dynamic", true)).setup().get();
        // Runs the work that setup queued on the main thread, such as the fragments' first layout,
        // before the pages are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        // The screen must hold exactly two fragment pages; each must show the unplaced text, and
        // the people page is kept for the event checks below.
        assertEquals(2, pages.size());
        Fragment people = null;
        for (Fragment page : pages) {
            assertTrue(shownText(page.getView()).contains("获取不到你的位置"));
            if (page instanceof PaiNearbyPeopleFragment) {
                people = page;
            }
        }

        // The event goes through the application's bus, and idling lets its subscribers update the
        // view before it is read.
        MyApplication.getBus().post(new ClearLocationEvent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shownText(people.getView()).contains("位置信息已清除"));
        // New filters look for the place again.
        MyApplication.getBus().post(new PaiNearbyDiaogEntity(1, 2, 3));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shownText(people.getView()).contains("获取不到你的位置"));
    }

    @Test
    public void placedUsersSeeEachOtherNearestFirstUntilOneClearsThePlace() throws Exception {
        logIn("near2", "13900000102");
        // The first search from near2 finds nobody, but the next assertions rely on it having left
        // near2's place on the server.
        assertEquals(0, searchNearby("121.470", "31.230").size());
        UserManager.getInstance().clear();
        logIn("near3", "13900000103");
        List<NearbyEntity.DataEntity> near = searchNearby("121.480", "31.230");
        assertEquals("near2", near.get(0).getUser_name());
        // The two points are 0.010° of longitude apart at latitude 31.23, about 0.01 × 111 km ×
        // cos 31.23° ≈ 951 m, which is the distance string the server must report.
        assertEquals("951m", near.get(0).getDistance());

        UserManager.getInstance().clear();
        // A null phone logs the already registered account in with its password instead of
        // registering it again.
        logIn("near2", null);
        ApiAnswer<NearbyEntity> cleared = new ApiAnswer<NearbyEntity>() {};
        // deleteLbsInfo removes the logged-in user's place, so near3's same search afterwards must
        // come back empty.
        new ChatApi<NearbyEntity>().deleteLbsInfo(cleared);
        assertEquals(0, cleared.await().getRet());
        UserManager.getInstance().clear();
        logIn("near3", null);
        assertEquals(0, searchNearby("121.480", "31.230").size());
    }

    @Test
    public void clearingThePlaceFromTheListThatTheRadarOpenedClosesTheRadarToo() throws Exception {
        logIn("near4", "13900000104");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The radar is started first, and its view-all tap opens the list, so the list under test
        // is the one the radar opened.
        RadarActivity radar = Robolectric.buildActivity(RadarActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        radar.findViewById(R.id.tv_view_all).performClick();
        Intent list = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PaiNearActivity near = Robolectric.buildActivity(PaiNearActivity.class, list).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The clear icon asks for confirmation in a TitledConfirmDialog, and its OK button
        // confirms it.
        near.findViewById(R.id.iv_clear_address).performClick();
        ((TitledConfirmDialog) ShadowDialog.getLatestDialog()).getOkButton().performClick();

        // Clearing from the list must finish the radar that opened it; until polls because the
        // finish may follow asynchronous work.
        TestAccounts.until(radar::isFinishing);
    }

    @Test
    public void theRadarListsWhoReportedTheirPlaceWithTheDistanceUntilTheyClearIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Set before any radar opens, so every radar screen in this test starts with the tip
        // turned off.
        PreferenceUtil.getInstance().setShowRadarTip(false);
        logIn("near5", "13900000105");
        placeDevice(116.397, 39.909);
        // LocationHelper reads the GPS fix set just above; after the idle, near5's place is known,
        // as near6's later view of it at 853m shows.
        LocationHelper.getInstance().locate(RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idle();
        // The uid is captured before clear, which drops the logged-in user.
        String near5 = String.valueOf(UserManager.getInstance().getUid());
        UserManager.getInstance().clear();
        logIn("near6", "13900000106");
        placeDevice(116.407, 39.909);
        RadarActivity found = radar();
        // The dots are the second child of the radar view, one view per user found.
        ViewGroup dots = (ViewGroup) ((ViewGroup) found.findViewById(R.id.radarView)).getChildAt(1);
        // 116.397 and 116.407 at latitude 39.909 lie about 0.01 × 111 km × cos 39.909° ≈ 853 m
        // apart.
        assertTrue(shownText(dots).contains("853m"));
        // a tap on the dot opens that user's home page
        dots.getChildAt(0).performClick();
        // The started intent must carry near5's id as its uid string extra.
        assertEquals(near5, shadowOf(found).getNextStartedActivity().getStringExtra("uid"));

        UserManager.getInstance().clear();
        logIn("near5", null);
        RadarActivity own = radar();
        // Confirming the delete dialog must finish near5's own radar, which until then waits for.
        own.findViewById(R.id.rl_delete_location).performClick();
        ((TitledConfirmDialog) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
        TestAccounts.until(own::isFinishing);
        UserManager.getInstance().clear();
        logIn("near6", null);
        // A fresh radar for near6 must no longer show the distance, which means near5's place has
        // gone from the server.
        assertFalse(shownText(radar().findViewById(R.id.radarView)).contains("853m"));
    }

    /**
     * Sets the place that the device's GPS last knew.
     */
    private static void placeDevice(double longitude, double latitude) {
        Location place = new Location(LocationManager.GPS_PROVIDER);
        place.setLongitude(longitude);
        place.setLatitude(latitude);
        // The shadow of the system LocationManager keeps this fix for the GPS provider, and later
        // reads of that provider's last known location return it.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, place);
    }

    /**
     * Opens the radar and waits until its search has been answered.
     */
    private static RadarActivity radar() throws Exception {
        RadarActivity radar = Robolectric.buildActivity(RadarActivity.class).setup().get();
        // rl_bottom turning visible is taken as the sign that the search answer has been shown;
        // the radar is returned only after that.
        TestAccounts.until(() -> radar.findViewById(R.id.rl_bottom).getVisibility() == View.VISIBLE);
        return radar;
    }

    private List<NearbyEntity.DataEntity> searchNearby(String longitude, String latitude) throws Exception {
        ApiAnswer<NearbyEntity> near = new ApiAnswer<NearbyEntity>() {};
        new ChatApi<NearbyEntity>().searchPeopleNearby(longitude, latitude, 0, 0, 0, 1, "near", near);
        // The answer's data list is returned as the server gave it; the tests index it from 0.
        return near.await().getData();
    }

    /**
     * Registers the user with the code sent to phone (null: logs the registered user in) and keeps the login.
     */
    private void logIn(String name, String phone) throws Exception {
        ApiAnswer<UsersEntity> user = new ApiAnswer<UsersEntity>() {};
        // A null phone takes the login branch, which uses the same fixed password that
        // registration sets.
        if (phone == null) {
            new AccountApi<UsersEntity>().loginByAccount(name, "abc123", user);
        } else {
            ApiAnswer<SimpleReplyEntity> sent = new ApiAnswer<SimpleReplyEntity>() {};
            // The code must be sent before it can be checked, and each await blocks until the
            // server has answered, so the steps run in order.
            new AccountApi<SimpleReplyEntity>().sendSmsCode(0, phone, "", sent);
            sent.await();
            ApiAnswer<SimpleReplyEntity> checked = new ApiAnswer<SimpleReplyEntity>() {};
            // server.sentCode reads the code the server recorded for this phone, so no real SMS is
            // needed.
            new AccountApi<SimpleReplyEntity>().checkVerifyCode(phone, server.sentCode(phone), null, checked);
            checked.await();
            new AccountApi<UsersEntity>().registerFull(0, "", "", name, "abc123", phone, 1, "", "", user);
        }
        // In both branches the returned user is saved, and the later requests and
        // UserManager.getUid depend on that.
        user.await().getData().save();
    }

    /**
     * Joins, depth first, the text of every shown TextView under view, with no separator, unlike
     * PaiTests.shownText, which ends each text with a newline; a null view yields an empty string
     * because neither instanceof check passes.
     */
    private static String shownText(View view) {
        StringBuilder text = new StringBuilder();
        if (view instanceof TextView && view.isShown()) {
            text.append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(shownText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}
