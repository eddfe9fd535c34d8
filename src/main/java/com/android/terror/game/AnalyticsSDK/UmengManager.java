package com.android.terror.game.AnalyticsSDK;

import android.app.Activity;

import com.android.terror.game.CommonUtil;
import com.android.terror.game.LogUtil;
import com.umeng.commonsdk.UMConfigure;

/**
 * Starts Umeng analytics for the channel that the platform SDK reports.
 */
public class UmengManager
{
    public static UmengManager Instance;

    private String TAG = "UmengManager";
    private Activity mActivity;

    public UmengManager(Activity activity)
    {
        mActivity = activity;

        String channel = CommonUtil.Instance.GetChannelName();
        LogUtil.d(TAG, "UmengManager  channel = " + channel);
        // No app key is passed; the push secret is unused.
        UMConfigure.init(mActivity, null, channel, UMConfigure.DEVICE_TYPE_PHONE, null);
    }
}
