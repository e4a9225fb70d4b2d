/*
 * Robolectric tests that call the app's request classes directly against a server started before
 * each test. Each call gets its own ApiAnswer, whose await runs the main looper until the answer
 * arrives and fails on an error or after 15 s. The tests cover the start-up calls, the loads of
 * the main tabs and the drawer, registration by SMS code, and login. The register helper reads the
 * code the server recorded for the phone through server.sentCode, so it needs the server kept in
 * the field.
 */
package com.fentavex.net.forum.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.fentavex.net.forum.apiserver.ForumApiServer;
import com.fentavex.net.forum.entity.CheckVersionEntity;
import com.fentavex.net.forum.entity.SimpleReplyEntity;
import com.fentavex.net.forum.entity.UsersEntity;
import com.fentavex.net.forum.entity.column.HomeColumnsEntity;
import com.fentavex.net.forum.entity.home.BaseSettingEntity;
import com.fentavex.net.forum.entity.home.StartAdEntity;
import com.fentavex.net.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.fentavex.net.forum.entity.login.UserStatusEntity;
import com.fentavex.net.forum.entity.pai.PaiRecommendEntity;
import com.fentavex.net.forum.util.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's request classes against the stand-in server: the calls of the start and the main
 * tabs, registration and login.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiCallsTest {

    private ForumApiServer server;

    @Before
    public void setUp() throws Exception {
        // The server is kept to compare URLs against its base URL and to read the codes it sent.
        server = ApiAnswer.server();
        // With no user kept, calls carry no session, which is why the status at the end of the
        // start test is 0.
        UserManager.getInstance().clear();
    }

    @Test
    public void startLoadsAdSettingsVersionAndSessionState() throws Exception {
        ApiAnswer<StartAdEntity> ad = new ApiAnswer<StartAdEntity>() {};
        new ForumActionApi<StartAdEntity>().getStartAd(ad);
        StartAdEntity.StartAdDataEntity startAd = ad.await().getData().get(0);
        // Seconds since the epoch, the unit in which the ad's start and end times are compared.
        long now = System.currentTimeMillis() / 1000;
        // The ad's attachment must be served from the same server the app talks to.
        assertTrue(startAd.getAttach_url().startsWith(server.getBaseUrl()));
        assertTrue(startAd.getStart_time() <= now && now <= startAd.getEnd_time());

        ApiAnswer<BaseSettingEntity> setting = new ApiAnswer<BaseSettingEntity>() {};
        new FeedApi<BaseSettingEntity>().getBaseSetting(setting);
        assertEquals(1, setting.await().getData().getOpen_phone_reg());

        ApiAnswer<CheckVersionEntity> version = new ApiAnswer<CheckVersionEntity>() {};
        // The test expects ret 10001 for this version check.
        new ForumActionApi<CheckVersionEntity>().checkVersion("331", "1.0.0", "1", version);
        assertEquals(10001, version.await().getRet());

        ApiAnswer<UserStatusEntity> status = new ApiAnswer<UserStatusEntity>() {};
        new AccountApi<UserStatusEntity>().updateStatus(1, status);
        // Login status 0 here contrasts with 1 once a login has been saved, as checked in the
        // login test.
        assertEquals(0, status.await().getData().getLogin_status());
    }

    @Test
    public void mainTabsAndDrawerLoadTheirModules() throws Exception {
        ApiAnswer<HomeColumnsEntity> columns = new ApiAnswer<HomeColumnsEntity>() {};
        new FeedApi<HomeColumnsEntity>().getHomeTabs(columns);
        // The id of the first topped column selects the feed loaded next.
        int home = columns.await().getData().getTopped().get(0).getCol_id();
        ApiAnswer<ModuleDataEntity> feed = new ApiAnswer<ModuleDataEntity>() {};
        new FeedApi<ModuleDataEntity>().loadTabCursor(home, 1, 0, feed);
        // The first feed item, the forum index tabs, the pai bar and the first heads of the
        // discovery and drawer modules are each checked against fixed values served by the server.
        assertEquals(111, feed.await().getData().getFeed().get(0).getType());

        ApiAnswer<ModuleDataEntity> forums = new ApiAnswer<ModuleDataEntity>() {};
        new ThreadApi<ModuleDataEntity>().getForumIndex(1, 0, forums);
        assertTrue(forums.await().getData().getExt().getTab_info().size() > 1);

        ApiAnswer<PaiRecommendEntity> pai = new ApiAnswer<PaiRecommendEntity>() {};
        new PaiApi<PaiRecommendEntity>().getSideRecommendAd(1, 0, pai);
        assertEquals(1, pai.await().getData().getBar().size());

        ApiAnswer<ModuleDataEntity> discovery = new ApiAnswer<ModuleDataEntity>() {};
        new DiscoverApi<ModuleDataEntity>().getDiscover(discovery);
        assertEquals(201, discovery.await().getData().getHead().get(0).getType());

        ApiAnswer<ModuleDataEntity> drawer = new ApiAnswer<ModuleDataEntity>() {};
        new UserApi<ModuleDataEntity>().getUserCenter(drawer);
        assertEquals(132, drawer.await().getData().getHead().get(0).getType());
    }

    @Test
    public void registrationWithTheSmsCodeCreatesAnAccountAndRefusesItsNameAgain() throws Exception {
        UsersEntity user = register("lin", "13900000001");
        assertEquals(0, user.getRet());
        assertEquals("lin", user.getData().getUsername());
        // A non-empty token is what the app keeps as the session of the new login.
        assertTrue(user.getData().getToken().length() > 0);

        // The name is reused with a new phone, so only the name can clash. The answer must be
        // neither the success ret 0 nor ret 10004.
        int again = register("lin", "13900000002").getRet();
        assertNotEquals(0, again);
        assertNotEquals(10004, again);
    }

    @Test
    public void loginWithTheRightPasswordGivesASessionThatLaterCallsCarry() throws Exception {
        register("mei", "13900000011");
        // "abc123" is the password that register always sets.
        UsersEntity user = login("mei", "abc123");
        assertEquals(0, user.getRet());

        // Saving the login data makes later calls carry the session, so the status check answers
        // 1.
        user.getData().save();
        ApiAnswer<UserStatusEntity> status = new ApiAnswer<UserStatusEntity>() {};
        new AccountApi<UserStatusEntity>().updateStatus(1, status);
        assertEquals(1, status.await().getData().getLogin_status());
    }

    @Test
    public void loginWithAWrongPasswordIsWrongAccountOrPassword() throws Exception {
        register("tao", "13900000021");
        // A wrong password answers ret 2.
        assertEquals(2, login("tao", "abc124").getRet());
    }

    /**
     * Sends a code of type 0 to the phone, checks the code the server recorded for it, and then
     * registers with password "abc123". The first two steps must each answer ret 0, so a failure
     * points at its own step.
     */
    private UsersEntity register(String name, String phone) throws Exception {
        ApiAnswer<SimpleReplyEntity> sent = new ApiAnswer<SimpleReplyEntity>() {};
        new AccountApi<SimpleReplyEntity>().sendSmsCode(0, phone, "", sent);
        assertEquals(0, sent.await().getRet());
        ApiAnswer<SimpleReplyEntity> checked = new ApiAnswer<SimpleReplyEntity>() {};
        new AccountApi<SimpleReplyEntity>().checkVerifyCode(phone, server.sentCode(phone), null, checked);
        assertEquals(0, checked.await().getRet());
        ApiAnswer<UsersEntity> registered = new ApiAnswer<UsersEntity>() {};
        new AccountApi<UsersEntity>().registerFull(0, "", "", name, "abc123", phone, 1, "", "", registered);
        return registered.await();
    }

    /**
     * The raw answer is returned unchecked, so callers can assert either success or the error ret.
     */
    private UsersEntity login(String name, String password) throws Exception {
        ApiAnswer<UsersEntity> login = new ApiAnswer<UsersEntity>() {};
        new AccountApi<UsersEntity>().loginByAccount(name, password, login);
        return login.await();
    }
}
