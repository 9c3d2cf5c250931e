/*
 * Gives every screen a shared frame. onCreate sets up Hawk and the permission, preference and
 * phone helpers, then puts base_activity in place and inflates the subclass layout into
 * base_content before any subclass hook runs. Because of this order, subclasses can find their
 * views in initView, and LattePreference and PhoneUtils are ready before screen code uses them. It
 * also provides one reusable progress dialog and short toasts.
 */
package com.game.library.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.game.fxhgl.R;
import com.game.library.storge.LattePreference;
import com.game.library.utils.PhoneUtils;
import com.orhanobut.hawk.Hawk;
import com.qw.soul.permission.SoulPermission;

/**
 * Screen with a title bar (back button and title) above the content layout of the subclass.
 * initView and then initData run at the end of onCreate.
 */
public abstract class BaseActivity extends FragmentActivity {
    protected Context mContext;
    protected TextView mTitle;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Hawk is built once per process, and later activities reuse the built storage.
        if (!Hawk.isBuilt()) {
            Hawk.init(getApplicationContext()).build();
        }
        SoulPermission.init(getApplicationContext());
        LattePreference.init(getApplicationContext());
        PhoneUtils.init(getApplicationContext());
        setContentView(R.layout.base_activity);
        mTitle = findViewById(R.id.base_title);
        findViewById(R.id.base_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // With attachToRoot set to true, the inflated layout goes straight into base_content, so
        // findViewById on the activity reaches its views.
        getLayoutInflater().inflate(getContentLayoutId(), (ViewGroup) findViewById(R.id.base_content), true);
        initView();
        initData();
    }

    protected abstract int getContentLayoutId();

    protected void initView() {
    }

    protected void initData() {
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    protected void hideTitleBar() {
        findViewById(R.id.base_title_bar).setVisibility(View.GONE);
    }

    public void showProgress(String message) {
        // The dialog is created on first use and then reused, and setMessage replaces its text on
        // each call.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }

    public void dismisProgress() {
        // These checks make a call with nothing showing, or a repeated call, have no effect.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void showToastC(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
