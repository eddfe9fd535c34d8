/*
 * Base ad controller that tracks the load state of a reward video ad and a full-screen video ad,
 * and exposes hooks that a subclass calls from its ad SDK callbacks. Load* marks an ad as loading,
 * and the load callbacks then settle it as succeeded or failed. Several hooks report results to
 * Unity through AdUACommunication.OnAdCallBack, with type "0" for full-screen and "1" for reward.
 * An optional repeating timer calls TimerUpdate.
 */
package com.android.terror.game.AdSDK;

import android.app.Activity;

import java.util.Timer;
import java.util.TimerTask;

public class AdControllerBase {

    private String TAG="AdControllerBase";

    /**
     * State moves from None to Ing in Load*, then to Success or Failed only while it is still Ing.
     */
    private static int State_Load_None=0;//没有开始加载
    private static int State_Load_Ing=1;//开始加载
    private static int State_Load_Success=2;//加载成功
    private static int State_Load_Failed=3;//加载失败

    /**
     * These are static, so every instance shares them, and each InitAd resets both to None.
     */
    private static int State_LoadRewardVideoAd=State_Load_None;//激励视频广告
    private static int State_LoadFullScreenVideoAd=State_Load_None;//全屏视频广告

    /**
     * Set by InitAd; the hooks that notify Unity call runOnUiThread on it, so InitAd must run
     * before any such callback.
     */
    public Activity mActivity;

    /**
     * Period in milliseconds: after a 1000 ms delay, TimerUpdate runs every 2000 ms.
     */
    private static int Schedule_Timer=2000;
    /**
     * Static, so at most one timer exists across all instances.
     */
    private static Timer timer;

    public void InitAd(Activity activity)
    {
        mActivity=activity;

        State_LoadRewardVideoAd=State_Load_None;
        State_LoadFullScreenVideoAd=State_Load_None;
    }

    public void LoadFullScreenVideoAd(){
        State_LoadFullScreenVideoAd=State_Load_Ing;
    }
    public void ShowFullScreenVideoAd(String adScene){

    }

    public boolean FullScreenVideoAdIsReady(){

        return false;
    }
    public void LoadRewardVideoAd(){
        State_LoadRewardVideoAd=State_Load_Ing;
    }

    public void ShowRewardVideoAd(String adScene){

    }

    public boolean RewardVideoAdIsReady(){
        return false;
    }

    public void OnFullScreenVideoAdShow() {
    }

    public void OnFullScreenVideoAdPlayStart() {

    }

    public void OnFullScreenVideoAdPlayFinish() {

    }

    public void OnFullScreenVideoAdClick() {

    }

    public void OnFullScreenVideoAdClose(){
        AdUACommunication.OnAdCallBack(mActivity,"false","0");
    }

    public void OnFullScreenVideoAdLoadSucceed() {
        // A success or failure arriving while no load is pending leaves the state unchanged.
        if (State_LoadFullScreenVideoAd==State_Load_Ing) {
            State_LoadFullScreenVideoAd=State_Load_Success;
        }
    }

    public void OnFullScreenVideoAdLoadFail() {
        if (State_LoadFullScreenVideoAd==State_Load_Ing) {
            State_LoadFullScreenVideoAd=State_Load_Failed;
        }
        // A load failure sends the same "false_0" message as a close.
        AdUACommunication.OnAdCallBack(mActivity,"false","0");
    }

    public void OnRewardVideoAdShow() {
    }

    public void OnRewardVideoAdPlayStart() {

    }

    public void OnRewardVideoAdPlayFinish() {

    }

    public void OnRewardVideoAdReward() {
        AdUACommunication.OnAdCallBack(mActivity,"true","1");
    }

    public void OnRewardVideoAdClick() {
    }

    public void OnRewardVideoAdClose() {
    }

    public void OnRewardVideoAdLoadSucceed() {
        if (State_LoadRewardVideoAd==State_Load_Ing) {
            State_LoadRewardVideoAd=State_Load_Success;
        }
    }

    /**
     * Unlike the full-screen path, a reward load failure sends nothing to Unity.
     */
    public void OnRewardVideoAdLoadFail() {
        if (State_LoadRewardVideoAd==State_Load_Ing) {
            State_LoadRewardVideoAd=State_Load_Failed;
        }
    }

    public void OnRewardVideoAdRewardFail() {
        AdUACommunication.OnAdCallBack(mActivity,"false","1");
    }

    public void StartTimer(){
        // The null check makes repeated StartTimer calls a no-op.
        if (timer==null) {
            timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's own background thread, not the UI thread.
                    TimerUpdate();
                }
            };
            timer.schedule(timerTask,1000,Schedule_Timer);
        }
    }

    public void StopTimer(){
        if(timer!=null){
            timer.cancel();
            // A cancelled Timer cannot be rescheduled, so clearing it lets StartTimer build a
            // fresh one.
            timer=null;
        }
    }

    public void TimerUpdate(){

    }
}
