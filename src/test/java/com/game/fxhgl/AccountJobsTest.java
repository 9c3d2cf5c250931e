/*
 * Drives the account screens under Robolectric the way a new user would, checking each result on
 * screen, in toasts, in Hawk and in the next started activity. Every test starts from
 * AppTestSupport.launch(), which gives a fresh Hawk and a MainActivity pointed at the local
 * server. The helpers registered and loggedIn chain loginScreen, the register form, submit and
 * reply, so most tests begin with a newly registered phone. Screens are opened only through
 * follow, which pops the next started intent, so each tap must be followed before the next one is
 * checked. The tap helper idles the main looper after each click so posted work has run before
 * anything is asserted.
 */
package com.game.fxhgl;

import static android.Manifest.permission.CALL_PHONE;
import static com.game.fxhgl.AppTestSupport.follow;
import static com.game.fxhgl.AppTestSupport.lastToast;
import static com.game.fxhgl.AppTestSupport.launch;
import static com.game.fxhgl.AppTestSupport.tab;
import static com.game.fxhgl.AppTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.game.fxhgl.activity.login.LoginActivity;
import com.game.fxhgl.activity.login.RegisterActivity;
import com.game.fxhgl.activity.me.AboutUsActivity;
import com.game.fxhgl.activity.me.FeedBackActivity;
import com.game.fxhgl.activity.me.PersonalActivity;
import com.game.fxhgl.activity.me.SettingActivity;
import com.game.fxhgl.activity.me.ZhuxiaoActivity;
import com.game.fxhgl.fragment.FragmentMe;
import com.game.fxhgl.utils.CodeUtils;
import com.game.library.activity.web.AgentWebActivity;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Register, login, the me tab, personal info and settings, as a new user goes. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Password used both to register and to log in; serverRefusalsToast adds a character to it to
     * force a wrong-password refusal.
     */
    private static final String PW = "secret1";
    /**
     * Avatar URL the server hands back for a new user; it is checked against Hawk and against the
     * Glide request on both avatar views.
     */
    private static final String HEAD = "https://127.0.0.1:9/u/default.png";
    /**
     * Me-tab entries that need a login. Their order pairs with the opens array in meTabEntries:
     * setting, the layout and wodesaicheng, then feedback.
     */
    private static final int[] GATED = {R.id.home_setting, R.id.activity_me_layout, R.id.wodesaicheng, R.id.feekback};

    /** From the login screen's 注册, the picture's code registers a new phone; the login screen then shows it. */
    @Test
    public void registerNewPhone() throws Exception {
        // registered itself asserts the 注册成功 toast, that the register screen finishes, and that
        // the phone number is shown back on the login screen.
        registered(launch(), newPhone());
    }

    /** The links open their pages; the right password stores the user and opens MainActivity. */
    @Test
    public void loginStoresUserAndOpensMain() throws Exception {
        String phone = newPhone();
        LoginActivity login = registered(launch(), phone);
        tap(login, R.id.yonghu);
        assertEquals("用户协议", text(follow(login, AgentWebActivity.class), R.id.base_title));
        tap(login, R.id.yinsi);
        assertEquals("隐私政策", text(follow(login, AgentWebActivity.class), R.id.base_title));
        // The login form has no code field, so code is null.
        submit(login, true, phone, PW, null);
        // Blocks until the progress dialog closes, so Hawk is written before it is read.
        reply();
        assertEquals(phone, Hawk.get("game_phone"));
        // The user id is stored as a string of digits.
        assertTrue(((String) Hawk.get("userId")).matches("\\d+"));
        assertEquals(HEAD, Hawk.get("game_headimg"));
        assertEquals(name(phone), Hawk.get("game_name"));
        assertEquals("1", Hawk.get("already_login_games"));
        follow(login, MainActivity.class);
        // Login must finish itself after starting MainActivity so that back does not return to it.
        assertTrue(login.isFinishing());
    }

    /** Logged out, gated entries open login; the others work; logged in, the name shows and gated entries open their screens. */
    @Test
    public void meTabEntries() throws Exception {
        MainActivity main = launch();
        View me = tab(main, R.id.tab_me, FragmentMe.class);
        // Each tap's LoginActivity intent is consumed by follow; if the intent were left queued,
        // the next follow would see the wrong one.
        for (int id : GATED) {
            tap(me, id);
            follow(main, LoginActivity.class);
        }
        tap(me, R.id.mysaishi);
        assertEquals("隐私协议", text(follow(main, AgentWebActivity.class), R.id.base_title));
        tap(me, R.id.about);
        follow(main, AboutUsActivity.class);
        // The latest dialog is recorded before 清理 so the next check can tell that a new progress
        // dialog appeared.
        Dialog home = ShadowDialog.getLatestDialog();
        tap(me, R.id.qingli);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress != home && progress.isShowing());
        // Advances the paused looper clock by 2 s so that delayed work posted by 清理 runs, which is
        // what hides the dialog and posts the toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertFalse(progress.isShowing());
        assertEquals("清理成功", lastToast());

        String phone = newPhone();
        main = loggedIn(phone);
        me = tab(main, R.id.tab_me, FragmentMe.class);
        assertEquals(name(phone), text(me, R.id.activity_me_name));
        assertTrue(showsHead(find(me, R.id.activity_me_headimg)));
        Class<?>[] opens = {SettingActivity.class, PersonalActivity.class, PersonalActivity.class, FeedBackActivity.class};
        // Logged in, GATED[i] must open opens[i].
        for (int i = 0; i < GATED.length; i++) {
            tap(me, GATED[i]);
            follow(main, opens[i].asSubclass(Activity.class));
        }
        tap(me, R.id.wdhd);
        assertEquals("market://details?id=" + main.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
        // From here, starting an activity that nothing resolves throws, and no installed app
        // handles the market link, so the second tap passes only if the app handles that case
        // itself.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(me, R.id.wdhd);
    }

    /** The phone number: denied, a dialog whose 去设置 opens this app's settings; granted, a confirm dialog whose 拨打 dials it. */
    @Test
    public void phoneAsksPermissionThenDials() throws Exception {
        MainActivity main = launch();
        View me = tab(main, R.id.tab_me, FragmentMe.class);
        tap(me, R.id.phone);
        shadowOf(main).getNextStartedActivity(); // the system's permission prompt
        PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{CALL_PHONE}, asked.requestedPermissions);
        // Robolectric does not answer permission requests, so the denial is delivered by hand with
        // the request code the app used.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("去设置", dialogTap(R.id.common_dialog_positive));
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + main.getPackageName(), settings.getDataString());

        // Once granted, the app asks for confirmation with a dialog instead of requesting the
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CALL_PHONE);
        tap(me, R.id.phone);
        String number = text(me, R.id.phone);
        assertEquals("是否拨打客服电话" + number + "?", text(ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_message)));
        // Nothing is dialled until 拨打 is tapped.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("拨打", dialogTap(R.id.common_dialog_positive));
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + number, call.getDataString());
    }

    /** Personal info shows the user; settings opens cancellation and logs out, then gated entries open login. */
    @Test
    public void personalInfoAndSettingsLogout() throws Exception {
        String phone = newPhone();
        MainActivity main = loggedIn(phone);
        View me = tab(main, R.id.tab_me, FragmentMe.class);
        tap(me, R.id.activity_me_layout);
        PersonalActivity personal = follow(main, PersonalActivity.class);
        assertEquals(name(phone), text(personal, R.id.personal_name));
        assertEquals(phone, text(personal, R.id.personal_phone));
        assertTrue(showsHead(find(personal, R.id.personal_headimg)));
        // MainActivity's me view is still live behind the personal screen, so setting is opened
        // from it directly.
        tap(me, R.id.home_setting);
        SettingActivity setting = follow(main, SettingActivity.class);
        tap(setting, R.id.setting_zhuxiao);
        follow(setting, ZhuxiaoActivity.class);
        tap(setting, R.id.setting_logout);
        // Logout finishes the settings screen, and every login key in Hawk is removed.
        assertTrue(setting.isFinishing());
        for (String key : new String[]{"already_login_games", "game_phone", "userId", "game_headimg", "game_name"}) {
            assertFalse(key, Hawk.contains(key));
        }
        // After logout, the gated entries open login again, as in the logged-out part of
        // meTabEntries.
        for (int id : GATED) {
            tap(me, id);
            follow(main, LoginActivity.class);
        }
    }

    /** Each check of register and login toasts its own message, in order, and sends nothing; an old picture's code is wrong. */
    @Test
    public void checksRunInOrder() throws Exception {
        LoginActivity login = loginScreen(launch()).get();
        tap(login, R.id.reg);
        RegisterActivity reg = follow(login, RegisterActivity.class);
        // Any progress dialog shown by a submit would replace this one; assertSame at the end
        // proves that no request was sent.
        Dialog shown = ShadowDialog.getLatestDialog();
        // Code of the first picture; tapping the image draws a new one, so this value must fail as
        // 验证码不正确.
        String old = CodeUtils.getInstance().getCode();
        tap(reg, R.id.image);
        String code = CodeUtils.getInstance().getCode();
        String p = newPhone();
        // Columns are phone, code, password, tick, expected toast. Each row fixes the field the
        // previous row failed on, so exactly one check fails each time. "12345678901" has 11
        // digits but is refused on format; a 6-character password passes the length check and
        // reaches the agreement check.
        Object[][] regSteps = {
                {"", "", "", false, "请输入手机号"}, {"12345678901", "", "", false, "请输入正确手机号"},
                {p, "", "", false, "请输入验证码"}, {p, old, "", false, "验证码不正确"},
                {p, code, "", false, "请输入密码"}, {p, code, "12345", false, "密码长度需大于6位"},
                {p, code, "123456", false, "请勾选协议"}};
        for (Object[] s : regSteps) {
            submit(reg, (Boolean) s[3], (String) s[0], (String) s[2], (String) s[1]);
            assertEquals(s[4], lastToast());
        }
        // Columns are phone, password, tick, expected toast; "1381234567" has only ten digits.
        Object[][] loginSteps = {
                {"", "", false, "请输入手机号"}, {"1381234567", "", false, "请输入正确手机号"},
                {p, "", false, "请输入密码"}, {p, PW, false, "请勾选协议"}};
        for (Object[] s : loginSteps) {
            submit(login, (Boolean) s[2], (String) s[0], (String) s[1], null);
            assertEquals(s[3], lastToast());
        }
        assertSame(shown, ShadowDialog.getLatestDialog());
        assertFalse(reg.isFinishing() || login.isFinishing());
    }

    /** Refusals: a phone registered twice toasts 注册失败 and stays; a wrong password toasts 登录失败 and stores nothing. */
    @Test
    public void serverRefusalsToast() throws Exception {
        String phone = newPhone();
        LoginActivity login = registered(launch(), phone);
        tap(login, R.id.reg);
        RegisterActivity again = follow(login, RegisterActivity.class);
        // The same phone with the current valid code, so only the server can refuse it.
        submit(again, true, phone, PW, CodeUtils.getInstance().getCode());
        assertEquals("注册失败", reply());
        assertFalse(again.isFinishing());
        // The login screen from registered is still resumed, so it can be submitted while the
        // second register screen is open.
        submit(login, true, phone, PW + "x", null);
        assertEquals("登录失败", reply());
        assertFalse(login.isFinishing() || Hawk.contains("already_login_games"));
        // A failed login starts no activity.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** The login screen as the user reaches it: me tab, 设置 while logged out. */
    private static ActivityController<LoginActivity> loginScreen(MainActivity main) throws Exception {
        // Logged out, 设置 leads to login; this is the route every test here uses to reach it.
        tap(tab(main, R.id.tab_me, FragmentMe.class), R.id.home_setting);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // A controller is returned, not the activity, so registered can pause and resume it around
        // the register screen.
        return Robolectric.buildActivity(LoginActivity.class, next).setup();
    }

    /** Registers through 注册, reading the picture after tapping it for a new one; returns the login screen shown again. */
    private static LoginActivity registered(MainActivity main, String phone) throws Exception {
        ActivityController<LoginActivity> login = loginScreen(main);
        tap(login.get(), R.id.reg);
        // Pausing here lets the resume below run the login screen's resume step, after which the
        // phone field must show the new number.
        login.pause();
        RegisterActivity reg = follow(login.get(), RegisterActivity.class);
        ImageView picture = reg.findViewById(R.id.image);
        // The bitmap and code are captured before tapping so the checks after the tap prove both
        // were replaced.
        Bitmap shown = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        String code = CodeUtils.getInstance().getCode();
        tap(picture);
        assertNotSame(shown, ((BitmapDrawable) picture.getDrawable()).getBitmap());
        assertNotEquals(code, CodeUtils.getInstance().getCode());
        // The code is read after the tap, so it matches the picture now shown.
        submit(reg, true, phone, PW, CodeUtils.getInstance().getCode());
        assertEquals("注册成功", reply());
        assertTrue(reg.isFinishing());
        login.resume();
        assertEquals(phone, text(login.get(), R.id.phone));
        return login.get();
    }

    /**
     * Registers phone, logs in with PW and returns the MainActivity that login started, with the
     * user stored in Hawk.
     */
    private static MainActivity loggedIn(String phone) throws Exception {
        LoginActivity login = registered(launch(), phone);
        submit(login, true, phone, PW, null);
        reply();
        return follow(login, MainActivity.class);
    }

    /** Fills the form (code null on the login screen) and taps submit. */
    private static void submit(Activity a, boolean tick, String phone, String pw, String code) {
        ((TextView) a.findViewById(R.id.phone)).setText(phone);
        ((TextView) a.findViewById(R.id.password)).setText(pw);
        // Only the register screen has a code field, so it is filled only when a code is given.
        if (code != null) {
            ((TextView) a.findViewById(R.id.code)).setText(code);
        }
        ((CheckBox) a.findViewById(R.id.check)).setChecked(tick);
        tap(a, R.id.submit);
    }

    /** Waits for the reply to close the progress dialog; returns the last toast. */
    private static String reply() throws Exception {
        // Must be read right after the submit tap, before anything else shows a dialog; waitFor
        // then polls it for up to 10 s.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        return lastToast();
    }

    /**
     * Taps a button of the latest dialog and returns its label so the caller can check which
     * button it was.
     */
    private static String dialogTap(int buttonId) {
        TextView button = ShadowDialog.getLatestDialog().findViewById(buttonId);
        tap(button);
        return button.getText().toString();
    }

    private static boolean showsHead(View avatar) {
        // A new Glide target on the view reads back the request Glide stored on it; that request's
        // string form names its model, so this checks which URL was asked for without loading an
        // image.
        return String.valueOf(new DrawableImageViewTarget((ImageView) avatar).getRequest()).contains("[model=" + HEAD);
    }

    private static String name(String phone) {
        // The last four digits of an 11-digit phone: "13956789012" gives "用户9012".
        return "用户" + phone.substring(7);
    }

    private static String newPhone() {
        // 139 plus eight digits from the clock, so each call gives a number the server has not
        // seen. For example, nanoTime 123456789012345 / 1000 = 123456789012, % 100000000 =
        // 56789012, giving "13956789012".
        return String.format("139%08d", System.nanoTime() / 1000 % 100000000);
    }

    /**
     * Takes an activity or a view, because the tabs' layouts share ids and must be searched inside
     * the right view.
     */
    private static View find(Object in, int id) {
        return in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
    }

    private static String text(Object in, int id) {
        return text(find(in, id));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static void tap(Object in, int id) {
        tap(find(in, id));
    }

    private static void tap(View view) {
        // performClick only runs the listener; idling the main looper then runs whatever it
        // posted.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
