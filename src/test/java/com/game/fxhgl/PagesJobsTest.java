/*
 * Drives the screens behind the 我的 tab under Robolectric: the privacy web page, feedback, account
 * cancellation with its terms dialog, and 关于我们. Most tests launch the main activity and open the
 * tab through me(), tap a row with click(), then follow the activity that was started. Both forms
 * use the same view ids, so type(), refused() and submitAndClose() work on FeedBackActivity and on
 * ZhuxiaoActivity alike. Delayed results are checked by moving the main looper clock forward.
 * Login state is set through Hawk, and the ShowPolicy flag is read back through LattePreference.
 */
package com.game.fxhgl;

import static com.game.fxhgl.AppTestSupport.follow;
import static com.game.fxhgl.AppTestSupport.text;
import static com.game.fxhgl.AppTestSupport.lastToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.game.fxhgl.activity.me.AboutUsActivity;
import com.game.fxhgl.activity.me.FeedBackActivity;
import com.game.fxhgl.activity.me.SettingActivity;
import com.game.fxhgl.activity.me.ZhuxiaoActivity;
import com.game.fxhgl.fragment.FragmentMe;
import com.game.library.activity.web.AgentWebActivity;
import com.game.library.storge.LattePreference;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PagesJobsTest {
    /** 隐私协议 opens the web page on its url and title; the page's load hides, scripts, shows and retitles. */
    @Test
    public void privacyPageLoadsShowsTitleAndRunsHidingScript() throws Exception {
        // Reached logged out: me(false) leaves the login flag unset.
        AgentWebActivity page = follow(click(me(false), R.id.mysaishi), AgentWebActivity.class);
        WebView web = web(page);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("https://policy.example/fxhgl_policy.html", shadow.getLastLoadedUrl());
        assertEquals("隐私协议", title(page));
        // The web view client callbacks are called by hand and are not driven by a real load. The
        // start callback must hide the view, and the finish callback must run the page script and
        // show the view again.
        shadow.getWebViewClient().onPageStarted(web, shadow.getLastLoadedUrl(), null);
        assertEquals(View.GONE, web.getVisibility());
        shadow.getWebViewClient().onPageFinished(web, shadow.getLastLoadedUrl());
        // The last loaded URL is now the javascript: call, because onPageFinished issued it
        // through the same web view.
        assertEquals("javascript:hideOther();", shadow.getLastLoadedUrl());
        assertEquals(View.VISIBLE, web.getVisibility());
        shadow.getWebChromeClient().onReceivedTitle(web, "Policy page");
        assertEquals("Policy page", title(page));
    }

    /** Typed text is counted, a submission shows progress, 2 s later 反馈成功！ and the screen closes. */
    @Test
    public void feedbackCountsSubmitsAndCloses() throws Exception {
        // Opened with the login flag set by me(true).
        FeedBackActivity fb = follow(click(me(true), R.id.feekback), FeedBackActivity.class);
        type(fb, R.id.activity_feedback_edit, "很好用");
        // The counter reads typed length over the 100 limit, so three characters give 3/100.
        assertEquals("3/100", text(fb, R.id.activity_feedback_number));
        submitAndClose(fb, "反馈成功！");
    }

    /** Settings → 账号注销: terms dialog, 确定 stores ShowPolicy=1, a filled form toasts 提交成功！ and closes. */
    @Test
    public void zhuxiaoShowsTermsThenSubmitsAndCloses() throws Exception {
        SettingActivity set = follow(click(me(true), R.id.home_setting), SettingActivity.class);
        set.findViewById(R.id.setting_zhuxiao).performClick();
        ZhuxiaoActivity z = follow(set, ZhuxiaoActivity.class);
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());
        String content = ((TextView) terms.findViewById(R.id.content)).getText().toString();
        // Only fixed fragments of the terms text are checked: its start, three inner pieces and
        // its end.
        assertTrue(content.startsWith("首先，非常感谢的您选择!") && content.contains("条款内容。我们善意地提醒您")
                && content.contains("理解。注销当账户，您将无法") && content.contains("或信息注销当前账户并不代表") && content.endsWith("与您联络。"));
        terms.findViewById(R.id.dialog_positive).performClick();
        assertFalse(terms.isShowing());
        // 确定 must store the string "1" under ShowPolicy in the app profile.
        assertEquals("1", LattePreference.getCustomAppProfile("ShowPolicy"));
        type(z, R.id.activity_feedback_edit, "不再使用");
        assertEquals("4/100", text(z, R.id.activity_feedback_number));
        // The cancellation form needs a reason and a phone number before it submits.
        type(z, R.id.phone, "13800000000");
        submitAndClose(z, "提交成功！");
    }

    /** 关于我们 shows the version; its rows open the user agreement and the privacy policy. */
    @Test
    public void aboutShowsVersionAndOpensAgreementAndPolicy() throws Exception {
        AboutUsActivity about = follow(click(me(false), R.id.about), AboutUsActivity.class);
        assertEquals("版本号：V 2.1", text(about, R.id.activity_merchant_with_version));
        assertEquals("关于我们", title(about));
        String[][] rows = {{"用户协议", "https://docs.example/fxhgl_agreement.html"},
                {"隐私协议", "https://docs.example/fxhgl_policy.html"}};
        int[] ids = {R.id.merchant_with_R1, R.id.merchant_with_R2};
        for (int i = 0; i < 2; i++) {
            about.findViewById(ids[i]).performClick();
            AgentWebActivity page = follow(about, AgentWebActivity.class);
            assertEquals(rows[i][0], title(page));
            assertEquals(rows[i][1], shadowOf(web(page)).getLastLoadedUrl());
        }
    }

    /** Empty input is refused on both forms (nothing submitted); the counter toasts from 100 characters, not at 99. */
    @Test
    public void formsRefuseEmptyInputAndWarnAt100() throws Exception {
        // Both forms are built directly, without the main activity or the tab.
        FeedBackActivity fb = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        refused(fb, "请输入您的意见或者建议！");
        ZhuxiaoActivity z = Robolectric.buildActivity(ZhuxiaoActivity.class).setup().get();
        refused(z, "请输入内容！");
        type(z, R.id.activity_feedback_edit, "原因");
        refused(z, "请输入联系方式！");
        // Both forms follow the same limit rule. 99 characters add no toast, and 100 characters
        // add exactly one toast with the limit message.
        for (Activity a : new Activity[]{fb, z}) {
            int toasts = ShadowToast.shownToastCount();
            // Builds a string of 99 'a' characters by replacing every NUL in a zeroed char array.
            type(a, R.id.activity_feedback_edit, new String(new char[99]).replace('\0', 'a'));
            assertEquals(toasts, ShadowToast.shownToastCount());
            type(a, R.id.activity_feedback_edit, new String(new char[100]).replace('\0', 'a'));
            assertEquals("100/100", text(a, R.id.activity_feedback_number));
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            assertEquals("已达到最大输入字符！", lastToast());
        }
    }

    /** The terms show on every visit even after 确定; 取消 closes them and stores nothing. */
    @Test
    public void termsShowOnEveryVisitAndCancelClosesThem() throws Exception {
        Robolectric.buildActivity(ZhuxiaoActivity.class).setup();
        Dialog first = ShadowDialog.getLatestDialog();
        first.findViewById(R.id.dialog_cancle).performClick();
        assertFalse(first.isShowing());
        assertEquals("", LattePreference.getCustomAppProfile("ShowPolicy"));
        // The second visit confirms, which stores the flag. The third visit must still show the
        // dialog with its cancel button, so a stored flag does not suppress the terms.
        Robolectric.buildActivity(ZhuxiaoActivity.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        Robolectric.buildActivity(ZhuxiaoActivity.class).setup();
        Dialog third = ShadowDialog.getLatestDialog();
        assertTrue(third.isShowing() && third.findViewById(R.id.dialog_cancle) != null);
    }

    /**
     * Each call launches a fresh main activity. The login flag is written after launch but before
     * the tab is opened and clicked.
     */
    private static View me(boolean loggedIn) throws Exception {
        MainActivity main = AppTestSupport.launch();
        if (loggedIn) {
            Hawk.put("already_login_games", "1");
        }
        return AppTestSupport.tab(main, R.id.tab_me, FragmentMe.class);
    }

    /**
     * Returns the activity that hosts the tab view, which is where follow() then looks for the
     * activity the click started.
     */
    private static Activity click(View tab, int id) {
        tab.findViewById(id).performClick();
        return (Activity) tab.getContext();
    }

    /**
     * Pins the submit delay to the range above 1900 ms and at most 2000 ms. At 1900 ms the
     * progress dialog is still up and the screen is not finishing. After another 100 ms the toast
     * has shown, the dialog is gone and the activity is finishing.
     */
    private static void submitAndClose(Activity a, String toast) {
        a.findViewById(R.id.activity_feedback_sumbit).performClick();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("提交中...", shadowOf(progress).getMessage().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertTrue(progress.isShowing() && !a.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(toast, lastToast());
        assertTrue(!progress.isShowing() && a.isFinishing());
    }

    /**
     * A refused submit shows its toast but opens no new dialog, and the screen is still open two
     * seconds later. That is longer than the delay a real submit takes to close the screen.
     */
    private static void refused(Activity a, String toast) {
        Dialog before = ShadowDialog.getLatestDialog();
        a.findViewById(R.id.activity_feedback_sumbit).performClick();
        assertEquals(toast, lastToast());
        assertTrue(ShadowDialog.getLatestDialog() == before && !a.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(a.isFinishing());
    }

    /**
     * setText fires the field's text watchers just as typing would, so the character counter
     * updates.
     */
    private static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    /**
     * Reads the title from base_title in the shared header layout.
     */
    private static String title(Activity a) {
        return text(a, R.id.base_title);
    }

    /**
     * Relies on the nesting web_layout → first child → first child being the WebView; a change to
     * that layout breaks this lookup.
     */
    private static WebView web(Activity page) {
        ViewGroup parent = (ViewGroup) ((ViewGroup) page.findViewById(R.id.web_layout)).getChildAt(0);
        return (WebView) parent.getChildAt(0);
    }
}
