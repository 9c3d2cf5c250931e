/*
 * Shows one product's detail screen: it reads a product id and a type flag from the launching
 * intent, requests that product's details over HTTP, and fills a banner, text fields, a shop icon
 * and a WebView of description images from the first content entry of the response. A main-thread
 * Handler ticks a per-second countdown toward a fixed deadline, and its row is visible only when
 * the type is "youhui". The buy button reads a stored login flag, then opens the item URL in an
 * installed shopping app's detail activity or in an in-app web activity; without login it shows a
 * toast and opens the login screen half a second later. The bean field is written by the response
 * callback and read by the click handler, so purchase clicks depend on the request having
 * completed.
 */
package com.game.fxhgl.activity.home;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.game.fxhgl.R;
import com.game.fxhgl.activity.login.LoginActivity;
import com.game.fxhgl.bean.ProductInfoBean;
import com.game.library.activity.web.AgentWebActivity;
import com.game.library.base.BaseActivity;
import com.game.library.net.JsonGenericsSerializator;
import com.game.library.net.OkHttpUtils;
import com.game.library.net.callback.GenericsCallback;
import com.game.library.utils.BannerImageLoader;
import com.game.library.utils.ConmonUtil;
import com.game.library.utils.PhoneUtils;
import com.game.library.utils.dialog.CommonDialog;
import com.orhanobut.hawk.Hawk;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

public class ProductInfoActivity extends BaseActivity implements View.OnClickListener {

    private Banner mBanner;
    private RelativeLayout mLayout;
    private LinearLayout mBannerLayout;
    private TextView mYuanjia, mXianjia, mNumber, mName, mIntro, mMerName, mAddress, mLjgm, mTime, mMm, mSs;
    private ImageView mMerIcon;
    private WebView mWeb;
    private LinearLayout mTimeLayout;
    /**
     * Banner image URLs in display order: the main picture first, then every small image; the
     * no-description fallback HTML is also built from this list.
     */
    private List<String> imgList = new ArrayList<>();
    /**
     * Starts as an empty bean so the field is non-null before the response arrives; onResponse
     * replaces it and onClick reads the item URL and title from its first content entry.
     */
    private ProductInfoBean bean = new ProductInfoBean();
    /**
     * Pid is sent as the tao_id query parameter; mType only decides whether the countdown row is
     * shown.
     */
    private String Pid, mType;
    /**
     * Screen width in pixels, read once in initView and used to make the banner square.
     */
    private int screenWidth;
    /**
     * endTime and startTime are epoch milliseconds; midTime is the remaining whole seconds that
     * each tick decrements.
     */
    public long endTime;
    public long startTime;
    public long midTime;
    public int time = 216000;
    public Date date1;
    public Calendar c;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_product_info;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("商品详情");
        Pid = getIntent().getStringExtra("tao_id");
        mType = getIntent().getStringExtra("type");
        mLayout = (RelativeLayout) findViewById(R.id.layout);
        mBannerLayout = (LinearLayout) findViewById(R.id.bannerLayout);

        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        LinearLayout.LayoutParams bannerParams = (LinearLayout.LayoutParams) mBannerLayout.getLayoutParams();
        // Giving the banner a height equal to the screen width makes it square, e.g. a 1080 px
        // wide screen gives a 1080 px tall banner.
        bannerParams.height = screenWidth;
        mBannerLayout.setLayoutParams(bannerParams);

        mBanner = (Banner) findViewById(R.id.banner);
        mYuanjia = (TextView) findViewById(R.id.yuanjia);
        mXianjia = (TextView) findViewById(R.id.xianjia);
        mXianjia.setVisibility(View.GONE);
        mNumber = (TextView) findViewById(R.id.number);
        mName = (TextView) findViewById(R.id.name);
        mIntro = (TextView) findViewById(R.id.intro);
        mMerIcon = (ImageView) findViewById(R.id.mer_icon);
        mMerName = (TextView) findViewById(R.id.mer_name);
        mAddress = (TextView) findViewById(R.id.address);
        mLjgm = (TextView) findViewById(R.id.ljgm);
        mLjgm.setOnClickListener(this);
        mWeb = (WebView) findViewById(R.id.web);
        mTime = (TextView) findViewById(R.id.time);//时
        mMm = (TextView) findViewById(R.id.mm);//分
        mSs = (TextView) findViewById(R.id.ss);//秒
        mTimeLayout = (LinearLayout) findViewById(R.id.time_layout);

