/*
 * Checks the home tab under Robolectric against data fetched straight from the local server. Each
 * test launches MainActivity and opens the home tab in open; the expected titles, bodies and pages
 * come from news, articles and get, which ask the server for the same queries the app makes. Lists
 * are compared through rows, which binds fresh view holders instead of scrolling, while pullUp and
 * refresh drive SmartRefreshLayout and wait for the adapter to grow or be replaced. Offline cases
 * swap the ConnectivityManager's active network, and failure cases temporarily point the
 * fxhgl.server property at a port with no listener, restoring it in finally.
 */
package com.game.fxhgl;

import static android.os.Looper.getMainLooper;
import static com.game.fxhgl.AppTestSupport.follow;
import static com.game.fxhgl.AppTestSupport.text;
import static com.game.fxhgl.AppTestSupport.html;
import static com.game.fxhgl.AppTestSupport.lastToast;
import static com.game.fxhgl.AppTestSupport.texts;
import static com.game.fxhgl.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.game.fxhgl.activity.home.BaoyangListActivity;
import com.game.fxhgl.activity.home.GameListsActivity;
import com.game.fxhgl.activity.home.InfoShequActivity;
import com.game.fxhgl.activity.home.NewsActivity;
import com.game.fxhgl.activity.home.NewsInfoActivity;
import com.game.fxhgl.activity.home.NewsListActivity;
import com.game.fxhgl.fragment.FragmentHome;
import com.game.fxhgl.utils.CommonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.previewlibrary.GPreviewActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The home tab: its news sections, their lists, the banner, the game buttons and the message icon. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * Category ids asked for by the first home section and the first 查看更多.
     */
    private static final String ALL = "10019,10152,10149,10161,256791,258456,260918,23041,213329,161512,10307,259192";
    /**
     * Toast the app shows when there is no active network.
     */
    private static final String OFF = "网络无链接,请稍后在试";
    private MainActivity main;
    private View home;

    /**
     * Runs before each test, so every test starts on a fresh launch with the home tab shown.
     */
    @Before
    public void open() throws Exception {
        main = AppTestSupport.launch();
        home = AppTestSupport.tab(main, R.id.tab_home, FragmentHome.class);
    }

    /** Both sections, refresh, rows open their formatted detail. */
    @Test
    public void homeNewsSectionsReloadAndOpen() throws Exception {
        RecyclerView l1 = home.findViewById(R.id.fragment_home_list1), l2 = home.findViewById(R.id.fragment_home_list2);
        waitFor(this::loaded);
        // The first section shows 8 items from all categories, and the second shows 10 from a
        // single category.
        JsonArray top = news(ALL, 1, 8), hot = news("23041", 1, 10);
        List<List<String>> want = Arrays.asList(titles(top), titles(hot));
        assertEquals(want, Arrays.asList(rows(l1, 0), rows(l2, 0)));
        // Refreshing replaces the adapters rather than updating them, so waiting for new instances
        // is how the reload is detected.
        Object a1 = l1.getAdapter(), a2 = l2.getAdapter();
        ((SmartRefreshLayout) home.findViewById(R.id.refreshLayout)).autoRefresh();
        waitFor(() -> l1.getAdapter() != a1 && l2.getAdapter() != a2);
        assertEquals(want, Arrays.asList(rows(l1, 0), rows(l2, 0)));
        // Row 1 of the first list is top.get(1); its body must arrive formatted, with the prefix
        // text and an image tag.
        detail(main, row(l1, 1), top.get(1), "非小号游戏攻略<img src=\"https://127.0.0.1:9/n/23.jpg\">");
        detail(main, row(l2, 0), hot.get(0), "非小号游戏攻略<img src=\"https://127.0.0.1:9/n/1.jpg\">");
    }

    /** Each 查看更多 pages its categories: 1, 2, 3, refresh 1, 2. */
    @Test
    public void seeMoreOpensPagedNewsCentre() throws Exception {
        waitFor(this::loaded);
        int[] more = {R.id.seeMore1, R.id.seeMore2};
        // The second 查看更多 uses a narrower set of categories than the first section.
        String[] cats = {ALL, "258456,260918,23041,213329,161512,10307"};
        for (int m = 0; m < 2; m++) {
            home.findViewById(more[m]).performClick();
            NewsListActivity list = follow(main, NewsListActivity.class);
            RecyclerView r = list.findViewById(R.id.fragment_home_list1);
            SmartRefreshLayout pull = list.findViewById(R.id.refreshLayout);
            waitFor(() -> r.getAdapter() != null);
            // The first page holds 10 titles; each pullUp then checks only the rows appended after
            // it.
            assertEquals(titles(news(cats[m], 1, 10)), rows(r, 0));
            pullUp(pull, r, news(cats[m], 2, 10));
            pullUp(pull, r, news(cats[m], 3, 10));
            // After a refresh, the list is back to page 1 and the next pull-up asks for page 2
            // again, so the page counter is reset by the refresh.
            refresh(pull, r);
            assertEquals(titles(news(cats[m], 1, 10)), rows(r, 0));
            pullUp(pull, r, news(cats[m], 2, 10));
            if (m == 1) {
                // Row 11 is the second item of page 2: 10 rows of page 1, then index 1.
                detail(list, row(r, 11), news(cats[m], 2, 10).get(1), "非小号游戏攻略专稿<img src=\"https://127.0.0.1:9/n/12.jpg\">");
            }
        }
    }

    /** Each banner image opens its article (尚牛团队 renamed). */
    @Test
    public void bannerImagesOpenTheirArticles() throws Exception {
        ViewPager vp = home.findViewById(R.id.vp);
        int[] images = {R.drawable.banner3, R.drawable.banner2, R.drawable.banner1};
        String[] ids = {"1394858358959247361", "1392312344163389441", "1394566705681797121"};
        String[] authors = {"攻略作者小明", "非小号攻略", "非小号攻略"};
        boolean[] seen = new boolean[3];
        // The pager's children may be in any order and may repeat an image, so each banner is
        // matched by bitmap and checked only once through seen.
        for (int c = 0; c < vp.getChildCount(); c++) {
            ImageView page = (ImageView) vp.getChildAt(c);
            for (int i = 0; i < 3; i++) {
                // The pages hold rounded drawables; the underlying bitmap is compared with the
                // decoded resource.
                if (!seen[i] && ((RoundedBitmapDrawable) page.getDrawable()).getBitmap()
                        .sameAs(BitmapFactory.decodeResource(main.getResources(), images[i]))) {
                    seen[i] = true;
                    page.performClick();
                    InfoShequActivity info = follow(main, InfoShequActivity.class);
                    waitFor(() -> text(info, R.id.time).length() > 0);
                    // The expected author, time, head picture and content come from the same
                    // article endpoint the screen uses.
                    JsonObject body = get("/api/info/user/article/view?id=" + ids[i]).getAsJsonObject("body");
                    assertEquals(authors[i], text(info, R.id.name));
                    assertEquals(CommonUtils.longtoDate(body.get("createdTime").getAsLong()), text(info, R.id.time));
                    // Glide keeps its target on this view tag; its string form contains the
                    // requested head picture URL.
                    assertTrue(String.valueOf(info.findViewById(R.id.headimg).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag))
                            .contains(body.get("headPic").getAsString()));
                    assertTrue(html(info).contains("<body>" + body.get("content").getAsString() + "</body>"));
                }
            }
        }
        // All three banner images must have been found among the pager's children.
        assertTrue(seen[0] && seen[1] && seen[2]);
    }

    /** Each button lists its game; pull-up, refresh, row and thumbnail taps; the preview opens on the tapped one. */
    @Test
    public void gameButtonsOpenArticleLists() throws Exception {
        int[] buttons = {R.id.two, R.id.three, R.id.four, R.id.five};
        String[] types = {"dota", "kog", "csgo", "和平精英"};
        for (int b = 0; b < 4; b++) {
            gameList(buttons[b], types[b]);
        }
        // lol is opened last so its list screen is the latest one for the pull-up and tap checks
        // that follow.
        RecyclerView r = gameList(R.id.one, "lol");
        Activity list = (Activity) r.getContext();
        SmartRefreshLayout pull = list.findViewById(R.id.refreshLayout);
        JsonArray page = articles("lol", 1, "");
        // Page 2 is asked for with the id of the last element of page 1 as returned by articles,
        // which is rows followed by topSetList.
        pullUp(pull, r, articles("lol", 2, page.get(page.size() - 1).getAsJsonObject().get("id").getAsString()));
        refresh(pull, r);
        assertEquals(titles(page), rows(r, 0));
        JsonObject first = page.get(0).getAsJsonObject();
        row(r, 0).findViewById(R.id.layout).performClick();
        // Tapping a row starts an activity carrying the article id as the "id" extra.
        assertEquals(first.get("id").getAsString(), shadowOf(list).getNextStartedActivity().getStringExtra("id"));
        // Taps the second thumbnail in row 0's image grid.
        row(row(r, 0).findViewById(R.id.include_recyclerview), 1).findViewById(R.id.grid_item_image_img).performClick();
        // peek leaves the intent queued so follow can still start GPreviewActivity from it.
        assertEquals(Arrays.asList(first.get("surfacePlot").getAsString().split(",")),
                shadowOf(list).peekNextStartedActivity().getStringArrayListExtra("urls"));
        ViewGroup shown = (ViewGroup) ((ViewGroup) follow(list, GPreviewActivity.class).findViewById(android.R.id.content)).getChildAt(0);
        ViewPager pictures = (ViewPager) shown.getChildAt(0);
        // The preview opens on the tapped picture, index 1.
        assertEquals(1, pictures.getCurrentItem());
        pictures.setCurrentItem(0);
        ViewGroup dots = (ViewGroup) shown.getChildAt(1);
        // After moving to picture 0, its dot is white and the other is dark gray.
        assertEquals(Color.WHITE, ((GradientDrawable) dots.getChildAt(0).getBackground()).getColor().getDefaultColor());
        assertEquals(Color.DKGRAY, ((GradientDrawable) dots.getChildAt(1).getBackground()).getColor().getDefaultColor());
    }

    /** The message icon opens 消息. */
    @Test
    public void qiandaoOpensMessages() throws Exception {
        home.findViewById(R.id.qiandao).performClick();
        assertEquals("消息", text(follow(main, NewsActivity.class), R.id.base_title));
    }

    /** Offline: toasts, nothing loads; sections show once data comes. */
    @Test
    public void offlineToastsAndLoadsNothing() throws Exception {
        ConnectivityManager cm = main.getSystemService(ConnectivityManager.class);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // The network is removed before relaunching, so the new launch's home tab loads offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        main = AppTestSupport.launch();
        home = AppTestSupport.tab(main, R.id.tab_home, FragmentHome.class);
        // Gives any background work time to post back before the looper is idled.
        Thread.sleep(300);
        waitFor(() -> true);
        assertEquals(OFF, lastToast());
        assertTrue(!shown(R.id.aaa) && !shown(R.id.bbb));
        ShadowToast.reset();
        home.findViewById(R.id.one).performClick();
        // Offline, the game list never gets an adapter, and the toast repeats.
        assertNull(((RecyclerView) follow(main, GameListsActivity.class).findViewById(R.id.include_recyclerview)).getAdapter());
        assertEquals(OFF, lastToast());
        shadowOf(cm).setActiveNetworkInfo(online);
        ((SmartRefreshLayout) home.findViewById(R.id.refreshLayout)).autoRefresh();
        waitFor(this::loaded);
        shadowOf(cm).setActiveNetworkInfo(null);
        ShadowToast.reset();
        // Offline again, a detail screen shows the toast and leaves the title empty.
        row(home.findViewById(R.id.fragment_home_list1), 0).findViewById(R.id.layout).performClick();
        NewsInfoActivity info = follow(main, NewsInfoActivity.class);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(OFF, lastToast());
        assertEquals("", text(info, R.id.name));
    }

    /** Errors: unknown article id leaves it empty; failed list requests toast, rows kept. */
    @Test
    public void errorRepliesKeepScreens() throws Exception {
        // An id the server has no article for.
        InfoShequActivity info = Robolectric.buildActivity(InfoShequActivity.class,
                new Intent().putExtra("id", "404")).setup().get();
        // Waits for the progress dialog to close, that is, for the reply to have been handled.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", text(info, R.id.name));
        // Nothing was loaded into the web view.
        assertNull(shadowOf((WebView) info.findViewById(R.id.web)).getLastLoadDataWithBaseURL());
        RecyclerView r = gameList(R.id.one, "lol");
        SmartRefreshLayout pull = ((Activity) r.getContext()).findViewById(R.id.refreshLayout);
        // setProperty returns the old value, which is restored in finally; requests made meanwhile
        // go to a local port with no listener and fail.
        String server = System.setProperty("fxhgl.server", "http://127.0.0.1:1");
        try {
            pull.autoLoadMore();
            // A failed load-more toasts 暂无最新数据, while a failed refresh toasts a network error.
            waitFor(() -> "暂无最新数据".equals(lastToast()));
            pull.autoRefresh();
            waitFor(() -> "网络异常，请稍后重试".equals(lastToast()) && !pull.isRefreshing());
            // The 11 rows from the first page that gameList loaded are kept.
            assertEquals(11, rows(r, 0).size());
        } finally {
            System.setProperty("fxhgl.server", server);
        }
    }

    /** Each paged list: pulls offline end, a pull-up before any first page ends, and a failed page is asked for again. */
    @Test
    public void pagedListsEndOfflinePullsAndRetryAFailedPage() throws Exception {
        ConnectivityManager cm = main.getSystemService(ConnectivityManager.class);
        NetworkInfo online = cm.getActiveNetworkInfo();
        List<Class<? extends Activity>> types = Arrays.asList(NewsListActivity.class, GameListsActivity.class, BaoyangListActivity.class);
        // Each activity's intent extra key and value, by index.
        String[] keys = {"Pid", "type", "title"}, values = {"23041", "lol", "游戏外设"};
        int[] lists = {R.id.fragment_home_list1, R.id.include_recyclerview, R.id.data_list};
        // The expected second page of each list; the game list's page 2 is keyed by the id of item
        // 9 of page 1.
        JsonArray[] second = {news("23041", 2, 10), articles("lol", 2, articles("lol", 1, "").get(9).getAsJsonObject().get("id").getAsString()),
                get("/api/api_quanwang.ashx?page=2&page_size=20&sort=new&q=" + URLEncoder.encode("游戏外设", "UTF-8")).getAsJsonArray("content")};
        for (int i = 0; i < 3; i++) {
            shadowOf(cm).setActiveNetworkInfo(null);
            Activity a = Robolectric.buildActivity(types.get(i), new Intent().putExtra(keys[i], values[i])).setup().get();
            SmartRefreshLayout pull = a.findViewById(R.id.refreshLayout);
            RecyclerView r = a.findViewById(lists[i]);
            // Offline, the refresh ends at once.
            pull.autoRefresh();
            assertFalse(pull.isRefreshing());
            pull.autoLoadMore();
            shadowOf(cm).setActiveNetworkInfo(online);
            // Back online, this load-more comes before any first page has loaded; the sleep and
            // idle let it settle before the refresh loads page 1.
            pull.autoLoadMore();
            Thread.sleep(300);
            waitFor(() -> true);
            refresh(pull, r);
            String server = System.setProperty("fxhgl.server", "http://127.0.0.1:1");
            try {
                // This load-more fails; the pullUp below must still get page 2, so the failed page
                // is not skipped.
                pull.autoLoadMore();
                waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            } finally {
                System.setProperty("fxhgl.server", server);
            }
            pullUp(pull, r, second[i]);
        }
    }

    /**
     * Opens the game list for a home button and checks its first page against the server's;
     * returns its list view.
     */
    private RecyclerView gameList(int button, String type) throws Exception {
        home.findViewById(button).performClick();
        RecyclerView r = follow(main, GameListsActivity.class).findViewById(R.id.include_recyclerview);
        waitFor(() -> r.getAdapter() != null);
        assertEquals(titles(articles(type, 1, "")), rows(r, 0));
        return r;
    }

    /**
     * Compares only the rows appended after the previous count.
     */
    private static void pullUp(SmartRefreshLayout pull, RecyclerView r, JsonArray page) throws Exception {
        int before = r.getAdapter().getItemCount();
        pull.autoLoadMore();
        waitFor(() -> r.getAdapter().getItemCount() > before);
        assertEquals(titles(page), rows(r, before));
    }

    /**
     * Waits until the refresh has put in a new adapter.
     */
    private static void refresh(SmartRefreshLayout pull, RecyclerView r) throws Exception {
        Object old = r.getAdapter();
        pull.autoRefresh();
        waitFor(() -> r.getAdapter() != old);
    }

    /**
     * Opens a news row's detail and checks the title, the formatted time and the page body against
     * the given item.
     */
    private static void detail(Activity from, View row, JsonElement e, String body) throws Exception {
        row.findViewById(R.id.layout).performClick();
        NewsInfoActivity info = follow(from, NewsInfoActivity.class);
        // Advances the paused clock 500 ms so delayed work on the detail screen runs.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        JsonObject item = e.getAsJsonObject();
        assertEquals(item.get("title").getAsString(), text(info, R.id.name));
        assertEquals(CommonUtils.longtoDate(item.get("createTime").getAsLong()), text(info, R.id.time));
        assertTrue(html(info).contains("<body>" + body + "</body>"));
    }

    /**
     * Both home sections become visible only once their news has loaded.
     */
    private boolean loaded() {
        return shown(R.id.aaa) && shown(R.id.bbb);
    }

    private boolean shown(int id) {
        return home.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static View row(RecyclerView r, int i) throws Exception {
        // The holder exists only once its row is laid out, so the list is scrolled there first and
        // the looper is idled until it appears.
        r.scrollToPosition(i);
        waitFor(() -> r.findViewHolderForAdapterPosition(i) != null);
        return r.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Rows' first texts, bound unscrolled (the end loads more). */
    private static List<String> rows(RecyclerView r, int from) {
        List<String> out = new ArrayList<>();
        RecyclerView.Adapter a = r.getAdapter();
        for (int i = from; i < a.getItemCount(); i++) {
            RecyclerView.ViewHolder h = a.createViewHolder(r, a.getItemViewType(i));
            a.bindViewHolder(h, i);
            // Each row's first shown text is taken as its title.
            out.add(texts(h.itemView).get(0));
        }
        return out;
    }

    private static JsonArray news(String cats, int page, int size) throws Exception {
        // The same news query the app sends, so expectations match the server's data.
        return get("/data/content/list.json?pageNo=" + page + "&pageSize=" + size + "&categoryIds=" + cats).getAsJsonArray("data");
    }

    private static JsonArray articles(String type, int page, String lastId) throws Exception {
        JsonObject body = get("/api/info/user/article/topAppPageList?pageSize=10&pageNum=" + page + "&lastId=" + lastId
                + "&gameType=" + URLEncoder.encode(type, "UTF-8")).getAsJsonObject("body");
        JsonArray all = body.getAsJsonObject("page").getAsJsonArray("rows");
        // The pinned topSetList items come after the page's rows, matching their order in the
        // list.
        all.addAll(body.getAsJsonArray("topSetList"));
        return all;
    }

    private static JsonObject get(String path) throws Exception {
        // Reads the JSON reply straight from the server that AppTestSupport started.
        try (InputStreamReader in = new InputStreamReader(new URL(AppTestSupport.server().baseUrl() + path).openStream(), "UTF-8")) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    private static List<String> titles(JsonArray items) {
        List<String> out = new ArrayList<>();
        for (JsonElement item : items) {
            // Each item's title, in order, to compare with the rows.
            out.add(item.getAsJsonObject().get("title").getAsString());
        }
        return out;
    }
}
