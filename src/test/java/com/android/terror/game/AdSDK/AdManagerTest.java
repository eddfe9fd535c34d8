/*
 * Robolectric tests that start MainActivity to create AdManager.Instance, drive interstitial and
 * reward video ads through it, and check what reached the game through
 * MainActivityTest.unityMessages. Ad close and reward callbacks run on the main looper, so each
 * test calls idle at the point where it wants them delivered.
 */
package com.android.terror.game.AdSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.android.terror.game.MainActivityTest.unityMessages;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.android.terror.game.MainActivity;
import com.zeus.ads.api.manager.RewardVideoAdManager;
import com.zeus.ads.api.plugin.AdPlatform;
import com.zeus.ads.api.reward.IRewardVideoAdListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private MainActivity activity;

    @Before
    public void start() {
        // setup creates and resumes the activity, which sets AdManager.Instance. idle then drains
        // the queued startup work, so the ads are ready when a test begins.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * With no active network, the next ad load is expected to fail with error code 2004.
     */
    private void dropNetwork() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    @Test
    public void adEnableFollowsEachAdsReadiness() {
        assertTrue(AdManager.Instance.AdEnable("GhostKillPlayer"));
        assertTrue(AdManager.Instance.AdEnable("GetPill"));
        assertTrue(AdManager.Instance.AdEnable("Shop"));
        assertFalse(AdManager.Instance.AdEnable("Unknown"));

        // Showing the interstitial clears its readiness at once, before any idle. The reward scene
        // is checked only after idle has run its callbacks.
        AdManager.Instance.ShowInterstitialAd("GhostKillPlayer");
        assertFalse(AdManager.Instance.AdEnable("GhostKillPlayer"));
        AdManager.Instance.ShowRewardVideoAd("Pet");
        idle();
        assertFalse(AdManager.Instance.AdEnable("Pet"));
    }

    @Test
    public void rewardVideoGrantsRewardToUnity() {
        AdManager.Instance.ShowRewardVideoAd("GetPill");
        idle();
        assertEquals(List.of("UACommunication.RewardAd(true_1)"), unityMessages());
        assertEquals("广告场景：GetPill", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rewardFailureTellsUnity() throws Exception {
        // The default reward ad never calls onAdRewardFailed. So the test reads the registered
        // listener from the manager's private field by reflection and invokes the failure callback
        // directly.
        Field listener = RewardVideoAdManager.class.getDeclaredField("adListener");
        listener.setAccessible(true);
        ((IRewardVideoAdListener) listener.get(RewardVideoAdManager.getInstance())).onAdRewardFailed();
        assertEquals(List.of("UACommunication.RewardAd(false_1)"), unityMessages());
    }

    @Test
    public void interstitialIsPendingUntilItCloses() {
        // Before idle the close is still queued, so the pending flag is set and Unity has heard
        // nothing. idle delivers the close, which clears the flag.
        AdManager.Instance.ShowInterstitialAd("GhostKillPlayer");
        assertTrue(AdManager.Instance.IsInterstitialCallBack());
        assertTrue(unityMessages().isEmpty());
        idle();
        assertEquals(List.of("UACommunication.RewardAd(false_0)"), unityMessages());
        assertFalse(AdManager.Instance.IsInterstitialCallBack());
    }

    @Test
    public void interstitialNotReadyLoadsInsteadAndIsNotPending() {
        // The first show uses up the loaded ad, and the second finds none ready. So it sets no
        // pending flag, the ad is ready again afterwards, and Unity holds only the message from
        // the first close.
        AdManager.Instance.ShowInterstitialAd("GhostKillPlayer");
        idle();
        AdManager.Instance.ShowInterstitialAd("GhostKillPlayer");
        idle();
        assertFalse(AdManager.Instance.IsInterstitialCallBack());
        assertTrue(AdManager.Instance.AdEnable("GhostKillPlayer"));
        assertEquals(1, unityMessages().size());
    }

    @Test
    public void interstitialLoadWithoutNetworkTellsUnity() {
        AdManager.Instance.ShowInterstitialAd("GhostKillPlayer");
        idle();
        dropNetwork();
        // With the network dropped, the load started by the second show fails with 2004. Unity
        // then gets a second false_0 instead of a ready ad.
        AdManager.Instance.ShowInterstitialAd("GhostKillPlayer");
        idle();
        assertEquals(List.of("UACommunication.RewardAd(false_0)", "UACommunication.RewardAd(false_0)"), unityMessages());
        assertFalse(AdManager.Instance.IsInterstitialCallBack());
    }

    @Test
    public void adUiClickReachesSdk() {
        AdManager.Instance.AdUIClick("Shop");
        List<ShadowLog.LogItem> sdk = ShadowLog.getLogsForTag("ZeusAds");
        assertEquals("gameUiClick Shop", sdk.get(sdk.size() - 1).msg);
    }

    @Test
    public void rewardVideoManagerReportsLoadAndShowErrors() {
        List<Integer> errors = new ArrayList<>();
        RewardVideoAdManager manager = RewardVideoAdManager.getInstance();
        IRewardVideoAdListener recorder = new IRewardVideoAdListener() {
            public void onAdClick(AdPlatform adPlatform, String scene) {}
            public void onAdClose(AdPlatform adPlatform, String scene) {}
            public void onAdError(int code, String msg) { errors.add(code); }
            public void onAdLoaded() {}
            public void onAdReward() {}
            public void onAdRewardFailed() {}
            public void onAdShow(AdPlatform adPlatform, String scene) {}
            public void onVideoPlayFinish() {}
            public void onVideoPlayStart() {}
        };
        manager.setAdListener(recorder);
        // The four expected codes follow the show and load calls in order. A null activity gives
        // 1601 on show and again on load, a show after destroy gives 1602, and a load without a
        // network gives 2004.
        manager.show(null, "GetPill");
        manager.load((Activity) null);
        idle();
        manager.destroy();
        idle();
        manager.setAdListener(recorder);
        manager.show(activity, "GetPill");
        idle();
        dropNetwork();
        manager.load(activity);
        idle();
        assertEquals(List.of(1601, 1601, 1602, 2004), errors);
        assertFalse(manager.isReady());
    }
}
