/*
 * Binds the base controller to the SDK's full-screen and reward video singletons. InitAd
 * initialises the SDK and starts both loads. Each Load* call registers a listener that routes SDK
 * events into the base hooks, then requests an ad. AdEnable maps a scene name to the ad kind that
 * serves it. The Show* methods play an ad when it is ready and otherwise start another load.
 * isShowInterstitial records whether a full-screen ad is on screen.
 */
package com.android.terror.game.AdSDK;

import android.app.Activity;

import com.android.terror.game.LogUtil;
import com.zeus.ads.api.ZeusAds;
import com.zeus.ads.api.fullscreenvideo.IFullScreenVideoAdListener;
import com.zeus.ads.api.fullscreenvideo.ZeusFullScreenVideoAd;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.reward.IRewardVideoAdListener;
import com.zeus.ads.api.manager.RewardVideoAdManager;

public class AdYunBuController extends AdControllerBase {

    private final String TAG = "AdYunBuController";

    /**
     * Set to true when a ready full-screen ad is shown and again in onAdShow, and cleared in
     * onAdClose and onAdError. AdManager.IsInterstitialCallBack reads it.
     */
    public boolean isShowInterstitial=false;//是否已经展示了插屏

    public AdYunBuController(){

    }

    public void InitAd(Activity activity)
    {
        // super runs first so that mActivity is set before the SDK init and the loads use it.
        super.InitAd(activity);

        // SDK initialisation must come before either load call below.
        ZeusAds.getInstance().init(mActivity);

        LoadFullScreenVideoAd();//全屏视频广告

        LoadRewardVideoAd();//激励视频广告

    }

    public boolean AdEnable(String adScene)
    {
        LogUtil.d(TAG,"AdEnable是否有可用的广告 adScene = "+adScene);
        // Scene strings are matched against enum constant names. For example, "GhostKillPlayer"
        // checks full-screen readiness and "Shop" checks reward readiness. adScene must be
        // non-null because equals is called on it.
        if(adScene.equals(E_AdScene.GhostKillPlayer.toString())){
            LogUtil.d(TAG,"AdEnable插屏广告 includeAd = "+ZeusAds.getInstance().isIncludeAd());
            return FullScreenVideoAdIsReady();
        }else if(adScene.equals(E_AdScene.GetPill.toString())|| adScene.equals(E_AdScene.Resurrection.toString())
                || adScene.equals(E_AdScene.Clue.toString())|| adScene.equals(E_AdScene.Pet.toString()) || adScene.equals(E_AdScene.Turnable.toString())
                || adScene.equals(E_AdScene.UnlockDifficulte.toString()) || adScene.equals(E_AdScene.ModelSwitch.toString())||adScene.equals(E_AdScene.Shop.toString())){
            return RewardVideoAdIsReady();
        }
        // Any name not listed, including an unknown scene, reports no ad available.
        return false;
    }

    public void AdUiClick(String adScene)
    {
        LogUtil.d(TAG,"AdUiClick广告按钮点击  adScene = "+adScene);
        // Forwards the click and scene name to the SDK without checking readiness.
        ZeusAds.getInstance().gameUiClick(adScene);
    }


    @Override//全屏视频广告
    public boolean FullScreenVideoAdIsReady(){
        boolean isReady=ZeusFullScreenVideoAd.getInstance().isReady();
        LogUtil.d(TAG,"FullScreenVideoAdIsReady --- isReady = "+isReady);
        return isReady;
    }

    @Override//全屏视频广告
    public void LoadFullScreenVideoAd(){
        super.LoadFullScreenVideoAd();
        // Each call replaces the listener on the singleton before loading. AdYunBuController.super
        // calls go straight to the base-class hooks.
        ZeusFullScreenVideoAd.getInstance().setAdListener(new IFullScreenVideoAdListener() {
            @Override
            public void onAdShow(AdPlatform adPlatform, String adScene) {
                LogUtil.d(TAG,"LoadFullScreenVideoAd --- onAdShow全屏视频广告展示成功");
                AdYunBuController.super.OnFullScreenVideoAdShow();
                isShowInterstitial=true;
            }

            @Override
            public void onVideoPlayStart() {
                LogUtil.d(TAG,"LoadFullScreenVideoAd --- onVideoPlayStart全屏视频广告开始播放");
                AdYunBuController.super.OnFullScreenVideoAdPlayStart();
            }

            @Override
            public void onVideoPlayFinish() {
                LogUtil.d(TAG,"LoadFullScreenVideoAd --- onVideoPlayFinish全屏视频广告播放完成");
                AdYunBuController.super.OnFullScreenVideoAdPlayFinish();
            }

            @Override
            public void onAdClick(AdPlatform adPlatform, String adScene) {
                LogUtil.d(TAG,"LoadFullScreenVideoAd --- onAdClick全屏视频广告点击");
                AdYunBuController.super.OnFullScreenVideoAdClick();
            }

            @Override
            public void onAdClose(AdPlatform adPlatform, String adScene) {
                LogUtil.d(TAG,"LoadFullScreenVideoAd --- onAdClose全屏视频广告关闭");
                AdYunBuController.super.OnFullScreenVideoAdClose();
                // Clearing the flag after the base hook lets IsInterstitialCallBack report false
                // once the "false_0" close message has been queued.
                isShowInterstitial=false;
            }

            @Override
            public void onAdError(int code, String msg) {
                LogUtil.d(TAG,"LoadFullScreenVideoAd --- onAdError全屏视频广告加载失败");
                // The SDK reports any error here, so a failure after showing also clears the flag
                // and sends "false_0".
                AdYunBuController.super.OnFullScreenVideoAdLoadFail();
                isShowInterstitial=false;
            }

            @Override
            public void onAdLoaded() {
                LogUtil.d(TAG,"LoadFullScreenVideoAd --- onAdLoaded全屏视频广告加载成功");
                AdYunBuController.super.OnFullScreenVideoAdLoadSucceed();
            }
        });
        ZeusFullScreenVideoAd.getInstance().load(mActivity);
    }

