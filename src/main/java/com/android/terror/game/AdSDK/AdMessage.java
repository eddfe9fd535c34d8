/*
 * Connects the ad SDK to the Unity game by sending results as string messages to the Unity object
 * "UACommunication". The constructor stores the activity and then runs Init, which starts the SDK
 * and registers one callback listener; that listener turns reward, failure and close events into
 * "RewardAd" true/false messages. Both show methods first start a shared three-second fallback
 * timer, which a SHOW_AD callback cancels. RewardAdEntry answers availability by sending
 * "IsAdCache" to Unity, while IsAdCache and CheckAdLoad return the same kind of answer directly as
 * a boolean.
 */
package com.android.terror.game.AdSDK;

import android.app.Activity;

import com.android.terror.game.LogUtil;
import com.unity3d.player.UnityPlayer;
import com.zeus.sdk.ad.AresAdSdk;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.base.IAdCallbackListener;
import com.zeus.sdk.ad.base.IAdListener;
import com.zeus.sdk.tools.SdkTools;

import java.util.Timer;
import java.util.TimerTask;

public class AdMessage
{

    public static AdMessage Instance;

    public AdMessage(Activity activity)
    {
        // Must be assigned before Init runs, because Init and every later SDK call pass this
        // activity.
        mActivity = activity;
        Init();
    }
    private Activity mActivity;


    private boolean isTimer = true;

    /**
     * Static, so one pending fallback is shared by every instance; null means no fallback is
     * scheduled. StartTimerTask sets it, and either a SHOW_AD callback or the task itself clears
     * it.
     */
    public static Timer timer;

    //初始化
    public void Init()
    {
        LogUtil.v("AdMessage", "Init  初始化");
        // onInitResult only logs and onAward does nothing, so rewards reach Unity only through the
        // callback listener registered next.
        AresAdSdk.getInstance().init(mActivity, new IAdListener()
        {
            //初始化结果回调
            @Override
            public void onInitResult(int code, String msg)
            {
                LogUtil.v("AdMessage", "onInitResult: code：" + code + ",msg：" + msg);
            }

            //激励视频奖励回调，未使用
            @Override
            public void onAward(String msg)
            {

            }
        });
        //广告回调监听事件
        AdCallback();
    }

