/*
 * Has the same error and success handling as ProgressSubscriber but no dialog. onStart and
 * onCompleted do nothing, errors raise a toast and then reach the callback, and each item goes to
 * onSuccess.
 */
package com.ixvefen.http.subscriber;

import android.content.Context;
import android.widget.Toast;

import com.ixvefen.http.ApiException;
import com.ixvefen.http.progress.CancelListener;
import com.ixvefen.mesumeguidepro.R;

import rx.Subscriber;

public class ToastSubscriber<T> extends Subscriber<T> implements CancelListener {

    private ResultCallback<T> callback;

    private Context context;

    public ToastSubscriber(ResultCallback<T> callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        // An ApiException shows its own message; any other Throwable, such as an IOException,
        // shows the network_error string resource instead.
        if (e instanceof ApiException) {
            Toast.makeText(context,e.getMessage(),Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context,context.getString(R.string.network_error),Toast.LENGTH_SHORT).show();
        }
        if (callback != null) {
            callback.onError(e);
        }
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
        if (!isUnsubscribed()) {
            unsubscribe();
        }
    }
}
