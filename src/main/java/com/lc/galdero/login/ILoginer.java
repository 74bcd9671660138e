/*
 * Login result callback with no arguments, so neither success nor failure carries data or a
 * reason.
 */
package com.lc.galdero.login;

public interface ILoginer {
    void onSuccess();
    void onFail();
}
