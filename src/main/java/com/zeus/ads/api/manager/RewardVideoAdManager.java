/*
 * Manages rewarded video ads as a process-wide singleton. load only checks the activity and the
 * network, then marks the ad loaded and reports onAdLoaded. show obtains an IRewardVideoAd from an
 * IAdPlugin and plays it. Work from load, show and destroy is posted through
 * ZeusPlatform.runOnMainThread. Every ad event passes through innerListener, which logs it and
 * forwards it to the caller's listener; the onAdShow event clears adLoaded, so a new load is
 * needed after each shown ad.
 */
package com.zeus.ads.api.manager;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.IAdPlugin;
import com.zeus.ads.api.reward.IRewardVideoAd;
import com.zeus.ads.api.reward.IRewardVideoAdListener;
import com.zeus.ads.api.reward.IZeusRewardVideoAd;
import com.zeus.ads.api.utils.NetworkUtils;
import com.zeus.ads.api.utils.ToastUtils;
import com.zeus.core.api.ZeusPlatform;

import java.lang.ref.WeakReference;

/**
 * 激励视频广告管理类。
 */
public class RewardVideoAdManager implements IZeusRewardVideoAd {

    private static final String TAG = "RewardVideoAdManager";

    /**
     * Created lazily by getInstance; the whole process shares one manager.
     */
    private static RewardVideoAdManager instance;
    private static final Object lock = new Object();
    // 由业务层设置的激励视频回调监听。
    private IRewardVideoAdListener adListener;
    private String scene;
    // 激励视频广告是否加载完毕。
    private boolean adLoaded;
    /**
     * Written by load and show; it is weak so the manager does not keep the activity alive.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Created on the first show that passes the loaded check and kept until destroy sets it to
     * null.
     */
    private IAdPlugin adPlugin;
    /**
     * The ad object from the most recent show; destroy acts only on this one.
     */
    private IRewardVideoAd rewardVideoAd;

    /**
     * Ad objects receive this listener instead of adListener, so adLoaded is cleared on onAdShow
     * and every event is logged. Reward and playback events (onAdReward, onAdRewardFailed,
     * onVideoPlayStart, onVideoPlayFinish) are passed through unchanged.
     */
    private IRewardVideoAdListener innerListener = new IRewardVideoAdListener() {

        @Override
        public void onAdClick(AdPlatform adPlatform, String scene) {
            Log.d(TAG, "[reward video ad onAdClick] adPlatform=" + adPlatform + ",scene=" + scene);
            if (adListener != null) {
                adListener.onAdClick(adPlatform, scene);
            }
        }

        @Override
        public void onAdClose(AdPlatform adPlatform, String scene) {
            Log.d(TAG, "[reward video ad onAdClose] adPlatform=" + adPlatform + ",scene=" + scene);
            if (adListener != null) {
                adListener.onAdClose(adPlatform, scene);
            }
        }

        @Override
        public void onAdError(int code, String msg) {
            Log.e(TAG, "[reward video ad onAdError] code=" + code + ",msg=" + msg);
            if (adListener != null) {
                adListener.onAdError(code, msg);
            }
        }

        @Override
        public void onAdLoaded() {
            Log.d(TAG, "[reward video ad onAdLoaded] ");
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        }

        @Override
        public void onAdReward() {
            Log.d(TAG, "[reward video ad onAdReward] ");
            if (adListener != null) {
                adListener.onAdReward();
            }
        }

        @Override
        public void onAdRewardFailed() {
            Log.d(TAG, "[reward video ad onAdRewardFailed] ");
            if (adListener != null) {
                adListener.onAdRewardFailed();
            }
        }

        @Override
        public void onAdShow(AdPlatform adPlatform, String scene) {
            Log.d(TAG, "[reward video ad onAdShow] adPlatform=" + adPlatform + ",scene=" + scene);
            // 广告已经使用，置为 false。
            adLoaded = false;
            if (adListener != null) {
                adListener.onAdShow(adPlatform, scene);
            }
        }

        @Override
        public void onVideoPlayFinish() {
            Log.d(TAG, "[reward video ad onVideoPlayFinish] ");
            if (adListener != null) {
                adListener.onVideoPlayFinish();
            }
        }

        @Override
        public void onVideoPlayStart() {
            Log.d(TAG, "[reward video ad onVideoPlayStart] ");
            if (adListener != null) {
                adListener.onVideoPlayStart();
            }
        }
    };

