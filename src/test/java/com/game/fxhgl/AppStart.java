package com.game.fxhgl;

import static com.game.fxhgl.AppTestSupport.texts;
import static com.game.fxhgl.AppTestSupport.waitFor;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): the stand-in server and the launcher activity under Robolectric,
 * printing what the first screen shows once its news has loaded. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        System.out.println("stand-in server on " + AppTestSupport.server().baseUrl());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = main.findViewById(R.id.aaa);
        View more = main.findViewById(R.id.bbb);
        waitFor(() -> home.getVisibility() == View.VISIBLE && more.getVisibility() == View.VISIBLE);
        System.out.println("MainActivity shows:");
        for (String text : texts(main.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
    }
}
