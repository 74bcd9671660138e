/*
 * Gives every FragmentLifecycle callback an empty body so subclasses override only the stages they
 * need; being abstract, it must be subclassed before use.
 */
package com.lc.galdero.guide.lifecycle;

/**
 * Fragment生命周期适配器
 *
 *
 */
public abstract class FragmentLifecycleAdapter implements FragmentLifecycle {

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroyView() {

    }

    @Override
    public void onDestroy() {

    }
}
