/*
 * Runs the app's launch sequence: privacy consent, permission check, game-platform login, SDK
 * setup and a splash ad, ending in AppActivity. 300 ms after onCreate, a first launch shows the
 * privacy dialog: cancel exits the app, and confirm stores a disk-cache marker so later launches
 * skip the dialog. Confirmed and later launches reach adsShow, through checkAndRequestPermission
 * on API 23 and above. adsShow either shows the splashtiming position at once, or logs in,
 * initialises analytics and the ad SDK, then shows splashgame with a 9 s fallback to AppActivity.
 * showSplashAd hands native splashes to GameNativeSplashAdActivity and loads other types into
 * mContainer, while canJump ties the exit to pause and resume.
 */
package com.evmevex.buin.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import celb.utils.MLog;
import celb.utils.StringUtils;
import celb.work.ADType;
import celb.work.AdManager;
import celb.work.AdPositon;
import celb.work.xiaomi.XM_Constans;

import cn.solteto.xlddz.AppActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.CacheDiskUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.umeng.commonsdk.UMConfigure;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.landeno.privacyview.PrivicyHelper;
import com.evmevex.crglib.core.ResourceUtil;

import java.util.ArrayList;

/**
 * 展示开屏广告的界面。
 *
 */
public class ZiceSplashActivity extends Activity {

