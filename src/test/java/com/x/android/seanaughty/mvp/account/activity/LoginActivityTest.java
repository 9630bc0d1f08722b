/*
 * Drives the account screens under Robolectric as a user would, against a ShopServer backend, and
 * checks what they show, what they store in UserManager and which screen they start next. The
 * static helpers type into fields, tap only enabled views, find list rows by their text and poll
 * with Start.until until a condition holds. open records every screen it starts, and the @After
 * step destroys them all and logs out, so no test's screens or session reach the next one.
 * ShopServer keeps its accounts for the whole class, so tests that need an unused account or
 * WeChat user make a random one.
 */
package com.x.android.seanaughty.mvp.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.x.android.seanaughty.R;
import com.x.android.seanaughty.Start;
import com.x.android.seanaughty.bean.UserManager;
import com.x.android.seanaughty.bean.response.ResponseLogin;
import com.x.android.seanaughty.bean.response.Result;
import com.x.android.seanaughty.http.InterfaceManager;
import com.x.android.seanaughty.http.UserInterface;
import com.x.android.seanaughty.mvp.common.activity.MainActivity;
import com.x.android.seanaughty.wxapi.WXEntryActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.ShopServer;

/**
 * A1-A6: log in by password, by SMS code and by WeChat, bind a phone to WeChat, set a new account's password, and the
 * session sent with each request. Its static helpers serve the account part's other tests.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @BeforeClass
    public static void server() {
        // Runs once per class, not per test, so accounts and codes made by one test are still
        // there in later tests of the class.
        ShopServer.reset();
    }

    @After
    public void logout() {
        // Runs after every test, even a failed one, so the next test starts with no open screens
        // and no logged-in user.
        close();
        UserManager.getInstance().logout();
    }

    /** A Chinese mobile number no test has used. */
    public static String newPhone() {
        // nextInt(90000000) gives 0..89999999, so the sum is always eight digits,
        // 10000000..99999999: a draw of 5 gives "13910000005", eleven characters. Two calls can
        // collide, though rarely.
        return "139" + (10000000 + new Random().nextInt(90000000));
    }

    private static UserInterface www() {
        // Builds the interface on a fixed base URL instead of using getUserModel; within these
        // tests only signIn uses it.
        return new InterfaceManager().getRetrofit("https://www.shop.example/").create(UserInterface.class);
    }

    /** The stand-in's answer to a password login. */
    public static Result<ResponseLogin> signIn(String phone, String password) {
        // toBlocking().first() waits for the first answer and returns it as is; UserManager is
        // left unchanged, so callers can check a login without logging the app in.
        return www().login(phone, password).toBlocking().first();
    }

    /** A new customer registered with the stand-in, logged in by password; answers its phone. */
    public static String newCustomer(String password) {
        String phone = LoginActivityTest.newPhone();
        UserInterface api = new InterfaceManager().getUserModel();
        // A code must be requested first, or ShopServer has no "register" code for this phone to
        // hand back on the next line.
        api.getVerifyCode("86", phone).toBlocking().first();
        api.register(phone, "86", ShopServer.smsCode(phone, "register"), "新用户", password).toBlocking().first();
        Result<ResponseLogin> r = signIn(phone, password);
        // The session is stored before profile() runs, so the profile request goes out as this new
        // user.
        UserManager.getInstance().login(r.data.id, password, r.sessionId);
        profile();
        return phone;
    }

    /** The logged-in user's profile fetched and kept, as the me tab leaves it. */
    public static void profile() {
        UserManager.getInstance().updateUserInfo(new InterfaceManager().getUserModel().getPersonInfo().toBlocking().first().data);
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Taps a view as a user can: only while it is enabled. */
    public static void tap(Activity a, int id) throws InterruptedException {
        View v = a.findViewById(id);
        // performClick does not check the enabled state itself, so this assert makes a test fail
        // where a user could not have tapped.
        assertTrue(v.isEnabled());
        v.performClick();
        // Lets Start.settle(100) run before returning, so callers check the screen after the
        // click's effects rather than during them.
        Start.settle(100);
    }

    /** The row of a list that shows a text (the list's child that holds it), or null. */
    public static View row(View root, String text) {
        // Searches depth first, and a match is by contains, so the first TextView in tree order
        // whose text includes the string wins: "李雷" matches a row reading "李雷  1380***8000 ...".
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            View v = root;
            // Climbs until the parent is a RecyclerView; if the climb runs out of View parents
            // first, the match lay outside any list and gives null, and the search goes on with
            // the siblings.
            while (v.getParent() instanceof View && !(v.getParent() instanceof RecyclerView))
                v = (View) v.getParent();
            return v.getParent() instanceof RecyclerView ? v : null;
        }
        // The instanceof check is in the loop condition, so a leaf view ends the loop at once and
        // the method returns null.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View r = row(((ViewGroup) root).getChildAt(i), text);
            if (r != null)
                return r;
        }
        return null;
    }

    public static boolean shows(Activity a, String text) {
        // Only text inside a RecyclerView row counts, so a title, hint or field showing the text
        // does not make this true.
        return row(a.getWindow().getDecorView(), text) != null;
    }

    /** Taps the row of a list that shows a text, once it shows. */
    public static void pick(Activity a, String text) throws InterruptedException {
        // Fails the test if the row never appears; the row is looked up again after the wait and
        // then clicked.
        assertTrue(Start.until(() -> shows(a, text)));
        row(a.getWindow().getDecorView(), text).performClick();
        Start.settle(100);
    }

    /** Hands a finished screen's result back to the screen that started it, as the host does. */
    public static void result(Activity from, Activity to) {
        // from's own starting intent tells Robolectric which request this answers; the result code
        // and data are whatever from set before finishing.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    public static String error(Activity a, int id) {
        CharSequence e = ((TextView) a.findViewById(id)).getError();
        // Null when the field has no error, so asserting an expected message fails with a message
        // mismatch rather than a NullPointerException.
        return e == null ? null : e.toString();
    }

    /** The next screen the app starts, once it starts one. */
    public static Intent started() throws InterruptedException {
        // The one-element array keeps the intent across lambda calls; once it is set, the ||
        // short-circuits, so Start.next is not called again and a second intent is not consumed.
        Intent[] next = new Intent[1];
        assertTrue(Start.until(() -> next[0] != null || (next[0] = Start.next()) != null));
        return next[0];
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Static and shared by every test in the class; close empties it after destroying its screens.
     */
    private static final List<Activity> opened = new ArrayList<>();

    /** Starts a screen and lets its first layout pass. */
    public static Activity open(Intent intent) throws Exception {
        Activity a = Start.open(intent);
        opened.add(a);
        Start.settle(100);
        return a;
    }

    /** Ends the screens a test opened, as the host ends them, so none of them hears later events. */
    public static void close() {
        // Skips screens already destroyed, so each is destroyed once even if a test ended it
        // itself.
        for (Activity a : opened)
            if (!a.isDestroyed())
                InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(a);
        opened.clear();
    }

    public static Activity open(Class<? extends Activity> cls) throws Exception {
        // Builds an explicit intent from the application context.
        return open(new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** The login screen on its SMS-code tab with an area picked (0 +86, 1 +64, 2 +61). */
    private static Activity phoneTab(int area) throws Exception {
        Activity a = open(LoginActivity.class);
        ((TabLayout) a.findViewById(R.id.tabLayout)).getTabAt(1).select();
        ((Spinner) a.findViewById(R.id.phoneArea)).setSelection(area);
        Start.settle(100);
        return a;
    }

    /** Asks for a login code as a user does; answers the code the stand-in sent. */
    static String askCode(Activity a, String phone) throws Exception {
        type(a, R.id.phone, phone);
        tap(a, R.id.getVerify);
        TextView get = a.findViewById(R.id.getVerify);
        // The button shows the countdown suffix only after the request went through; the code is
        // looked up under "signIn" only after that, since ShopServer has none to give before.
        assertTrue(Start.until(() -> get.getText().toString().endsWith("秒后重发")));
        return ShopServer.smsCode(phone, "signIn");
    }

    /** WeChat's answer to the sign-in request, delivered to the app as the WeChat app delivers it. */
    static Intent wechatAnswer(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        Bundle b = new Bundle();
        // The SDK response writes its fields into the Bundle, and the Intent carries them as
        // extras.
        resp.toBundle(b);
        // The last extra is computed from the same SDK version and package name given in the
        // extras above, so those values must stay in step.
        return new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(b)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_sdkVersion", Build.VERSION.SDK_INT)
                .putExtra("_wxapi_command_type", 1)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(null, Build.VERSION.SDK_INT, "com.tencent.mm"));
    }

    @Test
    public void passwordLoginFromTheMeTabShowsTheProfile() throws Exception {
        final Activity main = open(MainActivity.class);
        // Takes any screens the main screen started at launch off Start's queue, so the Start.next
        // after the tap returns the one the tap started.
        Start.settle(500);
        while (Start.next() != null) ;
        // Tapping the me tab while logged out starts the login screen, which is opened from the
        // queued intent.
        main.findViewById(R.id.person).performClick();
        Activity login = open(Start.next());
        type(login, R.id.account, "demo");
        type(login, R.id.password, "123456");
        tap(login, R.id.commit);
        assertTrue(Start.until(login::isFinishing));
        // Tapping the tab again after the login screen finishes shows the profile; the balance has
        // the form "(NZD $12.50)".
        main.findViewById(R.id.person).performClick();
        assertTrue(Start.until(() -> Start.texts(main.getWindow().getDecorView()).contains("示例用户")));
        assertTrue(Start.until(() -> ((TextView) main.findViewById(R.id.accountRemain)).getText().toString().matches("\\(NZD \\$\\d+\\.\\d\\d\\)")));
        assertNotNull(UserManager.getInstance().getUser().sessionId);
    }

    @Test
    public void emptyFieldsAndAWrongPasswordAreRefused() throws Exception {
        Activity a = open(LoginActivity.class);
        // Checks run in order and each commit reports only the first missing field: account, then
        // password, then the server's refusal.
        tap(a, R.id.commit);
        assertEquals("请输入账号", toast());
        type(a, R.id.account, "demo");
        tap(a, R.id.commit);
        assertEquals("请输入密码", toast());
        type(a, R.id.password, "654321");
        tap(a, R.id.commit);
        assertTrue(Start.until(() -> "账号或密码错误".equals(toast())));
        assertFalse(UserManager.getInstance().isLogin());
        assertFalse(a.isFinishing());
    }

    @Test
    public void phoneChecksPerAreaCodeThenTheServersHint() throws Exception {
        Activity a = phoneTab(0);
        // The get-code button stays disabled while the phone field is empty.
        assertFalse(a.findViewById(R.id.getVerify).isEnabled());
        // Ten digits fail the local +86 check, so the app shows a toast and sends no request.
        type(a, R.id.phone, "1380013800");
        tap(a, R.id.getVerify);
        assertEquals("手机格式错误", toast());
        // eleven characters pass here; the server answers code 8 for a number that is no Chinese mobile
        type(a, R.id.phone, "23800138000");
        tap(a, R.id.getVerify);
        assertTrue(Start.until(() -> "请确保手机号码无误".equals(error(a, R.id.phone))));

        // Under +64 a number not starting with 02 is refused locally with a toast, while "0212"
        // passes that check and is refused by the server, whose hint shows as an error on the
        // field.
        Activity nz = phoneTab(1);
        type(nz, R.id.phone, "13800138000");
        tap(nz, R.id.getVerify);
        assertEquals("请输入02开头的完整号码", toast());
        type(nz, R.id.phone, "0212");
        tap(nz, R.id.getVerify);
        assertTrue(Start.until(() -> "请输入以02开头的完整号码".equals(error(nz, R.id.phone))));

        Activity au = phoneTab(2);
        type(au, R.id.phone, "0212345678");
        tap(au, R.id.getVerify);
        assertEquals("请输入04开头的完整号码", toast());
        // A +61 number starting with 02 is refused before any request, so ShopServer has no code
        // for it.
        assertNull(ShopServer.smsCode("0212345678", "signIn"));
    }

    @Test
    public void smsCodeLoginWithTheCountdownAndAWrongCodeRefused() throws Exception {
        Activity a = phoneTab(0);
        String code = askCode(a, "13800138000");
        TextView get = a.findViewById(R.id.getVerify);
        assertFalse(get.isEnabled());
        // Advances the main looper's clock 61 seconds without real waiting, past the countdown;
        // the button then shows its first label and is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", get.getText().toString());
        assertTrue(get.isEnabled());

        // Picks a wrong code that surely differs from the real one, whatever the real one is.
        type(a, R.id.verify, code.equals("000000") ? "111111" : "000000");
        tap(a, R.id.commit);
        assertTrue(Start.until(() -> "验证码错误".equals(toast())));
        // 13800138000 belongs to the existing account 10001, which the correct code below logs
        // into.
        assertFalse(UserManager.getInstance().isLogin());
        type(a, R.id.verify, code);
        tap(a, R.id.commit);
        assertTrue(Start.until(a::isFinishing));
        assertEquals("10001", UserManager.getInstance().getUser().id);
        assertNotNull(UserManager.getInstance().getUser().sessionId);
    }

    @Test
    public void aNewPhoneGoesOnToSetItsPassword() throws Exception {
        Activity a = phoneTab(0);
        String phone = newPhone();
        type(a, R.id.verify, askCode(a, phone));
        tap(a, R.id.commit);
        // An unknown phone leads to the password screen instead of a login, and no user is stored
        // yet.
        Intent next = started();
        assertEquals(NewAccountSetPasswordActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(UserManager.getInstance().isLogin());

        Activity set = open(next);
        // Five characters are refused on the field before the two passwords are compared.
        type(set, R.id.password, "12345");
        tap(set, R.id.commit);
        assertEquals("密码不能小于6位", error(set, R.id.password));
        type(set, R.id.password, "abcdef");
        type(set, R.id.rePassword, "abcdeg");
        tap(set, R.id.commit);
        assertEquals("两次输入的密码不一致", toast());
        type(set, R.id.rePassword, "abcdef");
        tap(set, R.id.commit);
        assertTrue(Start.until(set::isFinishing));
        // When the password is set, the screen finishes and starts the main screen.
        assertEquals(MainActivity.class.getName(), Start.next().getComponent().getClassName());
        String id = UserManager.getInstance().getUser().id;
        assertNotNull(id);
        // the stand-in now holds the password: the account logs in with it
        assertEquals(id, signIn(phone, "abcdef").data.id);
    }

    @Test
    public void weChatsAnswerLeadsToBindingThenToLogin() throws Exception {
        Activity login = open(LoginActivity.class);
        // Robolectric has no WeChat app installed, so the app refuses with a toast; the answer is
        // then delivered directly.
        tap(login, R.id.loginByWechat);
        assertEquals("请先安装微信", toast());
        // Random, so each run uses a WeChat user that ShopServer has not bound yet; ShopServer
        // gives it the openId "u_" plus the code.
        String wx = "c" + new Random().nextInt(1000000);
        open(wechatAnswer(wx));
        Intent next = started();
        assertEquals(BindAccountRegisterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("u_" + wx, next.getStringExtra("openId"));

        Activity bind = open(next);
        assertEquals("Hi，微信用户" + wx + "欢迎登录Seanaughty", ((TextView) bind.findViewById(R.id.hint)).getText().toString());
        String code = askCode(bind, "13800138000");
        // Asking for a code enables the code field on the binding screen.
        assertTrue(bind.findViewById(R.id.verify).isEnabled());
        type(bind, R.id.verify, code);
        tap(bind, R.id.commit);
        assertTrue(Start.until(bind::isFinishing));
        assertEquals("10001", UserManager.getInstance().getUser().id);

        // the same WeChat account again: now it logs in at once
        close();
        UserManager.getInstance().logout();
        Activity again = open(LoginActivity.class);
        open(wechatAnswer(wx));
        assertTrue(Start.until(again::isFinishing));
        assertEquals("10001", UserManager.getInstance().getUser().id);
    }

    @Test
    public void bindingChecksTheNumberForItsArea() throws Exception {
        Activity a = open(new Intent(RuntimeEnvironment.getApplication(), BindAccountRegisterActivity.class)
                .putExtra("openId", "u_x").putExtra("name", "微信用户"));
        ((Spinner) a.findViewById(R.id.phoneArea)).setSelection(1);
        type(a, R.id.phone, "13800138000");
        tap(a, R.id.commit);
        assertEquals("请输入02开头的完整号码", toast());
        // Eleven digits starting with 02 pass the +64 check, so the next failure is the empty code
        // field; under +61 the same number is refused.
        type(a, R.id.phone, "02123456789");
        tap(a, R.id.commit);
        assertEquals("请输入验证码", error(a, R.id.verify));
        ((Spinner) a.findViewById(R.id.phoneArea)).setSelection(2);
        type(a, R.id.phone, "02123456789");
        tap(a, R.id.commit);
        assertEquals("请输入04开头的完整号码", toast());
    }

    @Test
    public void aRefusedBindSaysWhyAndEndsTheLoading() throws Exception {
        // WeChat answered without a union id, so the server will not bind the account to it
        Activity bind = open(new Intent(RuntimeEnvironment.getApplication(), BindAccountRegisterActivity.class)
                .putExtra("openId", "").putExtra("name", "微信用户"));
        type(bind, R.id.verify, askCode(bind, "13800138000"));
        tap(bind, R.id.commit);
        assertTrue(Start.until(() -> "缺少微信信息".equals(toast())));
        // The loading dialog is removed after the refusal, and the screen stays open for another
        // try.
        assertTrue(Start.until(() -> ((AppCompatActivity) bind).getSupportFragmentManager().findFragmentByTag("LoadingDialog") == null));
        assertFalse(bind.isFinishing());
    }

    @Test
    public void bindingANewPhoneSetsItsPasswordAndTheWeChatId() throws Exception {
        // The openId starts with "u_" as ShopServer's WeChat ids do, with a random part so the
        // bind is new.
        String wx = "u_n" + new Random().nextInt(1000000), phone = newPhone();
        Activity bind = open(new Intent(RuntimeEnvironment.getApplication(), BindAccountRegisterActivity.class)
                .putExtra("openId", wx).putExtra("name", "微信用户").putExtra("avatarUrl", ""));
        type(bind, R.id.verify, askCode(bind, phone));
        tap(bind, R.id.commit);
        Intent next = started();
        assertEquals(wx, next.getStringExtra("openId"));
        Activity set = open(next);
        type(set, R.id.password, "abcdef");
        type(set, R.id.rePassword, "abcdef");
        tap(set, R.id.commit);
        assertTrue(Start.until(set::isFinishing));
        String id = UserManager.getInstance().getUser().id;
        assertEquals(id, signIn(phone, "abcdef").data.id);
        // Logging in by that openId reaches the same account, showing that the bind stored the
        // WeChat id.
        assertEquals(id, new InterfaceManager().getUserModel().loginByWechat(wx).toBlocking().first().data.id);
    }

    @Test
    public void theSessionIsSentWithEachRequest() throws Exception {
        newCustomer("secret1");
        // the server ends the account's sessions, as a password change elsewhere does
        new InterfaceManager().getUserModel().changePassword("secret1", "secret2").toBlocking().first();
        // The wallet screen's first request carries the old session, and the app's answer to the
        // refusal is this toast.
        open(WalletActivity.class);
        assertTrue(Start.until(() -> "登录已失效，请重新登录".equals(toast())));
    }
}
