/*
 * Shows a single-column, paged list of product search results for the text passed in the "title"
 * extra, and opens ProductInfoActivity for a tapped item. initView ties the pull-down gesture to
 * requestDate and the load-more gesture to LoadData. requestDate fetches page 1 and builds a fresh
 * SearchHomeAdapter through setSearchAdapter. LoadData fetches the next page and appends it to
 * that adapter. The page counter and searchHomeAdapter are the state the two paths share, so
 * load-more does nothing until a first page has arrived. Each request ends its matching
 * SmartRefreshLayout gesture on both success and error.
 */
package com.game.fxhgl.activity.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.game.fxhgl.R;
import com.game.fxhgl.bean.TuijianBean;
import com.game.library.base.BaseActivity;
import com.game.library.net.JsonGenericsSerializator;
import com.game.library.net.OkHttpUtils;
import com.game.library.net.callback.GenericsCallback;
import com.game.library.utils.ConmonUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import okhttp3.Call;

public class BaoyangListActivity extends BaseActivity {

    /**
     * Last page number requested. It is set back to 1 when a first-page response arrives, raised
     * by one before each load-more request and lowered again when that request fails.
     */
    private int page = 1;
    private RecyclerView mDataList;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Null until the first successful page 1 response, and replaced by a new instance on every
     * later one.
     */
    private SearchHomeAdapter searchHomeAdapter;
    private  String title;

