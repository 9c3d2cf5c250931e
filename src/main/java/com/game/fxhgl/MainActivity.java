/*
 * Hosts three top-level fragments in one container and switches between them with three text tabs.
 * initView either creates the fragments and adds them under fixed tags in one transaction, or
 * finds them again by those tags, so all three fields are set before select runs. select hides all
 * three, shows the chosen one and recolours the tabs so that only the chosen tab uses the selected
 * colour. Every initView ends with the home tab selected.
 */
package com.game.fxhgl;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.game.fxhgl.fragment.FragmentHome;
import com.game.fxhgl.fragment.FragmentMatch;
import com.game.fxhgl.fragment.FragmentMe;
import com.game.library.base.BaseActivity;

/**
 * Launcher: three tabs (首页, 赛事, 我的) switching three fragments that are added once and then
 * shown or hidden.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTabHome, mTabMatch, mTabMe;
    private Fragment mHome, mMatch, mMe;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        super.initView();
        hideTitleBar();
        mTabHome = findViewById(R.id.tab_home);
        mTabHome.setOnClickListener(this);
        mTabMatch = findViewById(R.id.tab_match);
        mTabMatch.setOnClickListener(this);
        mTabMe = findViewById(R.id.tab_me);
        mTabMe.setOnClickListener(this);

        // After a recreation the fragment manager already holds the three fragments.
        FragmentManager fm = getSupportFragmentManager();
        // Only the "home" lookup decides the branch. The else branch expects "match" and "me" to
        // have been added in the same transaction, so these three tags must stay in step with
        // those passed to add.
        mHome = fm.findFragmentByTag("home");
        if (mHome == null) {
            mHome = FragmentHome.newInstance("");
            mMatch = FragmentMatch.newInstance("");
            mMe = FragmentMe.newInstance("");
            fm.beginTransaction()
                    .add(R.id.main_container, mHome, "home")
                    .add(R.id.main_container, mMatch, "match")
                    .add(R.id.main_container, mMe, "me")
                    .commit();
        } else {
            mMatch = fm.findFragmentByTag("match");
            mMe = fm.findFragmentByTag("me");
        }
        select(mTabHome, mHome);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_home:
                select(mTabHome, mHome);
                break;
            case R.id.tab_match:
                select(mTabMatch, mMatch);
                break;
            case R.id.tab_me:
                select(mTabMe, mMe);
                break;
        }
    }

    /**
     * Hiding all three fragments before showing one leaves exactly one visible, whatever was shown
     * before. This relies on initView having set mHome, mMatch and mMe.
     */
    private void select(TextView tab, Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .hide(mHome).hide(mMatch).hide(mMe)
                .show(fragment)
                .commit();
        // All three tabs are reset to the normal colour and then the chosen one is coloured, so
        // the previous selection never needs to be remembered.
        int normal = ContextCompat.getColor(this, R.color.library_tab_normal);
        mTabHome.setTextColor(normal);
        mTabMatch.setTextColor(normal);
        mTabMe.setTextColor(normal);
        tab.setTextColor(ContextCompat.getColor(this, R.color.library_tab_selected));
    }
}
