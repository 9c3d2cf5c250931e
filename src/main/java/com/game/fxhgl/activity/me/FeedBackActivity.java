/*
 * Feedback screen: a text watcher shows the typed length against 100 and warns at 100 or more.
 * Submit only checks that the text is not empty, then shows a progress dialog. After a 2000 ms
 * delay on the main thread it closes the dialog, shows a success toast and finishes.
 */
package com.game.fxhgl.activity.me;

import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.game.fxhgl.R;
import com.game.library.base.BaseActivity;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

    private EditText mActivityFeedbackEdit;
    private TextView mActivityFeedbackNumber;
    private Button mActivityFeedbackSumbit;
    private LinearLayout mActivityFeedbackNumberLayout;


    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_feed_back;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("意见反馈");
        mActivityFeedbackEdit = findViewById(R.id.activity_feedback_edit);
        mActivityFeedbackNumber = findViewById(R.id.activity_feedback_number);
        mActivityFeedbackNumberLayout = findViewById(R.id.activity_feedback_number_layout);
        mActivityFeedbackSumbit = findViewById(R.id.activity_feedback_sumbit);
        mActivityFeedbackSumbit.setOnClickListener(this);
        mActivityFeedbackEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged( CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged( CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged( Editable s) {
                // Runs after each edit; 37 characters show as "37/100".
                mActivityFeedbackNumber.setText(String.valueOf(s.length()) + "/100");
                // The toast repeats on every edit while the length stays at 100 or more; this code
                // only warns and does not trim the text.
                if (s.length() >= 100) {
                    showToastC("已达到最大输入字符！");
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick( View view) {
        switch (view.getId()) {
            //点击提交事件
            case R.id.activity_feedback_sumbit:
                //判断输入框内容是否为空
                if (TextUtils.isEmpty(mActivityFeedbackEdit.getText().toString())) {
                    showToastC("请输入您的意见或者建议！");
                    return;
                }
                //延迟2000毫秒后提示提交成功，返回上一界面
                else {
                    showProgress("提交中...");
                    // A Handler on the main looper runs the Runnable on the UI thread, where
                    // dismisProgress, the toast and finish can touch views.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismisProgress();
                            showToastC("反馈成功！");
                            // Closing returns to the previous screen once the success toast is
                            // shown.
                            finish();
                        }
                    }, 2000);
                }
                break;
            default:
                break;
        }
    }
}
