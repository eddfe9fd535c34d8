/*
 * Manages a single native ad slot as a process-wide singleton. load only checks the activity and
 * the network, then sets adLoaded and reports onAdLoaded. show does the real work: it asks an
 * IAdPlugin for an INativeAd and displays it either in a caller-supplied container or in a
 * FrameLayout overlay placed by coordinates over the activity's content view. Public entry points
 * post their work through ZeusPlatform.runOnMainThread, so adLoaded, nativeAd and adPlugin are
 * changed there. Every ad event passes through innerListener, which logs it and forwards it to the
 * listener from setAdListener; the show event clears adLoaded, so a new load is needed after each
 * shown ad.
 */
package com.zeus.ads.api.manager;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zeus.ads.api.nativead.INativeAd;
import com.zeus.ads.api.nativead.INativeAdListener;
import com.zeus.ads.api.nativead.IZeusNativeAd;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.IAdPlugin;
import com.zeus.ads.api.utils.DimensUtils;
import com.zeus.ads.api.utils.NetworkUtils;
import com.zeus.ads.api.utils.ToastUtils;
import com.zeus.core.api.ZeusPlatform;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Native 广告管理类。
 */
public class NativeAdManager implements IZeusNativeAd {

    private static final String TAG = "NativeAdManager";

    /**
     * Created lazily by getInstance; the whole process shares one manager.
     */
    private static NativeAdManager instance;
    private static final Object lock = new Object();
    /**
     * Listener supplied by setAdListener; it may be null, so every callback site checks it first,
     * and destroy sets it back to null.
     */
    private INativeAdListener adListener;
    private String scene;
    // Native 广告是否加载完毕。
    private boolean adLoaded;
    /**
     * Written by load and both show methods; it is weak so the manager does not keep the activity
     * alive.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Created on the first show that gets past the loaded check and dropped by destroy, so the
     * next show after destroy builds a fresh DefaultAdPlugin.
     */
    private IAdPlugin adPlugin;
    /**
     * The ad object from the most recent show; hide and destroy act only on this one.
     */
    private INativeAd nativeAd;
    /**
     * Holds at most one entry: the overlay container for the activity most recently shown by
     * position, keyed by that activity's hashCode. destroy clears it.
     */
    private Map layoutCache;

    /**
     * Ad objects receive this listener, never adListener directly, so every event is logged and
     * adLoaded is updated first, and a listener replaced later by setAdListener still gets events
     * from an ad already showing.
     */
    private INativeAdListener innerListener = new INativeAdListener() {

        @Override
        public void onAdClick(AdPlatform adPlatform, String scene) {
            Log.d(TAG, "[native ad onAdClick] adPlatform=" + adPlatform + ",scene=" + scene);
            if (adListener != null) {
                adListener.onAdClick(adPlatform, scene);
            }
        }

        @Override
        public void onAdClose(AdPlatform adPlatform, String scene) {
            Log.d(TAG, "[native ad onAdClose] adPlatform=" + adPlatform + ",scene=" + scene);
            if (adListener != null) {
                adListener.onAdClose(adPlatform, scene);
            }
        }

        @Override
        public void onAdError(int code, String msg) {
            Log.e(TAG, "[native ad onAdError] code=" + code + ",msg=" + msg);
            if (adListener != null) {
                adListener.onAdError(code, msg);
            }
        }

        @Override
        public void onAdLoaded() {
            Log.d(TAG, "[native ad onAdLoaded] ");
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        }

        @Override
        public void onAdShow(AdPlatform adPlatform, String scene) {
            Log.d(TAG, "[native ad onAdShow] adPlatform=" + adPlatform + ",scene=" + scene);
            // 广告已经使用，置为 false。
            adLoaded = false;
            if (adListener != null) {
                adListener.onAdShow(adPlatform, scene);
            }
        }
    };

