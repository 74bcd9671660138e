/*
 * Provides a base Activity that runs a fixed onCreate sequence and gives subclasses toolbar,
 * keyboard, screenshot, status bar and network helpers. onCreate is final: subclasses supply the
 * layout through getContentViewLayoutId. They shape setup by overriding boolean hooks (full
 * screen, light status bar, created status bar, system UI) and the callbacks onCreateViewBefore,
 * decorationWithToolBar, onReceiveRequestIntent and onCreateViewAfter, which run in that order.
 * The instance stays registered with the default EventBus from onCreate until onDestroy. The
 * navigation setters all write to the protected toolbar view fields, which must hold views before
 * those setters run.
 */
package com.lc.galdero.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lc.galdero.R;
import com.lc.galdero.customView.LoadingDialog;
import com.lc.galdero.util.StatusBarTool;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity2 extends AppCompatActivity {

    /**
     * Holds one key and string pair; the field named vale carries the value.
     */
    public static class BundleParams {
        public String key;
        public String vale;
        public BundleParams(String key, String vale) {
            this.key = key;
            this.vale = vale;
        }
    }


    public Bundle buildBundleOptions(BundleParams params) {
        return null;
    }

    /**
     * activity界面打开一个Activity
     * @param const_Class_ 需要打开的Activity
     * @param bundle
     */
    public static void openActivity(Activity activity, Class<? extends BaseActivity> const_Class_, Bundle bundle) {
        // Extras are copied into the intent only when a bundle is given; a null bundle starts the
        // target with no extras.
        Intent intent = new Intent(activity, const_Class_);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }

    protected LoadingDialog mProgressDialog;
    /**
     * Toolbar view references read by the navigation setters below; each setter dereferences its
     * field with no null check, so the matching field must already hold a view.
     */
    protected LinearLayout mToolBarContainer;
    protected Toolbar mToolbar;
    protected ImageView mNavigationLeftIcon;
    protected ImageView mNavigationCenterIcon;
    protected TextView mNavigationCenterText;
    protected ImageView mNavigationRightIcon;
    protected TextView mNavigationRightButton;
    /**
     * A second right-hand text button, driven by the setNavigationRight_ overloads and kept
     * separate from mNavigationRightButton.
     */
    protected TextView mNavigationRightButton_;

    /**
     * activity界面打开一个Activity，并且请求到结果要显示 onActivityResult
     * @param const_Class_ 需要打开的Activity
     * @param requestCode  返回界面业务码
     * @param bundle
     */
    public static void openActivity(Activity activity, Class<? extends BaseActivity> const_Class_, int requestCode, Bundle bundle) {
        Intent intent = new Intent(activity, const_Class_);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // The result comes back to the calling activity's onActivityResult with this requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 输入法出现时点击页面区域，使用该方法关闭输入法
     */
    public void hideKeyboardForCurrentFocus() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // When no view has focus, the decor view's window token is used instead, so the keyboard
        // is still hidden for this window.
        if (getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        else
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before any content is added, so it comes ahead of
        // super.onCreate and setContentView; requestWindowFeature throws if called after content
        // exists.
        if (isFullScreen()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        // Runs before super.onCreate, so no views are inflated yet when a subclass acts here.
        onCreateViewBefore();
        super.onCreate(savedInstanceState);
        setContentView(getContentViewLayoutId());
        // greenrobot EventBus throws on register when the class has no public @Subscribe method,
        // so each concrete subclass needs one; the registration is removed in onDestroy.
        EventBus.getDefault().register(this);
        // Second isFullScreen check: the window feature was handled before inflation, and the
        // system UI flags are set here after it.
        if (isFullScreen()) {
            setupFullScreen();
        }
        if (isSetStatusBarLightMode()) {
            StatusBarTool.StatusBarLightMode(this);
        }

        if (isShouldCreateStatusBar()) {
            createStatusBar();
        }
        if (isRequestSystemUI()) {
            requestSystemUI();
        }
        decorationWithToolBar(mToolbar);
        // The launching intent reaches subclasses twice: whole here, and as its extras through
        // onCreateViewAfter and handleIntent.
        onReceiveRequestIntent(this.getIntent());
        onCreateViewAfter(savedInstanceState);
    }

    protected void saveBitmapToSD(Bitmap pFullBitmap, String pFileName) {
        File jpgFile = new File(pFileName);         //指定图片路径
        // A missing file is created first. The media-scan broadcast below is sent even if the
        // write fails.
        if (!jpgFile.exists()) {
            try {
                jpgFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (jpgFile.exists()) {
            FileOutputStream out = null;
            // The bitmap is written as JPEG at quality 90; the stream is flushed and closed only
            // if it was opened.
            try {
                out = new FileOutputStream(jpgFile);
                pFullBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);        // 转换完成
            } catch (FileNotFoundException ex) {
                ex.printStackTrace();
            }
            if (out != null) {
                try {
                    out.flush();        //刷新此输出流并强制写出所有缓冲的字节
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + jpgFile.getPath()));     //发送广播通知更新媒体库
        sendBroadcast(intent);
    }


    /**
     * 实现抓取当前界面矩阵图片，即屏幕截屏
     * @param activity
     * @return Bitmap
     */
    public Bitmap takeScreenShot(Activity activity) {
        View view = activity.getWindow().getDecorView();
        // The drawing cache of the whole decor view is the source, so the capture includes
        // everything this window draws.
        view.setDrawingCacheEnabled(true);  //设置允许当前窗口保存缓存信息，两次GetDrawingCache()调用之间的窗口内容改变将不生效
        view.buildDrawingCache();       // 重复利用已有的缓存，而不是每次不必要的创建新的Bitmap消耗内存
        Bitmap b1 = view.getDrawingCache();

        // get status bar height
        Rect frame = new Rect();
        view.getWindowVisibleDisplayFrame(frame);
        // The top of the visible display frame is taken as the status bar height.
        int statusBarHeight = frame.top;

        // get screen width and height
        Point wSize = new Point();
        // The cache is cropped from y = statusBarHeight down to the display height: a 1080x1920
        // display with a 72 px bar yields a 1080x1848 bitmap. Bitmap.createBitmap throws
        // IllegalArgumentException if that region runs past the cached bitmap.
        activity.getWindowManager().getDefaultDisplay().getSize(wSize);
        int width = wSize.x;
        int height = wSize.y;

        // create bitmap
        Bitmap bitmap = Bitmap.createBitmap(b1, 0, statusBarHeight, width, height - statusBarHeight);
        return bitmap;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    /**
     * Cancels every notification this app has posted, not only ones raised from this screen.
     */
    protected void cancelNotification() {
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancelAll();
    }



    /**
     * Layout resource that onCreate passes to setContentView.
     */
    protected abstract int getContentViewLayoutId();

    // 初始化组件信息
    protected void decorationWithToolBar(Toolbar toolbar) {}

    protected void onCreateViewBefore() {}

    // 初始化界面布局控件
    protected void onCreateViewAfter(Bundle savedInstanceState) {
        // getExtras returns null when the intent carries no extras, so handleIntent must accept
        // null.
        handleIntent(getIntent().getExtras());
    }

    /**
     * Empty by default; subclasses read the launch extras here.
     */
    protected void handleIntent(Bundle bundle) {

    }


    /**
     * Default true, so StatusBarTool.StatusBarLightMode runs for every subclass that does not
     * override this.
     */
    protected boolean isSetStatusBarLightMode() {
        return true;
    }

    protected int getStatusBarAlpha() {
        return 0;
    }

    protected boolean isSetStatusBarColor() {
        return true;
    }

    /**
     * Returns a color resource id, not an ARGB value; it has to be resolved through the resources
     * before use as a color.
     */
    @ColorRes
    protected int getToolbarColor() {
        return R.color.transparent;
    }

    /**
     * Default false, so createStatusBar runs only for subclasses that opt in.
     */
    protected boolean isShouldCreateStatusBar() {
        return false;
    }

    protected void createStatusBar() {
        // Below KitKat this method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup contentView = (ViewGroup) this.getWindow().getDecorView();
            // A white status bar view is added on top of the decor view.
            contentView.addView(StatusBarTool.createStatusBarView(this, this.getResources().getColor(R.color.white)));
            // 内容布局中的子ViewGroup适配系统窗口
            ViewGroup rootView = this.findViewById(android.R.id.content);
            // Each ViewGroup child of the content frame is then set to fit system windows, so it
            // is padded below that bar, and clipToPadding keeps its children out of the padding.
            int childCount = rootView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = rootView.getChildAt(i);
                if (childAt instanceof ViewGroup) {
                    childAt.setFitsSystemWindows(true);
                    ((ViewGroup) childAt).setClipToPadding(true);
                }
            }
        }
    }

    /**
     * Receives the launching intent from onCreate, before onCreateViewAfter runs.
     */
    protected void onReceiveRequestIntent(Intent t) {}

    /**
     * Color resource id, not an ARGB value.
     */
    @ColorRes
    protected int getStatusBarColor() {
        return R.color.colorStatusBar;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back presses go to onClickBack; override that method to intercept back, since its
        // default just finishes.
        onClickBack();
    }

    protected void onClickBack() {
        finish();
    }


    public void onViewClick(View v) { }


    private void requestSystemUI() {
        // Called from onCreate only when isRequestSystemUI returns true; on Lollipop and later the
        // translucent flag lets content draw under the status bar, whose color is then made
        // transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //将布局显示在StatusBar之下
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //设置StatusBar颜色为透明
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    protected int obtainThemeColorPrimary() {
        TypedValue tv = new TypedValue();
        // resolveRefs true follows references to the final value; tv.data holds the packed ARGB
        // color only when colorPrimary resolves to a color value.
        this.getTheme().resolveAttribute(R.attr.colorPrimary, tv, true);
        return tv.data;
    }

    //输入法出现时点击页面区域，使用该方法关闭输入法
    public static void hideKeyboard(Context context) {
        // The context must be an Activity or null: any other type fails this cast with
        // ClassCastException, and null skips everything.
        Activity activity = (Activity) context;
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            /**隐藏软键盘*/
            if (imm.isActive() && activity.getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus()
                        .getWindowToken(), 0);
            }
        }
    }

    //输入法出现时点击页面区域，使用该方法打开并绑定输入法
    public void showKeyboardAtView(View view) {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT is a request the system may decline; the view is the one meant to receive
        // the input.
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    //输入法出现时点击页面区域，使用该方法强切并绑定输入法
    public void forceShowKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the current state, so calling this while the keyboard is already
        // showing hides it.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }




    protected void setToolBarBackground(String colors) {
        // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException for an unknown string.
        mToolbar.setBackgroundColor(Color.parseColor(colors));
    }

    protected void setToolBarBackground(int res) {
        // res is a resource id, drawable or color, used as the toolbar background.
        mToolbar.setBackgroundResource(res);
    }

    protected void setNavigationCenter(CharSequence cs) {
        mNavigationCenterText.setVisibility(View.VISIBLE);
        mNavigationCenterText.setText(cs);
    }

    protected void setNavigationCenter(CharSequence cs, int color) {
        mNavigationCenterText.setVisibility(View.VISIBLE);
        mNavigationCenterText.setTextColor(color);
        mNavigationCenterText.setText(cs);
    }

    protected void setNavigationLeft(CharSequence title, View.OnClickListener a, String c, @DrawableRes int id) {
        // Writes the title into the center text view and also shows the left icon with drawable
        // id; the same listener goes on both views, and c is parsed with Color.parseColor.
        mNavigationCenterText.setVisibility(View.VISIBLE);
        mNavigationCenterText.setText(title);
        mNavigationCenterText.setTextColor(Color.parseColor(c));
        mNavigationCenterText.setOnClickListener(a);
        mNavigationLeftIcon.setOnClickListener(a);
        mNavigationLeftIcon.setVisibility(View.VISIBLE);
        mNavigationLeftIcon.setImageResource(id);
    }

    protected void setNavigationLeft(CharSequence title, View.OnClickListener a, String c) {
        // Same as the four-argument overload, but the left icon is left untouched.
        mNavigationCenterText.setVisibility(View.VISIBLE);
        mNavigationCenterText.setText(title);
        mNavigationCenterText.setTextColor(Color.parseColor(c));
        mNavigationCenterText.setOnClickListener(a);
    }

    protected void setNavigationLeft(@DrawableRes int res) {
        mNavigationLeftIcon.setVisibility(View.VISIBLE);
        mNavigationLeftIcon.setImageResource(res);
    }

    protected void setNavigationCenterColor(String c) {
        mNavigationCenterText.setTextColor(Color.parseColor(c));
    }

    protected void setNavigationCenter(@DrawableRes int id) {
        // This int overload shows the center image, not the center text.
        mNavigationCenterIcon.setVisibility(View.VISIBLE);
        mNavigationCenterIcon.setImageResource(id);
    }

    protected void setNavigationRight(@DrawableRes int id) {
        // A resource id of 0 hides the icon instead of setting an image.
        if(id != 0) {
            mNavigationRightIcon.setImageResource(id);
            mNavigationRightIcon.setVisibility(View.VISIBLE);
        } else {
            mNavigationRightIcon.setVisibility(View.GONE);
        }

    }

    protected void setNavigationRight(@Nullable View.OnClickListener action) {
        // The icon is made visible even if no image was set; a null action clears its click
        // listener.
        mNavigationRightIcon.setOnClickListener(action);
        mNavigationRightIcon.setVisibility(View.VISIBLE);
    }

    protected void setNavigationRight(CharSequence title, int color, View.OnClickListener action) {
        // TextUtils.isEmpty treats null and "" alike: either hides the button and keeps its
        // previous text and listener.
        if (!TextUtils.isEmpty(title)) {
            mNavigationRightButton.setTextColor(color);
            mNavigationRightButton.setVisibility(View.VISIBLE);
            mNavigationRightButton.setText(title);
            mNavigationRightButton.setOnClickListener(action);
        } else {
            mNavigationRightButton.setVisibility(View.GONE);
        }
    }

    protected void setNavigationRight(CharSequence title, int color, float size, View.OnClickListener action) {
        if (!TextUtils.isEmpty(title)) {
            mNavigationRightButton.setTextColor(color);
            mNavigationRightButton.setVisibility(View.VISIBLE);
            mNavigationRightButton.setText(title);
            mNavigationRightButton.setOnClickListener(action);
            // setTextSize takes scaled pixels (sp), e.g. 14f.
            mNavigationRightButton.setTextSize(size);
        } else {
            mNavigationRightButton.setVisibility(View.GONE);
        }
    }

    protected void setNavigationRight(CharSequence title, View.OnClickListener action) {
        if (!TextUtils.isEmpty(title)) {
            mNavigationRightButton.setVisibility(View.VISIBLE);
            mNavigationRightButton.setText(title);
            mNavigationRightButton.setOnClickListener(action);
        } else {
            mNavigationRightButton.setVisibility(View.GONE);
        }
    }

    protected void setNavigationRightColor(@ColorRes int color) {
        // color is a resource id resolved through getResources().getColor, unlike the raw color
        // int taken by the title overloads.
        mNavigationRightButton.setTextColor(getResources().getColor(color));
    }

    protected void setNavigationRight(CharSequence title) {
        // Changes only text and visibility; the color and listener set earlier stay in place.
        if (TextUtils.isEmpty(title)) {
            mNavigationRightButton.setVisibility(View.GONE);
        } else {
            mNavigationRightButton.setVisibility(View.VISIBLE);
            mNavigationRightButton.setText(title);
        }

    }

    /**
     * The setNavigationRight_ overloads mirror the setNavigationRight text overloads but act on
     * mNavigationRightButton_.
     */
    protected void setNavigationRight_(CharSequence title, int color, View.OnClickListener action) {
        if (!TextUtils.isEmpty(title)) {
            mNavigationRightButton_.setTextColor(color);
            mNavigationRightButton_.setVisibility(View.VISIBLE);
            mNavigationRightButton_.setText(title);
            mNavigationRightButton_.setOnClickListener(action);
        } else {
            mNavigationRightButton_.setVisibility(View.GONE);
        }
    }

    protected void setNavigationRight_(CharSequence title, int color, float size, View.OnClickListener action) {
        if (!TextUtils.isEmpty(title)) {
            mNavigationRightButton_.setTextColor(color);
            mNavigationRightButton_.setVisibility(View.VISIBLE);
            mNavigationRightButton_.setText(title);
            mNavigationRightButton_.setOnClickListener(action);
            mNavigationRightButton_.setTextSize(size);
        } else {
            mNavigationRightButton_.setVisibility(View.GONE);
        }
    }

    protected void setNavigationRight_(CharSequence title, View.OnClickListener action) {
        if (!TextUtils.isEmpty(title)) {
            mNavigationRightButton_.setVisibility(View.VISIBLE);
            mNavigationRightButton_.setText(title);
            mNavigationRightButton_.setOnClickListener(action);
        } else {
            mNavigationRightButton_.setVisibility(View.GONE);
        }
    }

    protected void setNavigationRight_(@ColorRes int color) {
        // Here the int is a color resource id, not a drawable as in setNavigationRight(int).
        mNavigationRightButton_.setTextColor(getResources().getColor(color));
    }

    protected void setNavigationRight_(CharSequence title) {
        if (TextUtils.isEmpty(title)) {
            mNavigationRightButton_.setVisibility(View.GONE);
        } else {
            mNavigationRightButton_.setVisibility(View.VISIBLE);
            mNavigationRightButton_.setText(title);
        }
    }

    public boolean networkAvailable() {
        // getActiveNetworkInfo returns null when there is no default network, which yields false.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public boolean networkAvailableWithWIFI() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // A connected network of another type, such as Ethernet, gives false here and in
        // networkAvailableWithMobile.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public boolean networkAvailableWithMobile() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    protected boolean toolbarIsEnable() {
        return true;
    }

    protected boolean showNavigationIcon() {
        return true;
    }

    /**
     * 是否全屏
     */
    public boolean isFullScreen() {
        // Default false; when true, onCreate requests no title and calls setupFullScreen.
        return false;
    }

    public boolean isRequestSystemUI() {
        return false;
    }

    /**
     * 设置全屏
     */
    public void setupFullScreen() {
        // Hides the status bar and lets the layout extend under where it was.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        );
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // On API 28 and later, short-edges cutout mode lets the window draw into a display cutout;
        // setAttributes pushes the changed parameters to the window.
        if (Build.VERSION.SDK_INT >= 28) {
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        getWindow().setAttributes(lp);
    }

    /**
     * 退出全屏
     */
    public void exitFullScreen() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy, pairing the register call made in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void finish() {

        super.finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
