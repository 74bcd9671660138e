// Stand-in for the Hyphenate (Easemob) IM SDK (com.hyphenate): the callback of an asynchronous call.
package com.hyphenate;

/**
 * 异步操作的回调
 */
public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
