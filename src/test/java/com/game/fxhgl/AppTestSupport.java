package com.game.fxhgl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.orhanobut.hawk.Hawk;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** Shared by the tests and AppStart: one stand-in server per JVM, and the waits and looks a user's eye needs. */
public final class AppTestSupport {
    private static StandInServer server;

    private AppTestSupport() {
    }

    /** Starts the stand-in on a free port with the shipped data and points the app at it. */
    public static synchronized StandInServer server() throws Exception {
        if (server == null) {
            server = StandInServer.start(0, Paths.get("stubs/standin-data.json"));
            System.setProperty("fxhgl.server", server.baseUrl());
        }
        return server;
    }

    /** What a user gets on opening the app: Hawk on this test's new app (Robolectric gives each test a fresh one), then the launcher. */
    public static MainActivity launch() throws Exception {
        server();
        Hawk.init(RuntimeEnvironment.getApplication()).build();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps a tab and returns its fragment's view (the tabs' layouts share ids, so look inside it). */
    public static View tab(MainActivity main, int tabId, Class<? extends Fragment> type) throws Exception {
        main.findViewById(tabId).performClick();
        waitFor(() -> true);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == type) {
                return f.getView();
            }
        }
        throw new AssertionError(type + " not added");
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 10 s");
            }
            Thread.sleep(20);
        }
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Starts the activity the given one asked for, as the system would. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + next);
        }
        return Robolectric.buildActivity(type, next).setup().get();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The page last handed to the screen's web view (R.id.web) as data. */
    public static String html(Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.web)).getLastLoadDataWithBaseURL().data;
    }

    /** The texts of the shown TextViews under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
