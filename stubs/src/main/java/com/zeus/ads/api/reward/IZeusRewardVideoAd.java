// Stand-in for the Zeus ads SDK: the reward video ad that the app drives (RewardVideoAdManager).
package com.zeus.ads.api.reward;

import android.app.Activity;

public interface IZeusRewardVideoAd {
    void destroy();

    boolean isReady();

    void load(Activity activity);

    void loadAndShow(Activity activity, String scene);

    void setAdListener(IRewardVideoAdListener listener);

    void show(Activity activity, String scene);
}
