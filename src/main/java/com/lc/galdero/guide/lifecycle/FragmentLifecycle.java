/*
 * Declares four no-argument callbacks named after Fragment lifecycle stages, for implementers to
 * react to.
 */
package com.lc.galdero.guide.lifecycle;

/**
 * Fragment生命周期接口
 */
public interface FragmentLifecycle {

    void onStart();

    void onStop();

    void onDestroyView();

    void onDestroy();

}
