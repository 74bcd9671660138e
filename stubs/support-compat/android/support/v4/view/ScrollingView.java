// Stand-in for the Android Support Library (android.support.v4.view), which refresh-layout-kernel 2.0.5 and
// jiaozivideoplayer 7.0.5 were built against: the same interface as androidx's.
package android.support.v4.view;

/**
 * 可滚动控件
 */
public interface ScrollingView extends androidx.core.view.ScrollingView {
}
