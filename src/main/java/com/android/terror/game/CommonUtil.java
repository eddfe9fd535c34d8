/*
 * Bridges game-side calls for one Activity to the ZeusPlatform SDK and to Android services:
 * channel and switch queries, sharing, the market, privacy and user pages, redeem codes, email and
 * saving images to the gallery. Every method works through the Activity given to the constructor,
 * so a CommonUtil needs a live Activity before any call. Results of the asynchronous redeem-code
 * call go back to Unity through UnitySendMessage, not as return values. The public isPermission
 * flag gates both image-saving paths, and isStartGame is only reported. Most logging goes through
 * LogUtil, so it prints only when LogUtil.isDebug is true.
 */
package com.android.terror.game;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.icu.text.SimpleDateFormat;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;
import com.zeus.cdkey.api.OnUseCdKeyListener;
import com.zeus.core.api.ZeusPlatform;
import com.zeus.core.api.base.OnRewardCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommonUtil {

    /**
     * Source of system services, the package manager, toasts and intent launches for every method
     * below.
     */
    private Activity mActivity;
    private String TAG = "CommonUtil";

    public CommonUtil(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Set from outside once storage permission is known; while false, SaveImageToPhoto and
     * GetPrintScreen show the failure toast and skip the gallery insert, though GetPrintScreen has
     * already written its JPEG by then.
     */
    public boolean isPermission = false;
    /**
     * Starts true and is never changed in this class; IsStartGame returns it as is.
     */
    public boolean isStartGame = true;
    public static CommonUtil Instance;

    /**
     * 获取渠道名称
     */
    public String GetChannelName() {
        // Uses Log directly, so this line prints even when LogUtil.isDebug is false.
        String channelName = ZeusPlatform.getInstance().getChannelName();
        Log.d(TAG, "GetChannelName：" + channelName);
        return channelName;
    }

    /**
     * 获取自定义参数(可作分享用)
     */
    public String GetCustomParam() {
        LogUtil.d(TAG, "GetCustomParam ---");
        String customParams = ZeusPlatform.getInstance().getCustomParam();
        LogUtil.d(TAG, "GetCustomParam --- customParams = " + customParams);
        return customParams;
    }

    /**
     * 复制邮箱地址并打开邮箱
     */
    public void OpenEmail(String email) {
        LogUtil.d(TAG, "OpenEmail");

        // A null or empty address skips only the clipboard copy; the mailto intent below is still
        // built from it.
        if (!TextUtils.isEmpty(email)) {
            ClipboardManager manager = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(null, email);
            if (manager != null) {
                manager.setPrimaryClip(clip);
            }
        }
        Uri uri = Uri.parse("mailto:" + email);
        Intent sendToIntent = new Intent(Intent.ACTION_SENDTO, uri);
        PackageManager pm = mActivity.getPackageManager();
        // Used only to find which apps handle mailto; the chooser launches each app's launcher
        // intent, so the address reaches the client only through the clipboard.
        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(sendToIntent, 0);
        List<String> resolveList = new ArrayList<>();
        List<Intent> intents = new ArrayList<>();

        for (ResolveInfo resolveInfo : resolveInfos) {
            String packageName = resolveInfo.activityInfo.packageName;
            // An app can register several mailto activities, so matches are deduplicated by
            // package name to list each app once.
            if (!resolveList.contains(packageName)) {
                resolveList.add(packageName);
                Intent intent = mActivity.getPackageManager().getLaunchIntentForPackage(packageName);
                intents.add(intent);
            }
        }
        if (!intents.isEmpty()) {
            // The first launch intent becomes the chooser's main target and the rest go in
            // EXTRA_INITIAL_INTENTS, so clients A, B and C give a chooser for A with B and C shown
            // beside it.
            Intent receiptEmail = intents.remove(0);
            Intent chooser = Intent.createChooser(receiptEmail, "选择邮箱");
            if (chooser != null) {
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.toArray(new Parcelable[0]));
                mActivity.startActivity(chooser);
            } else {
                Toast.makeText(mActivity, "没有找到可用的邮件客户端", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(mActivity, "没有找到可用的邮件客户端", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取外部缓存目录路径
     */
    public String GetSDPath() {
        File externalCacheDir = mActivity.getExternalCacheDir();
        String path = externalCacheDir.toString();
        LogUtil.d(TAG, "path : " + path);
        return path;
    }

    /**
     * 分享
     */
    public void Share() {
        String customParams = GetCustomParam();
        LogUtil.d(TAG,"Share  分享  ---   shareText = " + customParams);
        // Null means there is nothing to share and the SDK call is skipped; an empty string is
        // still passed on.
        if (customParams == null){
            return;
        }
        // The reward callback is empty, so the share outcome is not reported back to the game.
        ZeusPlatform.getInstance().share(customParams, new OnRewardCallback() {
            @Override
            public void onReward(String s) {
            }
        });
    }

    /**
     * 展示隐私协议
     */
    public void ShowPrivacyPolicy() {
        Log.d(TAG, "ShowPrivacyPolicy");
        ZeusPlatform.getInstance().showPrivacyPolicyDetail(mActivity);
    }

    /**
     * 网页展示隐私协议
     */
    public void ShowPrivacyPolicyWeb() {
        LogUtil.d(TAG, "ShowPrivacyPolicyWeb");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse("http://www.policy.example/service/app/privacy.html");
        intent.setData(uri);
        mActivity.startActivity(intent);
    }

    /**
     * 展示用户协议
     */
    public void ShowUserProtocol() {
        Log.d(TAG, "ShowUserProtocol");
        ZeusPlatform.getInstance().showUserProtocolDetail(mActivity);
    }

    /**
     * 打开用户中心
     */
    public void ShowUserCenter() {
        Log.d(TAG, "ShowUserCenter ===>");
        ZeusPlatform.getInstance().showUserCenter(mActivity);
    }

    /**
     * 兑换码领取
     */
    public void GetRedeemCode(String redeemCode) {
        LogUtil.d(TAG, "GetRedeemCode    redeemCode=" + redeemCode);
        // The result arrives asynchronously; success sends "true:" plus the product id, for
        // example "true:gem_100", to RedeemCodeListener on the UACommunication object, and failure
        // sends "false:" with a fixed message, keeping the SDK code and msg only in the log.
        ZeusPlatform.getInstance().useCdKey(redeemCode, new OnUseCdKeyListener() {
            @Override
            public void onSuccess(String productId) {
                LogUtil.d(TAG, "GetRedeemCode兑换成功    productId=" + productId);
                UnityPlayer.UnitySendMessage("UACommunication", "RedeemCodeListener", "true:" + productId);
            }

            @Override
            public void onFailed(int code, String msg) {
                LogUtil.d(TAG, "GetRedeemCode兑换失败   errCode=" + code + "  ,message=" + msg);
                UnityPlayer.UnitySendMessage("UACommunication", "RedeemCodeListener", "false:兑换码不存在/验证错误");
            }
        });
    }

    /**
     * 系统保存图片至相册
     */
    public void SaveImageToPhoto(String imagePath) {
        LogUtil.d(TAG, "path : " + imagePath);
        File targetFile = new File(imagePath);
        try {

            LogUtil.d(TAG, "isPermission : " + isPermission);
            // The success toast is shown before insertImage runs, so it appears even if the insert
            // then throws; exceptions are only logged.
            if (isPermission) {
                Toast.makeText(mActivity, "图片已保存至相册", Toast.LENGTH_SHORT).show();
                MediaStore.Images.Media.insertImage(mActivity.getContentResolver(), targetFile.getAbsolutePath(), targetFile.getName(), null);

                //更新相册
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(targetFile));
                // Asks the media scanner to index the file so the gallery picks it up.
                mActivity.sendBroadcast(intent);
            } else {


                Toast.makeText(mActivity, "图片保存失败,请检查存储权限是否开启", Toast.LENGTH_SHORT).show();

            }
        } catch (Exception e) {
            LogUtil.d(TAG, "e : " + e);
        }
    }

    /**
     * 获取截屏并保存至相册
     */
    public void GetPrintScreen() {
        // 创建 位图 对象 , 用于存储 截图
        Bitmap bitmap = null;
        // 获取 屏幕 管理 对象
        WindowManager windowManager = mActivity.getWindowManager();
        // 从 屏幕管理 中获取 屏幕 的 宽高信息 , 存储在 Display 对象 中
        Display display = windowManager.getDefaultDisplay();
        // 获取 屏幕 的 截图 , 通过Bitmap类的静态函数 createBitmap 生成位图 , 宽,高,Config 为 位图 质量 等级,越高,图片越清晰,当然 储存 的内存 也越大
        bitmap = Bitmap.createBitmap(display.getWidth(), display.getHeight(), Bitmap.Config.ARGB_8888);
        // 获取 Activity 的 view
        View v = mActivity.getWindow().getDecorView();
        // 打开 截图 缓存
        v.setDrawingCacheEnabled(true);
        // 创建 截图 缓存图片
        bitmap = v.getDrawingCache();
        // The capture is written as a JPEG into the external cache directory first, and the
        // gallery insert below copies from that file.
        File root = mActivity.getExternalCacheDir();
        String extStorageDirectory = root.toString();
        Log.d(TAG,"extStorageDirectory : "+extStorageDirectory);

        Date date = new Date(System.currentTimeMillis());
        // Names are the time to the second as 14 digits, so two captures within the same second
        // write to the same file.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String name = format.format(date);
        File screenshotFile = new File(extStorageDirectory, name + ".jpg");
        OutputStream outStream = null;
        try {
            outStream = new FileOutputStream(screenshotFile);
            // Quality 100 is the highest JPEG quality setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.close();
            Log.d(TAG, "isPermission : " + isPermission);
            if (isPermission) {
                Toast.makeText(mActivity, "图片已保存至相册", Toast.LENGTH_SHORT).show();
                MediaStore.Images.Media.insertImage(mActivity.getContentResolver(), screenshotFile.getAbsolutePath(), screenshotFile.getName(), null);
                //更新相册
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(screenshotFile));
                mActivity.sendBroadcast(intent);
            } else {
                Toast.makeText(mActivity, "图片保存失败,请检查存储权限是否开启", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            LogUtil.d(TAG, "e : " + e);
        } finally {
            try {
                // Closes again for the case where compress or a later step threw before the
                // earlier close.
                if (outStream != null) outStream.close();
            } catch (Exception e) {
                LogUtil.d(TAG, "e : " + e);
            }
        }
    }

    /**
     * 是否需要打印Log
     */
    public boolean IsLog() {
        // Mirrors LogUtil.isDebug, the flag that decides whether LogUtil prints anything.
        return LogUtil.isDebug; //true为要打印，false为不要
    }

    public void MoreBrilliantSkip(String versionMsg) {
    }

    /**
     * 跳转应用市场
     */
    public void GotoMarket() {
        // The showMarket switch is only logged; gotoMarket is called whatever its value.
        LogUtil.d(TAG, "GotoMarket    showMarket = " +  ZeusPlatform.getInstance().getSwitchState("showMarket"));
        ZeusPlatform.getInstance().gotoMarket(new OnRewardCallback() {
            @Override
            public void onReward(String s) {
            }
        });
    }

    /**
     * 获取版本号
     */
    public String getVersionName() {

        try {
            PackageManager packageManager = mActivity.getPackageManager();
            // Flag 0 requests no extra package details; only versionName is read, and null is
            // returned if the package is not found.
            PackageInfo packageInfo = packageManager.getPackageInfo(mActivity.getPackageName(), 0);
            LogUtil.d(TAG, "getVersionName当前版本号是：" + packageInfo.versionName);

            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * 休闲游戏主题包调用
     */
    public void LeisureGameSubject() {
        ZeusPlatform.getInstance().leisureGameSubject();
    }

    /**
     * 获取开关状态
     */
    public boolean SwitchState(String switchName) {
        // The SDK's value is passed through unchanged after logging.
        boolean state = ZeusPlatform.getInstance().getSwitchState(switchName);
        LogUtil.d(TAG, "SwitchState --- switchType = " + switchName + ", state = " + state);
        return state;
    }

    /**
     * 是否在玩游戏-true;其他-false为不在玩游戏
     */
    public boolean IsStartGame() {
        LogUtil.d(TAG, "IsStartGame  ---  isStartGame = " + isStartGame);
        return isStartGame;
    }
}
