// Stand-in for the Umeng analytics SDK (a service not served here): init records the start in the log.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.i("UMConfigure", "init package=" + context.getPackageName() + " appKey=" + appKey
                + " channel=" + channel + " deviceType=" + deviceType);
    }
}
