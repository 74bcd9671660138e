/*
 * Builds RxJava transformers that move an Observable's subscription onto the IO scheduler and
 * deliver its items on the Android main thread. When the host is an RxLifecycle component, they
 * also end the stream on a lifecycle event. Each method returns a new ObservableTransformer meant
 * for upstream.compose(...); the host and event are captured and only read when apply runs.
 * Activity variants test the Context for RxAppCompatActivity, and fragment variants test for
 * RxFragment or non-null. When the test fails, threading is still applied but no lifecycle binding
 * is added.
 */
package com.galdero.common.https;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.trello.rxlifecycle2.components.support.RxFragment;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

public class ObservableTransformerUtil {
    /**
     * 绑定到Activity生命周期
     * 指定线程
     * @param context 对应上下文
     * @param event 生命周期触发事件
     * @param <T> 返回值类型
     * @return
     */
    public static <T> ObservableTransformer<T, T> bindLifeCircleActivity(final Context context
            , ActivityEvent event) {
        // The anonymous transformer captures context and event; nothing runs until a stream is
        // composed with it.
        ObservableTransformer<T, T> transformer = new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(@NonNull Observable<T> upstream) {
                // Any Context that is not an RxAppCompatActivity fails this test and gets
                // threading only; this covers an Application context or null.
                if(context instanceof  RxAppCompatActivity){
                    RxAppCompatActivity activity = (RxAppCompatActivity) context;
                    // subscribeOn(io) runs the upstream work, such as a Retrofit call, on the IO
                    // pool. observeOn moves each item and the terminal event to the main thread.
                    // bindUntilEvent then completes the stream when the activity emits the given
                    // event, e.g. ActivityEvent.DESTROY.
                    return upstream.subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(activity.bindUntilEvent(event));
                }
                // Without a lifecycle binding, the subscriber stays attached until the stream ends
                // or the caller disposes it.
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
        return transformer;
    }

    /**
     * 绑定到Activity生命周期
     * 指定线程
     * @param context 对应上下文
     * @param <T> 返回值类型
     * @return
     */
    public static <T> ObservableTransformer<T, T> bindLifeCircleActivity(final Context context) {
        ObservableTransformer<T, T> transformer = new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(@NonNull Observable<T> upstream) {
                if(context instanceof  RxAppCompatActivity){
                    RxAppCompatActivity activity = (RxAppCompatActivity) context;
                    // bindToLifecycle chooses the end event from the activity's state at
                    // subscription time. Subscribing after onCreate ends at onDestroy, and
                    // subscribing after onResume ends at onPause.
                    return upstream.subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(activity.bindToLifecycle());
                }
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
        return transformer;
    }

    /**
     * 绑定到Fragment生命周期
     * 指定线程
     * @param fragment 对应上下文
     * @param event 生命周期触发事件
     * @param <T> 返回值类型
     * @return
     */
    public static <T> ObservableTransformer<T, T> bindLifeCircleFragment(final Fragment fragment
            , FragmentEvent event) {
        ObservableTransformer<T, T> transformer = new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(@NonNull Observable<T> upstream) {
                // A plain Fragment or null fails this check, so only threading is applied.
                if(fragment instanceof RxFragment){
                    RxFragment rxFragment = (RxFragment) fragment;
                    // Completes the stream when the fragment emits the given FragmentEvent, for
                    // example DESTROY_VIEW.
                    return upstream.subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(rxFragment.bindUntilEvent(event));
                }
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
        return transformer;
    }

    /**
     * 绑定到Fragment生命周期
     * 指定线程
     * @param fragment 对应上下文
     * @param <T> 返回值类型
     * @return
     */
    public static <T> ObservableTransformer<T, T> bindLifeCircleFragment(final RxFragment fragment) {
        ObservableTransformer<T, T> transformer = new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(@NonNull Observable<T> upstream) {
                // The parameter is already typed RxFragment, so only null is tested; a null
                // fragment gets threading only.
                if(fragment != null){
                    RxFragment rxFragment = fragment;
                    // bindToLifecycle ends the stream at the event opposite to the fragment's
                    // state when subscribed; for example, subscribing after onCreateView ends at
                    // onDestroyView.
                    return upstream.subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(rxFragment.bindToLifecycle());
                }
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
        return transformer;
    }
}
