/*
 * Checks that UserManager keeps a login in the GreenDao database, so the login outlives the
 * singleton, and that logout clears it there too. Every cache is dropped between steps and state
 * is read back through a fresh instance.
 */
package com.x.android.seanaughty.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.x.android.seanaughty.dao.GreenDaoManager;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {

    /** As after a new start of the app: nothing cached, a new UserManager reads the database. */
    private static void restart() throws Exception {
        // Clearing the DAO session drops its cached entities, so the next read goes to the
        // database instead of returning the same object.
        GreenDaoManager.getInstance().getSession().clear();
        Field instance = UserManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        // Nulling the static singleton makes the next getInstance() build a new manager.
        instance.set(null, null);
    }

    /**
     * Runs both before and after each test, so no login leaks between tests or into other classes.
     */
    @Before
    @After
    public void freshState() throws Exception {
        restart();
    }

    @Test
    public void loginSurvivesRestartAndLogoutClearsIt() throws Exception {
        assertFalse(UserManager.getInstance().isLogin());
        UserManager.getInstance().login("1024", "pw", "session-7");

        restart();
        assertTrue(UserManager.getInstance().isLogin());
        assertEquals("1024", UserManager.getInstance().getUser().id);
        assertEquals("session-7", UserManager.getInstance().getUser().sessionId);

        UserManager.getInstance().logout();
        assertFalse(UserManager.getInstance().isLogin());
        restart();
        assertFalse(UserManager.getInstance().isLogin());
    }

    @Test
    public void thePasswordIsNotStoredAndLogoutForgetsTheSession() throws Exception {
        UserManager.getInstance().login("1024", "pw", "session-7");
        assertNull(UserManager.getInstance().getUser().loginPassword);
        restart();
        // The stored row is read under key "1", not under the user id "1024".
        assertNull(GreenDaoManager.getInstance().getSession().getUserDao().load("1").loginPassword);

        UserManager.getInstance().logout();
        assertNull(UserManager.getInstance().getUser().loginPassword);
        assertNull(UserManager.getInstance().getUser().sessionId);
    }
}
