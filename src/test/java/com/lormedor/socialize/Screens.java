package com.lormedor.socialize;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the screen tests share: the backend stand-in's accounts, waiting for answers, started screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class Screens {

    static final String PASSWORD = "password1";
    private static final AtomicInteger accounts = new AtomicInteger();

    Context context;

    @Before
    public void resetStaticState() {
        context = RuntimeEnvironment.getApplication();
        StateClass.overlay_already_opened = false;
        StateClass.overlay_history_already_opened = false;
        StateClass.overlay_scanner_already_opened = false;
        History_activity.list_of_readings.clear();
    }

    /** A fresh name, unique on the running stand-in. */
    static String newName() {
        return "u" + Long.toString(System.currentTimeMillis() % 100000000L, 36) + "_" + accounts.incrementAndGet();
    }

    /** Sends a request to the stand-in as HttpRequest does and returns the answer; fails on an error code. */
    static String call(String method, String path, String token, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:8765/" + path).openConnection();
        connection.setRequestMethod(method);
        if (token != null) connection.setRequestProperty("Authorization", "Token " + token);
        if (form != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes("UTF-8"));
            }
        }
        if (connection.getResponseCode() >= 400) fail(path + " answered " + connection.getResponseCode());
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
        }
        return body.toString("UTF-8");
    }

    /** Creates an account on the stand-in and returns its token. */
    static String register(String name) throws Exception {
        call("POST", "signup", null, "username=" + name + "&email=" + name + "@ex.com&password=" + PASSWORD + "&password_confirm=" + PASSWORD);
        return call("POST", "login", null, "username=" + name + "&password=" + PASSWORD).replaceAll(".*\"token\":\"([^\"]*)\".*", "$1");
    }

    /** Creates an account and stores its token and name as a log-in does; returns the name. */
    String signIn() throws Exception {
        String name = newName();
        StateClass.SaveToken(register(name), context);
        StateClass.SaveUsername(context, name);
        return name;
    }

    /** Runs the main thread until the condition holds, as answers arrive from the stand-in. */
    static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            Thread.sleep(20);
        }
    }

    /** The next screen that any activity or the application started, or null. */
    Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Main as a returning user sees it: privacy saved and the tutorial done, so no overlay shows on the scanner. */
    Main openMain(Intent intent) {
        StateClass.PrivacySettingsSaved(context);
        StateClass.SaveTutorial(context, 1);
        Main main = Robolectric.buildActivity(Main.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    static Fragment page(FragmentActivity activity, int pager, int page) {
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager + ":" + page);
    }

    /** The links overlay that the activity shows under the tag, once it is there. */
    static Fragment_links_overlay overlay(FragmentActivity activity, String tag) throws Exception {
        return overlay(activity.getSupportFragmentManager(), tag);
    }

    /** The links overlay that the fragment manager holds under the tag, once it is there. */
    static Fragment_links_overlay overlay(final FragmentManager manager, final String tag) throws Exception {
        await(() -> manager.findFragmentByTag(tag) != null);
        return (Fragment_links_overlay) manager.findFragmentByTag(tag);
    }

    /** A profile whose Facebook and phone are visible and whose Twitter is set but hidden; returns its name. */
    static String profileWithLinks() throws Exception {
        String name = newName();
        String token = register(name);
        call("POST", "settings", token, "facebook=fb." + name);
        call("POST", "settings", token, "phone_no=5551234");
        call("POST", "settings", token, "twitter=tw." + name);
        call("POST", "prefs", token, "facebook_visible=1&phone_visible=1&twitter_visible=0");
        return name;
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