    /**
     * adLoaded starts false, so show reports 1602 until load has run successfully.
     */
    private RewardVideoAdManager() {
        adLoaded = false;
    }

    /**
     * 获取单例。
     *
     * @return RewardVideoAdManager 实例。
     */
    public static RewardVideoAdManager getInstance() {
        // Double-checked: the unsynchronized test skips the lock once the instance exists, and the
        // second test inside the lock stops two threads that both saw null from each creating one.
        if (null == instance) {
            synchronized (lock) {
                if (null == instance) {
                    instance = new RewardVideoAdManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void destroy() {
        Log.d(TAG, "[reward video ad destroy] ");
        // Also resets adLoaded, so after destroy show reports 1602 until load runs again;
        // setAdListener must be called again before callbacks reach the caller.
        ZeusPlatform.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (null != rewardVideoAd) {
                    rewardVideoAd.destroy();
                    rewardVideoAd = null;
                }
                adLoaded = false;
                adListener = null;
                adPlugin = null;
            }
        });
    }

    @Override
    public boolean isReady() {
        Log.d(TAG, "[reward video ad isReady] " + adLoaded);
        // Read directly on the calling thread, so right after load returns it can still be false
        // until load's posted runnable has run.
        return adLoaded;
    }

    @Override
    public void load(Activity activity) {
        Log.d(TAG, "[load reward video ad] ");
        ZeusPlatform.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (null == activity) {
                    if (null != adListener) {
                        adListener.onAdError(1601, "activity is null.");
                    }
                    Log.e(TAG, "[reward video ad error] activity is null.");
                    return;
                }
                activityRef = new WeakReference<>(activity);
                // Checked with the application context; when the network is unavailable, 2004 is
                // reported and adLoaded keeps whatever value it already had.
                if (!NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
                    if (null != adListener) {
                        adListener.onAdError(2004, "the network is unavailable.");
                    }
                    Log.e(TAG, "[reward video ad error] the network is unavailable.");
                    return;
                }
                /**
                 * 该方法没有实际操作，仅仅回调 onAdLoaded()。
                 */
                // 具体激励视频逻辑放在 show() 方法里面执行，load() 方法仅模拟三方平台的 load 回调逻辑。
                adLoaded = true;
                if (null != adListener) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    @Override
    public void loadAndShow(Activity activity, String scene) {
        // load and show each post a runnable, so show passes its loaded check only if load's
        // runnable has already run and succeeded; a failed load is followed by an error from show.
        load(activity);
        show(activity, scene);
    }

    @Override
    public void setAdListener(IRewardVideoAdListener adListener) {
        Log.d(TAG, "[reward video ad setAdListener] " + adListener);
        this.adListener = adListener;
    }

    @Override
    public void show(final Activity activity, final String scene) {
        Log.d(TAG, "[call show reward video ad] " + scene);
        ZeusPlatform.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (null == activity) {
                    if (null != adListener) {
                        adListener.onAdError(1601, "activity is null.");
                    }
                    Log.e(TAG, "[reward video ad error] activity is null.");
                    return;
                }
                // The activity reference, the scene and the toast below are set before the loaded
                // check, so they take effect even when show then fails with 1602.
                activityRef = new WeakReference<>(activity);
                RewardVideoAdManager.this.scene = scene;

                // 提示广告场景。
                if (!TextUtils.isEmpty(scene)) {
                    ToastUtils.showLong(activity, "广告场景：" + scene);
                } else {
                    ToastUtils.showLong(activity, "广告场景未传，请传入广告场景id！");
                }

                // 如果激励视频还未加载完毕，则直接返回错误码，并打印错误日志。
                if (!adLoaded) {
                    if (null != adListener) {
                        adListener.onAdError(1602, "reward video ad is not loaded.");
                    }
                    Log.e(TAG, "[reward video ad is not loaded] please load ad first before show ad.");
                    return;
                }

                // Built lazily here and reused by later shows until destroy.
                if (null == adPlugin) {
                    adPlugin = new DefaultAdPlugin();
                }
                // 获取当前平台的 IRewardVideoAd 对象。
                rewardVideoAd = adPlugin.getRewardVideoAd(activity, "default");
                // A new IRewardVideoAd is requested on each show and replaces the previous
                // reference; the listener is set before show so that events raised from show go
                // through innerListener.
                rewardVideoAd.setAdListener(innerListener);
                rewardVideoAd.show(activity, scene);
            }
        });
    }
}