        // The countdown runs whatever the type is; only the row's visibility, set below, depends
        // on mType.
        startCountdown();
        // Passing 1 makes the request show a progress dialog and dismiss it on both success and
        // error.
        requstData(1);

        if ("youhui".equals(mType)) {
            mTimeLayout.setVisibility(View.VISIBLE);
        } else {
            mTimeLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Computes the seconds left as (endTime - now) / 1000, with integer division dropping the
     * leftover milliseconds, and schedules the first tick one second later. If the deadline has
     * already passed, midTime is zero or negative and the first tick hides the row and stops.
     */
    private void startCountdown() {
        c = Calendar.getInstance();
        // 优惠截止时间
        c.set(2020, 10, 30, 0, 0, 0);
        endTime = c.getTimeInMillis();
        date1 = new Date();
        startTime = date1.getTime();
        // Example: 90,061,500 ms left gives midTime 90061.
        midTime = (endTime - startTime) / 1000;
        handler.postDelayed(runnable, 1000);
    }

    /**
     * The no-argument Handler binds to the looper of the thread creating the activity, the main
     * thread, so the runnable may update views.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {

        public void run() {
            // handler自带方法实现定时器
            midTime = midTime - 1;
            if (midTime <= 0) {
                mTime.setText("");
                mTime.setVisibility(View.GONE);
                mTimeLayout.setVisibility(View.GONE);
            } else {
                // Hours are not capped at 24; e.g. midTime 90061 gives 25 h, (1501 % 60) = 1 min
                // and (90061 % 60) = 1 s.
                long s = midTime / 60 / 60; //时
                long m = (midTime / 60) % 60;   //分
                long ss = (midTime) % 60; //秒

                mTime.setText(s + "");
                mMm.setText(m + "");
                mSs.setText(ss + "");
                // The runnable re-posts itself only while time remains, so the loop ends once
                // midTime reaches zero.
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Returns with a toast and sends nothing when offline; type 1 controls the progress dialog on
     * both callback paths.
     */
    private void requstData(final int type) {
        if (!ConmonUtil.isConnected(mContext)) {
            showToastC("网络无链接,请稍后在试");
            return;
        }
        if (type == 1) {
            showProgress("查询中...");
        }
        OkHttpUtils.get().url(" https://api.zhetaoke.com:10002/api/api_detail.ashx?appkey=YOUR_APP_KEY&tao_id=" + Pid)
                .build()
                .execute(new GenericsCallback<ProductInfoBean>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToastC("暂无数据，请稍后重试");
                        if (type == 1) {
                            dismisProgress();
                        }
                    }

                    @Override
                    public void onResponse(ProductInfoBean response, int id) {
                        if (type == 1) {
                            dismisProgress();
                        }
                        bean = response;
                        // The main picture goes into the banner list before the small images.
                        imgList.add(response.getContent().get(0).getPict_url());
                        // Small image URLs may be separated by '|' or ','; replacing '|' with ','
                        // before splitting handles both, e.g. "a|b,c" gives [a, b, c].
                        List<String> imgs = Arrays.asList(bean.getContent().get(0).getSmall_images().replaceAll("\\|", ",").split(","));
                        for (int i = 0; i < imgs.size(); i++) {
                            imgList.add(imgs.get(i));
                        }
                        //设置指示器样式
                        mBanner.setBannerStyle(1);
                        //设置图片加载器
                        mBanner.setImageLoader(new BannerImageLoader());
                        //设置轮播要显示的图片的集合
                        mBanner.setImages(imgList);
                        //轮播时间
                        mBanner.setDelayTime(3000);
                        //开始轮播
                        mBanner.start();

                        mName.setText(bean.getContent().get(0).getTitle());
                        mIntro.setText(bean.getContent().get(0).getJianjie());

                        // mYuanjia carries the discounted price label; mXianjia gets the same
                        // price but stays hidden since initView set it to GONE.
                        mYuanjia.setText("优惠价：￥" + bean.getContent().get(0).getQuanhou_jiage());
                        mXianjia.setText("券后" + bean.getContent().get(0).getQuanhou_jiage());
                        mNumber.setText("已售:" + bean.getContent().get(0).getSellCount() + "件");

                        Glide.with(mContext)
                                .load(bean.getContent().get(0).getShopIcon())
                                .skipMemoryCache(false)
                                .centerCrop()
                                .dontAnimate()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)//表示所有缓存,包括原始图片和转换后的图片
                                .priority(Priority.HIGH) //等级
                                .placeholder(R.drawable.cpic)
                                .error(R.drawable.cpic)
                                .into(mMerIcon);
                        mMerName.setText(bean.getContent().get(0).getShop_title());
                        mAddress.setText(bean.getContent().get(0).getProvcity());

                        // With no description content the description is made from the banner
                        // images; otherwise the description field is split the same way as the
                        // small images.
                        if (TextUtils.isEmpty(bean.getContent().get(0).getPcDescContent())) {
                            String richText = "";
                            for (int i = 0; i < imgList.size(); i++) {
                                richText += "<img src=\"" + imgList.get(i) + "\" />";
                            }
                            // A null base URL loads the markup on its own; getHtmlData adds the
                            // viewport and image-scaling styles around the img tags.
                            mWeb.loadDataWithBaseURL(null, getHtmlData("<p>" + richText + "</p>"), "text/html", "utf-8", null);
                        } else {
                            List<String> imgs1 = Arrays.asList(bean.getContent().get(0).getPcDescContent().replaceAll("\\|", ",").split(","));
                            String richText = "";
                            for (int i = 0; i < imgs1.size(); i++) {
                                // Each description entry gets an "https:" prefix, so entries are
                                // expected in protocol-relative form such as "//host/a.jpg".
                                String imgurl = "https:" + imgs1.get(i);
                                richText += "<img src=\"" + imgurl + "\" />";
                            }
                            mWeb.loadDataWithBaseURL(null, getHtmlData("<p>" + richText + "</p>"), "text/html", "utf-8", null);
                        }
                        // The content layout is made visible only here, so after an error it keeps
                        // whatever visibility it had.
                        mLayout.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * 将html文本内容中包含img标签的图片，宽度变为屏幕宽度，高度根据宽度比例自适应
     **/
    private String getHtmlData(String bodyHTML) {
        // The viewport meta fixes the page to the device width without zoom, and the CSS caps each
        // image at the page width while keeping its aspect ratio.
        String head = "<html>" +
                "<head>" +
                "<meta name=\"" + "viewport" + "\" content=\"" + "width=device-width, initial-scale=1.0, user-scalable=no" + "\"> " +
                "<style>img{max-width: 100%; width:auto; height:auto;}</style>" +
                "</head>" +
                "<body>"
                + bodyHTML + "</body></html>";
        return head;
    }

    @Override
    public void onClick(View view) {
        // An absent login key yields the empty default, which the check below treats as not logged
        // in.
        String loginStatus = Hawk.get("already_login_games", "");
        switch (view.getId()) {
            case R.id.ljgm:
                if (!TextUtils.isEmpty(loginStatus)) {
                    // When the package is installed the item URL goes to that app's detail
                    // activity through an explicit component; otherwise the same URL and the title
                    // open in AgentWebActivity.
                    boolean isInstall = checkPackage("com.taobao.taobao");
                    if (isInstall) {
                        String url = bean.getContent().get(0).getItem_url();
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse(url);
                        intent.setData(uri);
                        intent.setClassName("com.taobao.taobao", "com.taobao.tao.detail.activity.DetailActivity");
                        startActivity(intent);
                    } else {
                        startActivity(new Intent(mContext, AgentWebActivity.class)
                                .putExtra("url", bean.getContent().get(0).getItem_url())
                                .putExtra("title", bean.getContent().get(0).getTitle()));
                    }
                } else {
                    showToastC("请先登录~");
                    // The 500 ms delay lets the toast appear before the login screen covers this
                    // one.
                    Handler mHandler = new Handler(Looper.getMainLooper());
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(new Intent(mContext, LoginActivity.class));
                        }
                    }, 500);

                }
                break;
        }

    }

    /**
     * Shows a confirmation dialog that touching outside cannot dismiss; only the positive button
     * dials, and the negative button has no listener beyond closing.
     */
    private void callPhone(final String phone) {
        new CommonDialog.Builder(this)
                .setTitle("提示")
                .setMessage("是否拨打电话" + phone + "?")
                .setCanceledOnTouchOutside(false)
                .setPositiveButton("拨打", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PhoneUtils.call(phone);
                    }
                }).setNegativeButton("取消", null)
                .show(true);
    }

    /**
     * 检查手机上是否安装了指定的软件
     *
     * @param packageName：应用包名
     * @return 是否已安装
     */
    private boolean checkPackage(String packageName) {

        PackageManager pm = getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException when the package is not installed, which
            // falls through to return false.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;

    }
}
