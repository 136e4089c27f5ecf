/*
 * Shows and hides a single ProgressDialog in response to SHOW_DIALOG and DISMISS_DIALOG messages.
 * Callers can post requests from any thread, and the dialog itself is touched only on this
 * handler's Looper thread. When built as cancelable, a user cancel of the dialog is forwarded to
 * the CancelListener.
 */
package com.ixvefen.http.progress;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

/**
 * 加载对话框Handler
 */
public class ProgressHandler extends Handler {

    //显示加载对话框
    public static final int SHOW_DIALOG = 1;

    //隐藏加载对话框
    public static final int DISMISS_DIALOG = 2;

    private ProgressDialog dialog;

    //上下文
    private Context context;

    //对话框 是否 可点击取消
    private boolean cancelable;

    private CancelListener cancelListener;

    /**
     * The no-argument Handler constructor binds to the Looper of the creating thread, so this
     * object must be constructed on a thread that has a Looper, or the constructor throws.
     */
    public ProgressHandler(Context context, CancelListener cancelListener,
                           boolean cancelable) {
        this.context = context;
        this.cancelListener = cancelListener;
        this.cancelable = cancelable;
    }

    /**
     * Creates the dialog only when none exists, so a second SHOW_DIALOG while one is open does
     * nothing.
     */
    private void showDialog() {
        if (dialog == null) {
            dialog = new ProgressDialog(context);
            // Touching outside never cancels the dialog; the back key cancels it only when
            // cancelable is true.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(cancelable);
            if (cancelable) {
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // 通知http退订
                        cancelListener.onCancel();
                    }
                });
            }

            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            // Clearing the reference lets the next SHOW_DIALOG build a fresh dialog.
            dialog = null;
        }
    }


    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case SHOW_DIALOG:
                showDialog();
                break;
            case DISMISS_DIALOG:
                dismissDialog();
                break;
        }
    }
}
