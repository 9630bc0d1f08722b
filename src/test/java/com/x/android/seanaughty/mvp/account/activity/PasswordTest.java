/*
 * Drives registration, the two-screen forgotten-password reset and the logged-in password change
 * through Robolectric against the stub shop server. Each test opens a screen with helpers shared
 * from LoginActivityTest, types into fields, taps buttons, and checks toasts, field errors and
 * whether the screen finished. Success is then proved by a fresh sign-in with the new password.
 * SMS codes are read back from ShopServer.smsCode, keyed by phone number and purpose ("register"
 * or "resetPwd"). After every test the screens are closed and the user is logged out, so each test
 * starts logged out.
 */
package com.x.android.seanaughty.mvp.account.activity;

import static com.x.android.seanaughty.mvp.account.activity.LoginActivityTest.error;
import static com.x.android.seanaughty.mvp.account.activity.LoginActivityTest.newCustomer;
import static com.x.android.seanaughty.mvp.account.activity.LoginActivityTest.open;
import static com.x.android.seanaughty.mvp.account.activity.LoginActivityTest.signIn;
import static com.x.android.seanaughty.mvp.account.activity.LoginActivityTest.tap;
import static com.x.android.seanaughty.mvp.account.activity.LoginActivityTest.toast;
import static com.x.android.seanaughty.mvp.account.activity.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.x.android.seanaughty.R;
import com.x.android.seanaughty.Start;
import com.x.android.seanaughty.bean.UserManager;
import com.x.android.seanaughty.http.InterfaceManager;

import java.time.Duration;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stub.ShopServer;

