/*
 * Keeps the activity passed to its constructor for a ShowInterstitialAd entry point that takes an
 * event type.
 */
package com.android.terror.game.AdSDK;

import android.app.Activity;

public class InterstitialAd
{
    public static InterstitialAd Instance;
    private Activity mActivity;

    public InterstitialAd(Activity activity){
        this.mActivity = activity;
    }
    public void ShowInterstitialAd(String eventType){

    }
}
