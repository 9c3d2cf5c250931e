/*
 * Offers two actions: opening ZhuxiaoActivity, or logging out by deleting the stored login keys
 * and closing this screen.
 */
package com.game.fxhgl.activity.me;

import android.content.Intent;
import android.view.View;

import com.game.fxhgl.R;
import com.game.library.base.BaseActivity;
import com.orhanobut.hawk.Hawk;

/**
 * 设置界面: account cancellation and logout.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("设置");
        findViewById(R.id.setting_zhuxiao).setOnClickListener(this);
        findViewById(R.id.setting_logout).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_zhuxiao:
                startActivity(new Intent(mContext, ZhuxiaoActivity.class));
                break;
            case R.id.setting_logout:
                // Removing the login marker is what the other screens check.
                Hawk.delete("already_login_games");
                // game_phone, game_headimg and game_name are the values PersonalActivity displays.
                // Once they are deleted, that screen shows its empty defaults.
                Hawk.delete("game_phone");
                Hawk.delete("userId");
                Hawk.delete("game_headimg");
                Hawk.delete("game_name");
                showToastC("退出成功");
                // finish closes only this screen. Nothing here refreshes the screens below it.
                finish();
                break;
        }
    }
}
