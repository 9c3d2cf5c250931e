/*
 * Shows a shop screen: four category buttons each open a list screen with a fixed title, and one
 * search request for a fixed keyword fills both a banner of up to five items and a two-column grid
 * of every returned item. The response list is shuffled in place before either view is built, so
 * banner slide i and grid cell i show the same item. Tapping a slide or a grid cell opens
 * ProductInfoActivity with that item's id and an empty type, so the countdown row stays hidden
 * there. Both callback paths dismiss the progress dialog when asked and finish the refresh header
 * two seconds later.
 */
package com.game.fxhgl.activity.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.game.fxhgl.R;
import com.game.fxhgl.bean.TuijianBean;
import com.game.library.base.BaseActivity;
import com.game.library.net.JsonGenericsSerializator;
import com.game.library.net.OkHttpUtils;
import com.game.library.net.callback.GenericsCallback;
import com.game.library.utils.BannerImageLoader;
import com.game.library.utils.ConmonUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;

public class ShopActivity extends BaseActivity implements View.OnClickListener {


    private SmartRefreshLayout mRefreshLayout;
    private Banner mBanner;
    private TextView mOne, mTwo, mThree, mFour;

    /**
     * Three parallel lists indexed by banner position: image, title and product id of the same
     * item share an index, and mPid maps a tapped slide to its id.
     */
    private List<String> mImageAddress = new ArrayList<>();
    private List<String> mTitle = new ArrayList<>();
    private List<String> mPid = new ArrayList<>();

    private RecyclerView mFragmentHomeList1;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_shop;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("周边商城");

        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        mRefreshLayout.setPrimaryColors(Color.parseColor("#28c7b2"));
        ClassicsHeader classicsHeader = new ClassicsHeader(mContext);
        mRefreshLayout.setRefreshHeader(classicsHeader);
        mRefreshLayout.setHeaderHeight(80);

        mBanner = (Banner) findViewById(R.id.banner);

        // Starts one full own-height above the resting position and slides down into place over
        // 300 ms.
        TranslateAnimation in = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1,
                Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(300);

        TranslateAnimation out = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(300);

        mOne = (TextView) findViewById(R.id.one);
        mOne.setOnClickListener(this);
        mThree = (TextView) findViewById(R.id.three);
        mThree.setOnClickListener(this);
        mTwo = (TextView) findViewById(R.id.two);
        mTwo.setOnClickListener(this);
        mFour = (TextView) findViewById(R.id.four);
        mFour.setOnClickListener(this);

        // The four views share one Animation instance, so they slide in together.
        mOne.startAnimation(in);
        mTwo.startAnimation(in);
        mThree.startAnimation(in);
        mFour.startAnimation(in);

        mFragmentHomeList1 = (RecyclerView) findViewById(R.id.fragment_home_list1);
        // With nested scrolling off, the grid leaves scrolling to its enclosing layout instead of
        // handling nested scroll itself.
        mFragmentHomeList1.setNestedScrollingEnabled(false);