    @Override
    protected void initView() {
        super.initView();
        // The same string is both the screen title and the q search term, which is encoded into
        // the URL.
        title = getIntent().getStringExtra("title");
        setTitle(title);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        mRefreshLayout.setPrimaryColors(Color.parseColor("#28c7b2"));
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        mRefreshLayout.setHeaderHeight(80);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Passing 1 as type makes the request show the progress dialog and dismiss it in
                // either callback, so a pull-down shows both the refresh header and the dialog.
                requestDate(1);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Type 1 here also shows and later dismisses the progress dialog around the
                // load-more request.
                LoadData(1);
            }
        });
        mDataList = (RecyclerView) findViewById(R.id.data_list);
        // A grid with a span count of 1 lays the items out as a plain vertical list.
        GridLayoutManager manager = new GridLayoutManager(mContext, 1);
        mDataList.setLayoutManager(manager);
        mDataList.setItemAnimator(new DefaultItemAnimator());
        mDataList.setNestedScrollingEnabled(false);
        // The first page is requested as soon as the views and listeners are set up.
        requestDate(1);
    }

    /**
     * Fetches page 1 and replaces the whole list. When offline it shows a toast, ends the
     * refresh and sends no request.
     */
    private void requestDate(final int type) {
        if (!ConmonUtil.isConnected(mContext)) {
            showToastC("网络无链接,请稍后在试");
            mRefreshLayout.finishRefresh();
            return;
        }
        if (type == 1) {
            showProgress("查询中...");
        }
            // Only q varies here: page and page_size are fixed at 1 and 20. Uri.encode
            // percent-escapes spaces and non-ASCII characters in the title so it is safe in the
            // query string.
            OkHttpUtils
                    .get()
                    .url("https://api.zhetaoke.com:10003/api/api_quanwang.ashx?appkey=YOUR_APP_KEY&page=1&page_size=20&sort=new&q="+Uri.encode(title))
                    .build()
                    .execute(new GenericsCallback<TuijianBean>(new JsonGenericsSerializator()) {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            if (type == 1) {
                                dismisProgress();
                            }
                            mRefreshLayout.finishRefresh();
                        }

                        @Override
                        public void onResponse(TuijianBean response, int id) {
                            if (type == 1) {
                                dismisProgress();
                            }
                            mRefreshLayout.finishRefresh();
                            // Resetting the counter makes the next load-more request page 2,
                            // whatever pages were appended before the refresh.
                            page = 1;
                            // The new adapter holds only this response's items, so a refresh drops
                            // every page that load-more appended earlier.
                            setSearchAdapter(response.getContent());
                        }

                    });
        }

    /**
     * Requests the page after the current one and appends its items to the existing adapter.
     * Example: after a first page, page is 1; a load-more raises it to 2 and sends page=2; the
     * next one sends page=3; if page 3 fails, page falls back to 2 so that page 3 is asked for
     * again.
     */
    private void LoadData(final int type) {
        if (!ConmonUtil.isConnected(mContext)) {
            showToastC("网络无链接,请稍后在试");
            mRefreshLayout.finishLoadMore();
            return;
        }
        // Until a first page has arrived there is no list to add to; a pull-down loads it.
        if (searchHomeAdapter == null) {
            mRefreshLayout.finishLoadMore();
            return;
        }
        if (type == 1) {
            showProgress("查询中...");
        }
        // The counter is raised before the URL is built, so the request carries the new value;
        // onError undoes the raise.
        page = page + 1;
            OkHttpUtils
                    .get()
                    .url("https://api.zhetaoke.com:10003/api/api_quanwang.ashx?appkey=YOUR_APP_KEY&page="+page+"&page_size=20&sort=new&q="+Uri.encode(title))
                    .build()
                    .execute(new GenericsCallback<TuijianBean>(new JsonGenericsSerializator()) {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            if (type == 1) {
                                dismisProgress();
                            }
                            mRefreshLayout.finishLoadMore();
                            // The next load-more asks for the failed page again.
                            page = page - 1;
                            Log.e("zju", "onError: ====" + e);
                        }

                        @Override
                        public void onResponse(TuijianBean response, int id) {
                            if (type == 1) {
                                dismisProgress();
                            }
                            mRefreshLayout.finishLoadMore();
                            // addData appends to the adapter's current list and notifies the
                            // RecyclerView, keeping earlier pages in place.
                            searchHomeAdapter.addData(response.getContent());
                        }
                    });

    }

    /**
     * Builds a new adapter over the given list and installs it, so the old adapter and its
     * listener are dropped. It also registers the tap handler that opens the detail screen.
     */
    private void setSearchAdapter(List<TuijianBean.ContentBean> searchData) {
        searchHomeAdapter = new SearchHomeAdapter(R.layout.fragment_home_tuijian_heng_items, searchData);
        searchHomeAdapter.openLoadAnimation();
        mDataList.setAdapter(searchHomeAdapter);
        searchHomeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's full data, including appended pages. The tapped
                // item's tao_id and an empty type are passed to the detail screen.
                startActivity(new Intent(mContext, ProductInfoActivity.class).putExtra("tao_id", searchHomeAdapter.getData().get(position).getTao_id()).putExtra("type",""));
            }
        });
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_baoyang_list;
    }

    @Override
    protected void initData() {

    }

    /**
     * Binds each ContentBean to one row of fragment_home_tuijian_heng_items. Its MyHoudle holder
     * keeps the original-price TextView so that view is looked up only once per holder.
     */
    private class SearchHomeAdapter extends BaseItemDraggableAdapter<TuijianBean.ContentBean, SearchHomeAdapter.MyHoudle> {

        public SearchHomeAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(MyHoudle helper, TuijianBean.ContentBean item) {
            // Registering items_layout as a clickable child is what makes the onItemChildClick
            // listener fire for a row tap.
            helper.addOnClickListener(R.id.items_layout);
            helper.setText(R.id.fg_home_items_name, item.getTitle());
            helper.setText(R.id.fg_home_items_price, "¥ " + item.getQuanhou_jiage());
            helper.setText(R.id.fg_home_items_number, "已售:" + item.getSellCount());
            helper.setText(R.id.fg_home_items_quan, item.getCoupon_info_money() + "元券");
            // setFlags replaces the paint's flags with strike-through plus anti-aliasing, and this
            // is done again on every bind.
            helper.yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            // The original-price label shows the value returned by getSize().
            helper.yuanjia.setText("原价:" + item.getSize());
            // The picture is cached in memory and on disk and loaded at high priority. cpic is
            // shown while it loads and if it fails.
            Glide.with(mContext)
                    .load(item.getPict_url())
                    .skipMemoryCache(false)
                    .centerCrop()
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH)
                    .placeholder(R.drawable.cpic)
                    .error(R.drawable.cpic).into((ImageView) helper.convertView.findViewById(R.id.fg_home_items_img));
        }

        /**
         * Finds the original-price view once, when the holder is created, so convert can reach it
         * directly.
         */
        class MyHoudle extends BaseViewHolder {
            TextView yuanjia;

            public MyHoudle(View view) {
                super(view);
                yuanjia = (TextView) view.findViewById(R.id.fg_home_items_yuanjia);
            }
        }
    }
}
