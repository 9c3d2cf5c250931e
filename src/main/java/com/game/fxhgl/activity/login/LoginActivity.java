/*
 * Login screen: initView wires the views and pre-fills the phone field from the "phone"
 * preference, and onClick routes each tap. Submit runs local checks and then loginmobile, which
 * posts the credentials and waits for a LoginBean. A successful reply copies user fields into
 * Hawk, opens MainActivity and closes this screen. Registration writes "phone" on success, and
 * onResume copies a changed value into the field when the user comes back.
 */
package com.game.fxhgl.activity.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.fxhgl.MainActivity;
import com.game.fxhgl.R;
import com.game.fxhgl.utils.CommonUtils;
import com.game.library.activity.web.AgentWebActivity;
import com.game.library.base.BaseActivity;
import com.game.library.net.JsonGenericsSerializator;
import com.game.library.net.OkHttpUtils;
import com.game.library.net.callback.GenericsCallback;
import com.game.library.storge.LattePreference;
import com.game.library.utils.LoginBean;
import com.game.library.utils.StatusBarCompat;
import com.orhanobut.hawk.Hawk;

import okhttp3.Call;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText mPhone;
    private EditText mPassword;
    private Button mSubmit;
    /**
     * Last phone value read from the "phone" preference; onResume compares against it to tell
     * whether registration stored a new one.
     */
    private String phone;
    private CheckBox mCheck;
    private ImageView mBack;
    private TextView mReg, mYonghu, mYinsi;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_login_new;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("登录");
        StatusBarCompat.translucentStatusBar(this, true);
        // RegisterActivity writes this key after a successful registration.
        phone = LattePreference.getCustomAppProfile("phone");
        mCheck = findViewById(R.id.check);
        mBack=findViewById(R.id.back);
        mBack.setOnClickListener(this);
        mReg = findViewById(R.id.reg);
        mReg.setOnClickListener(this);
        mSubmit = findViewById(R.id.submit);

        mPhone = findViewById(R.id.phone);
        mPassword = findViewById(R.id.password);
        mPhone.setText(phone);
        mSubmit.setOnClickListener(this);
        mYonghu = findViewById(R.id.yonghu);
        mYonghu.setOnClickListener(this);
        mYinsi = findViewById(R.id.yinsi);
        mYinsi.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }


    //登录接口
    private void loginmobile(final String userTel,
                             final String password) {
        // Every callback branch below calls dismisProgress, so the dialog opened here is closed on
        // error, on failure and on success.
        showProgress("登录中...");
        OkHttpUtils
                .post()
                .url("https://203.0.113.10:8888/userRegister/login")
                .addParams("phone", userTel)
                .addParams("password", password)
                .addParams("type", "fxhgl")
                .build()
                .execute(new GenericsCallback<LoginBean>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToastC("网络异常");
                        dismisProgress();
                    }

                    @Override
                    public void onResponse(LoginBean response, int id) {

                        // Success needs a non-null response, code 0 and non-null data; any other
                        // combination, such as code 0 with null data, falls to the failure toast.
                        if (null != response && 0 == response.getCode() && null != response.getData()) {
                            Hawk.put("game_phone",response.getData().getPhone());
                            // The id is turned into a String by concatenation, so an id of 42 is
                            // stored as "42".
                            Hawk.put("userId", response.getData().getId() + "");
                            Hawk.put("game_headimg",response.getData().getHeadimg());
                            Hawk.put("game_name",response.getData().getName());
                            // A flag value of "1" is written beside the user fields on every
                            // successful login.
                            Hawk.put("already_login_games", "1");
                            dismisProgress();
                            Intent intent = new Intent(mContext, MainActivity.class);
                            startActivity(intent);
                            // Finishing removes this screen from the back stack, so pressing back
                            // in MainActivity does not land on the login form again.
                            finish();
                        } else {
                            showToastC("登录失败");
                            dismisProgress();
                        }

                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.submit:
                // Checks run in order: empty phone, phone format, empty password, agreement box;
                // the first failure toasts and returns, so only one message shows and no request
                // is sent.
                if (TextUtils.isEmpty(mPhone.getText().toString())) {
                    showToastC("请输入手机号");
                    return;
                }
                if (!CommonUtils.isMobile(mPhone.getText().toString())) {
                    showToastC("请输入正确手机号");
                    return;
                }

                if (TextUtils.isEmpty(mPassword.getText().toString())) {
                    showToastC("请输入密码");
                    return;
                }
                if (!mCheck.isChecked()) {
                    showToastC("请勾选协议");
                    return;
                }
                loginmobile(mPhone.getText().toString(), mPassword.getText().toString());
                break;
            case R.id.reg:
                // On success RegisterActivity stores the phone and finishes, which brings the user
                // back here through onResume.
                startActivity(new Intent(mContext, RegisterActivity.class));
                break;
            case R.id.yonghu:
                // AgentWebActivity receives the page through the "url" extra and its heading
                // through the "title" extra.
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

    @Override
    protected void onResume() {
        super.onResume();
        // Only a phone newly stored by registration replaces what the user has typed.
        String saved = LattePreference.getCustomAppProfile("phone");
        // TextUtils.equals treats two nulls as equal, so with nothing stored, or on the first
        // resume right after initView, the field is left alone.
        if (!TextUtils.equals(saved, phone)) {
            phone = saved;
            mPhone.setText(phone);
        }
    }
}
