/*
 * Shows a paged list of articles for the game type passed in the "type" extra and opens
 * InfoShequActivity with the id of a tapped article. Each article also shows a grid of thumbnails
 * that open a zoomable preview. requestDate fetches page 1 and setAdapter rebuilds the list from
 * it. loadDate fetches the following page and appends it to that list. page and lastRow are shared
 * between the two paths: setAdapter and each successful load-more move lastRow to the last page
 * row, and that row keys the next request. Rows from both the page and the top-set list are copied
 * into RowsBean by serializing them with Gson and parsing the JSON with fastjson before they are
 * shown.
 */
package com.game.fxhgl.activity.home;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.game.fxhgl.R;
import com.game.fxhgl.bean.ImgBean;
import com.game.fxhgl.bean.InfoList;
import com.game.fxhgl.bean.RowsBean;
import com.game.fxhgl.bean.UserViewInfo;
import com.game.fxhgl.utils.CommonUtils;
import com.game.library.base.BaseActivity;
import com.game.library.net.JsonGenericsSerializator;
import com.game.library.net.OkHttpUtils;
import com.game.library.net.callback.GenericsCallback;
import com.game.library.utils.ConmonUtil;
import com.game.library.utils.TestImageLoader;
import com.google.gson.Gson;
import com.previewlibrary.GPreviewBuilder;
import com.previewlibrary.ZoomMediaLoader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

public class GameListsActivity extends BaseActivity {

    private int page = 1;
    private int pageSize = 15;
    /**
     * Read from the intent in initView and inserted into both request URLs as is.
     */
    private String gameType = "";
    @Override
    protected void initData() {
        setTitle("资讯列表");
    }

