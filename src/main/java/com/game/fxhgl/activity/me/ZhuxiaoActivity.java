/*
 * Shows an account-cancellation screen. On start it pops a centered notice dialog with four fixed
 * paragraphs of terms over a form holding a reason field, a live character counter and a contact
 * field. initView binds the views and attaches the text watcher, then opens the dialog. onClick
 * checks that both fields hold text, then shows progress for 2000 ms before toasting success and
 * closing the activity. The dialog's confirm button stores a "ShowPolicy" flag through
 * LattePreference before dismissing, while its cancel button only dismisses.
 */
package com.game.fxhgl.activity.me;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.game.fxhgl.R;
import com.game.library.base.BaseActivity;
import com.game.library.storge.LattePreference;
import com.game.library.tools.dialog.DialogUtils;

public class ZhuxiaoActivity extends BaseActivity implements View.OnClickListener{
    private EditText mActivityFeedbackEdit;
    /**
     * Counter label that afterTextChanged rewrites on every edit of the reason field.
     */
    private TextView mActivityFeedbackNumber;
    private LinearLayout mActivityFeedbackNumberLayout;
    private EditText mPhone;
    private Button mActivityFeedbackSumbit;

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("账号注销");
        mActivityFeedbackEdit = (EditText) findViewById(R.id.activity_feedback_edit);
        mPhone = (EditText) findViewById(R.id.phone);
        mActivityFeedbackNumber = (TextView) findViewById(R.id.activity_feedback_number);
        mActivityFeedbackNumberLayout = (LinearLayout) findViewById(R.id.activity_feedback_number_layout);
        mActivityFeedbackSumbit = (Button) findViewById(R.id.activity_feedback_sumbit);
        mActivityFeedbackSumbit.setOnClickListener(this);
        mActivityFeedbackEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against a fixed 100, e.g. 42 characters gives "42/100".
                // The check below runs on every change, so each edit at or past 100 characters
                // toasts again.
                mActivityFeedbackNumber.setText(s.length()+"/100");
                if(s.length()>=100){
                    showToastC("已达到最大输入字符！");
                }
            }
        });
        // Runs after every view is bound, so the dialog opens each time initView runs, on top of
        // the ready form.
        showPrivacyDailog();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_zhuxiao;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_feedback_sumbit:
                // The reason is checked before the contact, so when both are empty only the first
                // toast appears and the method returns before the progress dialog is shown.
                if (TextUtils.isEmpty(mActivityFeedbackEdit.getText().toString())){
                    showToastC("请输入内容！");
                    return;
                }
                if (TextUtils.isEmpty(mPhone.getText().toString())){
                    showToastC("请输入联系方式！");
                    return;
                }
                showProgress("提交中...");
                // No data leaves the screen here. The runnable is posted to the main looper so it
                // may touch views, and after 2000 ms it hides progress, toasts and finishes.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismisProgress();
                        showToastC("提交成功！");
                        finish();
                    }
                },2000);
                break;
                default:break;
        }
    }
    private void showPrivacyDailog(){
        // The dialog style comes from DialogUtils.
        final Dialog dialog = new Dialog(this, DialogUtils.getStyle());
        View dialogView= LayoutInflater.from(this).inflate(R.layout.zhuxiao_show, null);
        dialog.setContentView(dialogView);
        // Taps outside the dialog do not close it, so the two buttons below are how the user
        // dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        // These params are read after setContentView, which gives the view, inflated with no
        // parent, its layout params. Reading them before that call would return null. Width is 90%
        // of the screen, e.g. 1080 px gives 972 px.
        ViewGroup.LayoutParams layoutParams=dialogView.getLayoutParams();
        layoutParams.width=(int)(getResources().getDisplayMetrics().widthPixels*0.9);
        dialogView.setLayoutParams(layoutParams);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        TextView mPositive = (TextView) dialogView.findViewById(R.id.dialog_positive);
        TextView mCancle = (TextView) dialogView.findViewById(R.id.dialog_cancle);
        TextView mContent = (TextView) dialogView.findViewById(R.id.content);
        SpannableString intro=new SpannableString("首先，非常感谢的您选择! 我们非常抱歉给您带来不好的体验，关于销户操作，请您务必仔细阅读、充分理解协议中相关条款内容。");
        SpannableString reminder=new SpannableString("我们善意地提醒您，注销账户会影响您在此平台正常体验，也会给您的售后维权带来诸多不便，且注销当当账户后，您的个人信息我们将在前台系统中去除，并对其进行匿名化处理，使其在前台不被检索到，但应相关法律法规的相关规定，您账户注销前的一些记录需进行一定时间的保存，请您知晓并理解。");
        SpannableString loss=new SpannableString("注销当账户，您将无法再使用本账户，也无法找回您账户中及与账户中相关的任何内容或信息");
        SpannableString liability=new SpannableString("注销当前账户并不代表当前账户注销前的账户行为和相关责任得到豁免或减轻。我们将在15天内处理您的注销申请，并通过短信向您发送注销成功或未能注销的通知。我们的客服团队也有可能通过您留下的联系方式就注销申请的结果与您联络。");

        // The paragraphs are appended in order with no separator between them.
        mContent.append(intro);mContent.append(reminder);mContent.append(loss);mContent.append(liability);
        mContent.setMovementMethod(LinkMovementMethod.getInstance());

        mPositive.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Stores "1" under "ShowPolicy" only on confirm. Cancel leaves the stored flag
                // unchanged.
                LattePreference.addCustomAppProfile("ShowPolicy", "1");
                dialog.dismiss();
            }
        });
        mCancle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
