/*
 * Hosts the Unity player inside a frame layout with a splash view stacked above it, and forwards
 * Android lifecycle, permission, configuration, intent and activity-result callbacks to
 * ZeusPlatform. onCreate must create the NotchScreenUtil and CommonUtil singletons before
 * SetSplashLayoutEnable(true) reads them; HideSplash later removes the splash and ends the debug
 * double-tap detection. The start, restart and resume callbacks set
 * CommonUtil.Instance.isStartGame to true, and pause, stop and destroy set it to false; restart
 * and resume also report a pending interstitial ad callback. Storage-permission results set
 * CommonUtil.Instance.isPermission, and a denial shows a dialog. onKeyDown returns true on every
 * path, so no key reaches the superclass.
 */
package com.android.terror.game;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.terror.game.AdSDK.AdManager;
import com.android.terror.game.AdSDK.AdUACommunication;
import com.android.terror.game.AnalyticsSDK.UmengManager;
import com.zeus.core.api.ZeusPlatform;

public class MainActivity extends UnityPlayerActivity
{
    /**
     * Request code used when opening the app settings page after "don't ask again";
     * onActivityResult forwards every code to ZeusPlatform without checking it.
     */
    private static final int NOT_NOTICE = 2; //如果勾选了不再询问
    private String TAG = "MainActivity";
    /**
     * Latest permission-denial dialog, kept so its positive button can dismiss it before leaving
     * or re-requesting.
     */
    private AlertDialog mDialog; //弹窗
    private FrameLayout mLayoutContainer = null;
    /**
     * Bound to the looper of the thread that builds the activity, so work posted by HideSplash
     * changes views on the main thread.
     */
    private Handler handler = new Handler();
    /**
     * Double-tap state for dispatchTouchEvent: count of downs so far (0 to 2), times of the first
     * and second down, and the 1000 ms window.
     */
    private int count = 0;
    private long firstClick = 0;
    private long secondClick = 0;
    private final int totalTime = 1000;
    /**
     * Gates the double-tap detection; it stays true until HideSplash runs.
     */
    private boolean isLog = true;


    /**
     * Needs SetSplashLayoutEnable(true) to have run first, because the posted removal takes the
     * child at index 1 to be the splash.
     */
    public void HideSplash()
    {
        LogUtil.d(TAG, "HideSplash  隐藏闪屏");

        handler.post(new Runnable()
        {
            public void run()
            {
                SetSplashLayoutEnable(false);
                isLog = false;
            }
        });
    }

