/*
 * Fills a game-news screen with two lists loaded over HTTP: a horizontal strip of news items and a
 * two-column staggered grid of products found by one fixed search term. initWidget binds both
 * RecyclerViews and their layout managers before it starts the two requests, because each response
 * callback installs a new adapter on its list. Tapping a news item opens NewsInfoActivity with the
 * whole item, and tapping a product opens ProductInfoActivity with its tao_id. The "see more" text
 * opens ShopActivity.
 */
package com.game.fxhgl.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.game.fxhgl.R;
import com.game.fxhgl.activity.home.NewsInfoActivity;
import com.game.fxhgl.activity.home.ProductInfoActivity;
import com.game.fxhgl.activity.home.ShopActivity;
import com.game.fxhgl.bean.TuijianBean;
import com.game.fxhgl.bean.YaowenBeans;
import com.game.library.base.BaseFragment;
import com.game.library.net.JsonGenericsSerializator;
import com.game.library.net.OkHttpUtils;
import com.game.library.net.callback.GenericsCallback;
import com.game.library.utils.ConmonUtil;

import java.util.List;

import okhttp3.Call;

/**
 * 赛事Frg
 */

public class FragmentMatch extends BaseFragment {
    /**
     * Horizontal news strip. Every successful news response replaces its adapter.
     */
    private RecyclerView mFragmentHomeList1;
    /**
     * Product grid. Every product response replaces its adapter.
     */
    private RecyclerView mFragmentHomeList2;
    private TextView     mSeeMore;
    /**
     * The title argument is ignored and the bundle stays empty, so the fragment reads no
     * arguments.
     */
    public static Fragment newInstance(String title) {
        Bundle bundle = new Bundle();
        FragmentMatch fragment = new FragmentMatch();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        super.initData();

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_fragment_match;
    }

    /**
     * Lists are configured before the requests start, because the callbacks call setAdapter on
     * these fields and need them assigned.
     */
    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        mFragmentHomeList1 = (RecyclerView) root.findViewById(R.id.fragment_home_list1);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(mContext);//布局管理器
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        mFragmentHomeList1.setLayoutManager(linearLayoutManager1);
        mFragmentHomeList1.setItemAnimator(new DefaultItemAnimator());
        // Removes the edge glow when the strip is scrolled past either end.
        mFragmentHomeList1.setOverScrollMode(View.OVER_SCROLL_NEVER);

