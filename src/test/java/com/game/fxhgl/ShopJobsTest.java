/*
 * Exercises the shopping screens against the test server: the 赛事 tab's news strip and product
 * grid, the shop screen, a category's paged list, the product detail screen and its buy button.
 * list() waits until a RecyclerView has an exact item count and a bound first row. row() and
 * item() reach bound rows, and tap() and taoId() click a view and read the intent that click
 * started. The fxhgl.server system property sets the server base URL. Tests that point it
 * elsewhere restore AppTestSupport.server().baseUrl() in finally, so later tests reach the usual
 * server. Timers are advanced with idle().
 */
package com.game.fxhgl;

import static com.game.fxhgl.AppTestSupport.follow;
import static com.game.fxhgl.AppTestSupport.html;
import static com.game.fxhgl.AppTestSupport.texts;
import static com.game.fxhgl.AppTestSupport.waitFor;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.game.fxhgl.activity.home.BaoyangListActivity;
import com.game.fxhgl.activity.home.NewsInfoActivity;
import com.game.fxhgl.activity.home.ProductInfoActivity;
import com.game.fxhgl.activity.home.ShopActivity;
import com.game.fxhgl.activity.login.LoginActivity;
import com.game.fxhgl.fragment.FragmentMatch;
import com.game.library.activity.web.AgentWebActivity;
import com.orhanobut.hawk.Hawk;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {
    /** The match tab's news strip and product grid, their taps and 查看更多. */
    @Test
    public void matchTabShowsNewsStripAndProductGrid() throws Exception {
        MainActivity main = AppTestSupport.launch();
        View tab = AppTestSupport.tab(main, R.id.tab_match, FragmentMatch.class);
        // The news strip must hold 10 items and the grid 20 before any check runs.
        RecyclerView news = list(tab.findViewById(R.id.fragment_home_list1), 10);
        RecyclerView grid = list(tab.findViewById(R.id.fragment_home_list2), 20);
        assertEquals(asList("LPL春季赛揭幕"), texts(row(news, 0)));
        // The news strip is horizontal: the second item sits to the right of the first.
        assertTrue(item(news, 1).getLeft() > item(news, 0).getLeft());
        assertEquals(asList("酷冷至尊机箱", "¥ 429", "原价：459"), texts(row(grid, 0)));
        // The grid has at least two columns: items 0 and 1 share a top edge, and item 1 lies
        // further right.
        assertEquals(item(grid, 0).getTop(), item(grid, 1).getTop());
        assertTrue(item(grid, 1).getLeft() > item(grid, 0).getLeft());
        row(news, 0).performClick();
        NewsInfoActivity info = follow(main, NewsInfoActivity.class);
        // Half a second of main looper time lets the detail screen fill in the news title.
        idle(500);
        assertEquals("LPL春季赛揭幕", ((TextView) info.findViewById(R.id.name)).getText().toString());
        // taoId also asserts that the tap started ProductInfoActivity; the second grid cell must
        // carry tao_id 61011.
        assertEquals("61011", taoId(main, row(grid, 1)));
        tab.findViewById(R.id.seeMore1).performClick();
        follow(main, ShopActivity.class);
    }

    /** A product request that fails toasts 暂无数据，请稍后重试, on the match tab and on the detail screen. */
    @Test
    public void failedProductRequestsToast() throws Exception {
        AppTestSupport.server();
        // Points every request at port 1 on loopback, where nothing is expected to listen, so
        // product requests fail.
        System.setProperty("fxhgl.server", "http://127.0.0.1:1");
        try {
            AppTestSupport.launch();
            waitFor(() -> ShadowToast.showedToast("暂无数据，请稍后重试"));
            // Cleared so the next wait only sees the detail screen's toast. open() itself returns
            // as soon as any toast has been counted.
            ShadowToast.reset();
            ProductInfoActivity p = open("61018", "");
            waitFor(() -> ShadowToast.showedToast("暂无数据，请稍后重试"));
            // On failure the detail layout stays hidden.
            assertEquals(View.GONE, p.findViewById(R.id.layout).getVisibility());
        } finally {
            System.setProperty("fxhgl.server", AppTestSupport.server().baseUrl());
        }
    }

    /** A product reply with no content list leaves the shop's banner and grid empty. */
    @Test
    public void shopReplyWithoutContentShowsNothing() throws Exception {
        AppTestSupport.launch();
        // Port 0 lets the system pick a free port. The handler answers every path with status 200
        // and the 2-byte body {}, a reply with no content list.
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.createContext("/", x -> {
            x.sendResponseHeaders(200, 2);
            x.getResponseBody().write("{}".getBytes());
            x.close();
        });
        empty.start();
        System.setProperty("fxhgl.server", "http://127.0.0.1:" + empty.getAddress().getPort());
        try {
            ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
            RecyclerView grid = shop.findViewById(R.id.fragment_home_list1);
            // Waits only for the adapter to be attached; both the grid and the banner adapter must
            // then report zero items.
            waitFor(() -> grid.getAdapter() != null);
            assertEquals(0, grid.getAdapter().getItemCount());
            assertEquals(0, pager(shop).getAdapter().getCount());
        } finally {
            System.setProperty("fxhgl.server", AppTestSupport.server().baseUrl());
            empty.stop(0);
        }
    }

    /** The shop's banner of five shuffled products with titles, its grid and its four buttons; a pull ends by itself. */
    @Test
    public void shopShowsBannerGridAndCategoryButtons() throws Exception {
        ShopActivity shop = shop();
        RecyclerView grid = list(shop.findViewById(R.id.fragment_home_list1), 20);
        ViewGroup banner = shop.findViewById(R.id.banner);
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        TextView title = (TextView) banner.getChildAt(1);
        // Five banner pages. The banner title starts on the first grid product's name, and the
        // first banner page opens the same product as the first grid cell.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(texts(row(grid, 0)).get(0), title.getText().toString());
        String first = taoId(shop, row(grid, 0));
        assertEquals(first, taoId(shop, pager.getChildAt(0)));
        // After 3000 ms the banner has moved to its next page, whose title matches the second grid
        // product.
        idle(3000);
        assertEquals(texts(row(grid, 1)).get(0), title.getText().toString());
        SmartRefreshLayout pull = shop.findViewById(R.id.refreshLayout);
        // A programmatic refresh must have finished within 1000 ms of looper time.
        pull.autoRefresh();
        idle(1000);
        assertFalse(pull.isRefreshing());
        // Each category button passes its label as the "title" extra; the loop follows each
        // started activity in turn.
        int[] ids = {R.id.one, R.id.two, R.id.three, R.id.four};
        String[] keys = {"键盘鼠标", "电竞显示器", "电脑升级", "游戏手柄"};
        for (int i = 0; i < 4; i++) {
            shop.findViewById(ids[i]).performClick();
            assertEquals(keys[i], follow(shop, BaoyangListActivity.class).getIntent().getStringExtra("title"));
        }
    }

    /** A category's product rows with name, coupon, sold count, price and original price; tap opens the product. */
    @Test
    public void categoryListsItsProducts() throws Exception {
        ShopActivity shop = shop();
        shop.findViewById(R.id.one).performClick();
        BaoyangListActivity list = follow(shop, BaoyangListActivity.class);
        // The first category list must hold six rows.
        RecyclerView rows = list(list.findViewById(R.id.data_list), 6);
        assertEquals("键盘鼠标", ((TextView) list.findViewById(R.id.base_title)).getText().toString());
        assertEquals(asList("达尔优青轴键盘", "10元券", "已售:435", "¥ 169", "原价:179"), texts(row(rows, 0)));
        assertEquals("61001", taoId(list, row(rows, 1)));
    }

    /** Load-more asks page 2, then 3 (appending), and a refresh shows page 1 again and starts over at page 2. */
    @Test
    public void searchPagesAppendAndRefreshStartsOver() throws Exception {
        AppTestSupport.launch();
        // Built directly with a title extra, after the main activity has been launched.
        BaoyangListActivity list = Robolectric.buildActivity(BaoyangListActivity.class,
                new Intent().putExtra("title", "游戏外设")).setup().get();
        SmartRefreshLayout pull = list.findViewById(R.id.refreshLayout);
        RecyclerView rows = list(list.findViewById(R.id.data_list), 20);
        // The first load-more appends one row (20 → 21). Scrolling to position 20 binds that row
        // so its product id can be read.
        pull.autoLoadMore();
        list(rows, 21).scrollToPosition(20);
        waitFor(() -> rows.findViewHolderForAdapterPosition(20) != null);
        assertEquals("61007", taoId(list, row(rows, 20)));
        pull.autoLoadMore();
        // Waits for the latest dialog to close. The count stays at 21, so the next page adds no
        // rows.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(21, rows.getAdapter().getItemCount());
        // A refresh brings back exactly 20 rows and stops. The following load-more gives 21 again,
        // which shows that paging restarts after a refresh.
        pull.autoRefresh();
        list(rows, 20);
        assertFalse(pull.isRefreshing());
        pull.autoLoadMore();
        list(rows, 21);
    }

    /** The detail screen opened from the match grid. */
    @Test
    public void productDetailShowsTheProduct() throws Exception {
        ProductInfoActivity p = product();
        // The product from the first grid cell has three banner images.
        assertEquals(3, pager(p).getAdapter().getCount());
        assertTrue(texts(p.findViewById(R.id.layout)).containsAll(
                asList("优惠价：￥429", "已售:1835件", "酷冷至尊机箱", "至尊机箱", "装机配件城", "北京")));
        // The detail HTML holds one paragraph of img tags for the product's three images, in
        // order.
        assertTrue(html(p).contains("<p><img src=\"https://127.0.0.1:9/p/18.jpg\" /><img src=\"https://127.0.0.1:9/p/18a.jpg\" />"
                + "<img src=\"https://127.0.0.1:9/p/18b.jpg\" /></p>"));
        // With an empty type the countdown block stays hidden.
        assertEquals(View.GONE, p.findViewById(R.id.time_layout).getVisibility());
    }

    /** Small images split on both | and ,; a description fills the web view; youhui shows the countdown until time is up. */
    @Test
    public void productDetailBranches() throws Exception {
        AppTestSupport.launch();
        // Type youhui makes the countdown visible at first.
        ProductInfoActivity p = open("61024", "youhui");
        // Four banner pages come from a small-image list split on both separators.
        assertEquals(4, pager(p).getAdapter().getCount());
        assertTrue(html(p).contains("p/24b.jpg\" /><img src=\"https://127.0.0.1:9/p/24c.jpg\" /></p>"));
        View time = p.findViewById(R.id.time_layout);
        assertEquals(View.VISIBLE, time.getVisibility());
        // After 1000 ms the countdown has ended and its block is hidden.
        idle(1000);
        assertEquals(View.GONE, time.getVisibility());
        // Product 61001 has a description. Its own images fill the web view, and the product
        // images under p/ are left out.
        String html = html(open("61001", ""));
        assertTrue(html.contains("<p><img src=\"https://127.0.0.1:9/d/1.jpg\" /><img src=\"https://127.0.0.1:9/d/1b.jpg\" /></p>"));
        assertFalse(html.contains("p/1.jpg"));
    }

    /** 立即购买 logged out, logged in without and with the shopping app. */
    @Test
    public void buyAsksForLoginThenOpensTheItem() throws Exception {
        ProductInfoActivity p = product();
        View buy = p.findViewById(R.id.ljgm);
        buy.performClick();
        // While logged out, tapping the buy button only toasts. The login screen starts at exactly
        // 500 ms: nothing has started at 499 ms, and LoginActivity has started after one more
        // millisecond.
        assertEquals("请先登录~", AppTestSupport.lastToast());
        idle(499);
        assertNull(shadowOf(p).getNextStartedActivity());
        idle(1);
        follow(p, LoginActivity.class);
        Hawk.put("already_login_games", "1");
        // Logged in and without the shopping app installed, the buy button opens the in-app web
        // page with the item URL and product name as extras.
        Intent web = tap(p, buy);
        assertEquals(AgentWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://item.example/item.htm?id=61018", web.getStringExtra("url"));
        assertEquals("酷冷至尊机箱", web.getStringExtra("title"));
        PackageInfo taobao = new PackageInfo();
        taobao.packageName = "com.taobao.taobao";
        // Once a package with the shopping app's name is installed, the buy intent targets that
        // app's detail activity, with the item URL as its data.
        shadowOf(p.getPackageManager()).installPackage(taobao);
        Intent app = tap(p, buy);
        assertEquals("com.taobao.tao.detail.activity.DetailActivity", app.getComponent().getClassName());
        assertEquals("https://item.example/item.htm?id=61018", app.getDataString());
    }

    /**
     * Reaches the shop the way a user does: the 赛事 tab, then 查看更多.
     */
    private static ShopActivity shop() throws Exception {
        MainActivity main = AppTestSupport.launch();
        AppTestSupport.tab(main, R.id.tab_match, FragmentMatch.class).findViewById(R.id.seeMore1).performClick();
        return follow(main, ShopActivity.class);
    }

    /**
     * Opens the first grid product from the 赛事 tab and returns only once its detail layout is
     * visible.
     */
    private static ProductInfoActivity product() throws Exception {
        MainActivity main = AppTestSupport.launch();
        View tab = AppTestSupport.tab(main, R.id.tab_match, FragmentMatch.class);
        row(list(tab.findViewById(R.id.fragment_home_list2), 20), 0).performClick();
        ProductInfoActivity p = follow(main, ProductInfoActivity.class);
        waitFor(() -> p.findViewById(R.id.layout).getVisibility() == View.VISIBLE);
        return p;
    }

    /**
     * Returns when the detail layout is shown or when any toast has appeared, so it also serves
     * the failure case.
     */
    private static ProductInfoActivity open(String taoId, String type) throws Exception {
        ProductInfoActivity p = Robolectric.buildActivity(ProductInfoActivity.class,
                new Intent().putExtra("tao_id", taoId).putExtra("type", type)).setup().get();
        waitFor(() -> p.findViewById(R.id.layout).getVisibility() == View.VISIBLE || ShadowToast.shownToastCount() > 0);
        return p;
    }

    /**
     * The wait needs an exact item count, not a minimum, as well as a bound first row.
     */
    private static RecyclerView list(RecyclerView r, int count) throws Exception {
        waitFor(() -> r.getAdapter() != null && r.getAdapter().getItemCount() == count
                && r.findViewHolderForAdapterPosition(0) != null);
        return r;
    }

    /** The row's tappable cell. */
    private static View row(RecyclerView r, int i) {
        // Row layouts name their tappable cell items_layout or layout. The first id found is used.
        View cell = item(r, i).findViewById(R.id.items_layout);
        return cell != null ? cell : item(r, i).findViewById(R.id.layout);
    }

    private static View item(RecyclerView r, int i) {
        return r.findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * getNextStartedActivity takes the intent off the shadow's queue, so each call sees the
     * activity that its own click started.
     */
    private static Intent tap(Activity from, View v) {
        v.performClick();
        return shadowOf(from).getNextStartedActivity();
    }

    private static String taoId(Activity from, View v) {
        Intent next = tap(from, v);
        assertEquals(ProductInfoActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("tao_id");
    }

    /**
     * The banner's first child is its ViewPager.
     */
    private static ViewPager pager(Activity a) {
        return (ViewPager) ((ViewGroup) a.findViewById(R.id.banner)).getChildAt(0);
    }

    /**
     * Moves the main looper clock forward by ms and runs every task that falls due in that time.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
