/*
 * Shows a remote page named by the "url" and "title" intent extras inside an AgentWeb view that
 * initView builds. The chrome client writes each page title it receives into mTitle, replacing the
 * title from the extra. The view client hides the web view when a page starts loading. When the
 * page finishes, it defines and runs a script that hides many page elements by CSS class, then
 * shows the view again. onDestroy forwards to AgentWeb's lifecycle so the web view is released
 * with the activity.
 */
package com.game.fxhgl.activity.home;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.game.fxhgl.R;
import com.game.library.base.BaseActivity;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

public class InfoWebActivity extends BaseActivity {

    private LinearLayout mWebLayout;
    private AgentWeb mAgentWeb;
    private String url;
    private String title;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_info_web;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        super.initView();
        // Either extra may be null; the title from the extra stays until the page reports its own.
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        setTitle(title);

        mWebLayout = (LinearLayout) findViewById(R.id.web_layout);

        // Places the web view at full size inside mWebLayout, with a progress bar in the accent
        // colour, this screen's two clients and a custom layout for main-frame errors. It also
        // turns on strict security checks and disallows opening links in other apps. ready()
        // finishes the setup; go(url) then starts loading.
        AgentWeb.PreAgentWeb preAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(mWebLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))//传入AgentWeb 的父控件。
                .useDefaultIndicator(Color.parseColor("#28c7b2"))// 使用默认进度条
                .setWebChromeClient(webChromeClient)
                .setWebViewClient(webViewClient)
                .setMainFrameErrorView(R.layout.agentweb_error_page,-1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK) //严格检查
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW)
                .interceptUnkownUrl() //拦截找不到相关页面的Url
                .createAgentWeb()
                .ready();
        // mAgentWeb is assigned only here, and onDestroy dereferences it, so initView must have
        // run first.
        mAgentWeb = preAgentWeb.go(url);
        // Grey background at 0x33 alpha (about 20%), visible while the web view is GONE during
        // loading.
        mAgentWeb.getWebCreator().getWebParentLayout().setBackgroundColor(Color.parseColor("#33333333"));
    }


    /**
     * These field initializers run when the activity is constructed, so both clients exist before
     * initView passes them to the builder.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        //获取网站标题
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Runs on each title report, so the last title the page sends wins.
            mTitle.setText(title);
        }

    };

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Returns AgentWeb's default decision unchanged.
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        //回调方法，当网页开始加载时调用
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Hidden while loading so the page is not seen before onPageFinished removes its extra
            // elements; the grey parent background shows instead.
            view.setVisibility(View.GONE);
        }

        @Override
        //网页加载结束后回调
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Defines hideOther in the page. Each statement sets display:none on one element
            // picked by class name and index; the titleView_3_s1M class is hidden at indices 1, 0
            // and 2.
            String javascript =
                    //在加载完成后隐藏掉多余的按钮、广告、标题等
                    "javascript:function hideOther() {document.getElementsByClassName('header_2rwv_')[0].style.display='none';" +
                    "document.getElementsByClassName('operaBtns_3dPjS')[0].style.display='none';" +
                    "document.getElementsByClassName('commentForm_2yg6v')[0].style.display='none';" +
                    "document.getElementsByClassName('tloader_338hU state-_1ygId scrollView_3u-BS isToggle_p9NXp')[0].style.display='none';" +
                    "document.getElementsByClassName('am-button toggleBtn_xz1Xp am-button-primary am-button-small')[0].style.display='none';" +
                    "document.getElementsByClassName('articltBtn_xeLFc')[0].style.display='none';" +
                    "document.getElementsByClassName('dlBox_2BiWs')[0].style.display='none';" +
                    "document.getElementsByClassName('aboutArticle_3EPNw')[0].style.display='none';" +
                    "document.getElementsByClassName('titleView_3_s1M')[1].style.display='none';" +

                    //推荐英雄
                    "document.getElementsByClassName('playerList_3XKVM')[0].style.display='none';" +
                    "document.getElementsByClassName('titleView_3_s1M')[0].style.display='none';" +

                    //推荐阵容
                    "document.getElementsByClassName('teamList_2toJg')[0].style.display='none';" +
                    "document.getElementsByClassName('titleView_3_s1M')[2].style.display='none';" +


                    "document.getElementsByClassName('title_2Hy-q')[0].style.display='none';" +
                    "document.getElementsByClassName('leagueItem_35WO0')[0].style.display='none';" +
                    "document.getElementsByClassName('keywordContent_4N4iw')[0].style.display='none';" +
                    "document.getElementsByClassName('footer_y2t9r false')[0].style.display='none';" +
                    "document.getElementsByClassName('tabbar_-dZHP')[0].style.display='none';}";
            // The first loadUrl only defines the function and the second calls it, so they must
            // run in this order.
            view.loadUrl(javascript);
            view.loadUrl("javascript:hideOther();");

            // Shown again only after the hide script has been dispatched.
            view.setVisibility(View.VISIBLE);
        }


    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and hands the teardown of the web view to AgentWeb.
        mAgentWeb.getWebLifeCycle().onDestroy();
    }
}
