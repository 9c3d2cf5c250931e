/*
 * Shows the profile values that login stored in Hawk, reading them once when the screen is built.
 */
package com.game.fxhgl.activity.me;

import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.game.fxhgl.R;
import com.game.library.base.BaseActivity;
import com.orhanobut.hawk.Hawk;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 个人信息: avatar, name and phone as stored at login.
 */
public class PersonalActivity extends BaseActivity {

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_personal;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("个人信息");
        CircleImageView headimg = findViewById(R.id.personal_headimg);
        // Glide shows the bundled headimg drawable while loading and when the load fails. Each
        // Hawk.get falls back to "" for a missing key, so after logout the name and phone appear
        // blank.
        Glide.with(mContext)
                .load(Hawk.get("game_headimg", ""))
                .placeholder(R.drawable.headimg)
                .error(R.drawable.headimg)
                .into(headimg);
        ((TextView) findViewById(R.id.personal_name)).setText(Hawk.get("game_name", ""));
        ((TextView) findViewById(R.id.personal_phone)).setText(Hawk.get("game_phone", ""));
    }

    @Override
    protected void initData() {

    }
}
