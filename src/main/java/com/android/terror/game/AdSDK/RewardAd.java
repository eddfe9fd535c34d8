/*
 * Keeps the activity passed to its constructor for a ShowRewardAd entry point that takes an event
 * type.
 */
package com.android.terror.game.AdSDK;

import android.app.Activity;

public class RewardAd
{
    public static RewardAd Instance;
    private Activity mActivity;

    public RewardAd(Activity activity){
        this.mActivity = activity;
    }
    public void ShowRewardAd(String eventType){

    }
}
