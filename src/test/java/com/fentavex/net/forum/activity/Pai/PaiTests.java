package com.fentavex.net.forum.activity.Pai;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentavex.net.forum.entity.SimpleReplyEntity;
import com.fentavex.net.forum.entity.pai.Pai_PublishSuccessEntity;
import com.fentavex.net.forum.request.ApiAnswer;
import com.fentavex.net.forum.request.PaiApi;
import com.fentavex.net.forum.request.TestAccounts;
import com.fentavex.net.forum.util.SettingManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What the tests of the pai screens share: a post published and replied to through the app's request class, the
 * settings the start fetches, a screen started, and the texts a view shows.
 */
public final class PaiTests {

    private PaiTests() {
    }

    /**
     * Publishes a text as the user logged in; the id of the new post.
     */
    public static int publish(String content) throws Exception {
        ApiAnswer<Pai_PublishSuccessEntity> published = new ApiAnswer<Pai_PublishSuccessEntity>() {};
        new PaiApi<Pai_PublishSuccessEntity>().publishPost(content, "", "", "", null, null, new int[0], 0,
                "", "", "", "", "", "", published);
        Pai_PublishSuccessEntity answer = published.await();
        assertEquals(0, answer.getRet());
        return answer.getData().getId();
    }

    /**
     * Replies to the post as the reply panel does; the reply's id.
     */
    public static int reply(int id, String content) throws Exception {
        ApiAnswer<SimpleReplyEntity> replied = new ApiAnswer<SimpleReplyEntity>() {};
        new PaiApi<SimpleReplyEntity>().postReply(id, 0, content, 0, "", "", "", "", "", "", new int[0], replied);
        replied.await();
        return PaiDetailActivityTest.detail(id).getReplies().get(0).getId();
    }

    /**
     * Fetches the forum's settings as the start does (SettingManager keeps them).
     */
    public static void loadSettings() throws Exception {
        final boolean[] done = {false};
        SettingManager.getInstance().requestBaseSetting(new SettingManager.BaseSettingListener() {
            @Override
            public void onBaseSettingSucceed(boolean success) {
                done[0] = success;
            }
        });
        TestAccounts.until(() -> done[0]);
        SettingManager.getInstance().setBaseSettingListener(null);
    }

    /**
     * Starts the screen as a plain intent does.
     */
    public static Activity open(Class<? extends Activity> screen) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /**
     * The texts of the view's text views that are shown, one a line.
     */
    public static String shownText(View view) {
        StringBuilder text = new StringBuilder();
        if (view instanceof TextView && view.isShown()) {
            text.append(((TextView) view).getText()).append('\n');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(shownText(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }
}
