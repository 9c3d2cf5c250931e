// Stand-in for SmartRefreshLayout 1.x's SmartRefreshLayout, built on SwipeRefreshLayout: only the members this app calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

/**
 * Pulling down refreshes. Reaching the end of the content (its one child) by scrolling, or pulling up
 * there, loads more once until finishLoadMore().
 */
public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {

    // Qualified: SwipeRefreshLayout's own OnRefreshListener would shadow an import here.
    private com.scwang.smartrefresh.layout.listener.OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mEnableLoadMore = true;
    private boolean mLoading;
    private boolean mAtEnd;
    private float mDownY;
    private final int mTouchSlop;
    private View mContent;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContent = getChildAt(getChildCount() - 1);
        mContent.setOnScrollChangeListener((v, x, y, oldX, oldY) -> {
            boolean atEnd = !v.canScrollVertically(1) && v.canScrollVertically(-1);
            if (atEnd && !mAtEnd) {
                autoLoadMore();
            }
            mAtEnd = atEnd;
        });
    }

    /** A pull up with the content at its end loads more; a pull that SwipeRefreshLayout turns into a refresh refreshes at release. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mDownY - ev.getY() > mTouchSlop
                && !mContent.canScrollVertically(1)) {
            autoLoadMore();
        }
        boolean wasRefreshing = isRefreshing();
        boolean handled = super.dispatchTouchEvent(ev);
        if (!wasRefreshing && isRefreshing()) {
            autoRefresh();
        }
        return handled;
    }

    /** Shows the spinner and calls onRefresh, or with no listener ends by itself; a pull down ends here too. */
    public void autoRefresh() {
        setRefreshing(true);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        } else {
            postDelayed(this::finishRefresh, 1000);
        }
    }

    /** Calls onLoadMore when enabled and not already loading; a pull up at the end ends here too. */
    public void autoLoadMore() {
        if (mEnableLoadMore && !mLoading && mLoadMoreListener != null) {
            mLoading = true;
            mLoadMoreListener.onLoadMore(this);
        }
    }

    /** The spinner stands in for the header. */
    @Override
    public void setRefreshHeader(ClassicsHeader header) {
    }

    @Override
    public void setHeaderHeight(float heightDp) {
        setDistanceToTriggerSync((int) (heightDp * getResources().getDisplayMetrics().density));
    }

    /** The color is the spinner's background. */
    public void setPrimaryColors(int... colors) {
        setProgressBackgroundColorSchemeColor(colors[0]);
    }

    public void setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
    }

    @Override
    public void setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    @Override
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    @Override
    public void finishRefresh() {
        setRefreshing(false);
    }

    @Override
    public void finishLoadMore() {
        mLoading = false;
    }
}