    //广告回调监听事件
    public void AdCallback()
    {
        LogUtil.v("AdMessage", "AdCallback  广告回调监听");
        // Mapping: ON_REWARD for a video or interstitial sends "true"; ON_REWARD_FAILED for either
        // sends "false"; CLOSE_AD sends "false" only for an interstitial; SHOW_AD cancels the
        // fallback timer. Any other pair sends nothing.
        AresAdSdk.getInstance().setAdCallbackListener(new IAdCallbackListener()
        {
            @Override
            public void onAdCallback(AdType adType, AdCallbackType adCallbackType, String eventType)
            {

                //1.业务通知关闭定时器  2.奖励回调（激励视频，插屏，视屏）
                LogUtil.v("AdMessage", "onAdCallback: adType=" + adType + ",adCallbackType=" + adCallbackType + ",eventType=" + eventType);
                //奖励回调
                if (adCallbackType == AdCallbackType.ON_REWARD)
                {
                    if (adType == AdType.VIDEO)
                    {
                        LogUtil.v("AdMessage", "onAdCallback视频广告奖励   adType：" +
                                adType + "，adCallbackType：，eventType：" + eventType);
                        UnityPlayer.UnitySendMessage("UACommunication", "RewardAd", String.valueOf(true));
                    }
                    else if (adType == AdType.INTERSTITIAL)
                    {
                        LogUtil.v("AdMessage", "onAdCallback插屏奖励  adType：" + adType + "，adCallbackType：，eventType：" + eventType);
                        UnityPlayer.UnitySendMessage("UACommunication", "RewardAd", String.valueOf(true));
                    }
                }
                //奖励回调失败
                else if (adCallbackType == AdCallbackType.ON_REWARD_FAILED)
                {
                    if (adType == AdType.VIDEO)
                    {
                        LogUtil.v("AdMessage", "onAdCallback视频奖励失败   adType：" + adType + "，adCallbackType：，eventType：" + eventType);
                        UnityPlayer.UnitySendMessage("UACommunication", "RewardAd", String.valueOf(false));
                    }
                    else if (adType == AdType.INTERSTITIAL)
                    {
                        LogUtil.v("AdMessage", "onAdCallback插屏奖励失败  adType：" + adType + "，adCallbackType：，eventType：" + eventType);
                        UnityPlayer.UnitySendMessage("UACommunication", "RewardAd", String.valueOf(false));
                    }
                }
                //广告关闭回调
                else if (adCallbackType == AdCallbackType.CLOSE_AD)
                {
                    // A closed video sends nothing here, so its outcome reaches Unity only through
                    // ON_REWARD or ON_REWARD_FAILED.
                    if (adType == AdType.INTERSTITIAL)
                    {
                        LogUtil.v("AdMessage", "onAdCallback插屏关闭  adType：" + adType + "，adCallbackType：，eventType：" + eventType);
                        UnityPlayer.UnitySendMessage("UACommunication", "RewardAd", String.valueOf(false));
                    }

                }
                //激励视频或插屏弹出回调
                else if (adCallbackType == AdCallbackType.SHOW_AD)
                {
                    LogUtil.v("AdMessage", "onAdCallback关闭定时器 ");
                    // Cancelling here stops a late "false" from reaching Unity after the ad has
                    // actually appeared, and clearing the field lets the next show call schedule a
                    // new timer.
                    if (timer != null)
                    {
                        timer.cancel();
                        timer = null;
                    }
                }
            }
        });

    }

    //显示插屏
    public void ShowInterstitialAd(String eventType)
    {
        LogUtil.v("AdMessage", "ShowInterstitialAd 显示插屏广告  eventType=" + eventType);
        // The timer starts before the show request so that Unity still gets a "false" if the SDK
        // never reports SHOW_AD.
        StartTimerTask();
        AresAdSdk.getInstance().showInterstitialAd(mActivity, eventType);
    }

    //显示激励广告
    public void ShowRewardAd(String eventType)
    {
        LogUtil.v("AdMessage", "ShowRewardAd显示激励广告 eventType=" + eventType);
        // As with interstitials, the fallback is armed before the request so a silent SDK still
        // yields "false" after three seconds.
        StartTimerTask();
        AresAdSdk.getInstance().showRewardAd(mActivity, eventType);
    }

    //开启三秒定时器
    public void StartTimerTask()
    {
        LogUtil.v("AdMessage", "StartTimerTask开启定时器");
        // If a timer is already pending, no second one is scheduled. For example, two show calls
        // made one second apart share the first timer, so at most one fallback "false" is sent.
        if (timer == null)
        {
            timer = new Timer();
            // Fires once after 3000 ms, unless a SHOW_AD callback cancels the timer first, sending
            // RewardAd "false" to Unity and then stopping itself. It runs on the Timer's own thread.
            timer.schedule(new TimerTask()
            {
                @Override
                public void run()
                {
                    LogUtil.v("AdMessage", "StartTimerTask-----------------------处理事件");
                    UnityPlayer.UnitySendMessage("UACommunication", "RewardAd", String.valueOf(false));
                    // Clearing the shared field here is what lets a later StartTimerTask call
                    // schedule again, since that method only schedules when the field is null.
                    if (timer != null)
                    {
                        timer.cancel();
                        timer = null;
                    }
                }
            }, 3000);

        }
    }

