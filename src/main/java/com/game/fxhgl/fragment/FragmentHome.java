/*
 * Builds the home tab: a looping carousel of three banners, two news lists filled from a remote
 * JSON feed, and shortcut buttons that open list, category and news screens. initWidget binds the
 * views, sets the pull-to-refresh header, configures both RecyclerViews as single-column grids,
 * builds the carousel and then fires both list requests. A pull-to-refresh repeats the two
 * requests. When a request succeeds with non-null data, it builds a fresh HomeAdapter for its list
 * and reveals that list's container, mAaa or mBbb, while success and error both end the refresh
 * animation. Tapping an item passes its DataBean to NewsInfoActivity as the "bean" extra.
 */
package com.game.fxhgl.fragment;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.game.fxhgl.R;
import com.game.fxhgl.activity.home.GameListsActivity;
import com.game.fxhgl.activity.home.InfoShequActivity;
import com.game.fxhgl.activity.home.NewsActivity;
import com.game.fxhgl.activity.home.NewsInfoActivity;
import com.game.fxhgl.activity.home.NewsListActivity;
import com.game.fxhgl.bean.YaowenBeans;
import com.game.fxhgl.utils.CommonUtils;
import com.game.library.base.BaseFragment;
import com.game.library.net.JsonGenericsSerializator;
import com.game.library.net.OkHttpUtils;
import com.game.library.net.callback.GenericsCallback;
import com.game.library.utils.ConmonUtil;
import com.game.library.utils.MyGallyPageTransformer;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class FragmentHome extends BaseFragment implements View.OnClickListener {
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mFragmentHomeList1,mFragmentHomeList2;
    /**
     * Drawable ids for the carousel, filled by initViewPager and shared with MyViewpagerAdapter.
     */
    private List<Integer> images = new ArrayList<>();
    private ViewPager vp;
    private TextView mSeeMore1;
    private TextView mSeeMore2;
    private ImageView mQiandao;
    private TextView mOne;
    private TextView mThree;
    private TextView mTwo;
    private TextView mFour;
    private TextView mFive;
    /**
     * Containers of the two news lists, made visible only once their request returns data.
     */
    private RelativeLayout mAaa;
    private RelativeLayout mBbb;

    public static FragmentHome newInstance(String id) {
        FragmentHome fragment = new FragmentHome();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initWidget(View view) {
        super.initWidget(view);
        mAaa = (RelativeLayout) view.findViewById(R.id.aaa);
        mBbb = (RelativeLayout) view.findViewById(R.id.bbb);
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        mQiandao = (ImageView) view.findViewById(R.id.qiandao);
        mQiandao.setOnClickListener(this);
        mRefreshLayout.setPrimaryColors(Color.parseColor("#28c7b2"));
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        mRefreshLayout.setHeaderHeight(80);
        mFragmentHomeList1 = (RecyclerView) view.findViewById(R.id.fragment_home_list1);
        // A span count of 1 makes each grid behave as a plain vertical list.
        mFragmentHomeList1.setLayoutManager(new GridLayoutManager(mContext, 1));
        mFragmentHomeList1.setItemAnimator(new DefaultItemAnimator());
        mFragmentHomeList1.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // With nested scrolling off, each list does not scroll on its own and scrolling is left to
        // its parent.
        mFragmentHomeList1.setNestedScrollingEnabled(false);
        mFragmentHomeList2 = (RecyclerView) view.findViewById(R.id.fragment_home_list2);
        mFragmentHomeList2.setLayoutManager(new GridLayoutManager(mContext, 1));
        mFragmentHomeList2.setItemAnimator(new DefaultItemAnimator());
        mFragmentHomeList2.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mFragmentHomeList2.setNestedScrollingEnabled(false);
        mSeeMore1 = (TextView) view.findViewById(R.id.seeMore1);
        mSeeMore1.setOnClickListener(this);
        mSeeMore2 = (TextView) view.findViewById(R.id.seeMore2);
        mSeeMore2.setOnClickListener(this);
        mOne = (TextView) view.findViewById(R.id.one);
        mOne.setOnClickListener(this);
        mThree = (TextView) view.findViewById(R.id.three);
        mThree.setOnClickListener(this);
        mTwo = (TextView) view.findViewById(R.id.two);
        mTwo.setOnClickListener(this);
        mFour = (TextView) view.findViewById(R.id.four);
        mFour.setOnClickListener(this);
        mFive = (TextView) view.findViewById(R.id.five);
        mFive.setOnClickListener(this);
        // Both requests end the refresh, so the header closes when the first of them completes,
        // even if the other is still running.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                requestList1(1);
                requestList2(1);
            }
        });
        initViewPager(view);
        // Initial load uses type 1, so each request shows the progress dialog.
        requestList1(1);
        requestList2(1);
    }

    /**
     * Type 1 shows and later hides the progress dialog, and other values load silently. When
     * offline it toasts, ends the refresh and returns before any request.
     */
    private void requestList1(final int type) {
        if (ConmonUtil.isConnected(mContext)) {
            if (type == 1) {
                showProgress("查询中...");
            }
        } else {
            showToastC("网络无链接,请稍后在试");
            mRefreshLayout.finishRefresh();
            return;
        }
        // Asks for the first page of 8 items across the comma-separated category ids, which are
        // the same list that seeMore1 passes on.
        OkHttpUtils.get().url("http://news.17173.com/data/content/list.json?pageNo=1&pageSize=8&categoryIds=10019,10152,10149,10161,256791,258456,260918,23041,213329,161512,10307,259192").build().execute(new GenericsCallback<YaowenBeans>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("TAG", "onError: ====" + e);
                mRefreshLayout.finishRefresh();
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
                // Null data leaves the current adapter and mAaa untouched, so a failed reload
                // keeps the list already shown.
                if (response.getData() != null) {
                    setAdapter1(response);
                    mAaa.setVisibility(View.VISIBLE);
                    Log.e("FragmentHome", "onResponse: =====" + new Gson().toJson(response));
                }
            }
        });
    }
    /**
     * 设置适配器
     */
    private void setAdapter1(YaowenBeans bean) {
        // Each response builds a new adapter that replaces the old one, rather than updating its
        // data.
        HomeAdapter homeAdapter = new HomeAdapter(R.layout.yaowen_items, bean.getData());
        homeAdapter.openLoadAnimation();
        mFragmentHomeList1.setAdapter(homeAdapter);
        homeAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
        // Clicks arrive as child clicks because convert registers R.id.layout.
        homeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes this adapter's own data, which is the list handed to the
                // constructor above.
                startActivity(new Intent(mContext, NewsInfoActivity.class)
                        .putExtra("bean", homeAdapter.getData().get(position)));
            }
        });
    }

    /**
     * Same flow as requestList1, but asks for 10 items from a single category id and fills the
     * second list and mBbb.
     */
    private void requestList2(final int type) {
        if (ConmonUtil.isConnected(mContext)) {
            if (type == 1) {
                showProgress("查询中...");
            }
        } else {
            showToastC("网络无链接,请稍后在试");
            mRefreshLayout.finishRefresh();
            return;
        }
        OkHttpUtils.get().url("http://news.17173.com/data/content/list.json?pageNo=1&pageSize=10&categoryIds=23041").build().execute(new GenericsCallback<YaowenBeans>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("TAG", "onError: ====" + e);
                mRefreshLayout.finishRefresh();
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
                if (response.getData() != null) {
                    setAdapter2(response);
                    mBbb.setVisibility(View.VISIBLE);
                    Log.e("FragmentHome", "onResponse: =====" + new Gson().toJson(response));
                }
            }
        });
    }
    /**
     * 设置适配器
     */
    private void setAdapter2(YaowenBeans bean) {
        HomeAdapter homeAdapter = new HomeAdapter(R.layout.yaowen_items, bean.getData());
        homeAdapter.openLoadAnimation();
        mFragmentHomeList2.setAdapter(homeAdapter);
        homeAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                return false;
            }
        });
        homeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                startActivity(new Intent(mContext, NewsInfoActivity.class)
                        .putExtra("bean", homeAdapter.getData().get(position)));
            }
        });
    }

    private void initViewPager(View view) {
        vp = (ViewPager) view.findViewById(R.id.vp);
        // Clearing first keeps repeated calls from stacking duplicate banners.
        images.clear();
        images.add(R.drawable.banner3);
        images.add(R.drawable.banner2);
        images.add(R.drawable.banner1);
        //Setting off screen cache limit
        vp.setOffscreenPageLimit(3);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        //Pager takes four fifths of the screen width
        int width = (int) (metrics.widthPixels * 4f / 5f);
        ViewGroup.LayoutParams layoutParams = vp.getLayoutParams();

        // When the view has no params yet, new ones take the computed width and match the parent's
        // height. Otherwise only the width is changed.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            layoutParams.width = width;
        }

        vp.setLayoutParams(layoutParams);
        vp.setPageMargin(getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin));
        //Gallery-style page transformer
        vp.setPageTransformer(true, new MyGallyPageTransformer());
        //Set the adapter
        vp.setAdapter(new MyViewpagerAdapter(images));
        //Start away from zero so the pager can also be swiped backwards
        vp.setCurrentItem(2000);
    }

    /**
     * Pretends to have Integer.MAX_VALUE pages and maps every position onto the three images with
     * position % size, so the carousel appears endless.
     */
    class MyViewpagerAdapter extends PagerAdapter {
        private List<Integer> images;

        public MyViewpagerAdapter(List<Integer> images) {
            this.images = images;
        }

        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Works because instantiateItem returns the very ImageView it adds to the container.
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            final ImageView view = new ImageView(getActivity());
            // Decodes the banner bitmap and wraps it in a drawable with rounded corners, which
            // replaces the plain resource set on the next line.
            RoundedBitmapDrawable rounded = RoundedBitmapDrawableFactory.create(getResources(), BitmapFactory.decodeResource(getResources(), images.get(position % images.size())));
            view.setImageResource(images.get(position % images.size()));
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            // The radius is 30 pixels of the bitmap, not a dp value.
            rounded.setCornerRadius(30);
            view.setImageDrawable(rounded);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the same modulo as the image, so a tap opens the item matching the
                    // banner shown. For example, position 2000 gives 2 and the third id, and
                    // position 2001 gives 0 and the first.
                    if ((position % images.size()) == 0) {
                        startActivity(new Intent(mContext, InfoShequActivity.class)
                                .putExtra("id", "1394858358959247361"));

                    } else if ((position % images.size()) == 1) {
                        startActivity(new Intent(mContext, InfoShequActivity.class)
                                .putExtra("id", "1392312344163389441"));

                    } else if ((position % images.size()) == 2) {
                        startActivity(new Intent(mContext, InfoShequActivity.class)
                                .putExtra("id", "1394566705681797121"));

                    }
                }
            });
            // The view must be added here, because the pager removes exactly this object again in
            // destroyItem.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each see-more button opens NewsListActivity with a comma-separated list of category
            // ids as "Pid". seeMore1 passes the same list as requestList1, and seeMore2 passes six
            // ids.
            case R.id.seeMore1:
                startActivity(new Intent(mContext, NewsListActivity.class).putExtra("Pid", "10019,10152,10149,10161,256791,258456,260918,23041,213329,161512,10307,259192"));
                break;
            case R.id.seeMore2:
                startActivity(new Intent(mContext, NewsListActivity.class).putExtra("Pid", "258456,260918,23041,213329,161512,10307"));
                break;
            case R.id.one:
                startActivity(new Intent(mContext, GameListsActivity.class).putExtra("type", "lol"));

                break;
            case R.id.two:
                startActivity(new Intent(mContext, GameListsActivity.class).putExtra("type", "dota"));
                break;
            case R.id.three:
                startActivity(new Intent(mContext, GameListsActivity.class).putExtra("type", "kog"));
                break;
            case R.id.four:
                startActivity(new Intent(mContext, GameListsActivity.class).putExtra("type", "csgo"));
                break;
            case R.id.five:
                // Unlike the four fixed types above, this button passes its own current label text
                // as the type.
                startActivity(new Intent(mContext, GameListsActivity.class).putExtra("type", mFive.getText().toString()));
                break;
            case R.id.qiandao:
                startActivity(new Intent(mContext, NewsActivity.class));
                break;
        }

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_fragment_home;
    }
    /**
     * Uses MyHoudle as the holder type so that convert can reach the cached image view directly.
     */
    private class HomeAdapter extends BaseItemDraggableAdapter<YaowenBeans.DataBean, HomeAdapter.MyHoudle> {

        public HomeAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(MyHoudle helper, YaowenBeans.DataBean item) {
            // Registering R.id.layout is what routes item taps to the child-click listeners set in
            // setAdapter1 and setAdapter2.
            helper.addOnClickListener(R.id.layout);
            // Removes every occurrence of the literal "17173" from the title before showing it.
            helper.setText(R.id.title, item.getTitle().replace("17173", ""));
            helper.setText(R.id.time, CommonUtils.longtoDate(item.getPublishTime()));
            Glide.with(mContext).load("https:" + item.getContentFirstImg()).placeholder(R.drawable.ic_eletric_fan).error(R.drawable.ic_eletric_fan).into(helper.mImage);
        }

        class MyHoudle extends BaseViewHolder {

            ImageView mImage;

            public MyHoudle(View view) {
                super(view);
                // The image view is looked up once per holder, so convert can load into it without
                // searching again.
                mImage = (ImageView) view.findViewById(R.id.image);
            }
        }
    }
}
