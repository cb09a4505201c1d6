/*
 * Builds a non-cancelable AlertDialog from string resources each time check runs. Both the
 * positive and negative buttons dismiss it and then call whichever listener was set. The setters
 * return this for chaining, and they must be called before check, because the listeners are read
 * when the dialog is built.
 */
package com.landeno.privacyview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * The first-run privacy notice: a dialog that can't be dismissed but by its confirm or cancel button.
 */
public class PrivicyHelper {
    public interface OnSweetClickListener {
        void onClick();
    }

    private final Activity mActivity;
    private OnSweetClickListener mCancelListener;
    private OnSweetClickListener mConfirmListener;

    public PrivicyHelper(Activity activity) {
        mActivity = activity;
    }

    public PrivicyHelper setCancelClickListener(OnSweetClickListener listener) {
        mCancelListener = listener;
        return this;
    }

    public PrivicyHelper setConfirmClickListener(OnSweetClickListener listener) {
        mConfirmListener = listener;
        return this;
    }

    /**
     * Each call shows a new dialog; nothing records whether one was shown before.
     */
    public void check() {
        new AlertDialog.Builder(mActivity)
                .setTitle(R.string.privacy_title)
                .setMessage(R.string.privacy_message)
                .setCancelable(false)
                .setPositiveButton(R.string.privacy_confirm, clickListener(mConfirmListener))
                .setNegativeButton(R.string.privacy_cancel, clickListener(mCancelListener))
                .show();
    }

    /**
     * A null listener still gives a button, and that button only dismisses the dialog.
     */
    private static DialogInterface.OnClickListener clickListener(final OnSweetClickListener listener) {
        return new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick();
                }
            }
        };
    }
}
