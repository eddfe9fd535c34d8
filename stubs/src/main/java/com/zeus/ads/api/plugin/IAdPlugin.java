// Stand-in for the Zeus ads SDK: a source of ads for one platform.
package com.zeus.ads.api.plugin;

import android.app.Activity;

import com.zeus.ads.api.reward.IRewardVideoAd;

public interface IAdPlugin {
    IRewardVideoAd getRewardVideoAd(Activity activity, String posId);
}