    /**
     * adLoaded starts false, so show reports 1502 until load has succeeded; a capacity of one
     * matches the single-entry use in the positioned show.
     */
    private NativeAdManager() {
        adLoaded = false;
        layoutCache = new HashMap<>(1);
    }

    /**
     * 获取单例。
     *
     * @return NativeAdManager 实例。
     */
    public static NativeAdManager getInstance() {
        // Double-checked: the unsynchronized test skips the lock once the instance exists, and the
        // second test inside the lock stops two threads that both saw null from each creating one.
        if (null == instance) {
            synchronized (lock) {
                if (null == instance) {
                    instance = new NativeAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * 该方法在主线程调用。
     *
     * @param activity    Android 应用上下文。
     * @param adContainer 广告容器。
     * @param scene       广告场景。
     */
    private void showInContainer(Activity activity, ViewGroup adContainer, String scene) {
        // Called only after the show methods have validated their arguments; without a prior
        // successful load it reports 1502 and leaves nativeAd and adPlugin untouched.
        if (!adLoaded) {
            if (null != adListener) {
                adListener.onAdError(1502, "native ad is not loaded.");
            }
            Log.e(TAG, "[native ad is not loaded] please load ad first before show ad.");
            return;
        }

        if (null == adPlugin) {
            adPlugin = new DefaultAdPlugin();
        }
        // 获取当前平台的 INativeAd 对象。
        nativeAd = adPlugin.getNativeAd(activity, "default");
        // A new INativeAd is requested on every show and replaces the previous reference; the
        // listener is attached before show so that events raised from show go through
        // innerListener.
        nativeAd.setAdListener(innerListener);
        nativeAd.show(activity, adContainer, scene);
    }

    @Override
    public void destroy() {
        Log.d(TAG, "[native ad destroy] ");
        // Posted like load and show, so it runs after any of their runnables already posted;
        // afterwards callbacks go nowhere until setAdListener is called again.
        ZeusPlatform.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (null != nativeAd) {
                    nativeAd.destroy();
                    nativeAd = null;
                }
                adListener = null;
                adPlugin = null;
                // Emptying the cache makes the next positioned show create a new overlay container
                // instead of reusing the old one.
                layoutCache.clear();
            }
        });
    }

    @Override
    public void hide() {
        Log.d(TAG, "[native ad hide] ");
        ZeusPlatform.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (null != nativeAd) {
                    nativeAd.hide();
                }
            }
        });
    }

    @Override
    public boolean isReady() {
        // Read directly on the calling thread, so right after load returns it can still be false
        // until load's posted runnable has run.
        Log.d(TAG, "[native ad isReady] " + adLoaded);
        return adLoaded;
    }

    @Override
    public void load(Activity activity) {
        Log.d(TAG, "[load native ad] ");
        ZeusPlatform.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (null == activity) {
                    if (null != adListener) {
                        adListener.onAdError(1501, "activity is null.");
                    }
                    Log.e(TAG, "[native ad error] activity is null.");
                    return;
                }
                activityRef = new WeakReference<>(activity);
                // When the network is unavailable, 2004 is reported and adLoaded keeps whatever
                // value it already had.
                if (!NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
                    if (null != adListener) {
                        adListener.onAdError(2004, "the network is unavailable.");
                    }
                    Log.e(TAG, "[native ad error] the network is unavailable.");
                    return;
                }
                /**
                 * 该方法没有实际操作，仅仅回调 onAdLoaded()。
                 */
                // 具体 Native 逻辑放在 show() 方法里面执行，load() 方法仅模拟三方平台的 load 回调逻辑。
                adLoaded = true;
                if (null != adListener) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    @Override
    public void loadAndShow(final Activity activity, final ViewGroup adContainer, final String scene) {
        // load and show each post a runnable, so show's loaded check passes only if load's
        // runnable has already run and succeeded; if load fails, the caller receives load's error
        // followed by an error from show.
        load(activity);
        show(activity, adContainer, scene);
    }

    @Override
    public void loadAndShow(Activity activity, String scene, int x, int y, int width, int height) {
        // Same ordering as the container overload: a failed load is followed by an error from
        // show.
        load(activity);
        show(activity, scene, x, y, width, height);
    }

    @Override
    public void setAdListener(INativeAdListener adListener) {
        Log.d(TAG, "[native ad setAdListener] " + adListener);
        this.adListener = adListener;
    }

    @Override
    public void show(final Activity activity, final ViewGroup adContainer, final String scene) {
        Log.d(TAG, "[call show native ad] " + scene);
        ZeusPlatform.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (null == activity) {
                    if (null != adListener) {
                        adListener.onAdError(1501, "activity is null.");
                    }
                    Log.e(TAG, "[native ad error] activity is null.");
                    return;
                }

                if (null == adContainer) {
                    if (null != adListener) {
                        adListener.onAdError(1503, "native ad container is null.");
                    }
                    Log.e(TAG, "[native ad error] activity is null.");
                    return;
                }

                activityRef = new WeakReference<>(activity);
                NativeAdManager.this.scene = scene;

                // 提示广告场景。
                if (!TextUtils.isEmpty(scene)) {
                    ToastUtils.showLong(activity, "广告场景：" + scene);
                } else {
                    ToastUtils.showLong(activity, "广告场景未传，请传入广告场景id！");
                }

                // The scene toast above is shown even when showInContainer then fails with 1502.
                showInContainer(activity, adContainer, scene);
            }
        });
    }

    @Override
    public void show(Activity activity, String scene, int x, int y, int width, int height) {
        Log.d(TAG, "[call show native ad] " + scene);
        ZeusPlatform.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (null == activity) {
                    if (null != adListener) {
                        adListener.onAdError(1501, "activity is null.");
                    }
                    Log.e(TAG, "[native ad error] activity is null.");
                    return;
                }

                activityRef = new WeakReference<>(activity);
                NativeAdManager.this.scene = scene;

                // 提示广告场景。
                if (!TextUtils.isEmpty(scene)) {
                    ToastUtils.showLong(activity, "广告场景：" + scene);
                } else {
                    ToastUtils.showLong(activity, "广告场景未传，请传入广告场景id！");
                }

                Log.d(TAG, "[native ad] x=" + x
                        + " ,y=" + y
                        + " ,width=" + width
                        + " ,height=" + height);

                // 负坐标取绝对值。
                int left = x < 0 ? -x : x;
                int top = y < 0 ? -y : y;

                // The overlay is attached to the activity's android.R.id.content FrameLayout, so
                // it sits above the activity's own layout.
                FrameLayout contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
                // The map is raw, so the lookup returns Object and needs the cast; the key is the
                // activity's hashCode, autoboxed.
                FrameLayout container = (FrameLayout) layoutCache.get(activity.hashCode());
                if (null == container) {
                    container = new FrameLayout(activity);
                    // Clearing before the put keeps at most one entry and drops the container of
                    // any earlier activity, so it is not held after that activity goes away.
                    layoutCache.clear();
                    layoutCache.put(activity.hashCode(), container);
                }
                // The container is detached and re-added on every call so that the new layout
                // params take effect; removeView does nothing when it is not attached. It is set
                // GONE here, and nothing in this method makes it visible again.
                container.setVisibility(View.GONE);
                contentView.removeView(container);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
                // Right and bottom margins fill the rest of the window. Example: x=-20, y=100,
                // width=300, height=200 in a 1080x1920 window gives margins 20, 100, 760 and 1620.
                // A LayoutParams constant such as MATCH_PARENT (-1) is subtracted as is:
                // 1080-20-(-1)=1061.
                layoutParams.setMargins(left, top, DimensUtils.getWindowWidth(activity) - left - width,
                        DimensUtils.getWindowHeight(activity) - top - height);
                contentView.addView(container, layoutParams);

                showInContainer(activity, container, scene);
            }
        });
    }
}
