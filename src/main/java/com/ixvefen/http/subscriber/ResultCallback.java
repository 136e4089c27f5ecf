/*
 * Receives each parsed item through onSuccess and any failure through onError.
 */
package com.ixvefen.http.subscriber;

public interface ResultCallback<T> {
    void onSuccess(T data);

    void onError(Throwable e);
}
