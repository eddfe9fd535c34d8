/*
 * Robolectric tests for CommonUtil.Instance, created by starting MainActivity. They cover platform
 * values, the cutout mode chosen at start, email, share, market and web intents, SDK dialogs,
 * redeem codes and image saving. Platform settings are supplied as zeus.* Java system properties.
 * Results are read from started intents, toasts, dialogs, the clipboard, log lines and files in
 * the external cache directory.
 */
package com.android.terror.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.WindowManager;

import com.zeus.core.api.ZeusPlatform;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilTest {
    private static final String SAVED = "图片已保存至相册";
    private static final String SAVE_FAILED = "图片保存失败,请检查存储权限是否开启";
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ShadowActivity shadow;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        shadow = shadowOf(activity);
        // Drops any activities launched during startup, so getNextStartedActivity returns only
        // what the test itself triggered.
        shadow.clearNextStartedActivities();
    }

    @After
    public void clearSettings() {
        for (String key : new String[]{"zeus.channel", "zeus.customParam", "zeus.switch.showMarket"}) {
            System.clearProperty(key);
        }
        LogUtil.setIsDebug(false);
    }

    private int cutoutMode(MainActivity started) {
        return started.getWindow().getAttributes().layoutInDisplayCutoutMode;
    }

    @Test
    public void platformValuesFollowSettingsLifecycleAndManifest() {
        // When unset, the channel is an empty string, the custom param is null and any switch
        // reads false. Once set, each value is returned as given.
        assertEquals("", CommonUtil.Instance.GetChannelName());
        assertNull(CommonUtil.Instance.GetCustomParam());
        assertFalse(CommonUtil.Instance.SwitchState("showMarket"));
        System.setProperty("zeus.channel", "huawei");
        System.setProperty("zeus.customParam", "invite-42");
        System.setProperty("zeus.switch.showMarket", "true");
        assertEquals("huawei", CommonUtil.Instance.GetChannelName());
        assertEquals("invite-42", CommonUtil.Instance.GetCustomParam());
        assertTrue(CommonUtil.Instance.SwitchState("showMarket"));

        // IsStartGame is true once setup has resumed the activity and false after pause.
        assertTrue(CommonUtil.Instance.IsStartGame());
        controller.pause();
        assertFalse(CommonUtil.Instance.IsStartGame());
        LogUtil.setIsDebug(true);
        assertTrue(CommonUtil.Instance.IsLog());
        assertEquals("1.0", CommonUtil.Instance.getVersionName());
        assertEquals(activity.getExternalCacheDir().toString(), CommonUtil.Instance.GetSDPath());
    }

    @Test
    public void oppoChannelOpensCutoutAtStartOthersDoNot() {
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT, cutoutMode(activity));
        // The channel property must be set before a new activity is built, because the mode is
        // chosen during start. The activity from setup had no channel and kept the default mode.
        System.setProperty("zeus.channel", "oppo");
        MainActivity oppo = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, cutoutMode(oppo));
    }

    @Test
    public void openEmailCopiesAddressAndOffersMailApps() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // An empty address is expected to do nothing, not even write to the clipboard.
        CommonUtil.Instance.OpenEmail("");
        assertFalse(clipboard.hasPrimaryClip());

        // With no mail app installed, the address is still copied, a toast reports that no client
        // was found, and no activity starts.
        CommonUtil.Instance.OpenEmail("help@game.example");
        assertEquals("help@game.example", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("没有找到可用的邮件客户端", ShadowToast.getTextOfLatestToast());
        assertNull(shadow.getNextStartedActivity());

        // Registers one package with two activities: one that answers mailto SENDTO and one
        // launcher entry.
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        ComponentName compose = new ComponentName("com.mail", "com.mail.Compose");
        ComponentName main = new ComponentName("com.mail", "com.mail.Main");
        packages.addActivityIfNotPresent(compose);
        packages.addActivityIfNotPresent(main);
        IntentFilter sendTo = new IntentFilter(Intent.ACTION_SENDTO);
        sendTo.addDataScheme("mailto");
        packages.addIntentFilterForActivity(compose, sendTo);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);

        // The chooser wraps the launcher entry, not the compose activity. So the package is found
        // through its mailto handler and then opened at its launcher activity.
        CommonUtil.Instance.OpenEmail("help@game.example");
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(main, target.getComponent());
    }

    @Test
    public void shareSendsCustomParamOnlyWhenSet() {
        // Without a custom param, Share starts nothing. With one, it starts a chooser around an
        // ACTION_SEND that carries the param as its text.
        CommonUtil.Instance.Share();
        assertNull(shadow.getNextStartedActivity());

        System.setProperty("zeus.customParam", "come play");
        CommonUtil.Instance.Share();
        Intent send = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("come play", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void sdkScreensAndPrivacyWebPage() {
        // titles and screens are parallel arrays: each screen must show a dialog titled with the
        // entry at the same index.
        String[] titles = {"隐私政策", "用户协议", "用户中心"};
        Runnable[] screens = {CommonUtil.Instance::ShowPrivacyPolicy, CommonUtil.Instance::ShowUserProtocol,
                CommonUtil.Instance::ShowUserCenter};
        for (int i = 0; i < screens.length; i++) {
            screens[i].run();
            assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
            assertEquals(titles[i], shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        }

        CommonUtil.Instance.ShowPrivacyPolicyWeb();
        Intent web = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://www.policy.example/service/app/privacy.html", web.getDataString());
    }

    @Test
    public void redeemCodeResultGoesToUnity() {
        // Unity receives one RedeemCodeListener message per call, in call order. A known code
        // gives true with its registered reward, and an unknown code gives false with an error
        // text.
        ZeusPlatform.registerCdKey("GIFT2026", "coins_500");
        CommonUtil.Instance.GetRedeemCode("GIFT2026");
        CommonUtil.Instance.GetRedeemCode("NOPE");
        assertEquals(List.of("UACommunication.RedeemCodeListener(true:coins_500)",
                "UACommunication.RedeemCodeListener(false:兑换码不存在/验证错误)"), MainActivityTest.unityMessages());
    }

    @Test
    public void imagesAreSavedOnlyWithPermission() throws Exception {
        File image = new File(activity.getExternalCacheDir(), "shot.jpg");
        assertTrue(image.createNewFile());
        // While isPermission is false, both saving a given file and taking a screenshot show
        // SAVE_FAILED.
        CommonUtil.Instance.SaveImageToPhoto(image.getPath());
        assertEquals(SAVE_FAILED, ShadowToast.getTextOfLatestToast());
        CommonUtil.Instance.GetPrintScreen();
        assertEquals(SAVE_FAILED, ShadowToast.getTextOfLatestToast());

        CommonUtil.Instance.isPermission = true;
        CommonUtil.Instance.SaveImageToPhoto(image.getPath());
        assertEquals(SAVED, ShadowToast.getTextOfLatestToast());
        // Resetting toasts makes the next assert prove that the screenshot raised its own SAVED
        // toast, not the earlier one.
        ShadowToast.reset();
        CommonUtil.Instance.GetPrintScreen();
        assertEquals(SAVED, ShadowToast.getTextOfLatestToast());
        // Screenshots are expected in the external cache directory, named with fourteen digits
        // plus .jpg, and must not be empty.
        File[] shots = activity.getExternalCacheDir().listFiles((dir, name) -> name.matches("\\d{14}\\.jpg"));
        assertTrue(shots.length > 0);
        assertTrue(shots[shots.length - 1].length() > 0);
    }

    @Test
    public void marketAndLeisureGoThroughSdk() {
        CommonUtil.Instance.GotoMarket();
        Intent market = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.android.terror.game", market.getDataString());

        CommonUtil.Instance.LeisureGameSubject();
        List<ShadowLog.LogItem> sdk = ShadowLog.getLogsForTag("ZeusPlatform");
        assertEquals("leisureGameSubject", sdk.get(sdk.size() - 1).msg);
    }
}
