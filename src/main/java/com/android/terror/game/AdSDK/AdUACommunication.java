/*
 * Sends an ad result to Unity by posting, on the UI thread, a UnitySendMessage to the
 * "UACommunication" object's "RewardAd" method with the payload "<isClose>_<adType>", for example
 * "true_1" for a granted reward.
 */
package com.android.terror.game.AdSDK;

import android.app.Activity;

import com.android.terror.game.LogUtil;
import com.unity3d.player.UnityPlayer;

public class AdUACommunication
{
    private static final String TAG="AdUACommunication";

    public static void OnAdCallBack(Activity activity,final String isClose,final String adType){

        LogUtil.d(TAG,"UIThread_RewardAd   "+" isClose = "+isClose+",adType = "+adType);

        //在UI线程中运行
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                //回调格式：结果_广告类型
                UnityPlayer.UnitySendMessage("UACommunication","RewardAd",isClose+"_"+adType);
            }
        });
    }
}
