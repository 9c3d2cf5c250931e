/*
 * Shows one news item passed whole as a Serializable "bean" extra, so no network call is made.
 * requestInfoDate shows a progress dialog and, 500 ms later on the main thread, fills the title
 * and time. It then loads the item's content into the WebView after formatHtml rewrites it and
 * getHtmlData wraps it.
 */
package com.game.fxhgl.activity.home;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.game.fxhgl.R;
import com.game.fxhgl.bean.YaowenBeans;
import com.game.fxhgl.utils.CommonUtils;
import com.game.library.base.BaseActivity;
import com.game.library.utils.ConmonUtil;

public class NewsInfoActivity extends BaseActivity {

    private WebView webView;
    private TextView mName;
    private TextView mTime;

    /**
     * initView replaces this empty instance with the extra, which is null if the extra is missing.
     */
    private YaowenBeans.DataBean bean = new YaowenBeans.DataBean();

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_news_info;
    }

    @Override
    protected void initData() {

    }


    @Override
    protected void initView() {
        super.initView();
        bean = (YaowenBeans.DataBean) getIntent().getSerializableExtra("bean");

        setTitle("详情");
        webView = findViewById(R.id.web);
        mName = findViewById(R.id.name);
        mTime = findViewById(R.id.time);

        requestInfoDate(1);

    }

    private void requestInfoDate(int type) {
        if (!ConmonUtil.isConnected(mContext)) {
            showToastC("网络无链接,请稍后在试");
            return;
        }
        if (type == 1) {
            showProgress("查询中...");
        }
        // Posted to the main looper, so the view updates run on the UI thread once the 500 ms
        // delay has passed.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                dismisProgress();
                mName.setText(bean.getTitle());
                mTime.setText(CommonUtils.longtoDate(bean.getCreateTime()));
                webView.loadDataWithBaseURL(null, getHtmlData(formatHtml(bean.getContentText())), "text/html", "utf-8", null);
            }
        },500);
    }

    /**
     * 格式网页源码
     */
    public static String formatHtml(String htmlStr) {

        String[] div = htmlStr.split(">");
        StringBuffer finalHtml = new StringBuffer();
        for (int i = 0; i < div.length; i++) {
            String newDiv = div[i] + ">";
            newDiv = newDiv.replace("<img src=\"", "<img src=\"https:");
            newDiv = newDiv.replace("17173专稿", "非小号游戏攻略专稿");
            newDiv = newDiv.replace("正惊游戏", "非小号游戏攻略");
            newDiv = newDiv.replace("17173鲜游", "非小号游戏攻略");
            newDiv = newDiv.replace("【17173新闻报道，转载请注明出处】", "");
            finalHtml.append(newDiv);
        }
        return finalHtml.toString();
    }


    /**
     * Uses the same viewport and style shell as the article screen; the footer here also adds a
     * script element after the body.
     */
    private String getHtmlData(String content) {
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;} video{max-width: 100%; width:auto; height:auto;}  tr th {border-bottom: 1px solid #f70;border-right: 1px solid #eee;line-height: 40px;} tr td{border-bottom:1px solid #eee;border-right:1px solid #eee;line-height:40px}</style></head><body>";
        String foot = "</body><script>alert(11111)</script></html>";
        return head + content + foot;
    }

}
