/*
 * Drives the profile tab: it shows the stored avatar and name, and routes each row tap through one
 * onClick switch. The avatar and name are read from Hawk storage when the view is built and again
 * in every onResume, so changes made on other screens appear on return. Each click rereads the
 * login flag from Hawk. Settings, the personal page and feedback open only when that flag is
 * non-empty, and otherwise go to LoginActivity. The phone row asks for CALL_PHONE and then
 * confirms before dialling; other rows open the privacy page, About, the app-store listing or a
 * timed clean-up notice.
 */
package com.game.fxhgl.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.game.fxhgl.R;
import com.game.fxhgl.activity.login.LoginActivity;
import com.game.fxhgl.activity.me.AboutUsActivity;
import com.game.fxhgl.activity.me.FeedBackActivity;
import com.game.fxhgl.activity.me.PersonalActivity;
import com.game.fxhgl.activity.me.SettingActivity;
import com.game.library.activity.web.AgentWebActivity;
import com.game.library.base.BaseFragment;
import com.game.library.utils.PhoneUtils;
import com.game.library.utils.dialog.CommonDialog;
import com.orhanobut.hawk.Hawk;
import com.qw.soul.permission.SoulPermission;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 *
 * 我的Frg
 */
public class FragmentMe extends BaseFragment implements View.OnClickListener {
    private TextView       mPhone;
    private LinearLayout   mWdsc;
    private LinearLayout   mWdss;
    private LinearLayout   mGuli;
    private ImageView      mHomeSetting;
    private LinearLayout   mWdqd;
    private LinearLayout   mQingli;
    private LinearLayout   mWdhd;
    private LinearLayout   mFeekback;
    private LinearLayout   mGengxin;
    private LinearLayout   mAbout;
    private LinearLayout   mInfo;
    /**
     * Refreshed from the "already_login_games" key at the start of every click. An empty value is
     * treated as logged out.
     */
    private String         mLoginStatus;
    private String         isLoginStatus;
    private CircleImageView mActivityMeHeadimg;
    private TextView mActivityMeName;
    private RelativeLayout mActivityMeLayout;

