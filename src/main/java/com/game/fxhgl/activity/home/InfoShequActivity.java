/*
 * Shows the detail screen for one article. initView reads the "id" extra, binds the header views
 * and then requests the article. The response callback fills the author name, time and avatar,
 * then passes the article body through getHtmlData and loads it into the WebView. All view fields
 * are set before the request starts, so the callback can write to them. The nested adapter binds
 * comment rows (avatar, formatted time, text and user name) and formats each timestamp with
 * ChangeTime.
 */
package com.game.fxhgl.activity.home;

import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.game.fxhgl.R;
import com.game.fxhgl.bean.InfoBean;
import com.game.fxhgl.bean.PinlunBean;
import com.game.fxhgl.utils.CommonUtils;
import com.game.library.base.BaseActivity;
import com.game.library.net.JsonGenericsSerializator;
import com.game.library.net.OkHttpUtils;
import com.game.library.net.callback.GenericsCallback;
import com.game.library.utils.ConmonUtil;
import com.game.library.utils.TestImageLoader;
import com.previewlibrary.ZoomMediaLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

public class InfoShequActivity extends BaseActivity {

    private WebView webView;
    /**
     * Article id from the "id" intent extra. It is appended to the request URL as is, so a missing
     * extra puts the text "null" there.
     */
    private String Pid;
    private CircleImageView mHeadimg;
    private TextView mName;
    private TextView mTime;
    private HomeAdapter homeAdapter;
    /**
     * Author id and game type copied from the last 200 response; both stay empty strings until
     * then.
     */
    private String UserId = "";
    private String gameType = "";

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_info_shequ;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        super.initView();
        // Sets the image loader of the zoom-preview library each time this screen's view is built,
        // before any preview can open.
        ZoomMediaLoader.getInstance().init(new TestImageLoader());
        setTitle("资讯详情");
        Pid = getIntent().getStringExtra("id");
        webView = findViewById(R.id.web);
        mHeadimg = findViewById(R.id.headimg);
        mName = findViewById(R.id.name);
        mTime = findViewById(R.id.time);

        // Type 1 makes the request show a progress dialog while it runs.
        requestInfoDate(1, Pid);

    }

    /**
     * A type of 1 shows a progress dialog; other values load silently. When offline it only
     * toasts and returns, so no dialog is shown and no callback runs.
     */
    private void requestInfoDate(int type, String id) {
        if (!ConmonUtil.isConnected(mContext)) {
            showToastC("网络无链接,请稍后在试");
            return;
        }
        if (type == 1) {
            showProgress("查询中...");
        }
        // The id is concatenated without URL encoding.
        String url = "https://dg91vgoju8qeqzoj.api.shangniu.cn/api/info/user/article/view?countFlag=1&id=" + id;
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new GenericsCallback<InfoBean>(new JsonGenericsSerializator()) {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("zjy", "onError: =====" + e);
                        // On a network or parse failure the code logs, toasts and closes the
                        // dialog, whether or not type 1 opened one.
                        showToastC("网络异常，请稍后重试");
                        dismisProgress();
                    }

                    @Override
                    public void onResponse(InfoBean response, int id) {
                        // The dialog is dismissed before the code check, so it closes on every
                        // response. A code other than 200 leaves the views unchanged.
                        dismisProgress();
                        if (response.getCode() == 200) {
                            // Concatenating with "" turns the author id into its string form.
                            UserId = response.getBody().getAuthorUserId() + "";
                            gameType = response.getBody().getGameType();
                            // Replaces one fixed team name inside the author name with another
                            // before display. replace is called directly on getAuthorUserName, so
                            // that value must not be null.
                            mName.setText(response.getBody().getAuthorUserName().replace("尚牛团队", "非小号攻略"));
                            mTime.setText(CommonUtils.longtoDate(response.getBody().getCreatedTime()));
                            // Loads the avatar at high priority with dontAnimate, so there is no
                            // transition. The default head drawable shows while loading and on
                            // failure.
                            Glide.with(mContext)
                                    .load(response.getBody().getHeadPic())
                                    .centerCrop()
                                    .dontAnimate()
                                    .priority(Priority.HIGH)
                                    .placeholder(R.drawable.headimg)
                                    .error(R.drawable.headimg)
                                    .into(mHeadimg);
                            // With a null base URL, relative paths in the content are not resolved
                            // against any server, so only absolute image and link URLs load.
                            webView.loadDataWithBaseURL(null, getHtmlData(response.getBody().getContent()), "text/html", "utf-8", null);
                        }
                    }
                });
    }


    /**
     * Wraps a fragment in a full page. The viewport meta fits the width to the device and disables
     * zoom, and images and videos are capped at 100% width. Table headers get an orange bottom
     * border, and all cells get grey borders with a 40px line height. content is inserted raw, and
     * null becomes the text "null".
     */
    private String getHtmlData(String content) {
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;} video{max-width: 100%; width:auto; height:auto;}  tr th {border-bottom: 1px solid #f70;border-right: 1px solid #eee;line-height: 40px;} tr td{border-bottom:1px solid #eee;border-right:1px solid #eee;line-height:40px}</style></head><body>";
        String foot = "</body></html>";
        return head + content + foot;
    }

    /**
     * Binds comment rows. Each row must have the headimg, time, content and name ids in the layout
     * passed to the constructor.
     */
    private class HomeAdapter extends BaseQuickAdapter<PinlunBean.BodyBean.RowsBean, HomeAdapter.MyHoudle> {


        public HomeAdapter(int layoutResId, List<PinlunBean.BodyBean.RowsBean> data) {
            super(layoutResId, data);
        }


        class MyHoudle extends BaseViewHolder {

            public MyHoudle(View itemView) {
                super(itemView);
            }
        }

        @Override
        protected void convert(MyHoudle helper, PinlunBean.BodyBean.RowsBean item) {
            // skipMemoryCache(false) keeps memory caching on, and DiskCacheStrategy.ALL stores
            // both the source and the transformed image on disk, so reused rows can show avatars
            // without fetching them again.
            Glide.with(mContext)
                    .load(item.getHeadPic())
                    .skipMemoryCache(false)
                    .centerCrop()
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH)
                    .placeholder(R.drawable.headimg)
                    .error(R.drawable.headimg)
                    .into((ImageView) helper.convertView.findViewById(R.id.headimg));
            helper.setText(R.id.time, ChangeTime(item.getCreatedTime()));
            // Prefixing "" turns a null content into the text "null".
            helper.setText(R.id.content, "" + item.getContent());
            helper.setText(R.id.name, item.getUserName());

        }
    }

    /**
     * Formats epoch milliseconds as yyyy-MM-dd HH:mm:ss in the device's default time zone; for
     * example, 0 gives 1970-01-01 00:00:00 in UTC. The trip through String.valueOf and parseLong
     * returns the same number, but a null time becomes "null" and parseLong throws
     * NumberFormatException. A new formatter is made on each call, so no formatter instance is
     * shared.
     */
    private String ChangeTime(Long time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = simpleDateFormat.format(new Date(Long.parseLong(String.valueOf(time))));
        return date;
    }
}
