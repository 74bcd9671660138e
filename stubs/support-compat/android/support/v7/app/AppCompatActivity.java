// Stand-in for the Android Support Library (android.support.v7.app), which refresh-layout-kernel 2.0.5 and
// jiaozivideoplayer 7.0.5 were built against: only named in type checks; the app's activities are the androidx ones.
package android.support.v7.app;

/**
 * Activity基类（旧包名，应用里不使用）
 */
public class AppCompatActivity extends androidx.appcompat.app.AppCompatActivity {
}