    /**
     * Enabling puts the Unity player at index 0 and the splash at index 1, both filling the
     * parent, so the splash draws over the game. Disabling removes index 1. mLayoutContainer and
     * CommonUtil.Instance must already be set, which onCreate does.
     */
    public void SetSplashLayoutEnable(boolean isEnable)
    {
        LogUtil.d(TAG, "SetSplashLayoutEnable   isEnable = "+ isEnable);
        // On the "oppo" channel the window is allowed into the cutout before any view is added.
        if(CommonUtil.Instance.GetChannelName().equals("oppo"))
            NotchScreenUtil.Instance.oppenNotchScreen();
        View splashView;
        if(isEnable)
        {
            LogUtil.d(TAG, "SetSplashLayoutEnable  开启闪屏");
            splashView = LayoutInflater.from(MainActivity.this).inflate(R.layout.activity_sniper_terror, null);
            mLayoutContainer.addView(mUnityPlayer,0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            mLayoutContainer.addView(splashView,1,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
        }
        else
        {
            LogUtil.d(TAG, "SetSplashLayoutEnable  移除闪屏");
            mLayoutContainer.removeViewAt(1);
        }
    }

    /**
     * When the permission is missing, it requests it with code 1, and onRequestPermissionsResult
     * sets the flag. Otherwise it shows a toast and sets isPermission directly.
     */
    public void QueryPermission()
    {
      //判断是否有某项权限
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            //申请权限
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
        else
        {
            //已有权限
            Toast.makeText(this, "权限已申请",Toast.LENGTH_SHORT).show();
            CommonUtil.Instance.isPermission = true;
        }
    }

    //退出游戏
    public void ExitSDK()
    {
        // Reached from the Back key in onKeyDown; ZeusPlatform handles how the game closes.
        ZeusPlatform.getInstance().exitGame();
    }


    /**
     * Counts ACTION_DOWN events. A second down less than 1000 ms after the first turns debug
     * logging on and resets the count. A slower one turns it off and becomes the new first tap.
     * Example: downs at 0 and 600 ms give 600 < 1000, so logging is on. Downs at 0 and 1500 ms
     * turn it off and leave firstClick = 1500, count = 1. The event is always passed to super, so
     * the game still receives every touch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        if(isLog)
        {
            if(event.getAction()==MotionEvent.ACTION_DOWN)
            {
                count++;
                if(1 == count)
                {
                    firstClick = System.currentTimeMillis();
                }
                else if(2 == count)
                {
                    secondClick = System.currentTimeMillis();
                    if(secondClick - firstClick < totalTime)
                    {
                        count = 0;
                        firstClick = 0;
                        LogUtil.setIsDebug(true);
                    }
                    else
                    {
                        LogUtil.setIsDebug(false);
                        firstClick = secondClick;
                        count = 1;
                    }
                    secondClick = 0;
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Also receives the return from the settings page opened with NOT_NOTICE; isPermission is
        // not re-checked here.
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d("CPDebugLog", "onActivityResult");
        ZeusPlatform.Lifecycle.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        LogUtil.d("CPDebugLog", "onConfigurationChanged");
        ZeusPlatform.Lifecycle.onConfigurationChanged(newConfig);
    }

    /**
     * Order matters here. The singletons come first because SetSplashLayoutEnable reads CommonUtil
     * and may call NotchScreenUtil. mLayoutContainer must be found before the splash is added. The
     * storage permission is registered with ZeusPlatform before init.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        NotchScreenUtil.Instance = new NotchScreenUtil(this);
        CommonUtil.Instance = new CommonUtil(this);

        setContentView(R.layout.activity_main);
        mLayoutContainer = findViewById(R.id.main_layout_container);

        // Activity.checkSelfPermission exists only from API 23, hence the version guard.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
        {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            {
                ZeusPlatform.getInstance().addPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
        ZeusPlatform.getInstance().init(this);

        // AdManager.Instance must exist before onRestart and onResume read it, and onCreate runs
        // before both.
        AdManager.Instance = new AdManager(this);
        UmengManager.Instance = new UmengManager(this);

        SetSplashLayoutEnable(true);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        LogUtil.d("CPDebugLog", "onDestroy");
        ZeusPlatform.Lifecycle.onDestroy();

        // The static instance is recreated if it was cleared, so the flag write below cannot hit
        // null; the same guard is repeated in every lifecycle method that sets isStartGame.
        if(CommonUtil.Instance == null)
            CommonUtil.Instance = new CommonUtil(this);
        CommonUtil.Instance.isStartGame = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back is routed to the platform's exit flow, and the volume keys are handled by hand
        // rather than by the default behaviour.
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                ExitSDK();
                return true;

            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // Adjusts STREAM_MUSIC and shows the system volume UI, whatever stream the game is
                // playing on.
                AudioManager audioManagerDown = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
                if(audioManagerDown != null)
                {
                    audioManagerDown.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                }
                return true;

            case KeyEvent.KEYCODE_VOLUME_UP:
                AudioManager audioManagerUp = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
                if(audioManagerUp != null)
                {
                    audioManagerUp.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                }
                return true;
        }

        // Any other key is also consumed, so super.onKeyDown never sees it.
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        LogUtil.d("CPDebugLog", "onNewIntent");
        ZeusPlatform.Lifecycle.onNewIntent(intent);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        LogUtil.d("CPDebugLog", "onPause");
        ZeusPlatform.Lifecycle.onPause();

        if(CommonUtil.Instance == null)
            CommonUtil.Instance = new CommonUtil(this);
        CommonUtil.Instance.isStartGame = false;
    }

    /**
     * Handles each entry of the results. A grant sets isPermission. A denial where no rationale
     * should be shown opens a dialog that links to app settings. Any other denial opens a dialog
     * that asks again. If the arrays are empty, as when a request is interrupted, the loop does
     * nothing and the flag keeps its old value.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtil.d("CPDebugLog", "onRequestPermissionsResult");
        ZeusPlatform.Lifecycle.onRequestPermissionsResult(requestCode, permissions, grantResults);

        //存储权限
        if(requestCode == 1)
        {
            for(int i = 0; i < permissions.length; i++)
            {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
                {
                    CommonUtil.Instance.isPermission = true;
                }
                else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]))
                { //勾选了不再询问 方法值返回false
                    CommonUtil.Instance.isPermission = false;
                    AlertDialog.Builder noticeDialogBuilder = new AlertDialog.Builder(this);
                    noticeDialogBuilder.setTitle("提示");
                    noticeDialogBuilder.setMessage("存储权限拒绝,你将不能使用游戏里保存图片的功能");
                    noticeDialogBuilder.setPositiveButton("去允许",new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            if(mDialog != null && mDialog.isShowing())
                                mDialog.dismiss();
                            //跳转到系统设置权限页面
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package",getPackageName(),null));
                            startActivityForResult(intent,NOT_NOTICE);
                        }
                    });

                    // A null listener means Cancel only closes the dialog, and isPermission stays
                    // false.
                    noticeDialogBuilder.setNegativeButton("取消", null);

                    mDialog = noticeDialogBuilder.create();
                    // The dialog cannot be closed by tapping outside it.
                    mDialog.setCanceledOnTouchOutside(false);
                    mDialog.show();
                }
                else
                {
                    CommonUtil.Instance.isPermission = false;
                    //勾选了询问按钮 返回true
                    AlertDialog.Builder noticeDialogBuilder = new AlertDialog.Builder(this);
                    noticeDialogBuilder.setTitle("提示");
                    noticeDialogBuilder.setMessage("存储权限拒绝,你将不能使用游戏里保存图片的功能");
                    noticeDialogBuilder.setPositiveButton("去允许",new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            if(mDialog != null && mDialog.isShowing())
                                mDialog.dismiss();
                            //重新申请权限
                            ActivityCompat.requestPermissions(MainActivity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                        }
                    });
                    noticeDialogBuilder.setNegativeButton("取消", null);

                    mDialog = noticeDialogBuilder.create();
                    mDialog.setCanceledOnTouchOutside(false);
                    mDialog.show();
                }
            }
        }
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        LogUtil.d("CPDebugLog", "onRestart");
        ZeusPlatform.Lifecycle.onRestart();

        if(CommonUtil.Instance == null)
            CommonUtil.Instance = new CommonUtil(this);
        CommonUtil.Instance.isStartGame = true;

        // When an interstitial callback is pending, the ad result is reported as "false", "0" and
        // the controller's show flag is cleared. onResume runs the same check after onRestart.
        if(AdManager.Instance.IsInterstitialCallBack())
        {
            AdUACommunication.OnAdCallBack(this, "false", "0");
            AdManager.Instance.adYunBuController.isShowInterstitial = false;
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        LogUtil.d("CPDebugLog", "onResume");
        ZeusPlatform.Lifecycle.onResume();

        if(CommonUtil.Instance == null)
            CommonUtil.Instance = new CommonUtil(this);
        CommonUtil.Instance.isStartGame = true;

        if(AdManager.Instance.IsInterstitialCallBack())
        {
            AdUACommunication.OnAdCallBack(this, "false", "0");
            AdManager.Instance.adYunBuController.isShowInterstitial = false;
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        LogUtil.d("CPDebugLog", "onStart");
        ZeusPlatform.Lifecycle.onStart();

        if(CommonUtil.Instance == null)
            CommonUtil.Instance = new CommonUtil(this);
        CommonUtil.Instance.isStartGame = true;
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        LogUtil.d("CPDebugLog", "onStop");
        ZeusPlatform.Lifecycle.onStop();

        if(CommonUtil.Instance == null)
            CommonUtil.Instance = new CommonUtil(this);
        CommonUtil.Instance.isStartGame = false;
    }

}
