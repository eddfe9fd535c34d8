// Stand-in for the Zeus platform SDK (not served here), written from the app's calls. Settings are Java
// system properties: zeus.channel, zeus.customParam and zeus.switch.<name>. No cd-key server can be
// had here: only codes registered through registerCdKey succeed.
package com.zeus.core.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zeus.cdkey.api.OnUseCdKeyListener;
import com.zeus.core.api.base.OnRewardCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZeusPlatform {
    private static final String TAG = "ZeusPlatform";
    /** The SDK's own request code; the app's storage requests use 1. */
    private static final int PERMISSION_REQUEST_CODE = 100;
    private static ZeusPlatform instance;
    private static final Map<String, String> cdKeys = new HashMap<>();

    private final List<String> permissions = new ArrayList<>();
    private Activity activity;

    public static synchronized ZeusPlatform getInstance() {
        if (instance == null) {
            instance = new ZeusPlatform();
        }
        return instance;
    }

    /** Makes code answer onSuccess(productId) in useCdKey. */
    public static void registerCdKey(String code, String productId) {
        cdKeys.put(code, productId);
    }

    public void addPermission(String permission) {
        if (!permissions.contains(permission)) {
            permissions.add(permission);
        }
    }

    public void init(Activity activity) {
        Log.i(TAG, "init " + activity.getPackageName());
        this.activity = activity;
        if (!permissions.isEmpty()) {
            activity.requestPermissions(permissions.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        }
    }

    public void exitGame() {
        Log.i(TAG, "exitGame");
        activity.finish();
    }

    public String getChannelName() {
        return System.getProperty("zeus.channel", "");
    }

    public String getCustomParam() {
        return System.getProperty("zeus.customParam");
    }

    public boolean getSwitchState(String name) {
        return Boolean.getBoolean("zeus.switch." + name);
    }

    public void share(String text, OnRewardCallback callback) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(send, null));
    }

    public void showPrivacyPolicyDetail(Activity activity) {
        showScreen(activity, "隐私政策");
    }

    public void showUserProtocolDetail(Activity activity) {
        showScreen(activity, "用户协议");
    }

    public void showUserCenter(Activity activity) {
        showScreen(activity, "用户中心");
    }

    private void showScreen(Activity activity, String title) {
        new AlertDialog.Builder(activity).setTitle(title).setPositiveButton(android.R.string.ok, null).show();
    }

    public void gotoMarket(OnRewardCallback callback) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
    }

    public void leisureGameSubject() {
        Log.i(TAG, "leisureGameSubject");
    }

    public void useCdKey(String code, OnUseCdKeyListener listener) {
        String productId = cdKeys.get(code);
        if (productId != null) {
            listener.onSuccess(productId);
        } else {
            listener.onFailed(-1, "unknown cd key: " + code);
        }
    }

    public void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Activity callbacks that the app forwards; each is logged. */
    public static class Lifecycle {
        private static void log(String callback) {
            Log.i(TAG, "Lifecycle." + callback);
        }

        public static void onActivityResult(int requestCode, int resultCode, Intent data) {
            log("onActivityResult " + requestCode + " " + resultCode);
        }

        public static void onConfigurationChanged(Configuration newConfig) {
            log("onConfigurationChanged");
        }

        public static void onDestroy() {
            log("onDestroy");
        }

        public static void onNewIntent(Intent intent) {
            log("onNewIntent");
        }

        public static void onPause() {
            log("onPause");
        }

        public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            log("onRequestPermissionsResult " + requestCode);
        }

        public static void onRestart() {
            log("onRestart");
        }

        public static void onResume() {
            log("onResume");
        }

        public static void onStart() {
            log("onStart");
        }

        public static void onStop() {
            log("onStop");
        }
    }
}
