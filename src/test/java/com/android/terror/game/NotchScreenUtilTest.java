/*
 * Robolectric tests for NotchScreenUtil. A plain screen has no notch, while either a vendor screen
 * feature or a status bar of at least 80 pixels makes hasNotchScreen true. getInt is expected to
 * read a system property only for one manufacturer.
 */
package com.android.terror.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotchScreenUtilTest {
    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void plainScreenHasNoNotch() {
        MainActivity activity = start();
        assertTrue(NotchScreenUtil.Instance.getStatusBarHeight() < 80);
        assertFalse(NotchScreenUtil.Instance.isAndroidP());
        assertFalse(NotchScreenUtil.Instance.hasNotchScreen());
        assertFalse(NotchScreenUtil.hasNotchAtHuawei(activity));
        assertFalse(NotchScreenUtil.hasNotchAtVivo(activity));

        // Debug logging is turned on so that getNotchParams logs its result, which arrives after
        // idle. It is then turned off so the flag does not leak into other tests.
        LogUtil.setIsDebug(true);
        NotchScreenUtil.Instance.getNotchParams();
        shadowOf(Looper.getMainLooper()).idle();
        LogUtil.setIsDebug(false);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(NotchScreenUtil.TAG);
        assertEquals("getNotchParams --- 不是刘海屏", logs.get(logs.size() - 1).msg);
    }

    @Test
    public void oppoFeatureMeansNotch() {
        MainActivity activity = start();
        shadowOf(activity.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        assertTrue(NotchScreenUtil.Instance.hasNotchScreen());
    }

    @Test
    @Config(qualifiers = "xxxhdpi")
    public void tallStatusBarMeansNotch() {
        start();
        assertTrue(NotchScreenUtil.Instance.getStatusBarHeight() >= 80);
        assertTrue(NotchScreenUtil.Instance.hasNotchScreen());
    }

    @Test
    public void getIntReadsSystemPropertyOnlyOnXiaomi() {
        MainActivity activity = start();
        // On the default build getInt gives 0. After the manufacturer changes, the same key
        // returns the SDK version.
        assertEquals(0, NotchScreenUtil.getInt("ro.build.version.sdk", activity));
        ShadowBuild.setManufacturer("Xiaomi");
        assertEquals(Build.VERSION.SDK_INT, NotchScreenUtil.getInt("ro.build.version.sdk", activity));
    }
}
