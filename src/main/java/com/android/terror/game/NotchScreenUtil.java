/*
 * Detects display cutouts (notches) and lets the window draw into them. The static probes use
 * vendor classes through reflection (Huawei, vivo, and SystemProperties on Xiaomi) or a
 * package-manager feature flag (OPPO). A reflection failure is caught and yields false or 0. The
 * instance methods use the Activity passed to the constructor, and MainActivity stores one in
 * Instance during onCreate. hasNotchScreen combines the OPPO flag, the API 28 cutout rectangles
 * and a status-bar height threshold; oppenNotchScreen switches the window to short-edges cutout
 * mode.
 */
package com.android.terror.game;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class NotchScreenUtil
{
    /**
     * Null until MainActivity.onCreate assigns it.
     */
    public static NotchScreenUtil Instance = null;
    public static String TAG = "NotchScreenUtil";

    private Activity mActivity; // 上下文

    /**
     * Bit flags for vivo's FtFeature.isFeatureSupport; only VIVO_NOTCH is queried in this class.
     */
    public static final int VIVO_FILLET = 0x00000008; // 是否有圆角
    public static final int VIVO_NOTCH = 0x00000020; // 是否有刘海

    public NotchScreenUtil(Activity activity)
    {
        mActivity = activity;
    }


    /**
     * 通过反射调用SystemProperties.getInt(key, 0)，仅小米机型有效，其他机型返回0。
     */

    public static int getInt(String key, Activity context)
    {
        // Stays 0 on non-Xiaomi devices and after any caught reflection failure. The Class object
        // is passed as the invoke receiver, which Java ignores for a static method.
        int ret = 0;
        if(isXiaomi())
        {
            try
            {
                ClassLoader cl = context.getClassLoader();
                @SuppressWarnings("rawtypes")
                Class SystemProperties = cl.loadClass("android.os.SystemProperties");
                Method get = SystemProperties.getMethod("getInt", String.class, int.class);
                ret = (Integer)get.invoke(SystemProperties, key, 0);
            }
            catch(ClassNotFoundException e)
            {
                e.printStackTrace();
            }
            catch(NoSuchMethodException e)
            {
                e.printStackTrace();
            }
            catch(IllegalAccessException e)
            {
                e.printStackTrace();
            }
            catch(IllegalArgumentException e)
            {
                e.printStackTrace();
            }
            catch(InvocationTargetException e)
            {
                e.printStackTrace();
            }
        }
        return ret;
    }

    //判断是否小米
    public static boolean isXiaomi()
    {
        // Exact, case-sensitive match on the manufacturer string.
        return "Xiaomi".equals(Build.MANUFACTURER);
    }

    /**
     * 判断是否有刘海屏
     */
    public static boolean hasNotchAtHuawei(Context context)
    {
        // The return inside finally makes the method return ret on every path, and any throwable
        // raised in the try is discarded. Without the Huawei class, the result is false.
        boolean ret = false;
        try
        {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean)get.invoke(HwNotchSizeUtil);
        }
        catch(ClassNotFoundException e)
        {
            LogUtil.e(TAG, "hasNotchAtHuawei ClassNotFoundException");
        }
        catch(NoSuchMethodException e)
        {
            LogUtil.e(TAG, "hasNotchAtHuawei NoSuchMethodException");
        }
        catch(Exception e)
        {
            LogUtil.e(TAG, "hasNotchAtHuawei Exception");
        }
        finally
        {
            return ret;
        }
    }

    /**
     * 检测oppo是否有凹槽（刘海屏）
     */
    public static boolean hasNotchAtOPPO(Context context)
    {
        // No reflection is used; false whenever the device lacks this system feature.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    // 检测vivo是否有凹槽（刘海屏）
    public static boolean hasNotchAtVivo(Context context)
    {
        boolean ret = false;
        try
        {
            ClassLoader cl = context.getClassLoader();
            Class FtFeature = cl.loadClass("android.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            // Asks only about the VIVO_NOTCH bit; a missing class, as on non-vivo devices, leaves
            // false.
            ret = (boolean)get.invoke(FtFeature, VIVO_NOTCH);
        }
        catch(ClassNotFoundException e)
        {
            LogUtil.e(TAG, "hasNotchAtVivo --- ClassNotFoundException");
        }
        catch(NoSuchMethodException e)
        {
            LogUtil.e(TAG, "hasNotchAtVivo --- NoSuchMethodException");
        }
        catch(Exception e)
        {
            LogUtil.e(TAG, "hasNotchAtVivo --- Exception");
        }
        finally
        {
            return ret;
        }
    }


    public int getStatusBarHeight()
    {
        // Looks up the framework dimen by name; when it is missing the identifier is 0 and the
        // height stays 0.
        int identifier = mActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = 0;
        if(identifier > 0)
        {
            height = mActivity.getResources().getDimensionPixelSize(identifier);
        }
        LogUtil.d(TAG, "getStatusBarHeight状态栏高度 ---- " + height);
        return height;
    }

    public boolean hasNotchScreen()
    {
        // Evaluated left to right with short-circuiting. Example: a device below API 28 without
        // the OPPO flag but with an 84 px status bar still counts as notched, since 84 >= 80.
        if(hasNotchAtOPPO(mActivity) ||  isAndroidP() ||  getStatusBarHeight() >= 80)
        {
            LogUtil.d(TAG, "hasNotchScreen --- true");
            return true;
        }
        LogUtil.d(TAG, "hasNotchScreen --- false");
        return false;
    }

    /**
     * True only on API 28+ when the window is attached and reports at least one cutout rectangle.
     * Called before the decor view has root insets, for example early in onCreate, it returns
     * false.
     */
    public boolean isAndroidP()
    {
        boolean ret = false;

        //1、获取decorView
        View decorView = mActivity.getWindow().getDecorView();
        if(decorView == null || Build.VERSION.SDK_INT < 28)
        {
            return ret;
        }

        // getRootWindowInsets is null until the view is attached to a window.
        WindowInsets windowInsets = decorView.getRootWindowInsets();
        if(windowInsets == null)
        {
            return ret;
        }

        DisplayCutout displayCutout = windowInsets.getDisplayCutout();
        if(displayCutout == null)
        {
            return ret;
        }

        // 如果是刘海屏，至少需要有一个区域的
        List<Rect> rects = displayCutout.getBoundingRects();
        if(rects == null || rects.isEmpty())
        {
            return ret;
        }
        else
        {
            ret = true;
        }
        return ret;
    }

    /**
     * The work is posted to the decor view so it runs after attachment, when root insets can
     * exist. It only logs the safe insets and cutout rectangles and changes no state.
     */
    public void getNotchParams()
    {
        final View decorView = mActivity.getWindow().getDecorView();
        decorView.post(
            new Runnable()
            {
                @Override
                public void run()
                {
                    DisplayCutout displayCutout;
                    // 安卓 P 版本才有刘海屏api
                    if(Build.VERSION.SDK_INT >= 28)
                    {
                        WindowInsets rootWindowInsets = decorView.getRootWindowInsets();
                        if(rootWindowInsets == null)
                        {
                            LogUtil.d(TAG, "getNotchParams --- " + "rootWindowInsets = " + (rootWindowInsets == null));
                            return;
                        }

                        displayCutout = rootWindowInsets.getDisplayCutout();
                        if(displayCutout == null)
                        {
                            LogUtil.d(TAG, "getNotchParams --- 不是刘海屏");
                            return;
                        }
                        LogUtil.d(TAG, "getNotchParams --- 安全区域距离屏幕左边的距离 SafeInsetLeft = " + displayCutout.getSafeInsetLeft());
                        LogUtil.d(TAG, "getNotchParams --- 安全区域距离屏幕底部的距离 SafeInsetLeft = " + displayCutout.getSafeInsetBottom());
                        LogUtil.d(TAG, "getNotchParams --- 安全区域距离屏幕右边的距离 SafeInsetLeft = " + displayCutout.getSafeInsetRight());
                        LogUtil.d(TAG, "getNotchParams --- 安全区域距离屏幕顶部的距离 SafeInsetLeft = " + displayCutout.getSafeInsetTop());


                        List<Rect> rects = displayCutout.getBoundingRects();
                        // An empty rectangle list means the cutout reports no area, which is
                        // treated as having no notch.
                        if(rects == null || rects.size() == 0)
                        {
                            LogUtil.d(TAG, "getNotchParams --- 不是刘海屏");
                        }
                        else
                        {
                            LogUtil.e(TAG, "刘海屏数量:" + rects.size());
                            for(Rect rect : rects)
                            {
                                LogUtil.e(TAG, "getNotchParams --- 刘海屏区域：" + rect);
                                LogUtil.e(TAG, "getNotchParams --- 刘海屏左区域：" + rect.left);
                                LogUtil.e(TAG, "getNotchParams --- 刘海屏右区域：" + rect.right);
                                LogUtil.e(TAG, "getNotchParams --- 刘海屏上区域：" + rect.bottom);
                                LogUtil.e(TAG, "getNotchParams --- 刘海屏左下区域：" + rect.top);
                            }
                        }
                    }
                }
            }
        );
    }


    /**
     * Below API 28 it does nothing. On 28+ it sets short-edges mode, which lets content extend
     * into a cutout on the screen's short edges; setAttributes applies the change to the live
     * window.
     */
    public void oppenNotchScreen()
    {
        LogUtil.d(TAG, "oppenNotchScreen --- VERSION_CODES11 = 28");
        if(Build.VERSION.SDK_INT >= 28)
        {
            LogUtil.d(TAG, "oppenNotchScreen --- VERSION_CODES = 28");
            WindowManager.LayoutParams layoutParams = mActivity.getWindow().getAttributes();
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            mActivity.getWindow().setAttributes(layoutParams);

            LogUtil.d(TAG, "oppenNotchScreen --- 绘制成功");
        }
    }

}
