// Stand-in for AgentWeb 4.x's AgentWeb: a WebView in a FrameLayout with the builder chain this app calls.
package com.just.agentweb;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class AgentWeb {

    public enum SecurityType {
        STRICT_CHECK
    }

    private final Activity mActivity;
    private final FrameLayout mParentLayout;
    private final WebView mWebView;
    private final int mErrorLayoutRes;
    private final int mErrorClickId;
    private View mErrorView;
    final boolean interceptUnknownUrl;

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    private AgentWeb(AgentBuilder b) {
        mActivity = b.activity;
        mErrorLayoutRes = b.errorLayoutRes;
        mErrorClickId = b.errorClickId;
        interceptUnknownUrl = b.interceptUnknownUrl;
        mParentLayout = new FrameLayout(mActivity);
        mWebView = new WebView(mActivity);
        // Only JavaScript is turned on. The library's default settings also enable others, among
        // them DOM storage, so pages that rely on localStorage can behave differently in this
        // stub.
        mWebView.getSettings().setJavaScriptEnabled(true);
        b.webViewClient.agentWeb = this;
        mWebView.setWebViewClient(b.webViewClient);
        mWebView.setWebChromeClient(b.webChromeClient);
        mParentLayout.addView(mWebView, new FrameLayout.LayoutParams(-1, -1));
        if (b.indicatorColor != null) {
            ProgressBar bar = new ProgressBar(mActivity, null, android.R.attr.progressBarStyleHorizontal);
            bar.setProgressTintList(ColorStateList.valueOf(b.indicatorColor));
            bar.setVisibility(View.GONE);
            int height = (int) (3 * mActivity.getResources().getDisplayMetrics().density);
            mParentLayout.addView(bar, new FrameLayout.LayoutParams(-1, height, Gravity.TOP));
            b.webChromeClient.indicator = bar;
        }
        b.parent.addView(mParentLayout, b.layoutParams);
    }

    /** Shows the caller's error layout in place of the web view; its click view (or all of it for -1) reloads. */
    void showErrorView() {
        if (mErrorView == null) {
            mErrorView = LayoutInflater.from(mActivity).inflate(mErrorLayoutRes, mParentLayout, false);
            mParentLayout.addView(mErrorView);
            View reload = mErrorClickId == -1 ? mErrorView : mErrorView.findViewById(mErrorClickId);
            reload.setOnClickListener(v -> {
                mErrorView.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
                mWebView.reload();
            });
        }
        mWebView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
    }

    public WebCreator getWebCreator() {
        return new WebCreator();
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle();
    }

    public class WebCreator {

        public FrameLayout getWebParentLayout() {
            return mParentLayout;
        }
    }

    public class WebLifeCycle {

        public void onDestroy() {
            mWebView.stopLoading();
            mParentLayout.removeView(mWebView);
            mWebView.destroy();
        }
    }

    public static class PreAgentWeb {

        private final AgentWeb mAgentWeb;

        PreAgentWeb(AgentWeb agentWeb) {
            mAgentWeb = agentWeb;
        }

        public PreAgentWeb ready() {
            return this;
        }

        public AgentWeb go(String url) {
            mAgentWeb.mWebView.loadUrl(url);
            return mAgentWeb;
        }
    }

    public static class AgentBuilder {

        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private Integer indicatorColor;
        private WebChromeClient webChromeClient = new WebChromeClient();
        private WebViewClient webViewClient = new WebViewClient();
        private int errorLayoutRes;
        private int errorClickId = -1;
        private boolean interceptUnknownUrl;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        public AgentBuilder useDefaultIndicator(int color) {
            indicatorColor = color;
            return this;
        }

        public AgentBuilder setWebChromeClient(WebChromeClient client) {
            webChromeClient = client;
            return this;
        }

        public AgentBuilder setWebViewClient(WebViewClient client) {
            webViewClient = client;
            return this;
        }

        public AgentBuilder setMainFrameErrorView(int layoutRes, int clickViewId) {
            errorLayoutRes = layoutRes;
            errorClickId = clickViewId;
            return this;
        }

        /** On the API levels this app runs on there is nothing more to check. */
        public AgentBuilder setSecurityType(SecurityType type) {
            return this;
        }

        /** This stand-in never hands a page to another app, so DISALLOW is its only way. */
        public AgentBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            return this;
        }

        /** Links that are not http(s) are kept from loading in the web view. */
        public AgentBuilder interceptUnkownUrl() {
            interceptUnknownUrl = true;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(this));
        }
    }
}
