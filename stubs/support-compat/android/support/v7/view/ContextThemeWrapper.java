// Stand-in for the Android Support Library (android.support.v7.view), which refresh-layout-kernel 2.0.5 and
// jiaozivideoplayer 7.0.5 were built against: only named in type checks; the app uses androidx's.
package android.support.v7.view;

/**
 * 带主题的Context（旧包名，应用里不使用）
 */
public class ContextThemeWrapper extends androidx.appcompat.view.ContextThemeWrapper {
}