/** A7-A9: register, reset a forgotten password (both screens), change the password while logged in. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    @BeforeClass
    public static void server() {
        // Runs once for the whole class, not before each test, so accounts made by earlier tests
        // stay on the server.
        ShopServer.reset();
    }

    @After
    public void logout() {
        // Runs after every test, pass or fail, so a session left by a test that logs in cannot
        // leak into the next one.
        LoginActivityTest.close();
        UserManager.getInstance().logout();
    }

    @Test
    public void registerWithTheCodeTheServerSent() throws Exception {
        Activity a = open(RegisterActivity.class);
        String phone = LoginActivityTest.newPhone();
        TextView send = a.findViewById(R.id.sendVerify);
        type(a, R.id.phone, phone);
        tap(a, R.id.sendVerify);
        // Start.until polls the condition; the countdown suffix appears on the button only once
        // the code request has been sent.
        assertTrue(Start.until(() -> send.getText().toString().endsWith("秒后重发")));
        // once the countdown is over a new number can ask again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // Retyping the phone after the 61 idle seconds makes the screen re-check the button, which
        // must be back to its initial label and enabled.
        type(a, R.id.phone, phone);
        assertEquals("获取验证码", send.getText().toString());
        assertTrue(send.isEnabled());

        type(a, R.id.verifyCode, ShopServer.smsCode(phone, "register"));
        type(a, R.id.nickname, "小明");
        type(a, R.id.imageVerifyCode, "ab12");
        type(a, R.id.password, "secret1");
        type(a, R.id.rePassword, "secret1");
        tap(a, R.id.register);
        // A successful register finishes the screen; signing in afterwards with the same phone and
        // password returns the nickname, which proves the server stored the account.
        assertTrue(Start.until(a::isFinishing));
        assertEquals("注册成功", toast());
        assertEquals("小明", signIn(phone, "secret1").data.fullName);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void everyCharacterOfTheImageCodeHasAnArcToBeDrawnOn() throws Exception {
        // NATIVE graphics mode makes the canvas really draw, so PathMeasure reports real path
        // lengths.
        View code = open(RegisterActivity.class).findViewById(R.id.imageVerify);
        int[] laid = new int[2];
        // The bitmap takes the laid-out size of the view; createBitmap rejects a zero width or
        // height, so the view must already be laid out. The anonymous Canvas counts every
        // drawTextOnPath call in laid[0] and the calls whose path has length in laid[1].
        Canvas canvas = new Canvas(Bitmap.createBitmap(code.getWidth(), code.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawTextOnPath(String text, Path path, float hOffset, float vOffset, Paint paint) {
                laid[0]++;
                // text is laid along the path's length; on a path without length it is not drawn
                if (new PathMeasure(path, false).getLength() > 0)
                    laid[1]++;
                super.drawTextOnPath(text, path, hOffset, vOffset, paint);
            }
        };
        // each redraw lays the four characters out anew
        for (int i = 0; i < 250; i++)
            code.draw(canvas);
        // 250 draws of four characters each give 4 × 250 = 1000 calls. laid[1] equal to laid[0]
        // means no character was given a zero-length arc in any draw.
        assertEquals(1000, laid[0]);
        assertEquals(laid[0], laid[1]);
    }

    @Test
    public void registerRefusesEmptyShortAndMismatchedFieldsAndAWrongCode() throws Exception {
        Activity a = open(RegisterActivity.class);
        // Each row is {field id name, value to type, toast expected before that field is filled},
        // so the row order must match the screen's validation order. rePassword is first filled
        // with a mismatching "secret2", and the mismatch toast only comes up after every other
        // field passes. The last row then fixes rePassword.
        String[][] steps = {{"phone", "13912345678", "手机号不能为空"}, {"nickname", "小明", "昵称不能为空"},
                {"password", "secret1", "密码不能小于6位"}, {"rePassword", "secret2", "确认密码不能小于6位"},
                {"imageVerifyCode", "ab12", "请输入图片上的验证码"}, {"verifyCode", "000000", "验证码不能为空"},
                {"rePassword", "secret1", "两次输入的密码不一致"}};
        for (String[] s : steps) {
            tap(a, R.id.register);
            assertEquals(s[2], toast());
            // The field is looked up by its resource name, so each first column must be an
            // existing id in the app package.
            type(a, a.getResources().getIdentifier(s[0], "id", a.getPackageName()), s[1]);
        }
        // All local checks now pass, so the request reaches the server, which rejects "000000"
        // because no code was requested for this number. The answer is asynchronous, hence until,
        // and the screen stays open.
        tap(a, R.id.register);
        assertTrue(Start.until(() -> "验证码错误".equals(toast())));
        assertFalse(a.isFinishing());
    }

    @Test
    public void resetAForgottenPasswordFromTheLoginScreen() throws Exception {
        // newCustomer leaves the new customer signed in, as changeThePasswordWhileLoggedIn relies
        // on, so the session is cleared before opening the login screen.
        String phone = newCustomer("oldpass");
        UserManager.getInstance().logout();
        tap(open(LoginActivity.class), R.id.forgotPassword);
        // Start.next returns the intent started by the forgot-password tap, and opening it gives
        // the first reset screen.
        Activity a = open(Start.next());
        assertFalse(a.findViewById(R.id.commit).isEnabled());
        type(a, R.id.phone, phone);
        tap(a, R.id.getVerify);
        TextView get = a.findViewById(R.id.getVerify);
        assertTrue(Start.until(() -> get.getText().toString().endsWith("秒后重发")));
        type(a, R.id.verify, ShopServer.smsCode(phone, "resetPwd"));
        type(a, R.id.password, "newpass");
        // "newpas" differs from "newpass", so the mismatch toast comes up at once, before any
        // request is made.
        type(a, R.id.rePassword, "newpas");
        tap(a, R.id.commit);
        assertEquals("两次输入的密码不一致", toast());
        type(a, R.id.rePassword, "newpass");
        tap(a, R.id.commit);
        assertTrue(Start.until(a::isFinishing));
        assertEquals("修改成功", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // A code of 0 from signIn means the server accepted the new password.
        assertEquals(0, signIn(phone, "newpass").code);
    }

    @Test
    public void forgotPasswordCodeChecksTheNumberForItsArea() throws Exception {
        Activity a = open(ForgotPasswordVerifyActivity.class);
        ((Spinner) a.findViewById(R.id.phoneArea)).setSelection(1);
        // Spinner selection is delivered through the main looper, so the wait lets the area change
        // take effect before typing.
        Start.settle(100);
        type(a, R.id.phone, "13800138000");
        tap(a, R.id.getVerify);
        // The prefix check is local, so the toast is read at once; the server's answer below needs
        // until.
        assertEquals("请输入02开头的完整号码", toast());
        // a New Zealand number passes to the server, which knows no account with it
        type(a, R.id.phone, "02123456789");
        tap(a, R.id.getVerify);
        assertTrue(Start.until(() -> "该手机号未注册".equals(toast())));
        ((Spinner) a.findViewById(R.id.phoneArea)).setSelection(2);
        Start.settle(100);
        // The same number is rejected once the second area, which asks for a different prefix, is
        // chosen.
        type(a, R.id.phone, "02123456789");
        tap(a, R.id.getVerify);
        assertEquals("请输入04开头的完整号码", toast());
    }

    @Test
    public void secondStepOfTheResetWhenStartedWithPhoneAndCode() throws Exception {
        String phone = newCustomer("oldpass");
        UserManager.getInstance().logout();
        // Requests the reset code straight from the model, blocking until the answer comes, so the
        // server has a "resetPwd" code to hand to the second screen.
        new InterfaceManager().getUserModel().forgotPasswordVerify("86", phone).toBlocking().first();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ForgotPasswordChangePasswordActivity.class)
                .putExtra("phone", phone).putExtra("code", ShopServer.smsCode(phone, "resetPwd"));
        Activity a = open(start);
        tap(a, R.id.commit);
        // Empty fields are checked in order: new password first, then the confirmation.
        assertEquals("密码不能为空", toast());
        type(a, R.id.password, "newpass");
        tap(a, R.id.commit);
        assertEquals("确认密码不能为空", toast());
        type(a, R.id.rePassword, "newpass");
        tap(a, R.id.commit);
        assertTrue(Start.until(a::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(0, signIn(phone, "newpass").code);
    }

    @Test
    public void changeThePasswordWhileLoggedIn() throws Exception {
        String phone = newCustomer("oldpass");
        Activity a = open(ChangePasswordActivity.class);
        // newCustomer gives the nickname shown here, and the account line shows the phone number.
        assertEquals("新用户", ((TextView) a.findViewById(R.id.name)).getText().toString());
        assertEquals(phone, ((TextView) a.findViewById(R.id.account)).getText().toString());
        tap(a, R.id.commit);
        // Local checks run in order (old, new and confirm length as field errors, then mismatch
        // and new-equals-old as toasts); each tap fills just enough to reach the next check.
        assertEquals("密码长度不够", error(a, R.id.oldPassword));
        type(a, R.id.oldPassword, "wrongpw");
        tap(a, R.id.commit);
        assertEquals("新密码长度不够", error(a, R.id.newPassword));
        type(a, R.id.newPassword, "wrongpw");
        tap(a, R.id.commit);
        assertEquals("确认密码长度不够", error(a, R.id.rePassword));
        type(a, R.id.rePassword, "newpas");
        tap(a, R.id.commit);
        assertEquals("两次输入的密码不一致", toast());
        type(a, R.id.rePassword, "wrongpw");
        tap(a, R.id.commit);
        // "wrongpw" was typed as both old and new password, so the same-password rule rejects it
        // before any request.
        assertEquals("新密码不能和旧密码相同", toast());
        type(a, R.id.newPassword, "newpass");
        type(a, R.id.rePassword, "newpass");
        tap(a, R.id.commit);
        // Only now does a request go out; the server rejects the wrong old password and the
        // session is kept.
        assertTrue(Start.until(() -> "原密码错误".equals(toast())));
        assertTrue(UserManager.getInstance().isLogin());
        type(a, R.id.oldPassword, "oldpass");
        tap(a, R.id.commit);
        assertTrue(Start.until(a::isFinishing));
        // A successful change ends the session, so the user must sign in again with the new
        // password.
        assertFalse(UserManager.getInstance().isLogin());
        assertEquals(0, signIn(phone, "newpass").code);
    }
}
