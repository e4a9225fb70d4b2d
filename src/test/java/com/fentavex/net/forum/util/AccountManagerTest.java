/*
 * Checks that AccountManager.onLoginSuccess copies a login answer's user into the UserManager
 * singleton, and that clearing UserManager logs that user out again, with isLogin false and the
 * uid back to 0.
 */
package com.fentavex.net.forum.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fentavex.net.forum.entity.UserDataEntity;
import com.fentavex.net.forum.entity.UsersEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A login answer that AccountManager stores makes its user the logged-in one; clearing forgets
 * them.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {

    @Test
    public void storedLoginIsTheLoggedInUserUntilCleared() {
        // UserManager is a singleton shared across tests, so it is cleared first; otherwise an
        // earlier login could make the later assertions pass.
        UserManager.getInstance().clear();
        UserDataEntity user = new UserDataEntity();
        user.setUid(12);
        user.setUsername("tom");
        // onLoginSuccess gets the user only through the answer's data, so uid 12 and name tom must
        // reach UserManager from there.
        UsersEntity answer = new UsersEntity();
        answer.setData(user);

        AccountManager.onLoginSuccess(RuntimeEnvironment.getApplication(), answer);

        assertTrue(UserManager.getInstance().isLogin());
        assertEquals(12, UserManager.getInstance().getUid());
        assertEquals("tom", UserManager.getInstance().getUserName());

        UserManager.getInstance().clear();

        assertFalse(UserManager.getInstance().isLogin());
        assertEquals(0, UserManager.getInstance().getUid());
    }
}
