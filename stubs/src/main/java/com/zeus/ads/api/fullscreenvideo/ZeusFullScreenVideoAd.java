// Stand-in for the Zeus ads SDK's full-screen video ad (no ad network here): a load succeeds when a
// network is available; a shown ad plays at once and finishes and closes later on the main looper.
package com.zeus.ads.api.fullscreenvideo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.utils.NetworkUtils;

public class ZeusFullScreenVideoAd {
    private static ZeusFullScreenVideoAd instance;
    private IFullScreenVideoAdListener adListener;
    private boolean ready;

    public static synchronized ZeusFullScreenVideoAd getInstance() {
        if (instance == null) {
            instance = new ZeusFullScreenVideoAd();
        }
        return instance;
    }

    public void setAdListener(IFullScreenVideoAdListener listener) {
        adListener = listener;
    }

    public void load(Activity activity) {
        if (!NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
            adListener.onAdError(2004, "the network is unavailable.");
            return;
        }
        ready = true;
        adListener.onAdLoaded();
    }

    public boolean isReady() {
        return ready;
    }

    public void show(Activity activity, final String scene) {
        if (!ready) {
            adListener.onAdError(1602, "full screen video ad is not loaded.");
            return;
        }
        ready = false;
        final IFullScreenVideoAdListener listener = adListener;
        listener.onAdShow(AdPlatform.DEFAULT, scene);
        listener.onVideoPlayStart();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onVideoPlayFinish();
                listener.onAdClose(AdPlatform.DEFAULT, scene);
            }
        });
    }
}
