// Stand-in for youth banner 1.4's Banner: image pages in a ViewPager that turn every delay, with titles and dots; only the members this app calls.
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {

    private final ViewPager mPager;
    private final TextView mTitleView;
    private final LinearLayout mIndicator;
    private int mBannerStyle;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private List<ImageView> mPages = new ArrayList<>();
    private ImageLoader mImageLoader;
    private List<?> mImages = new ArrayList<>();
    private List<String> mTitles = new ArrayList<>();
    private int mDelayTime = 2000;
    private OnBannerListener mListener;

    /**
     * Touching the banner does not pause the turning in this stub. The library stops auto play on
     * touch down and restarts it on release.
     */
    private final Runnable mTurn = new Runnable() {
        @Override
        public void run() {
            // After the last page this goes back to page 0, scrolling back across every page. The
            // library loops straight on by padding the pager with an extra page at each end.
            mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mPages.size());
            mHandler.postDelayed(this, mDelayTime);
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(-1, -1));
        mTitleView = new TextView(context);
        mTitleView.setTextColor(Color.WHITE);
        mTitleView.setBackgroundColor(0x44000000);
        mTitleView.setSingleLine(true);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        mTitleView.setPadding(pad, pad / 2, pad, pad / 2);
        mTitleView.setVisibility(GONE);
        addView(mTitleView, new LayoutParams(-1, -2, Gravity.BOTTOM));
        mIndicator = new LinearLayout(context);
        addView(mIndicator, new LayoutParams(-2, -2, Gravity.BOTTOM));
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle(position);
                showDot(position);
            }
        });
    }

    /** Styles 1 and 5 draw a dot per page, marking the current one; 5 puts them at the end of the title strip. */
    public Banner setBannerStyle(int bannerStyle) {
        mBannerStyle = bannerStyle;
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    public Banner setImages(List<?> imageUrls) {
        mImages = imageUrls;
        return this;
    }

    public Banner setBannerTitles(List<String> titles) {
        mTitles = titles;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        mDelayTime = delayTime;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        mListener = listener;
        return this;
    }

    /** Builds one page per image (tapping one reports its position) and starts turning them. */
    public Banner start() {
        mHandler.removeCallbacks(mTurn);
        final List<ImageView> pages = new ArrayList<>();
        for (int i = 0; i < mImages.size(); i++) {
            ImageView page = new ImageView(getContext());
            page.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final int position = i;
            page.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.OnBannerClick(position);
                }
            });
            mImageLoader.displayImage(getContext(), mImages.get(i), page);
            pages.add(page);
        }
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        mPages = pages;
        mIndicator.removeAllViews();
        // Only styles 1 and 5 get dots here. The library's number styles (2 and 3) and the dots
        // under the title in style 4 draw nothing in this stub.
        if (mBannerStyle == 1 || mBannerStyle == 5) {
            int size = (int) (8 * getResources().getDisplayMetrics().density);
            for (int i = 0; i < pages.size(); i++) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                lp.setMargins(size / 2, size, size / 2, size);
                mIndicator.addView(new View(getContext()), lp);
            }
            ((LayoutParams) mIndicator.getLayoutParams()).gravity = Gravity.BOTTOM
                    | (mBannerStyle == 5 ? Gravity.END : Gravity.CENTER_HORIZONTAL);
            mTitleView.setPaddingRelative(size, size / 2, mBannerStyle == 5 ? (pages.size() + 1) * 2 * size : size, size / 2);
        }
        showTitle(mPager.getCurrentItem());
        showDot(mPager.getCurrentItem());
        if (mPages.size() > 1) {
            mHandler.postDelayed(mTurn, mDelayTime);
        }
        return this;
    }

    private void showTitle(int position) {
        boolean has = position < mTitles.size();
        mTitleView.setVisibility(has ? VISIBLE : GONE);
        if (has) {
            mTitleView.setText(mTitles.get(position));
        }
    }

    private void showDot(int position) {
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? Color.WHITE : Color.DKGRAY);
            mIndicator.getChildAt(i).setBackground(dot);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mTurn);
        super.onDetachedFromWindow();
    }
}
