// Stand-in for the Android Support Library (android.support.v4.view), which refresh-layout-kernel 2.0.5 and
// jiaozivideoplayer 7.0.5 were built against: the same interface as androidx's.
package android.support.v4.view;

/**
 * 嵌套滚动的子控件
 */
public interface NestedScrollingChild extends androidx.core.view.NestedScrollingChild {
}