    @Override//全屏视频广告
    public void ShowFullScreenVideoAd(String adScene){
        // The base implementation is empty.
        super.ShowFullScreenVideoAd(adScene);
        LogUtil.d(TAG,"ShowFullScreenVideoAd --- adScene = "+adScene);
        // Set only when a ready ad is shown; it stays true until that ad's onAdClose or onAdError.
        if (FullScreenVideoAdIsReady()) {
            isShowInterstitial=true;
            ZeusFullScreenVideoAd.getInstance().show(mActivity, adScene);
        }else{
            // When no ad is ready, nothing is shown and the flag stays false; a new load starts
            // and the caller must ask again later.
            LoadFullScreenVideoAd();
        }
    }

    @Override//激励视频广告
    public boolean RewardVideoAdIsReady(){
        boolean isReady=RewardVideoAdManager.getInstance().isReady();
        LogUtil.d(TAG,"RewardVideoAdIsReady --- isReady = "+isReady);
        return isReady;
    }

    @Override//激励视频广告
    public void LoadRewardVideoAd(){
        super.LoadRewardVideoAd();
        // This uses the same replace-listener-then-load pattern. A reward sends "true_1" and a
        // failed reward sends "false_1", while a close sends nothing.
        RewardVideoAdManager.getInstance().setAdListener(new IRewardVideoAdListener() {
            @Override
            public void onAdShow(AdPlatform adPlatform, String adScene) {
                LogUtil.d(TAG,"LoadRewardVideoAd --- onAdShow激励视频广告展示成功");
                AdYunBuController.super.OnRewardVideoAdShow();
            }

            @Override
            public void onVideoPlayStart() {
                LogUtil.d(TAG,"LoadRewardVideoAd --- onVideoPlayStart激励视频广告开始播放");
                AdYunBuController.super.OnRewardVideoAdPlayStart();
            }

            @Override
            public void onVideoPlayFinish() {
                LogUtil.d(TAG,"LoadRewardVideoAd --- onVideoPlayFinish激励视频广告播放完成");
                AdYunBuController.super.OnRewardVideoAdPlayFinish();
            }

            @Override
            public void onAdReward() {
                LogUtil.d(TAG,"LoadRewardVideoAd --- onAdReward激励视频广告发放奖励");
                AdYunBuController.super.OnRewardVideoAdReward();
            }

            @Override
            public void onAdRewardFailed() {
                LogUtil.d(TAG,"LoadRewardVideoAd --- onAdRewardFailed激励视频广告发放奖励失败");
                AdYunBuController.super.OnRewardVideoAdRewardFail();
            }

            @Override
            public void onAdClick(AdPlatform adPlatform, String adScene) {
                LogUtil.d(TAG,"LoadRewardVideoAd --- onAdClick激励视频广告点击");
                AdYunBuController.super.OnRewardVideoAdClick();
            }

            @Override
            public void onAdClose(AdPlatform adPlatform, String adScene) {
                LogUtil.d(TAG,"LoadRewardVideoAd --- onAdClose激励视频广告关闭");
                AdYunBuController.super.OnRewardVideoAdClose();
            }

            @Override
            public void onAdError(int code, String msg) {
                LogUtil.d(TAG,"LoadRewardVideoAd --- onAdError激励视频广告加载失败");
                // This only updates the load state, so Unity gets no message on this path.
                AdYunBuController.super.OnRewardVideoAdLoadFail();
            }

            @Override
            public void onAdLoaded() {
                LogUtil.d(TAG,"LoadRewardVideoAd --- onAdLoaded激励视频广告加载成功");
                AdYunBuController.super.OnRewardVideoAdLoadSucceed();
            }
        });
        RewardVideoAdManager.getInstance().load(mActivity);
    }

    @Override//激励视频广告
    public void ShowRewardVideoAd(String adScene){
        LogUtil.d(TAG,"ShowRewardVideoAd --- adScene = "+adScene);
        // Unlike ShowFullScreenVideoAd, this neither sets a flag nor calls the base method.
        if (RewardVideoAdIsReady()) {
            RewardVideoAdManager.getInstance().show(mActivity, adScene);
        }else{
            // When no ad is ready, it only reloads and sends no message to Unity.
            LoadRewardVideoAd();
        }
    }
}
