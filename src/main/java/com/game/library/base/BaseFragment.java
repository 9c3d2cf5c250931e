/*
 * Base for fragments. onAttach keeps the context, onCreateView inflates the subclass layout
 * without attaching it, and onViewCreated creates an RxPermissions bound to this fragment before
 * handing the view to the subclass setup hooks. The progress and toast helpers use the context
 * from onAttach, so they need the fragment to be attached.
 */
package com.game.library.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tbruyelle.rxpermissions2.RxPermissions;

/**
 * Fragment that inflates getContentLayoutId(), then runs initWidget(view) and initData().
 */
public abstract class BaseFragment extends Fragment {
    protected Context mContext;
    protected RxPermissions rxPermissions;
    private ProgressDialog mProgressDialog;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(getContentLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before initWidget, so subclasses can request permissions from their setup
        // methods.
        rxPermissions = new RxPermissions(this);
        initWidget(view);
        initData();
    }

    protected abstract int getContentLayoutId();

    protected void initWidget(View view) {
    }

    protected void initData() {
    }

    public void showProgress(String message) {
        if (mProgressDialog == null) {
            // Built on first use with the context from onAttach, then reused for later messages.
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }

    public void dismisProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void showToastC(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }
}
