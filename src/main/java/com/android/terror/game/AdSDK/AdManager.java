package com.android.terror.game.AdSDK;

import android.app.Activity;

import com.android.terror.game.LogUtil;

/**
 * Facade over AdYunBuController. All game-facing ad calls pass straight through to it.
 */
public class AdManager
{
    //Manager单例模式
    public static AdManager Instance;

    private Activity mActivity;

    //运步广告控制器
    public AdYunBuController adYunBuController;

    //单例模式，在Activity中只需要执行一次 new AdManager(activity)
    public AdManager(Activity activity)
    {
        mActivity=activity;

        // Creating a manager creates a controller, which initialises the ad SDK and starts both ad
        // loads.
        if(adYunBuController==null)
        {
            //运步广告控制器
            adYunBuController=new AdYunBuController();
        }
        //初始化广告控制器
        adYunBuController.InitAd(mActivity);
    }

    //该广告是否有效
    public boolean AdEnable(String adScene)
    {
        return adYunBuController.AdEnable(adScene);
    }

    //广告按钮点击事件
    public void AdUIClick(String adScene)
    {
        adYunBuController.AdUiClick(adScene);
    }

    //判断插屏是不是已经显示出来了
    public boolean IsInterstitialCallBack()
    {
        LogUtil.d("AdManager --- ","IsInterstitialCallBack = "+adYunBuController.isShowInterstitial);
        // True from the moment a ready full-screen ad is shown until that ad closes or errors.
        return adYunBuController.isShowInterstitial;
    }

    //显示插屏广告
    public void ShowInterstitialAd(String adScene)
    {
        adYunBuController.ShowFullScreenVideoAd(adScene);
    }
    //显示激励视频广告
    public void ShowRewardVideoAd(String adScene)
    {
        adYunBuController.ShowRewardVideoAd(adScene);
    }
}