    /**
     * 激励广告
     */
    public void RewardAdEntry(String switchType, String eventType)
    {
        LogUtil.v("AdMessage", "RewardAdEntry  switchType=" + switchType + ",eventType=" + eventType);
        // When the SDK reports no ads included, the method skips the switch check and sends
        // "false" at once.
        boolean includeAd = AresAdSdk.getInstance().isIncludeAd();
        if (includeAd)
        {
            // switchType names the SDK switch to read; an off switch sends "false" without asking
            // about a cache.
            boolean isSwitch = SdkTools.swichState(switchType);
            LogUtil.v("AdMessage", "RewardAdEntry   isSwitch=" + isSwitch);
            if (isSwitch)
            {
                String isStr = String.valueOf(isSwitch);
                LogUtil.v("AdMessage", "RewardAdEntry  isStr=" + isStr);
                //hasRewardAd为NONE时，无广告缓存。
                //开关打开，广告没有准备好//插屏、激励广告通用
                if (AresAdSdk.getInstance().hasRewardAd(mActivity, eventType) == AdType.NONE)
                {
                    isStr = String.valueOf(false);
                    LogUtil.v("AdMessage", "RewardAdEntry无广告缓存 hasRewardAd=" + AresAdSdk.getInstance().hasRewardAd(mActivity, eventType) + "--isStr=" + isStr + "，eventType=" + eventType);
                    UnityPlayer.UnitySendMessage("UACommunication", "IsAdCache", isStr);
                }
                else
                {
                    // isSwitch is always true in this branch, so this sends "true".
                    isStr = String.valueOf(isSwitch);
                    LogUtil.v("AdMessage", "RewardAdEntry广告缓存  hasRewardAd=" + AresAdSdk.getInstance().hasRewardAd(mActivity, eventType) + "--isStr=" + isStr + "，eventType=" + eventType);
                    UnityPlayer.UnitySendMessage("UACommunication", "IsAdCache", isStr);
                }
            }
            else
            {
                // isSwitch is false here, so this branch always sends "false".
                String isStr = String.valueOf(isSwitch);
                LogUtil.v("AdMessage", "RewardAdEntry  isStr=" + isStr);
                //开关未打开
                UnityPlayer.UnitySendMessage("UACommunication", "IsAdCache", isStr);
            }
        }
        else
        {
            // includeAd is false in this branch, so the message sent is "false".
            LogUtil.v("AdMessage", "RewardAdEntry  includeAd=" + String.valueOf(includeAd));
            //直接关闭,websdk开关未开启
            UnityPlayer.UnitySendMessage("UACommunication", "IsAdCache", String.valueOf(includeAd));

        }
    }


    //广告检查
    public boolean CheckAdLoad(String eventType)
    {
        LogUtil.v("AdMessage", "CheckAdLoad  scene=" + eventType );
        // String.valueOf turns a null eventType into the text "null", so IsAdCache never receives
        // a null value.
        return IsAdCache(String.valueOf(eventType));
    }

    //开关判断
    public boolean IsAdCache(String eventType)
    {
        LogUtil.v("AdMessage", "IsAdCache  eventType=" + eventType );
        // True only when ads are included, the fixed switch "incentive_ad_2" is on and
        // hasRewardAd for eventType is not NONE.
        boolean includeAd = AresAdSdk.getInstance().isIncludeAd();
        LogUtil.v("AdMessage", "IsAdCache includeAd=" + includeAd );
        if(includeAd)
        {
            // Unlike RewardAdEntry, which checks whatever switch the caller names, this method
            // always checks the fixed switch.
            boolean isCache = SdkTools.swichState("incentive_ad_2");
            if(isCache && AresAdSdk.getInstance().hasRewardAd(mActivity, eventType) != AdType.NONE)
            {
                // The log text re-reads the switch rather than using isCache.
                LogUtil.v("AdMessage", "IsAdCache 有广告缓存AdType="+SdkTools.swichState("incentive_ad_2"));
                return true;
            }
            else{
                LogUtil.v("AdMessage", "IsAdCache 没有广告缓存AdType="+SdkTools.swichState("incentive_ad_2"));

            }
        }
        // Reached when ads are not included, the switch is off, or nothing is cached.
        return false;
    }

}
