// Stand-in for the Zeus ads SDK: one platform's reward video ad.
package com.zeus.ads.api.reward;

import android.app.Activity;

public interface IRewardVideoAd {
    void setAdListener(IRewardVideoAdListener listener);

    void show(Activity activity, String scene);

    void destroy();
}
