package com.pridator.eagle.core.network;

import com.pridator.eagle.core.data.BaseData;
import com.pridator.eagle.core.utilcode.mogo.logger.Logger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Stand-in for the launcher's request observer (not in this module): an answer whose code is not 0
 * goes to onError(message, code), any other answer to onSuccess, a failure to onError(Throwable).
 */
public class SubscribeImpl<T> implements Observer<T> {
    private static final String TAG = "SubscribeImpl";
    protected final RequestOptions mOptions;

    public SubscribeImpl(RequestOptions options) {
        mOptions = options;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        if (t instanceof BaseData && ((BaseData) t).getCode() != 0) {
            onError(((BaseData) t).getMessage(), ((BaseData) t).getCode());
        } else {
            onSuccess(t);
        }
    }

    @Override
    public void onComplete() {
    }

    public void onSuccess(T t) {
    }

    public void onError(String message, int code) {
        Logger.w(TAG, "answer %d: %s", code, message);
    }

    @Override
    public void onError(Throwable e) {
        Logger.e(TAG, e, "request failed");
    }
}
