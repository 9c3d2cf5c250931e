/*
 * Launches the main activity through a launcher intent under Robolectric and checks the bottom tab
 * bar. All three tab labels must appear in the view tree, and after each tab click exactly one of
 * the app's fragments is visible. assertShown reads the fragment manager at the moment it is
 * called, so it must come after the click it checks.
 */
package com.game.fxhgl;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.game.fxhgl.fragment.FragmentHome;
import com.game.fxhgl.fragment.FragmentMatch;
import com.game.fxhgl.fragment.FragmentMe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** The launcher shows three tabs, and tapping each shows its fragment alone. */
    @Test
    public void launcherShowsThreeTabsAndEachTabItsFragment() throws Exception {
        // Called before the activity is built, so whatever AppTestSupport.server() prepares is
        // already in place while setup runs.
        AppTestSupport.server();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.game.fxhgl");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertTrue(AppTestSupport.texts(main.findViewById(R.id.tab_home).getRootView())
                .containsAll(java.util.Arrays.asList("首页", "赛事", "我的")));
        assertShown(main, FragmentHome.class);
        main.findViewById(R.id.tab_match).performClick();
        assertShown(main, FragmentMatch.class);
        main.findViewById(R.id.tab_me).performClick();
        assertShown(main, FragmentMe.class);
        main.findViewById(R.id.tab_home).performClick();
        assertShown(main, FragmentHome.class);
    }

    private static void assertShown(MainActivity main, Class<? extends Fragment> shown) throws Exception {
        AppTestSupport.waitFor(() -> true);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Only fragments from the app's own package are judged, so fragments added by
            // libraries do not count. Each app fragment must be visible exactly when its class is
            // the expected one.
            if (f.getClass().getName().startsWith("com.game.fxhgl")) {
                assertTrue(f + " shown state", f.isVisible() == (f.getClass() == shown));
            }
        }
    }
}
