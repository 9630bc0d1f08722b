/*
 * Drives the app from its launcher and records what a user would see, and holds the helpers the
 * screen tests share. open() resets the event bus, click debouncing and frame timing before
 * starting an activity. settle() and until() advance the main looper in 50 ms steps and sleep
 * between them, so replies from ShopServer and PayGateway can arrive. texts() and show() read and
 * picture a view tree. The start test chains these: the launcher, every screen it started, then
 * each main tab and any screen that tab opened.
 */
package com.x.android.seanaughty;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.x.android.seanaughty.bean.UserManager;
import com.x.android.seanaughty.bean.response.ResponseLogin;
import com.x.android.seanaughty.bean.response.Result;
import com.x.android.seanaughty.http.InterfaceManager;
import com.x.android.seanaughty.http.UserInterface;
import com.x.android.seanaughty.mvp.common.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stub.PayGateway;
import stub.ShopServer;

/**
 * The start: the host taps the app's icon. Starts the stand-in servers, launches the manifest's launcher with the
 * launcher intent under Robolectric, follows the screens it opens, prints each screen's visible texts and writes a
 * picture of each to target/screens/, then shows the four tabs of the main screen. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    /**
     * Counts pictures over the whole run and prefixes each file name with the count, so the files
     * sort in the order the screens were shown.
     */
    private static int shots;

    /**
     * Lets the class run without a build tool. It runs the class through JUnit, prints each
     * failure's stack trace and exits with 0 only when every test passed, otherwise with 1.
     */
    public static void main(String[] args) {
        org.junit.runner.Result result = JUnitCore.runClasses(Start.class);
        for (Failure f : result.getFailures())
            System.out.println(f.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @BeforeClass
    public static void servers() throws Exception {
        ShopServer.start();
        PayGateway.start();
        // Old pictures are deleted so the folder holds only this run's. listFiles gives null when
        // the folder does not exist yet, and the loop condition covers that case.
        File[] old = new File("target/screens").listFiles();
        for (int i = 0; old != null && i < old.length; i++)
            old[i].delete();
    }

    /** The launcher intent, as a home screen sends it. */
    public static Intent launcherIntent() {
        // The intent carries an explicit component naming the manifest's launcher activity, which
        // open() relies on.
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    /**
     * The application seen last by freshApp(). Robolectric gives each test its own Application, so
     * a change here marks a new test.
     */
    private static Application app;

    /**
     * A test runs a new app, as a new process would: the screens a test before it opened and never closed no longer
     * hear the events of this one (the event bus is static, and outlives a test).
     */
    private static void freshApp() {
        // Nulling the static default instance makes the next EventBus.getDefault() build an empty
        // bus, which drops every subscriber registered earlier.
        if (app != RuntimeEnvironment.getApplication())
            ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        app = RuntimeEnvironment.getApplication();
    }

    /** Starts the activity an intent names, as the host does. */
    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) throws Exception {
        freshApp();
        // a bound click ignores clicks until the main looper turns again, a turn a test that ended on a click never had
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // frames come as the clock moves, as on a device; free-running frames would run a countdown to its end here
        ShadowChoreographer.setPaused(true);
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and becoming visible, so its
        // views are laid out on return.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Lets time pass on the main looper while the stand-ins answer, for about ms of app time. */
    public static void settle(long ms) throws InterruptedException {
        // Each turn moves the looper clock 50 ms and runs what became due, then sleeps 20 ms of
        // real time. settle(100) takes two turns, and settle(120) takes three, since a partial
        // step still counts as 50 ms.
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** Lets time pass until a condition holds, for at most 10 s of app time; answers whether it holds. */
    public static boolean until(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each 100 ms step, so a condition that is already true
        // costs no time. After 100 steps it is checked one last time and that value is returned.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
            settle(100);
        return condition.getAsBoolean();
    }

    /**
     * Logs the stand-in's seeded customer in by password, as the login screen does; a test that calls it logs out
     * after, since UserManager outlives the test.
     */
    public static void login() {
        freshApp();
        Result<ResponseLogin> r = new InterfaceManager().getRetrofit("https://www.shop.example/").create(UserInterface.class)
                .login("demo", "123456").toBlocking().first();
        UserManager.getInstance().login(r.data.id, "123456", r.sessionId);
    }

    /** The next activity the app asked the host to start, or null. */
    public static Intent next() {
        // Each call removes the intent it answers from the queue, so a loop over next() drains it.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The texts a user sees in a view tree. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // A hidden view, or one lying wholly off screen, adds nothing, and neither do its
        // children.
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect()))
            return out;
        // The walk is depth-first, so a view's own text comes before its children's. Empty texts
        // are left out.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    private static void show(String name, View v) throws Exception {
        settle(100);
        System.out.println("== " + name + ": " + String.join(" | ", texts(v)));
        // The bitmap has the view's laid-out size. For an unmeasured view of width or height 0,
        // createBitmap throws.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        // The counter is raised before use, so the first file is 01-<name>.png.
        File f = new File("target/screens", String.format("%02d-%s.png", ++shots, name));
        f.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }

    /** Shows an open dialog, then closes it with its own close control as a user would. */
    private static void closeDialog(String name) throws Exception {
        // Only the most recent dialog is considered. If there is none, or it is already closed,
        // nothing is pictured.
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing())
            return;
        View decor = d.getWindow().getDecorView();
        settle(1000);
        show(name, decor);
        View close = decor.findViewById(R.id.close);
        if (close != null)
            close.performClick();
        settle(100);
    }

    @Test
    public void start() throws Exception {
        // frames come as the clock moves, so an animation takes its time as on a device
        ShadowChoreographer.setPaused(true);
        Intent launch = launcherIntent();
        Activity launcher = open(launch);
        show(launcher.getClass().getSimpleName(), launcher.getWindow().getDecorView());
        settle(2000);
        List<Intent> started = new ArrayList<>();
        // The queue is drained before any screen opens, so the loop below covers exactly what the
        // launcher started.
        for (Intent i = next(); i != null; i = next())
            started.add(i);
        MainActivity main = null;
        // next() answers the screen started last first: the one on top, that the user sees first
        for (int i = 0; i < started.size(); i++) {
            Activity a = open(started.get(i));
            settle(1000);
            show(a.getClass().getSimpleName(), a.getWindow().getDecorView());
            // A popup over the main screen is pictured and closed, so later tab clicks reach the
            // main screen.
            if (a instanceof MainActivity) {
                main = (MainActivity) a;
                closeDialog("popup");
            } else {
                View skip = a.findViewById(R.id.skip);
                if (skip != null && skip.isShown())
                    skip.performClick();
            }
        }
        String[] tabs = {"home", "mall", "shoppingCart", "person"};
        int[] ids = {R.id.home, R.id.mall, R.id.shoppingCart, R.id.person};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(ids[i]).performClick();
            settle(1000);
            closeDialog("popup");
            show("MainActivity-" + tabs[i], main.getWindow().getDecorView());
            // Screens a tab started are opened, pictured under the tab's name and finished one by
            // one.
            for (Intent in = next(); in != null; in = next()) {
                Activity a = open(in);
                settle(1000);
                show(tabs[i] + "-" + a.getClass().getSimpleName(), a.getWindow().getDecorView());
                a.finish();
            }
        }
    }
}
