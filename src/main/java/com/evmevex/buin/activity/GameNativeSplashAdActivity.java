/*
 * Shows a native feed ad styled as a splash screen, then hands over to AppActivity. onCreate picks
 * a layout by orientation, fills in the app name, version and icon, chooses an ad unit and calls
 * requestAd. A loaded ad goes to renderAd, which binds the ad's texts and images and registers
 * listeners with the ad SDK. Once the SDK reports the ad shown, mRunnable counts the skip label
 * down on mHandler. The exits (empty or failed load, ad click, render error, skip tap, end of
 * countdown) each call goDummyHomePage, which starts AppActivity and finishes this screen.
 */
package com.evmevex.buin.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import celb.utils.MLog;
import celb.utils.RandomUtil;
import celb.utils.StringUtils;
import celb.work.ADType;
import celb.work.AdManager;
import celb.work.AdPositon;
import celb.work.xiaomi.XM_Constans;

import cn.solteto.xlddz.AppActivity;

import com.androidquery.AQuery;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.ffxiaomi.sdk.R;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;
import com.evmevex.crglib.core.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class GameNativeSplashAdActivity extends Activity {

    /**
     * Feed ad loader built in onCreate for the chosen ad unit; requestAd needs it to be set first.
     */
    private MMAdFeed mAd;
    private Activity mAct = null;
    /**
     * Cleared in onPause and set at the end of onResume; onResume leaves for the home page only
     * when it finds the flag already true.
     */
    private boolean canJump = false;
    private boolean isDestory = false;
    private int timeout = 1000;
    /**
     * Taken from the splashgame ad position in renderAd and passed to RandomUtil.isHit; stays 0
     * when that position is missing.
     */
    private int nativeValue = 0;
    /**
     * Checked by mRunnable on each tick; when true the countdown stops without rescheduling
     * itself.
     */
    private boolean isDismissed;
    private Handler mHandler;
    /**
     * Seconds shown on the skip label; starts at 3 in onCreate and goes negative during the last
     * ticks of mRunnable.
     */
    private int mSkipCount;
    private int mSkipTextResId;
    /**
     * The skip label's original layout text, captured once so each tick can rewrite the label as
     * that text plus the remaining seconds.
     */
    private String mSkipTextStr;
    private AQuery mAqu;
    private Runnable mRunnable;
    protected int mIsMistakeClickAds;

    public GameNativeSplashAdActivity() {
        mAd = null;
        // Counts down the skip label, then leaves for the home page
        mRunnable = new Runnable() {
            public void run() {
                if (!GameNativeSplashAdActivity.this.isDismissed) {
                    // Trace with a start of 3 and the first run 500 ms after the ad shows: runs at
                    // 500, 1600, 2700 and 3800 ms show 3s, 2s, 1s and 0s. The run at 4900 ms moves
                    // -1 to -2 without touching the label, and the run at 6000 ms leaves.
                    if (GameNativeSplashAdActivity.this.mSkipCount <= -2) {
                        Log.d("AdsLog", "N2SplashAD mSkipCount: onADDismissed");
                        GameNativeSplashAdActivity.this.goDummyHomePage();
                    } else if (GameNativeSplashAdActivity.this.mSkipCount <= -1) {
                        --GameNativeSplashAdActivity.this.mSkipCount;
                        GameNativeSplashAdActivity.this.mHandler.postDelayed(this, 1100L);
                    } else {
                        GameNativeSplashAdActivity.this.mAqu.id(GameNativeSplashAdActivity.this.mSkipTextResId).text(GameNativeSplashAdActivity.this.mSkipTextStr + " " + GameNativeSplashAdActivity.this.mSkipCount + "s");
                        --GameNativeSplashAdActivity.this.mSkipCount;
                        GameNativeSplashAdActivity.this.mHandler.postDelayed(this, 1100L);
                    }
                }

            }
        };
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MLog.debug("ads", "GameSplashAdActivity onCreate");
        mAct = this;
        // Only landscape and portrait choose a layout; the view lookups below depend on one of
        // them having been set.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.setContentView(R.layout.mosads_mi_nsplash_activity_landscape);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.setContentView(R.layout.mosads_mi_nsplash_activity_portrait);
        }

        timeout = this.getIntent().getIntExtra("timeout", 1000);
        mAqu = new AQuery(this);
        mSkipTextResId = ResourceUtil.getId(this.mAct, "mosads_skip_view");
        // Read before any countdown write, so mSkipTextStr holds the layout's own wording rather
        // than a number.
        mSkipTextStr = mAqu.id(mSkipTextResId).getText().toString();
        // A random draw chooses between two built-in ad unit ids; a non-empty id configured for
        // NativeSplash in AdManager replaces either one.
        String adUnitId = RandomUtil.isHit() ? XM_Constans.NATIVE_POSSPLASH_ID2 : XM_Constans.NATIVE_POSSPLASH_ID;
        String configuredAdUnitId = AdManager.instance().getAdUnitIdByAdType(ADType.NativeSplash);
        if (!StringUtils.isEmpty(configuredAdUnitId)) {
            adUnitId = configuredAdUnitId;
        }

        mAd = new MMAdFeed(this, adUnitId);
        // Set before requestAd, so the countdown starts from 3 whenever onAdShown posts mRunnable.
        mSkipCount = 3;
        // Created on the main thread in onCreate, so mRunnable's label updates run on the UI
        // thread.
        this.mHandler = new Handler();
        TextView appname = this.mAct.findViewById(R.id.mosads_appname);
        TextView appversion = this.mAct.findViewById(R.id.mosads_appversion);
        appname.setText(AppUtils.getAppName());
        appversion.setText(AppUtils.getAppVersionName());
        ((ImageView) this.mAct.findViewById(R.id.view_icon)).setImageDrawable(AppUtils.getAppIcon());
        requestAd();
    }

    protected void onPause() {
        super.onPause();
        this.canJump = false;
    }

    protected void onResume() {
        super.onResume();
        if (this.canJump) {
            goDummyHomePage();
        }

        this.canJump = true;
    }

    /**
     * Left empty so the back key cannot dismiss the splash; the user leaves only through the ad
     * flow or the countdown.
     */
    public void onBackPressed() {
    }

    protected void onDestroy() {
        super.onDestroy();
        // Removing the callback stops a pending tick from starting AppActivity after destruction;
        // nulling both makes onAdShown skip posting if the SDK reports a show late.
        if (this.mHandler != null) {
            this.mHandler.removeCallbacks(this.mRunnable);
            this.mHandler = null;
            this.mRunnable = null;
        }

    }

    public void requestAd(){
        MLog.info("ads", "requestAd requestAd");

        // Asks the SDK for a single 240 by 240 ad; only the first item of the returned list is
        // used.
        MMAdConfig config = new MMAdConfig();
        config.imageWidth = 240;
        config.imageHeight = 240;
        config.adCount = 1;
        mAd.load(config, new MMAdFeed.FeedAdListener() {
            public void onFeedAdLoaded(List<MMFeedAd> list) {
                // A null or empty list is handled like a failed load and goes straight to the home
                // page.
                if (list != null && list.size() != 0) {
                    MLog.debug("ads", "Native requestAd onFeedAdLoaded");
                    GameNativeSplashAdActivity.this.renderAd(list.get(0));
                } else {
                    MLog.error("ads", "Native requestAd onFeedAdLoaded list == null || list.size() == 0");
                    goDummyHomePage();
                }

            }

            public void onFeedAdLoadError(MMAdError error) {
                MLog.error("ads", "Native requestAd onFeedAdLoadError adError:" + error.errorCode + ", msg:" + error.errorMessage);

                    goDummyHomePage();

                GameNativeSplashAdActivity.this.finish();
            }
        });
    }

    private void goDummyHomePage() {
        MLog.debug("ads", "GameSplashAdActivity goDummyHomePage");
        // AppActivity is started before finish, so the game screen takes over as this splash
        // closes.
        Intent intent = new Intent(this, AppActivity.class);
        startActivity(intent);
        finish();
    }

    private void renderAd(MMFeedAd ad) {
        MLog.info("ads", "Native renderAd2 11");
        ScreenUtils.isPortrait();
        // The splashgame position decides how the skip label behaves; without it nativeValue keeps
        // its current value, 0 on the first render.
        AdPositon positon = AdManager.instance().get("splashgame");
        if (null != positon) {
            nativeValue = positon.getIs_native();
        }

        boolean is_native = RandomUtil.isHit(nativeValue);
        MLog.info("ads", "Native renderAd2 22");
        AQuery aqu = new AQuery(mAct);
        // When the draw is false the skip label becomes a button that leaves at once; when true it
        // only shows the countdown.
        if (!is_native) {
            aqu.id(ResourceUtil.getId(this.mAct, "mosads_skip_view"))
                    .clicked(new View.OnClickListener() {
                        public void onClick(View view) {
                            MLog.debug("ads", "Native renderAd resamosads_skip_view");
                            GameNativeSplashAdActivity.this.goDummyHomePage();
                        }
                    });
        }

        MLog.info("ads", "Native renderAd2 44");
        ViewGroup logoLayout = this.mAct.findViewById(R.id.mosads_mi_nsplash);
        View background = this.mAct.findViewById(R.id.mosads_nsplash_background);
        TextView ctaView = this.mAct.findViewById(R.id.mosads_view_ad_cta);
        ArrayList<View> clickViews = new ArrayList<View>();
        clickViews.add(background);
        MLog.info("ads", "Native renderAd2 55");
        ArrayList<View> ctaViews = new ArrayList<View>();
        ctaViews.add(ctaView);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(0, 0);

        // logoLayout is passed as both of the first two view arguments, the background as the
        // clickable area and the CTA text as the call-to-action view; the listener starts the
        // countdown or leaves.
        ad.registerView(this.mAct, logoLayout, logoLayout, clickViews, ctaViews, params, new MMFeedAd.FeedAdInteractionListener() {
            public void onAdShown(MMFeedAd feedAd) {
                MLog.info("ads", "Native registerView onAdShown");
                // Both are null after onDestroy, so a show reported after destruction only logs.
                if (GameNativeSplashAdActivity.this.mHandler != null && GameNativeSplashAdActivity.this.mRunnable != null) {
                    GameNativeSplashAdActivity.this.mHandler.postDelayed(GameNativeSplashAdActivity.this.mRunnable, 500L);
                } else {
                    Log.d("AdsLog", "N2SplashAD onADLoaded 5454 mHandler == null  mRunnable == null");
                }

            }

            // A click leaves at once instead of waiting for the countdown.
            public void onAdClicked(MMFeedAd feedAd) {
                MLog.info("ads", "Native registerView onAdClicked");
                goDummyHomePage();
            }

            public void onAdError(MMFeedAd feedAd, MMAdError error) {
                MLog.info("ads", "Native registerView onAdError mmAdError:" + error.errorCode + ", mgs:" + error.errorMessage);
                goDummyHomePage();
            }
        }, null);
        ((TextView)logoLayout.findViewById(R.id.mosAds_NSplashTitle)).setText(ad.getTitle());
        ((TextView)logoLayout.findViewById(R.id.mosAds_NSplashDesc)).setText(ad.getDescription());
        ImageView adLogoView = logoLayout.findViewById(R.id.mosads_nakp_tsa_ad_logo);
        // The ad logo is optional; without it the layout's own image stays.
        if (ad.getAdLogo() != null) {
            adLogoView.setImageBitmap(ad.getAdLogo());
        }

        // An empty call-to-action keeps the layout's default button text.
        if (!TextUtils.isEmpty(ad.getCTAText())) {
            ctaView.setText(ad.getCTAText());
        }

        MLog.info("ads", "Native renderAd2 66");
        ImageView splashView = logoLayout.findViewById(R.id.mosads_nsplash_splashimage);
        // Pattern type 1 is a single image; 2, 3 and 4 are the other image layouts
        switch(ad.getPatternType()) {
            case 1:
                // Glide loads the first image URL into splashView, which is made visible only when
                // the list has an image.
                if (ad.getImageList().size() > 0) {
                    Glide.with(mAct).load(ad.getImageList().get(0).getUrl()).into(splashView);
                    splashView.setVisibility(View.VISIBLE);
                }

                ad.getIcon();
                break;
            case 2:
            case 3:
            case 4:
                if (ad.getImageList().size() > 0) {
                    Glide.with(mAct).load(ad.getImageList().get(0).getUrl()).into(splashView);
                    splashView.setVisibility(View.VISIBLE);
                }
                MLog.info("ads", "Native renderAd22 NATIVE_SMALL_1_IMAGE NATIVE_MULTIPLE_IMAGES  NATIVE_SMALL_1_LARGE_1_IMAGE");
                break;
            // Other pattern types only log, leaving splashView as the layout defines it.
            default:
                MLog.error("ads", "Native renderAd22 default");
        }

        MLog.info("ads", "Native renderAd2 77");
        MLog.info("ads", "Native renderAd2 88");
    }
}