    private ListHomeAdapter listHomeAdapter;
    private RecyclerView mDateRecyclerview;
    private RefreshLayout refreshLayout;
    /** The last page row shown, whose id and time key the next page; top-set rows never are. */
    private RowsBean lastRow;
    @Override
    protected void initView() {
        super.initView();
        // Registers the image loader that the zoom preview uses, before any thumbnail can be
        // tapped.
        ZoomMediaLoader.getInstance().init(new TestImageLoader());
        gameType = getIntent().getStringExtra("type");
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setHeaderHeight(80);
        mDateRecyclerview = (RecyclerView) findViewById(R.id.include_recyclerview);
        // The first page is requested before the refresh listeners are attached, since its result
        // does not depend on them.
        requestDate(1);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                requestDate(1);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Type 1 shows the progress dialog and dismisses it in either callback.
                loadDate(1);
            }
        });
    }

    /**
     * Fetches page 1 and rebuilds the adapter from it. When offline it shows a toast, ends the
     * refresh and sends no request.
     */
    private void requestDate(final int type) {
        if (!ConmonUtil.isConnected(mContext)) {
            showToastC("网络无链接,请稍后在试");
            refreshLayout.finishRefresh();
            return;
        }
        if (type == 1) {
            showProgress("查询中...");
        }
        // Always asks for pageNum=1 with pageSize=10 and an empty type, and sends no cursor.
        OkHttpUtils
                    .get()
                    .url("https://dg91vgoju8qeqzoj.api.shangniu.cn/api/info/user/article/topAppPageList?pageNum=1&gameType="+gameType+"&type=&pageSize=10")
                    .build()
            .execute(new GenericsCallback<InfoList>(new JsonGenericsSerializator()) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.e("zjy", "onError: ======" + e);
                    showToastC("网络异常，请稍后重试");
                    if (type == 1) {
                        dismisProgress();
                    }
                    refreshLayout.finishRefresh();
                }

                @Override
                public void onResponse(InfoList response,int id) {
                    if (type == 1) {
                        dismisProgress();
                    }
                    refreshLayout.finishRefresh();
                    // Resetting the counter makes the next load-more send pageNum=2.
                    page = 1;
                    setAdapter(response);
                }
            });
    }

    /**
     * Requests the page after the current one, keyed on lastRow, and appends its rows. Example:
     * after a first page, page is 1; a load-more sets it to 2 and sends pageNum=2 along with
     * lastRow's id and createdTime. If rows come back, lastRow moves to the last of them and the
     * next load-more sends pageNum=3.
     */
    private void loadDate(final int type) {
        if (!ConmonUtil.isConnected(mContext)) {
            showToastC("网络无链接,请稍后在试");
            refreshLayout.finishLoadMore();
            return;
        }
        // With no page row shown yet there is nothing to page on from; a pull-down loads page 1.
        if (lastRow == null) {
            refreshLayout.finishLoadMore();
            return;
        }
        if (type == 1) {
            showProgress("查询中...");
        }
        page = page+1;
        // The next page is keyed on the last page row shown. Its id and createdTime are sent as
        // lastId and lastPublishTime, and both are turned into strings by concatenation.
        String lastId = ""+lastRow.getId();
        String lastPublishTime = ""+lastRow.getCreatedTime();
        OkHttpUtils
                .get()
                .url("https://dg91vgoju8qeqzoj.api.shangniu.cn/api/info/user/article/topAppPageList?pageNum="+page+"&lastPublishTime="+lastPublishTime+"&gameType="+gameType+"&type=&lastId="+lastId+"&pageSize=10")
                .build()
                .execute(new GenericsCallback<InfoList>(new JsonGenericsSerializator()) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.e("zjy", "onError: ======" + e);
                    // This same toast is shown for every load-more error, whatever the cause.
                    showToastC("暂无最新数据");
                    if (type == 1) {
                        dismisProgress();
                    }
                    refreshLayout.finishLoadMore();
                    // The next load-more asks for the failed page again.
                    page = page - 1;

                }
                @Override
                public void onResponse(InfoList response, int id) {
                    if (type == 1) {
                        dismisProgress();
                    }
                    refreshLayout.finishLoadMore();
                    // Logs the whole response, serialized back to JSON, on every successful
                    // load-more.
                    Log.e("zjy","onResponse: ====="+new Gson().toJson(response));
                    // Page rows are appended only when the page and its row list exist and are not
                    // empty. Otherwise lastRow keeps its value, so the next load-more sends the
                    // same cursor with a higher pageNum.
                    if(response.getBody().getPage()!=null&&response.getBody().getPage().getRows()!=null&&response.getBody().getPage().getRows().size()>0){
                        List<RowsBean> list = new ArrayList<>();
                        for (int i = 0; i < response.getBody().getPage().getRows().size(); i++) {
                            Gson gson = new Gson();
                            // The Gson-then-fastjson round trip copies each row's fields by name
                            // into a new RowsBean.
                            String json = gson.toJson(response.getBody().getPage().getRows().get(i));
                            RowsBean bean = com.alibaba.fastjson.JSONObject.parseObject(json,RowsBean.class);
                            list.add(bean);
                            // After the loop, lastRow is the last page row of this response.
                            lastRow = bean;
                        }
                        // addData appends these rows to the current list and notifies the
                        // RecyclerView.
                        listHomeAdapter.addData(list);
                    }
                    // Rows from getTopSetList are appended after the page rows but are not used as
                    // the next cursor.
                    if(response.getBody().getTopSetList()!=null&&response.getBody().getTopSetList().size()>0){
                        List<RowsBean> list = new ArrayList<>();
                        for (int i = 0; i < response.getBody().getTopSetList().size(); i++) {
                            Gson gson = new Gson();
                            String json = gson.toJson(response.getBody().getTopSetList().get(i));
                            RowsBean bean = com.alibaba.fastjson.JSONObject.parseObject(json,RowsBean.class);
                            list.add(bean);
                        }
                        listHomeAdapter.addData(list);
                    }
                }
            });
    }

    /**
     * Rebuilds the list from a page 1 response, with page rows first and top-set rows after them.
     * lastRow is cleared first, so a first page with no page rows leaves load-more doing nothing.
     */
    private void setAdapter(InfoList response) {
        List<RowsBean> list = new ArrayList<>();
        lastRow = null;
        if(response.getBody().getPage()!=null&&response.getBody().getPage().getRows()!=null&&response.getBody().getPage().getRows().size()>0){
            for (int i = 0; i < response.getBody().getPage().getRows().size(); i++) {
                Gson gson = new Gson();
                String json = gson.toJson(response.getBody().getPage().getRows().get(i));
                RowsBean bean = com.alibaba.fastjson.JSONObject.parseObject(json,RowsBean.class);
                list.add(bean);
                lastRow = bean;
            }
        }
        if(response.getBody().getTopSetList()!=null&&response.getBody().getTopSetList().size()>0){
            for (int i = 0; i < response.getBody().getTopSetList().size(); i++) {
                Gson gson = new Gson();
                String json = gson.toJson(response.getBody().getTopSetList().get(i));
                RowsBean bean = com.alibaba.fastjson.JSONObject.parseObject(json,RowsBean.class);
                list.add(bean);
            }
        }

        // A new adapter replaces the old one. The layout manager, animator and over-scroll mode
        // are set again on each rebuild.
        listHomeAdapter = new ListHomeAdapter(R.layout.item_news, list);
        listHomeAdapter.openLoadAnimation();
        mDateRecyclerview.setLayoutManager(new GridLayoutManager(mContext, 1));
        mDateRecyclerview.setItemAnimator(new DefaultItemAnimator());
        mDateRecyclerview.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mDateRecyclerview.setAdapter(listHomeAdapter);

        listHomeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext, InfoShequActivity.class);
                // The article id is passed to InfoShequActivity as a string.
                intent.putExtra("id",""+listHomeAdapter.getData().get(position).getId());
                startActivity(intent);
            }
        });
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_game_lists;
    }

    /**
     * Binds each RowsBean to an item_news row: its date, its title and a nested grid of the images
     * listed in surfacePlot.
     */
    private class ListHomeAdapter extends BaseQuickAdapter<RowsBean, ListHomeAdapter.MyHoudle> {

        public ListHomeAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(MyHoudle helper, RowsBean item) {
            helper.addOnClickListener(R.id.layout);
            // createdTime is formatted for display by CommonUtils.longtoDate.
            helper.setText(R.id.time, CommonUtils.longtoDate(item.getCreatedTime()));
            // Appending "" makes a null title show as the text "null".
            helper.setText(R.id.content, item.getTitle() + "");
            RecyclerView recyclerView = helper.getView(R.id.include_recyclerview);
                List<ImgBean> listImgBean = new ArrayList<>();
            List<UserViewInfo> viewInfos = new ArrayList<>();
                // surfacePlot is split on commas, so "a,b,c" gives three paths. Each path becomes
                // both an ImgBean for the grid and a UserViewInfo for the preview.
                List<String> path = Arrays.asList(item.getSurfacePlot().split(","));
                for (int j = 0; j < path.size(); j++) {
                    ImgBean bean = new ImgBean();
                    bean.setPath(path.get(j));
                    listImgBean.add(bean);
                    viewInfos.add(new UserViewInfo(path.get(j)));
                }
                // imageAdapter is a shared field that is overwritten on every bind. The listener
                // below is attached right after creation, so each row's grid gets its own listener
                // and viewInfos list.
                imageAdapter = new LeftMenuAdapter(R.layout.grid_item_image, listImgBean);
                // The grid has three columns, and vertical scrolling is turned off so only the
                // outer list scrolls.
                GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3) {
                    @Override
                    public boolean canScrollVertically() {
                        //禁用RecyclerView的滑动
                        return false;
                    }
                };
                layoutManager.setOrientation(GridLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(imageAdapter);
            imageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // The position in this grid matches the index in viewInfos because both
                    // lists are filled in the same loop.
                    GPreviewBuilder.from(GameListsActivity.this)
                            .setData(viewInfos)
                            .setCurrentIndex(position)
                            .setSingleFling(false)//是否在黑屏区域点击返回
                            .setDrag(false)
                            .setType(GPreviewBuilder.IndicatorType.Dot)//指示器类型
                            .start();//启动
                }
            });
            }

        /**
         * Adds nothing to BaseViewHolder; it is the holder type the adapter is declared with.
         */
        class MyHoudle extends BaseViewHolder {

            public MyHoudle(View view) {
                super(view);

            }
        }
    }

    /**
     * Holds the grid adapter of whichever row was bound most recently.
     */
    private LeftMenuAdapter imageAdapter;

    /**
     * Binds each ImgBean to one grid_item_image cell of an article's thumbnail grid.
     */
    private class LeftMenuAdapter extends BaseQuickAdapter<ImgBean, LeftMenuAdapter.MyHoudle> {
        public LeftMenuAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(MyHoudle helper, ImgBean item) {
            // ic_eletric_fan is shown while the image loads and if loading fails.
            Glide.with(mContext)
                    .load(item.getPath())
                    .centerCrop()
                    .dontAnimate()
                    .placeholder(R.drawable.ic_eletric_fan)
                    .dontAnimate()
                    .error(R.drawable.ic_eletric_fan)
                    .into(helper.imageView);
            // Registering the image as a clickable child lets the grid's onItemChildClick fire
            // with that cell's position, which opens the preview at the same index.
            helper.addOnClickListener(R.id.grid_item_image_img);
        }

        class MyHoudle extends BaseViewHolder {
            ImageView imageView;

            public MyHoudle(View view) {
                super(view);
                // The image view is looked up once per holder, so convert can load into it
                // directly.
                imageView = (ImageView) view.findViewById(R.id.grid_item_image_img);
            }
        }
    }
}
