package com.lc.galdero.net.netutils;

/**
 * Callback of one request: the reply body as text, or the reason it failed. Both run on the main
 * thread (see OnSuccessAndFaultSub).
 */
public interface OnSuccessAndFaultListener {
    void onSuccess(String result);

    void onFault(String errorMsg);
}
