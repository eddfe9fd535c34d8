// Stand-in for the Zeus ads SDK's default ad platform (no ad network here): its reward video ad plays
// at once when shown, then finishes, rewards and closes later on the main looper.
package com.zeus.ads.api.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.plugin.IAdPlugin;
import com.zeus.ads.api.reward.IRewardVideoAd;
import com.zeus.ads.api.reward.IRewardVideoAdListener;

public class DefaultAdPlugin implements IAdPlugin {
    @Override
    public IRewardVideoAd getRewardVideoAd(Activity activity, String posId) {
        return new RewardVideoAd();
    }

    private static class RewardVideoAd implements IRewardVideoAd {
        private IRewardVideoAdListener listener;

        @Override
        public void setAdListener(IRewardVideoAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void show(Activity activity, final String scene) {
            listener.onAdShow(AdPlatform.DEFAULT, scene);
            listener.onVideoPlayStart();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (listener == null) {
                        return;
                    }
                    listener.onVideoPlayFinish();
                    listener.onAdReward();
                    listener.onAdClose(AdPlatform.DEFAULT, scene);
                }
            });
        }

        @Override
        public void destroy() {
            listener = null;
        }
    }
}
