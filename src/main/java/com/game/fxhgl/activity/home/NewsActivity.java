/*
 * Shows the messages screen. The layout comes from getContentLayoutId, initView only sets the
 * title, and no data is requested.
 */
package com.game.fxhgl.activity.home;

import android.view.View;

import com.game.fxhgl.R;
import com.game.library.base.BaseActivity;

public class NewsActivity extends BaseActivity implements View.OnClickListener {


    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_news;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("消息");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {


        }
    }
}