        requestDate(1);
    }

    /**
     * Returns with a toast when offline; otherwise always asks for page 1 with 20 results sorted
     * by newest for a fixed keyword, and type 1 controls the progress dialog.
     */
    private void requestDate(final int type) {
        if (!ConmonUtil.isConnected(mContext)) {
            showToastC("网络无链接,请稍后在试");
            return;
        }
        if (type == 1) {
            showProgress("查询中...");
        }
        OkHttpUtils.get().url("https://api.zhetaoke.com:10003/api/api_quanwang.ashx?appkey=YOUR_APP_KEY&page=1&page_size=20&sort=new&q=游戏外设")
                .build()
                .execute(new GenericsCallback<TuijianBean>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (type == 1) {
                            dismisProgress();
                        }
                        // Posted on the main looper so finishRefresh touches the view on the UI
                        // thread two seconds after the error.
                        Handler mHandler = new Handler(Looper.getMainLooper());
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mRefreshLayout.finishRefresh();
                            }
                        }, 2000);

                        Log.e("zju", "onError: ====" + e);
                    }

                    @Override
                    public void onResponse(TuijianBean response, int id) {
                        if (type == 1) {
                            dismisProgress();
                        }
                        Handler mHandler = new Handler(Looper.getMainLooper());
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mRefreshLayout.finishRefresh();
                            }
                        }, 2000);

                        //打乱数据源
                        if (response.getContent() != null) {
                            // Shuffling happens in place on the response list, which the grid
                            // below also receives, so both views share this order.
                            Collections.shuffle(response.getContent());
                        }

                        // Clearing before refilling keeps a later response from adding to the
                        // previous banner items.
                        mImageAddress.clear();
                        mTitle.clear();
                        mPid.clear();
                        if (response.getContent() != null && response.getContent().size() > 0) {
                            // The banner gets the first five items, or all of them when fewer come back.
                            for (int i = 0; i < Math.min(5, response.getContent().size()); i++) {
                                mImageAddress.add(response.getContent().get(i).getPict_url());
                                mTitle.add(response.getContent().get(i).getTitle());
                                mPid.add(response.getContent().get(i).getTao_id());
                            }
                        }

                        //设置指示器样式
                        mBanner.setBannerStyle(1);
                        //设置图片加载器
                        mBanner.setImageLoader(new BannerImageLoader());
                        //设置轮播要显示的图片的集合
                        mBanner.setImages(mImageAddress);
                        //设置带标题的指示器样式
                        mBanner.setBannerStyle(5);
                        //设置轮播的标题集合
                        mBanner.setBannerTitles(mTitle);
                        //轮播时间
                        mBanner.setDelayTime(3000);

                        // The listener reads mPid when tapped, so it always resolves against the
                        // list built by the latest response.
                        mBanner.setOnBannerListener(new OnBannerListener() {
                            @Override
                            public void OnBannerClick(int position) {
                                startActivity(new Intent(mContext, ProductInfoActivity.class).putExtra("tao_id", mPid.get(position)).putExtra("type", ""));
                            }
                        });
                        //开始轮播
                        mBanner.start();

                        // The grid gets the whole shuffled list, not just the five banner items.
                        setJingpinAdapter(response.getContent());
                    }
                });
    }

    /**
     * 设置精品推荐的适配器
     *
     * @param contents
     */
    private void setJingpinAdapter(List<TuijianBean.ContentBean> contents) {
        // A new adapter is built for each response and replaces the previous one on the
        // RecyclerView.
        final HomeAdapter homeAdapter = new HomeAdapter(R.layout.fragment_home_remen_items, contents);
        homeAdapter.openLoadAnimation();
        mFragmentHomeList1.setLayoutManager(new GridLayoutManager(mContext, 2));
        mFragmentHomeList1.setItemAnimator(new DefaultItemAnimator());
        mFragmentHomeList1.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mFragmentHomeList1.setAdapter(homeAdapter);
        // Returning false leaves a long click unconsumed.
        homeAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                return false;
            }
        });
        // Child clicks only fire for views registered with addOnClickListener in convert, here
        // items_layout; position indexes the adapter's data list.
        homeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                startActivity(new Intent(mContext, ProductInfoActivity.class).putExtra("tao_id", homeAdapter.getData().get(position).getTao_id()).putExtra("type", ""));
            }
        });
    }

    /**
     * Each button opens the same list activity and differs only in the title extra it passes.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.one:
                startActivity(new Intent(mContext, BaoyangListActivity.class).putExtra("title", "键盘鼠标"));
                break;
            case R.id.two:
                startActivity(new Intent(mContext, BaoyangListActivity.class).putExtra("title", "电竞显示器"));
                break;
            case R.id.three:
                startActivity(new Intent(mContext, BaoyangListActivity.class).putExtra("title", "电脑升级"));
                break;
            case R.id.four:
                startActivity(new Intent(mContext, BaoyangListActivity.class).putExtra("title", "游戏手柄"));
                break;
        }
    }

    /**
     * Binds each search result to a grid cell, using a custom holder that keeps the original-price
     * view.
     */
    private class HomeAdapter extends BaseItemDraggableAdapter<TuijianBean.ContentBean, HomeAdapter.MyHoudle> {

        public HomeAdapter(int layoutId, @Nullable List<TuijianBean.ContentBean> data) {
            super(layoutId, data);
        }

        @Override
        protected void convert(MyHoudle helper, TuijianBean.ContentBean item) {
            // Registers the cell layout so the activity's item-child click listener receives taps
            // on it.
            helper.addOnClickListener(R.id.items_layout);

            helper.setText(R.id.fg_home_items_name, item.getTitle());
            // Prefixes the discounted price with the ¥ sign and a space, e.g. "¥ 59.9".
            helper.setText(R.id.fg_home_items_price, "\u00A5 " + item.getQuanhou_jiage());
            // setFlags replaces every paint flag with strike-through plus anti-alias, so the
            // original price is drawn crossed out.
            helper.yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            // The value labelled as the original price comes from item.getSize().
            helper.yuanjia.setText("原价：" + item.getSize());

            // While the picture loads, and if it fails, the cell shows the cpic drawable; the
            // result is center-cropped and cached on disk.
            Glide.with(mContext)
                    .load(item.getPict_url())
                    .skipMemoryCache(false)
                    .centerCrop()
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)//表示所有缓存,包括原始图片和转换后的图片
                    .priority(Priority.HIGH) //等级
                    .placeholder(R.drawable.cpic)
                    .error(R.drawable.cpic)
                    .into((ImageView) helper.convertView.findViewById(R.id.fg_home_items_img));

        }

        /**
         * Looks up the original-price TextView once per holder, so convert reuses it on every
         * bind.
         */
        class MyHoudle extends com.chad.library.adapter.base.BaseViewHolder {
            TextView yuanjia;

            public MyHoudle(View view) {
                super(view);
                yuanjia = (TextView) view.findViewById(R.id.fg_home_items_yuanjia);
            }
        }

    }
}