    /**
     * The title argument is ignored and the bundle stays empty.
     */
    public static Fragment newInstance(String title) {
        Bundle bundle = new Bundle();
        FragmentMe fragment = new FragmentMe();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        super.initData();

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_fragment_me;
    }
    @Override
    protected void initWidget(View root) {
         super.initWidget(root);
          initView(root);
    }
    /**
     * Every clickable row uses this fragment as its listener, so what a tap does depends only on
     * the view id handled in onClick.
     */
    public void initView(View root) {
        mHomeSetting = (ImageView) root.findViewById(R.id.home_setting);
        mHomeSetting.setOnClickListener(this);
        mPhone = (TextView) root.findViewById(R.id.phone);
        mPhone.setOnClickListener(this);
        mActivityMeHeadimg = root.findViewById(R.id.activity_me_headimg);
        mActivityMeName = root.findViewById(R.id.activity_me_name);
        mActivityMeLayout = root.findViewById(R.id.activity_me_layout);
        mActivityMeLayout.setOnClickListener(this);
        mFeekback = root.findViewById(R.id.feekback);
        mFeekback.setOnClickListener(this);
        mQingli = root.findViewById(R.id.qingli);
        mQingli.setOnClickListener(this);
        mWdhd = root.findViewById(R.id.wdhd);
        mWdhd.setOnClickListener(this);
        mWdss = root.findViewById(R.id.mysaishi);
        mWdss.setOnClickListener(this);
        mWdsc = root.findViewById(R.id.wodesaicheng);
        mWdsc.setOnClickListener(this);
        mAbout = root.findViewById(R.id.about);
        mAbout.setOnClickListener(this);
        //初始化数据
        Glide.with(mContext).load(Hawk.get("game_headimg") + "").skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)//磁盘缓存
                .priority(Priority.HIGH)//优先级
                .placeholder(R.drawable.headimg)//设置默认显示的背景图片
                .error(R.drawable.headimg)
                .into(mActivityMeHeadimg);
        // With no stored name, as when logged out, the name is left blank.
        mActivityMeName.setText(Hawk.get("game_name", ""));

    }

    @Override
    public void onClick(View v) {
        // Rereading the flag on each click means a login or logout on another screen takes effect
        // without recreating the fragment.
        mLoginStatus=Hawk.get("already_login_games","");
        switch (v.getId()){
            case R.id.home_setting:
                if (TextUtils.isEmpty(mLoginStatus)) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }else{startActivity(new Intent(mContext, SettingActivity.class));}

                break;
            case R.id.mysaishi:
                // Opens the web activity with a fixed privacy-policy page and a "隐私协议" title.
                startActivity(new Intent(mContext, AgentWebActivity.class).putExtra("url", "https://policy.example/fxhgl_policy.html").putExtra("title","隐私协议"));
                break;
            // These two ids share one branch, so both open PersonalActivity when logged in.
            case R.id.wodesaicheng:
            case R.id.activity_me_layout:
                if (TextUtils.isEmpty(mLoginStatus)) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }else{startActivity(new Intent(mContext, PersonalActivity.class));}
                break;
            case R.id.feekback:
                if (TextUtils.isEmpty(mLoginStatus)) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }else{startActivity(new Intent(mContext, FeedBackActivity.class));}
                break;
            case R.id.phone:
                // b is true only when CALL_PHONE is granted. The number dialled is whatever text
                // the phone TextView currently shows.
                rxPermissions.request(Manifest.permission.CALL_PHONE).subscribe(b -> {
                    if (b) {
                        callPhone(mPhone.getText().toString());
                    } else {
                        //玩家拒绝授权  //弹出dialog提示玩家
                        new CommonDialog.Builder(((Activity) mContext))
                                .setTitle("提示")
                                .setMessage("缺少拨打电话权限，请前往设置－>权限管理，打开权限。")
                                .setCanceledOnTouchOutside(false)
                                .setPositiveButton("去设置", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Sends the user to the system permission settings,
                                        // because a denied request cannot be re-granted from here.
                                        SoulPermission.getInstance().goPermissionSettings();
                                    }
                                })
                                .setNegativeButton("取消", null).show(false);
                    }
                });
                break;
            case R.id.about:
                startActivity(new Intent(mContext,AboutUsActivity.class));
                break;
            case R.id.qingli:
                // The progress dialog stays up for 2000 ms. A main-looper Handler then shows the
                // success toast and dismisses the dialog.
                showProgress("清理中");
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showToastC("清理成功");
                        dismisProgress();
                    }
                }, 2000);
                break;
            case R.id.wdhd:
                try {
                    //跳转到应用市场页面
                    String url = "market://details?id=" + mContext.getPackageName();
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // FLAG_ACTIVITY_NEW_TASK lets the store app open in its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {

                    // startActivity throws when no installed app handles the market scheme. That
                    // exception is caught here and only printed, so nothing changes on screen.
                    e.printStackTrace();

                }
                break;
            default:
                break;

        }

    }
    /**
     * 打电话
     * @param phone 拨打电话
     */
    private void callPhone(final String phone) {
        // Nothing is dialled until the user presses "拨打"; cancelling just closes the dialog.
        new CommonDialog.Builder(getActivity())
                .setTitle("提示")
                .setMessage("是否拨打客服电话" + phone + "?")
                .setCanceledOnTouchOutside(false)
                .setPositiveButton("拨打", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PhoneUtils.call(phone);
                    }
                })
                .setNegativeButton("取消", null).show(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Appending "" turns a missing avatar value into the string "null" rather than a null
        // model, so Glide falls back to the headimg error drawable. Reloading here picks up a new
        // avatar or name after returning from another screen.
        Glide.with(mContext).load(Hawk.get("game_headimg") + "").skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)//磁盘缓存
                .priority(Priority.HIGH)//优先级
                .placeholder(R.drawable.headimg)//设置默认显示的背景图片
                .error(R.drawable.headimg)
                .into(mActivityMeHeadimg);
        mActivityMeName.setText(Hawk.get("game_name", ""));

    }
}
