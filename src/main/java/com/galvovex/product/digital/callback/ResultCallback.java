package com.galvovex.product.digital.callback;

/**
 * Answer of a server request, delivered on the main thread: onStart when the request is sent,
 * then onSuccess with the result or onFail with the error.
 */
public interface ResultCallback<T> {

    void onSuccess(T result);

    void onFail(T result);

    void onStart();
}
