/*
 * Builds and shows a styled dialog from values collected by a fluent Builder. show inflates
 * common_dialog, fills in title and message, wires both buttons through bindButton, applies the
 * outside-touch and back-key settings, then shows and returns the dialog. Each setter returns the
 * builder so calls chain. Unset texts stay null, which a TextView displays as empty.
 */
package com.game.library.utils.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.game.fxhgl.R;
import com.game.library.tools.dialog.DialogUtils;

/**
 * Title, message and two buttons. A button tap runs its listener (if any), then closes the dialog.
 */
public class CommonDialog {

    public static class Builder {
        private final Activity mActivity;
        private String mTitle;
        private String mMessage;
        /**
         * Defaults to true, but a tap outside closes the dialog only when show is also called with
         * cancelable true.
         */
        private boolean mCanceledOnTouchOutside = true;
        private String mPositiveText;
        private View.OnClickListener mPositiveListener;
        private String mNegativeText;
        private View.OnClickListener mNegativeListener;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            mCanceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setPositiveButton(String text, View.OnClickListener listener) {
            mPositiveText = text;
            mPositiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, View.OnClickListener listener) {
            mNegativeText = text;
            mNegativeListener = listener;
            return this;
        }

        /**
         * Shows the dialog; cancelable tells whether the back key closes it.
         */
        public Dialog show(boolean cancelable) {
            Dialog dialog = new Dialog(mActivity, DialogUtils.getStyle());
            View view = LayoutInflater.from(mActivity).inflate(R.layout.common_dialog, null);
            dialog.setContentView(view);
            ((TextView) view.findViewById(R.id.common_dialog_title)).setText(mTitle);
            ((TextView) view.findViewById(R.id.common_dialog_message)).setText(mMessage);
            bindButton(dialog, (TextView) view.findViewById(R.id.common_dialog_positive), mPositiveText, mPositiveListener);
            bindButton(dialog, (TextView) view.findViewById(R.id.common_dialog_negative), mNegativeText, mNegativeListener);
            // setCanceledOnTouchOutside(true) also makes the dialog cancelable, so it goes first.
            dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
            // Because it comes after setCanceledOnTouchOutside, cancelable false wins: neither the
            // back key nor an outside tap closes the dialog.
            dialog.setCancelable(cancelable);
            dialog.show();
            // Returned so callers can keep it and dismiss it themselves.
            return dialog;
        }

        /**
         * Both buttons always get a click handler, even when the listener is null, so any tap on
         * them closes the dialog. The listener runs first, while the dialog is still showing.
         */
        private void bindButton(final Dialog dialog, TextView button, String text, final View.OnClickListener listener) {
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v);
                    }
                    dialog.dismiss();
                }
            });
        }
    }
}
