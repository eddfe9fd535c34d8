/*
 * Robolectric tests for MainActivity: the layout and managers created at start, the splash, and
 * the double tap that toggles debug logging. They also cover the storage permission flow and its
 * dialogs, key handling, and lifecycle tracking. messages and unityMessages collect log lines by
 * tag and are shared with the other test classes.
 */
package com.android.terror.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.android.terror.game.AdSDK.AdManager;
import com.android.terror.game.AnalyticsSDK.UmengManager;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        // LogUtil.isDebug is static and the tap tests flip it. Resetting it before start keeps one
        // test's taps from affecting another test.
        LogUtil.setIsDebug(false);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /** The messages logged under tag; for UnityPlayer.TAG, one "object.method(message)" line per message to Unity. */
    public static List<String> messages(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    public static List<String> unityMessages() {
        return messages(UnityPlayer.TAG);
    }

    private FrameLayout container() {
        return activity.findViewById(R.id.main_layout_container);
    }

    private void tap() {
        // Every tap carries event and down times of 0. So the slow-tap test can only pass if the
        // activity times taps by the clock rather than by the event.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    @Test
    public void startShowsSplashOverUnityPlayerAndCreatesManagers() {
        // The splash is the second child, above the Unity player. Exactly one UMConfigure log
        // entry shows that the analytics start ran once.
        assertEquals(2, container().getChildCount());
        assertTrue(container().getChildAt(0) instanceof UnityPlayer);
        assertFalse(container().getChildAt(1) instanceof UnityPlayer);
        assertNotNull(CommonUtil.Instance);
        assertNotNull(NotchScreenUtil.Instance);
        assertNotNull(AdManager.Instance);
        assertNotNull(UmengManager.Instance);
        assertEquals(1, ShadowLog.getLogsForTag("UMConfigure").size());
    }

    @Test
    public void hideSplashRemovesSplashAndStopsTapCounting() {
        activity.HideSplash();
        // The removal is checked after idle. Once the splash is gone, two quick taps no longer
        // turn debug on.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, container().getChildCount());
        assertTrue(container().getChildAt(0) instanceof UnityPlayer);

        tap();
        tap();
        assertFalse(LogUtil.isDebug);
    }

    @Test
    public void doubleTapTurnsLoggingOnAndSlowTapTurnsItOff() throws InterruptedException {
        // Two quick taps turn debug on. A tap followed by another tap 1.5 seconds later turns it
        // off.
        tap();
        tap();
        assertTrue(LogUtil.isDebug);

        tap();
        Thread.sleep(1500);
        tap();
        assertFalse(LogUtil.isDebug);
    }

    @Test
    public void queryPermissionAsksWithCodeOneOrFlagsWhenGranted() {
        // Without the grant, QueryPermission requests write storage with code 1. Once granted, it
        // shows a toast and sets CommonUtil's flag instead of asking.
        activity.QueryPermission();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(WRITE, request.requestedPermissions[0]);

        shadowOf(activity).grantPermissions(WRITE);
        activity.QueryPermission();
        assertEquals("权限已申请", ShadowToast.getTextOfLatestToast());
        assertTrue(CommonUtil.Instance.isPermission);
    }

    @Test
    public void permissionResultGrantSetsFlag() {
        activity.onRequestPermissionsResult(1, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(CommonUtil.Instance.isPermission);
    }

    @Test
    public void denialWithRationaleAsksAgain() {
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        // The flag is preset to true so that the denial visibly clears it. With a rationale to
        // show, the dialog's positive button asks again with code 1.
        CommonUtil.Instance.isPermission = true;
        activity.onRequestPermissionsResult(1, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(CommonUtil.Instance.isPermission);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void permanentDenialOpensAppSettings() {
        activity.onRequestPermissionsResult(1, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(CommonUtil.Instance.isPermission);
        // With no rationale, the dialog's positive button opens this app's settings page. Clearing
        // the started activities first keeps earlier launches from being read instead.
        shadowOf(activity).clearNextStartedActivities();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.android.terror.game", settings.getDataString());
    }

    @Test
    public void backExitsThroughSdkAndVolumeKeysChangeMusic() {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Starting from 5, volume up gives 6 and two downs give 4. The events are null, so these
        // branches must work from the key code alone.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, null);
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, null);
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, null));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lifecycleIsForwardedAndTracksStartGame() {
        // IsStartGame follows this pause, resume, stop, restart and destroy sequence. Each step is
        // also expected as a Lifecycle line under the ZeusPlatform tag.
        controller.pause();
        assertFalse(CommonUtil.Instance.IsStartGame());
        controller.resume();
        assertTrue(CommonUtil.Instance.IsStartGame());
        controller.pause().stop();
        assertFalse(CommonUtil.Instance.IsStartGame());
        controller.restart();
        assertTrue(CommonUtil.Instance.IsStartGame());
        controller.pause().stop().destroy();
        assertFalse(CommonUtil.Instance.IsStartGame());

        assertTrue(messages("ZeusPlatform").containsAll(List.of("Lifecycle.onPause", "Lifecycle.onStop", "Lifecycle.onRestart",
                "Lifecycle.onStart", "Lifecycle.onResume", "Lifecycle.onDestroy")));
    }

    @Test
    public void resumeWithPendingInterstitialTellsUnityAndClearsFlag() {
        // The pending flag is set directly. After a pause, a resume and idle, Unity gets false_0
        // and the flag is cleared.
        AdManager.Instance.adYunBuController.isShowInterstitial = true;
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(unityMessages().contains("UACommunication.RewardAd(false_0)"));
        assertFalse(AdManager.Instance.IsInterstitialCallBack());
    }
}
