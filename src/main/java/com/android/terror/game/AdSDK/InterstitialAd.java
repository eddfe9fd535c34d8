package com.android.terror.game.AdSDK;

import android.app.Activity;

public class InterstitialAd
{
    public static InterstitialAd Instance;
    private Activity mActivity;

    /**
     * Keeps the activity; no other member uses it.
     */
    public InterstitialAd(Activity mActivity){
        this.mActivity = mActivity;
    }
    /**
     * Empty body: calling this shows no ad.
     */
    public void ShowInterstitialAd(String eventType){

    }
}
