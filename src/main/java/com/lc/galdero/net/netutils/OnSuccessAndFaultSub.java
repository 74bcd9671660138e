package com.lc.galdero.net.netutils;

import java.io.IOException;

import io.reactivex.observers.DisposableObserver;
import okhttp3.ResponseBody;

/**
 * Observer handed to every *Subscribe call. RetrofitFactory.toSubscribe observes on the main
 * thread, so the listener is called there.
 */
public class OnSuccessAndFaultSub extends DisposableObserver<ResponseBody> {

    private OnSuccessAndFaultListener mOnSuccessAndFaultListener;

    public OnSuccessAndFaultSub(OnSuccessAndFaultListener mOnSuccessAndFaultListener) {
        this.mOnSuccessAndFaultListener = mOnSuccessAndFaultListener;
    }

    @Override
    public void onNext(ResponseBody responseBody) {
        // Retrofit has already buffered the body, so reading it here does no network I/O.
        try {
            mOnSuccessAndFaultListener.onSuccess(responseBody.string());
        } catch (IOException e) {
            onError(e);
        }
    }

    @Override
    public void onError(Throwable e) {
        // Kotlin listeners take a non-null String, so a null message is replaced.
        String errorMsg = e.getMessage() != null ? e.getMessage() : e.toString();
        mOnSuccessAndFaultListener.onFault(errorMsg);
    }

    @Override
    public void onComplete() {
    }
}
