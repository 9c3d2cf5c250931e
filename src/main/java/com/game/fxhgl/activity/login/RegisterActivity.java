/*
 * Registration screen: initView shows an image code from the CodeUtils singleton and keeps its
 * text in code, and tapping the image replaces both. Submit checks phone, code, password length
 * and the agreement box in turn, then register posts phone and password. A successful reply stores
 * the phone under the "phone" preference and finishes, so LoginActivity's onResume can fill its
 * phone field with it. Failure or a network error only toasts and closes the progress dialog.
 */
package com.game.fxhgl.activity.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.fxhgl.R;
import com.game.fxhgl.utils.CodeUtils;
import com.game.fxhgl.utils.CommonUtils;
import com.game.library.activity.web.AgentWebActivity;
import com.game.library.base.BaseActivity;
import com.game.library.net.JsonGenericsSerializator;
import com.game.library.net.OkHttpUtils;
import com.game.library.net.callback.GenericsCallback;
import com.game.library.storge.LattePreference;
import com.game.library.utils.LoginBean;
import com.game.library.utils.StatusBarCompat;

import okhttp3.Call;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private EditText mPhone;
    private EditText mPassword;
    private EditText mYzm;
    private ImageView mBack;
    private Button mSubmit;
    /**
     * Text of the image code currently on screen; the submit check compares the typed code against
     * it.
     */
    private String code;
    private CheckBox mCheck;
    /**
     * Latest image produced by CodeUtils; it is replaced on each tap of the image.
     */
    private Bitmap bitmap;
    private TextView mYonghu, mYinsi;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("注册");
        StatusBarCompat.translucentStatusBar(this, true);
        mCheck = findViewById(R.id.check);
        mPhone = findViewById(R.id.phone);
        mYzm = findViewById(R.id.code);
        mPassword = findViewById(R.id.password);
        mSubmit = findViewById(R.id.submit);
        mSubmit.setOnClickListener(this);
        mYonghu = findViewById(R.id.yonghu);
        mYonghu.setOnClickListener(this);
        mYinsi = findViewById(R.id.yinsi);
        mYinsi.setOnClickListener(this);
        mBack=findViewById(R.id.back);
        mBack.setOnClickListener(this);
        final ImageView image = findViewById(R.id.image);
        // code is read right after each createBitmap call, and the two are always replaced
        // together, here and in the tap listener below.
        bitmap = CodeUtils.getInstance().createBitmap();
        code = CodeUtils.getInstance().getCode();
        image.setImageBitmap(bitmap);
        image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the image swaps in a new bitmap and code, so a code typed for the
                // previous image no longer passes.
                bitmap = CodeUtils.getInstance().createBitmap();
                code = CodeUtils.getInstance().getCode();
                image.setImageBitmap(bitmap);
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.submit:
                // Checks run in order and the first failure toasts and returns, so at most one
                // message shows and register is called only when every check passes.
                if (TextUtils.isEmpty(mPhone.getText().toString())) {
                    showToastC("请输入手机号");
                    return;
                }
                if (!CommonUtils.isMobile(mPhone.getText().toString())) {
                    showToastC("请输入正确手机号");
                    return;
                }

                if (TextUtils.isEmpty(mYzm.getText().toString())) {
                    showToastC("请输入验证码");
                    return;
                }
                // String.equals makes the match exact and case-sensitive; surrounding spaces in
                // the typed code make it fail.
                if (!code.equals(mYzm.getText().toString())) {
                    showToastC("验证码不正确");
                    return;
                }
                if (TextUtils.isEmpty(mPassword.getText().toString())) {
                    showToastC("请输入密码");
                    return;
                }
                // mPassword.length() counts the field's characters: "12345" is rejected, "123456"
                // passes.
                if (mPassword.length() < 6) {
                    showToastC("密码长度需大于6位");
                    return;
                }
                if (!mCheck.isChecked()) {
                    showToastC("请勾选协议");
                    return;
                }
                register(mPhone.getText().toString(), mPassword.getText().toString());
                break;
            case R.id.yonghu:
                startActivity(new Intent(mContext, AgentWebActivity.class)
                        .putExtra("url", "https://docs.example/fxhgl_agreement.html")
                        .putExtra("title", "用户协议"));
                break;
            case R.id.yinsi:
                startActivity(new Intent(mContext, AgentWebActivity.class)
                        .putExtra("url", "https://docs.example/fxhgl_policy.html")
                        .putExtra("title", "隐私政策"));
                break;

        }
    }

    private void register(final String userTel,
                          final String password) {
        // Each callback branch below calls dismisProgress, so the dialog opened here always
        // closes.
        showProgress("注册中...");
        OkHttpUtils
                .post()
                .url("https://203.0.113.10:8888/userRegister/reg")
                .addParams("phone", userTel)
                .addParams("password", password)
                .addParams("type", "fxhgl")

                .build()
                .execute(new GenericsCallback<LoginBean>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Logs the exception with tag "zjy" before the user-facing toast.
                        Log.e("zjy", "onError: ====" + e);
                        showToastC("网络异常");
                        dismisProgress();
                    }

                    @Override
                    public void onResponse(LoginBean response, int id) {
                        // Same success test as login: non-null response, code 0 and non-null data.
                        if (null != response && 0 == response.getCode() && null != response.getData()) {
                            // The phone field's current text goes under "phone", the key
                            // LoginActivity reads in initView and onResume.
                            LattePreference.addCustomAppProfile("phone", mPhone.getText().toString());
                            dismisProgress();
                            showToastC("注册成功");
                            // Closing returns to the screen that opened this one, where the stored
                            // phone is picked up.
                            finish();
                        } else {
                            showToastC("注册失败");
                            dismisProgress();
                        }
                    }
                });
    }
}