        mFragmentHomeList2 = (RecyclerView) root.findViewById(R.id.fragment_home_list2);
        // Two vertical columns. Items of different heights are placed into whichever column is
        // shorter, so rows need not line up.
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mFragmentHomeList2.setLayoutManager(gridLayoutManager);
        mFragmentHomeList2.setItemAnimator(new DefaultItemAnimator());
        mFragmentHomeList2.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The grid does not dispatch nested scroll events, so it takes no part in coordinated
        // scrolling with a parent.
        mFragmentHomeList2.setNestedScrollingEnabled(false);
        mSeeMore = (TextView) root.findViewById(R.id.seeMore1);
        mSeeMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext,ShopActivity.class));
            }
        });
        // Both calls pass 1, so each request shows its own progress dialog and dismisses it in its
        // callback.
        requestList1(1);
        requestList2(1);
    }

    /**
     * A type of 1 shows a progress dialog while loading, and any other value loads silently. With
     * no connection it only shows a toast and returns, so nothing is requested and the list keeps
     * its current contents.
     */
    private void requestList1(int type){
        if (!ConmonUtil.isConnected(mContext)) {
            showToastC("网络无链接,请稍后在试");
            return;
        }
        if (type == 1)
            showProgress("查询中...");
        // Requests page 1 with 10 items from a single category. JsonGenericsSerializator parses
        // the body into YaowenBeans before onResponse runs.
        OkHttpUtils.get().url("http://news.17173.com/data/content/list.json?pageNo=1&pageSize=10&categoryIds=10161").build().execute(new GenericsCallback<YaowenBeans>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failure is only logged. No toast is shown, so the strip stays as it was.
                Log.e("TAG", "onError: ===="+e );
                if (type == 1)
                    dismisProgress();
            }
            @Override
            public void onResponse(YaowenBeans bean, int id) {
                if (type == 1)
                    dismisProgress();
                // A response with null data skips the adapter, leaving the strip unchanged.
                if (bean.getData() != null) {
                    setAdapter1(bean);
                }
            }
        });
    }

    /**
     * Builds a fresh adapter over the response list on each call. openLoadAnimation animates items
     * as they first appear.
     */
    private void setAdapter1(final YaowenBeans bean) {
        final HomeAdapter  homeAdapter = new HomeAdapter(R.layout.yaowen_items_y, bean.getData());
        homeAdapter.openLoadAnimation();
        mFragmentHomeList1.setAdapter(homeAdapter);
        homeAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
        homeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // Clicks arrive only from R.id.layout, registered in convert.
            startActivity(new Intent(mContext, NewsInfoActivity.class).putExtra("bean",homeAdapter.getData().get(position)));

            }
        });
    }
    /**
     * Uses the same connection check and progress rule as requestList1. The query asks for page 1
     * with 20 items sorted by newest for a fixed search term.
     */
    private void requestList2(int type){
        if (!ConmonUtil.isConnected(mContext)) {
            showToastC("网络无链接,请稍后在试");
            return;
        }
        if (type == 1)
            showProgress("查询中...");
        OkHttpUtils.get().url("https://api.zhetaoke.com:10003/api/api_quanwang.ashx?appkey=YOUR_APP_KEY&page=1&page_size=20&sort=new&q="+"游戏外设").build().execute(new GenericsCallback<TuijianBean>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Unlike the news request, a failure here shows a toast; the grid keeps its
                // previous adapter.
                showToastC("暂无数据，请稍后重试");
                if (type == 1)
                    dismisProgress();
            }
            @Override
            public void onResponse(TuijianBean bean, int id) {if (type == 1)
                dismisProgress();
                // The content list is handed over as-is and becomes the adapter's data.
                setProAdapter(bean.getContent());
            }
        });
    }

    private void setProAdapter(List<TuijianBean.ContentBean> data) {
        final   HomeAdapter1 homeAdapter1 = new HomeAdapter1(R.layout.fragment_home_remen_items, data);
        homeAdapter1.openLoadAnimation();
        mFragmentHomeList2.setAdapter(homeAdapter1);
        homeAdapter1.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Sends the tapped product's tao_id plus an empty "type" extra. The position
                // indexes the adapter's own data list.
                startActivity(new Intent(mContext, ProductInfoActivity.class).putExtra("tao_id",homeAdapter1.getData().get(position).getTao_id()).putExtra("type",""));
            }
        });
    }
    /**
     * Binds product rows to TuijianBean.ContentBean. Its holder keeps a direct reference to the
     * original-price view.
     */
    private class HomeAdapter1 extends BaseItemDraggableAdapter<TuijianBean.ContentBean, HomeAdapter1.MyHoudle> {
        public HomeAdapter1(int layoutResId, @Nullable List data) {
            super(layoutResId, data);
        }
        @Override
        protected void convert(HomeAdapter1.MyHoudle myHoudle, TuijianBean.ContentBean bean) {
            // Registering items_layout is what routes a tap on a product row to the listener set
            // in setProAdapter.
            myHoudle.addOnClickListener(R.id.items_layout);
            myHoudle.setText(R.id.fg_home_items_name,bean.getTitle());
            // The price is shown as "¥ " followed by the post-coupon price, for example 19.9
            // becomes "¥ 19.9".
            myHoudle.setText(R.id.fg_home_items_price,"¥ "+bean.getQuanhou_jiage());
            // setFlags replaces all paint flags with strike-through plus anti-aliasing, so the
            // original price is drawn crossed out.
            myHoudle.yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
            myHoudle.yuanjia.setText("原价："+ bean.getSize());
            // Uses a HIGH priority load, a full disk cache and center crop. cpic covers both the
            // placeholder and any load failure.
            Glide.with(mContext).load(bean.getPict_url()).skipMemoryCache(false)
                    .centerCrop()
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)//磁盘缓存
                    .priority(Priority.HIGH)//优先级
                    .placeholder(R.drawable.cpic)//设置默认显示的背景图片
                    .error(R.drawable.cpic)
                    .into((ImageView) myHoudle.convertView.findViewById(R.id.fg_home_items_img));
        }
        /**
         * Looks up the original-price TextView once per row view so convert can reach it without a
         * findViewById on every bind.
         */
        class MyHoudle extends BaseViewHolder {
            TextView yuanjia;
            public MyHoudle(View view) {
                super(view);
                yuanjia = (TextView) view.findViewById(R.id.fg_home_items_yuanjia);
            }
        }
    }


    /**
     * Binds news items to rows showing a title and the first content image. A tap on R.id.layout
     * is registered for the click listener in setAdapter1.
     */
    private class HomeAdapter extends BaseItemDraggableAdapter<YaowenBeans.DataBean, HomeAdapter.MyHoudle> {
        public HomeAdapter(int layoutResId, @Nullable List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(MyHoudle helper, YaowenBeans.DataBean itemBean) {
            helper.addOnClickListener(R.id.layout);
            helper.setText(R.id.title,itemBean.getTitle());
            // "https:" is prepended to the stored value, so protocol-relative paths beginning with
            // "//" become full https addresses.
            Glide.with(mContext)
                    .load("https:"+itemBean.getContentFirstImg())
                    .placeholder(R.drawable.ic_eletric_fan)
                    .error(R.drawable.ic_eletric_fan)
                    .into(helper.mImage);
        }
        class MyHoudle extends BaseViewHolder {
            /**
             * Cached once in the constructor so convert loads straight into it.
             */
            ImageView mImage;

            public MyHoudle(View view) {
                super(view);
                mImage= (ImageView) view.findViewById(R.id.image);
            }
        }
    }
}
