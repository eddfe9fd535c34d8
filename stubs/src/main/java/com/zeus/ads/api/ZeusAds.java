// Stand-in for the Zeus ads SDK's entry point (the ad SDK and network are not rebuilt here). The
// setting zeus.includeAd (a Java system property, true by default) says whether the build has ads.
package com.zeus.ads.api;

import android.app.Activity;
import android.util.Log;

public class ZeusAds {
    private static final String TAG = "ZeusAds";
    private static ZeusAds instance;

    public static synchronized ZeusAds getInstance() {
        if (instance == null) {
            instance = new ZeusAds();
        }
        return instance;
    }

    public void init(Activity activity) {
        Log.i(TAG, "init " + activity.getPackageName());
    }

    public boolean isIncludeAd() {
        return Boolean.parseBoolean(System.getProperty("zeus.includeAd", "true"));
    }

    public void gameUiClick(String scene) {
        Log.i(TAG, "gameUiClick " + scene);
    }
}
