/*
 * Shows a fixed version line and two rows, each opening an agreement or policy page in
 * AgentWebActivity, the URL and heading passed as intent extras.
 */
package com.game.fxhgl.activity.me;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.fxhgl.R;
import com.game.library.activity.web.AgentWebActivity;
import com.game.library.base.BaseActivity;

/**
 * 关于我们界面
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout mMerchantWithR1;
    private RelativeLayout mMerchantWithR2;
    private TextView mActivityMerchantWithVersion;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initView() {
        super.initView();
        mMerchantWithR1 = findViewById(R.id.merchant_with_R1);
        mMerchantWithR1.setOnClickListener(this);
        mMerchantWithR2 = findViewById(R.id.merchant_with_R2);
        mMerchantWithR2.setOnClickListener(this);
        mActivityMerchantWithVersion = findViewById(R.id.activity_merchant_with_version);
        // The version text is a fixed string, not read from the installed package.
        mActivityMerchantWithVersion.setText("版本号：V 2.1");
    }

    @Override
    protected void initData() {
        // The title is set in initData, while the other screens set theirs in initView.
        setTitle("关于我们");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.merchant_with_R1://用户协议
                startActivity(new Intent(mContext, AgentWebActivity.class)
                        .putExtra("url", "https://docs.example/fxhgl_agreement.html")
                        .putExtra("title", "用户协议"));
                break;
            case R.id.merchant_with_R2://隐私政策
                startActivity(new Intent(mContext, AgentWebActivity.class)
                        .putExtra("url", "https://docs.example/fxhgl_policy.html")
                        .putExtra("title", "隐私协议"));
                break;
        }
    }
}