    private static final String TAG = "HorizonSplashAdActivity";
    private ViewGroup mContainer;
    private boolean flag = false;
    private MMAdSplash mAdSplash;
    /**
     * Two-step exit flag shared by the lifecycle and the splash listener: onPause clears it and
     * onResume sets it. A skip or dismiss leaves only when the flag is already true; otherwise it
     * sets the flag so the next onResume leaves.
     */
    private boolean canJump = false;
    /**
     * Recreated in the login callback, where mRunnable becomes the 9 s fallback that onDestroy
     * cancels.
     */
    private Handler mHandler;
    private Runnable mRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this,"zice_splash_activity"));
        MLog.log("mosads_zice_splash create");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Hides the status and navigation bars in sticky immersive mode and lets the layout
            // extend under them.
            getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        }
        mContainer = this.findViewById(ResourceUtil.getId(this,"splash_ad_container"));
        mHandler = new Handler();
        // Runs after 300 ms and chooses between the privacy dialog and the permission and ad flow.
        mHandler.postDelayed(new Runnable() {
            public void run() {
                String firstRunValue = CacheDiskUtils.getInstance().getString("isKeyFirstRun2");
                // An empty marker means consent has not been given yet; confirming stores a
                // non-empty value under the same key, so later launches take the else branches.
                if (StringUtils.isEmpty(firstRunValue)) {
                    new PrivicyHelper(ZiceSplashActivity.this).setCancelClickListener(new PrivicyHelper.OnSweetClickListener() {
                        public void onClick() {
                            // Cancelling consent closes the activities and exits the app before
                            // any SDK is started.
                            ActivityUtils.finishAllActivities();
                            AppUtils.exitApp();
                        }
                    }).setConfirmClickListener(new PrivicyHelper.OnSweetClickListener() {
                        public void onClick() {
                            CacheDiskUtils.getInstance().put("isKeyFirstRun2", "12");
                            // Runtime permissions exist from API 23 (M). Older devices go straight
                            // to adsShow.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                ZiceSplashActivity.this.checkAndRequestPermission();
                            } else {
                                ZiceSplashActivity.this.adsShow();
                            }

                        }
                    }).check();
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ZiceSplashActivity.this.checkAndRequestPermission();
                } else {
                    ZiceSplashActivity.this.adsShow();
                }
            }
        }, 300L);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!this.flag) {
            this.flag = true;
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnable);
            mHandler = null;
            mRunnable = null;
        }

    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consumes back while the ad container is visible; in other cases the normal dispatch
        // runs.
        return event.getKeyCode() == KeyEvent.KEYCODE_BACK && mContainer.getVisibility() == View.VISIBLE || super.dispatchKeyEvent(event);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed on both key down and key up, so it never closes the splash.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            super.onKeyDown(keyCode, event);
            return false;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            super.onKeyUp(keyCode, event);
            return false;
        }
    }

    private void showSplashAd(String adPoint) {
        // A missing position, or one whose canShow is false, goes straight to AppActivity.
        final AdPositon positon = AdManager.instance().get(adPoint);
        if (positon != null && positon.canShow()) {
            // Native splashes open GameNativeSplashAdActivity, which leads on to AppActivity by
            // itself; this activity is not finished here.
            if (positon.getAdType().equals(ADType.NativeSplash)) {
                Intent intent = new Intent(this, GameNativeSplashAdActivity.class);
                this.startActivity(intent);
            } else {
                // Non-native splash ads are shown only in landscape; in portrait the ad is
                // skipped.
                if (ScreenUtils.isPortrait()) {
                    this.goDummyHomePage();
                    return;
                }

                // If creating the splash or starting its load throws, the container is hidden and
                // the user moves on to AppActivity.
                try {
                    mAdSplash = new MMAdSplash(this, XM_Constans.SPLASH_POSITION_ID);
                    mAdSplash.onCreate();
                    requestAd();
                } catch (Exception e) {
                    e.printStackTrace();
                    mContainer.setVisibility(View.GONE);
                    goDummyHomePage();
                }
            }
        } else {
            this.goDummyHomePage();
        }

    }

    private void requestAd() {
        MMAdConfig config = new MMAdConfig();
        config.supportDeeplink = true;

        // 开屏广告高宽比例为1920 * 1080
        config.imageHeight = 1920;
        config.imageWidth = 1080;
        config.viewWidth = 1080;
        config.viewHeight = 1920;

        // Load timeout of 2000 ms handed to the SDK for the splash.
        config.splashAdTimeOut = 2000;

        // The SDK renders the splash into mContainer of this activity.
        config.setSplashActivity(this);
        config.setSplashContainer(mContainer);

        mAdSplash.load(config, new MMAdSplash.SplashAdInteractionListener() {
            @Override
            public void onAdSkip()
            {
                // If the activity is in front (canJump set by onResume), leave now. If it is
                // paused, as when a click opened another screen, set the flag so the next onResume
                // leaves.
                if(canJump){
                    goDummyHomePage();
                }else{
                    canJump = true;
                }
            }
            @Override
            public void onError(MMAdError mmAdError) {
                MLog.error("ads", " SPLASH fail LOAD_NO_AD error code:" + mmAdError.errorCode + ", msg:" + mmAdError.errorMessage);
                // A load error moves on to AppActivity without waiting for any timeout.
                goDummyHomePage();
            }

            /**
             * 广告展示
             */
            @Override
            public void onAdShow() {
            }

            /**
             * 广告点击
             */
            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdDismissed() {
                // Same two-step rule as onAdSkip, so a dismissal while paused is deferred to
                // onResume.
                if(canJump){
                    goDummyHomePage();
                }else{
                    canJump = true;
                }
            }
        });
    }

    private void permissionSuccess() {
        adsShow();
    }

    private void permissionFail() {
        // Shows a long toast, opens this app's system settings page and finishes the splash.
        Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
        finish();
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermission() {
        // Throttle key built from the class's simple name plus a suffix, for example
        // ZiceSplashActivityKey1ext.
        String keyTime = this.getClass().getSimpleName() + "Key1ext";
        String timeVal = CacheDiskUtils.getInstance().getString(keyTime);
        // While the marker is cached no permission check runs and the flow continues at once.
        if (StringUtils.isEmpty(timeVal)) {
            MLog.info(TAG, "checkAndRequestPermission-time-control");
            // Ask again at most every two days
            CacheDiskUtils.getInstance().put(keyTime, "1", 172800);
            ArrayList<String> lackedPermission = new ArrayList<String>();
            if (this.checkSelfPermission("android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
                lackedPermission.add("android.permission.READ_PHONE_STATE");
            }

            if (this.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                lackedPermission.add("android.permission.WRITE_EXTERNAL_STORAGE");
            }

            if (this.checkSelfPermission("android.permission.INTERNET") != PackageManager.PERMISSION_GRANTED) {
                lackedPermission.add("android.permission.INTERNET");
            }

            // With nothing missing no system dialog appears and the flow continues directly.
            if (lackedPermission.size() == 0) {
                this.permissionSuccess();
            } else {
                String[] permissions = new String[lackedPermission.size()];
                permissions = lackedPermission.toArray(permissions);
                // Request code 1024 is matched in onRequestPermissionsResult.
                this.requestPermissions(permissions, 1024);
            }
        } else {
            this.permissionSuccess();
        }

    }

    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int result : grantResults) {
            // An empty array, as from a cancelled request, counts as all granted.
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }

        return true;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both branches call permissionSuccess, so the ad flow continues whether or not the
        // permissions were granted.
        if (requestCode == 1024 && this.hasAllPermissionsGranted(grantResults)) {
            this.permissionSuccess();
        } else {
            this.permissionSuccess();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.canJump = false;
    }

    // 视图可见时请设置跳转标识。
    @Override
    protected void onResume() {
        super.onResume();
        // A true flag here means a skip or dismiss arrived while paused, so the user is sent on
        // now.
        if(canJump){
            goDummyHomePage();
        }
        this.canJump = true;
    }

    private void goDummyHomePage() {
        Intent intent = new Intent(this, AppActivity.class);
        startActivity(intent);
        finish();
    }

    private void adsShow() {
        // The key includes the app version code, for example timerSplash12 for version 12, so a
        // value stored under another version is not found.
        String timerValue = CacheDiskUtils.getInstance().getString("timerSplash" + AppUtils.getAppVersionCode());
        if (!StringUtils.isEmpty(timerValue)) {
            // With the timer value present, the splashtiming position is shown directly, without
            // login or SDK setup in this method.
            showSplashAd("splashtiming");
        } else {
            // Tells the game platform SDK that the user has agreed before login is started.
            MiCommplatform.getInstance().onUserAgreed(this);
            // When real-name mode is off, login and the ads are skipped and AppActivity opens.
            if (AdManager.instance().getRealName()) {

                // The login result decides whether analytics, the ad SDK and the splash are
                // started.
                MiCommplatform.getInstance().miLogin(this, new OnLoginProcessListener() {
                    @Override
                    public void finishLoginProcess(int code, MiAccountInfo arg1) {
                        // A non-zero login code goes straight to AppActivity.
                        if (code == 0) {
                            // 登录成功
                            //init UMENG
                            ApplicationInfo ai = null;
                            try {
                                ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            // The analytics key, app id and channel come from the manifest
                            // meta-data. The channel is suffixed with the app id, so channel store
                            // with id 100 gives store_100.
                            String UMENG_APPKEY = ai.metaData.getString("UMENG_APPKEY");
                            String MosAdsAppId = String.valueOf(ai.metaData.getInt("MosAdsAppId"));
                            String UMENG_CHANNEL = ai.metaData.getString("UMENG_CHANNEL");
                            UMENG_CHANNEL = UMENG_CHANNEL + "_" + MosAdsAppId;
                            UMConfigure.init(ZiceSplashActivity.this, UMENG_APPKEY, UMENG_CHANNEL, UMConfigure.DEVICE_TYPE_PHONE,
                                    "");
                            MLog.info("INIT UMENG", "UMENG_CHANNEL:" + UMENG_CHANNEL);

                            //init xiaomi ads
                            MiMoNewSdk.init(ZiceSplashActivity.this, XM_Constans.APP_ID, AppUtils.getAppName(),
                                    new MIMOAdSdkConfig.Builder().setDebug(false).setStaging(false).build(), new IMediationConfigInitListener() {
                                        @Override
                                        public void onSuccess() {
                                            // After the ad SDK initialises, the splashgame
                                            // position is shown.
                                            Log.i("XIAOMIAD", "xiaomi sdk init succesful");
                                            showSplashAd("splashgame");
                                        }

                                        @Override
                                        public void onFailed(int code) {
                                            // On a failed init only a log line is written, and the
                                            // 9 s fallback opens AppActivity.
                                            Log.i("XIAOMIAD", "xiaomi sdk init succesful");
                                        }
                                    });

                            // Posted however the ad SDK init ends; unless onDestroy removes it
                            // first, AppActivity opens after 9 s.
                            mHandler = new Handler();
                            mRunnable = new Runnable() {
                                public void run() {
                                    goDummyHomePage();
                                }

                            };
                            mHandler.postDelayed(mRunnable, 9*1000);
                        } else {
                            goDummyHomePage();
                        }
                    }
                });
            } else {
                goDummyHomePage();
            }
        }
    }
}
