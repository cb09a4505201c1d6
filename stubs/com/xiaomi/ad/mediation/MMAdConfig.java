// Stand-in for the Xiaomi ad request settings: plain values.
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.view.ViewGroup;

public class MMAdConfig {
    public boolean supportDeeplink;
    public int imageHeight, imageWidth, viewWidth, viewHeight, splashAdTimeOut, adCount;
    private ViewGroup splashContainer;

    // The splash placeholder is built from MMAdSplash's own activity.
    public void setSplashActivity(Activity activity) {
    }

    public void setSplashContainer(ViewGroup container) {
        splashContainer = container;
    }

    public ViewGroup getSplashContainer() {
        return splashContainer;
    }
}
