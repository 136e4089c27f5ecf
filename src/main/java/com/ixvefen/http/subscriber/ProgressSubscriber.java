/*
 * Ties an rx subscription to a progress dialog. onStart posts SHOW_DIALOG to a ProgressHandler
 * built for this subscriber, and onNext hands each item to the callback. onCompleted or onError
 * then posts DISMISS_DIALOG and drops the handler, so one instance shows its dialog at most once.
 */
package com.ixvefen.http.subscriber;

import android.content.Context;
import android.widget.Toast;

import com.ixvefen.http.ApiException;
import com.ixvefen.http.progress.CancelListener;
import com.ixvefen.http.progress.ProgressHandler;
import com.ixvefen.mesumeguidepro.R;

import rx.Subscriber;

/**
 * 带进度条的通用Subscriber,成功回调，网络请求错误提示，加载框显示/隐藏
 */
public class ProgressSubscriber<T> extends Subscriber<T> implements CancelListener {

    private ResultCallback<T> callback;

    private ProgressHandler progressHandler;

    private Context context;

    public ProgressSubscriber(ResultCallback<T> resultCallback, Context context) {
        this.callback = resultCallback;
        this.context = context;
        // Passing this as the CancelListener, with cancelable set to true, means a back-key cancel
        // of the dialog calls onCancel below, which unsubscribes.
        progressHandler = new ProgressHandler(context, this, true);
    }

    /**
     * 显示加载框
     */
    private void showProgress() {
        if (progressHandler != null) {
            progressHandler.obtainMessage(
                    ProgressHandler.SHOW_DIALOG).sendToTarget();
        }
    }

    /**
     * 隐藏加载框
     */
    private void hideProgress() {
        if (progressHandler != null) {
            progressHandler.obtainMessage(
                    ProgressHandler.DISMISS_DIALOG).sendToTarget();
            // Nulling the handler turns later show or hide calls into no-ops, so a second terminal
            // event posts nothing.
            progressHandler = null;
        }
    }

    /**
     * 开始订阅时调用,显示加载对话框
     */
    @Override
    public void onStart() {
        showProgress();
    }

    /**
     * 发生onComplete时调用，隐藏加载对话框
     */
    @Override
    public void onCompleted() {
        hideProgress();
    }


    /**
     * 发生onError时调用,显示错误信息
     */
    @Override
    public void onError(Throwable e) {
        if (e instanceof ApiException) {
            Toast.makeText(context,e.getMessage(),Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context,context.getString(R.string.network_error),Toast.LENGTH_SHORT).show();
        }

        if (callback != null) {
            callback.onError(e);
        }
        // The callback runs before the dismiss message is posted, so the dialog is still up while
        // the caller's onError code runs.
        hideProgress();
    }

    //获得data并回调成功
    @Override
    public void onNext(T t) {
        if (callback != null) {
            callback.onSuccess(t);
        }
    }

    @Override
    public void onCancel() {
        // The check skips unsubscribing again when the dialog is cancelled after the subscription
        // has already ended.
        if (!isUnsubscribed()) {
            unsubscribe();
        }
    }
}
