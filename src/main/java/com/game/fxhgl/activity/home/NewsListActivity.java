/*
 * Lists news for the category in the "Pid" extra, 10 items per page, with pull-to-refresh and
 * load-more on a SmartRefreshLayout. requestList1 resets to page 1 and builds a new adapter from
 * the response. loadMore advances the shared page counter and appends to that adapter, so loadMore
 * returns early until a first page has arrived. Tapping a row's layout opens NewsInfoActivity with
 * the whole item as an extra.
 */
package com.game.fxhgl.activity.home;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.game.fxhgl.R;
import com.game.fxhgl.bean.YaowenBeans;
import com.game.fxhgl.utils.CommonUtils;
import com.game.library.base.BaseActivity;
import com.game.library.net.JsonGenericsSerializator;
import com.game.library.net.OkHttpUtils;
import com.game.library.net.callback.GenericsCallback;
import com.game.library.utils.ConmonUtil;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import okhttp3.Call;

public class NewsListActivity extends BaseActivity {

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mFragmentHomeList1;
    private HomeAdapter homeAdapter;
    /**
     * Last requested page number, shared by both requests; every refresh resets it to 1.
     */
    private int page = 1;
    /**
     * Sent as pageSize.
     */
    private int limit = 10;
    /**
     * Sent as categoryIds. A missing extra makes it null, and the URL then carries "null".
     */
    private String Pid = "";

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_news_list;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("资讯中心");
        Pid = getIntent().getStringExtra("Pid");
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        mRefreshLayout.setPrimaryColors(Color.parseColor("#28c7b2"));

        ClassicsHeader classicsHeader = new ClassicsHeader(mContext);
        mRefreshLayout.setRefreshHeader(classicsHeader);
        // Sets an 80 dp header for the classic refresh header.
        mRefreshLayout.setHeaderHeight(80f);

        mFragmentHomeList1 = findViewById(R.id.fragment_home_list1);
        // A one-column grid lays rows out as a vertical list.
        mFragmentHomeList1.setLayoutManager(new GridLayoutManager(mContext, 1));
        mFragmentHomeList1.setItemAnimator(new DefaultItemAnimator());
        mFragmentHomeList1.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mFragmentHomeList1.setNestedScrollingEnabled(false);


        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                 // A pull-to-refresh also passes type 1, so the progress dialog shows along with
                 // the header animation.
                 requestList1(1);
            }
        });
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // loadMore also passes 1, so every load-more shows the dialog.
                loadMore(1);
            }
        });
        requestList1(1);
    }

    private void requestList1(int type) {
        if (!ConmonUtil.isConnected(mContext)) {
            showToastC("网络无链接,请稍后在试");
            // finishRefresh is needed on this early return too, or the header stays in its
            // refreshing state.
            mRefreshLayout.finishRefresh();
            return;
        }
        if (type == 1) {
            showProgress("查询中...");
        }

        // Always restarts at page 1, so the next loadMore after any refresh asks for page 2.
        page = 1;
        String url = "https://news.17173.com/data/content/list.json?pageNo=" + page + "&pageSize=" + limit + "&categoryIds=" + Pid;
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new GenericsCallback<YaowenBeans>(new JsonGenericsSerializator()) {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("TAG", "onError: ===="+e );
                        mRefreshLayout.finishRefresh();
                        // type is captured by the anonymous callback, which Java allows because it
                        // is effectively final.
                        if (type == 1) {
                            dismisProgress();
                        }
                    }

                    @Override
                    public void onResponse(YaowenBeans response, int id) {
                        mRefreshLayout.finishRefresh();
                        if (type == 1) {
                            dismisProgress();
                        }
                        // Null data leaves the current adapter in place. Non-null data replaces
                        // the adapter entirely through setAdapter1.
                        if (response.getData() != null) {
                            setAdapter1(response);
                            // Serializes the whole response back to JSON only for the log.
                            Log.e("zjy", "onResponse: ====="+new Gson().toJson(response));
                        }
                    }
                });
    }

    /**
     * page goes up before the request and back down when it fails; after a refresh it is 1, so the
     * first load-more requests pageNo=2. Offline, or before any first page, it returns before
     * changing page.
     */
    private void loadMore(int type) {
        if (!ConmonUtil.isConnected(mContext)) {
            showToastC("网络无链接,请稍后在试");
            mRefreshLayout.finishLoadMore();
            return;
        }
        if (homeAdapter == null) {
            mRefreshLayout.finishLoadMore();
            return;
        }
        if (type == 1) {
            showProgress("查询中...");
        }
        page = page + 1;
        String url = "https://news.17173.com/data/content/list.json?pageNo=" + page + "&pageSize=" + limit + "&categoryIds=" +Pid;
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new GenericsCallback<YaowenBeans>(new JsonGenericsSerializator()) {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("TAG", "onError: ===="+e );
                        mRefreshLayout.finishLoadMore();
                        page = page - 1;
                        if (type == 1) {
                            dismisProgress();
                        }
                    }

                    @Override
                    public void onResponse(YaowenBeans response, int id) {
                        mRefreshLayout.finishLoadMore();
                        if (type == 1) {
                            dismisProgress();
                        }
                        if (response.getData() != null) {
                            // Appends the page. An empty page still leaves page incremented, so
                            // after an empty page 2 the next load-more asks for page 3.
                            homeAdapter.addData(response.getData());
                            homeAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Binds each news row (title, publish time and first image). The image view is looked up once
     * in the holder, so convert reuses it.
     */
    private class HomeAdapter extends BaseItemDraggableAdapter<YaowenBeans.DataBean, HomeAdapter.MyHoudle> {


        public HomeAdapter(int layoutResId, List<YaowenBeans.DataBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(MyHoudle helper, YaowenBeans.DataBean item) {
            // Registers the row's layout view for child clicks; that click reaches the listener
            // set in setAdapter1.
            helper.addOnClickListener(R.id.layout);
            helper.setText(R.id.title, item.getTitle());
            helper.setText(R.id.time, CommonUtils.longtoDate(item.getPublishTime()));

            // The first-image path is protocol-relative, so "https:" is prefixed. A null path
            // gives "https:null", which fails to load and shows the error drawable.
            Glide.with(mContext)
                    .load("https:"+item.getContentFirstImg())
                    .placeholder(R.drawable.ic_eletric_fan)
                    .error(R.drawable.ic_eletric_fan)
                    .into(helper.mImage);

        }

        class MyHoudle extends BaseViewHolder {
            ImageView mImage;

            public MyHoudle(View itemView) {
                super(itemView);
                mImage = itemView.findViewById(R.id.image);
            }
        }
    }

    private void setAdapter1(YaowenBeans yaowenbeans) {
        // Each successful refresh builds a new adapter from the returned list, so pages appended
        // earlier are dropped.
        homeAdapter = new HomeAdapter(R.layout.yaowen_items, yaowenbeans.getData());
        homeAdapter.openLoadAnimation();
        mFragmentHomeList1.setAdapter(homeAdapter);

        //条目长按
        homeAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

                return false;
            }
        });
        //条目点击
        homeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the data of the current homeAdapter. The item goes in as a
                // Serializable extra, which NewsInfoActivity reads back under the same "bean" key.
                startActivity(new Intent(mContext, NewsInfoActivity.class).putExtra("bean", homeAdapter.getData().get(position)));

            }
        });


    }
}
