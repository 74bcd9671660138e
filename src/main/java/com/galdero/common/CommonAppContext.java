/*
 * Application subclass that keeps a static reference to the running instance, so code that has no
 * Context can still reach one. The reference is set in onCreate, and getInstance asks the
 * framework for the current application through reflection when it is called before that.
 */
package com.galdero.common;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import java.lang.reflect.Method;

/**
 * 应用ApplicationContext
 */
public class CommonAppContext extends MultiDexApplication {

    //单例
    private static CommonAppContext sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned after super.onCreate. From here on getInstance returns this field directly;
        // before this point it takes the reflective path.
        sInstance = this;

    }

    @Override
    protected void attachBaseContext(Context base) {
        //解决代码超方法数
        MultiDex.install(this);
        super.attachBaseContext(base);
    }

    /**
     * 获取实例化context
     */
    public static CommonAppContext getInstance() {
        if (sInstance == null) {
            try {
                // ActivityThread.currentApplication is a hidden framework static method, so it is
                // looked up and invoked by reflection with a null receiver.
                Class<?> activityThread = Class.forName("android.app.ActivityThread");
                Method currentApplication = activityThread.getMethod("currentApplication");
                Object result = currentApplication.invoke(null);
                // Only an instance of this class is stored; any other result leaves sInstance
                // null.
                if (result != null && result instanceof CommonAppContext) {
                    sInstance = (CommonAppContext) result;
                }
            } catch (Exception e) {
                // Reflection failures are printed and swallowed, and the method then returns null.
                e.printStackTrace();
            }
        }
        return sInstance;
    }

}
