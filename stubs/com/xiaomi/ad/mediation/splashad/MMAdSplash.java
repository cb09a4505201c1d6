// Stand-in for the Xiaomi splash ad: a plain placeholder, dismissed after 3 s.
package com.xiaomi.ad.mediation.splashad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdSplash {
    private final Activity activity;

    public MMAdSplash(Activity activity, String unitId) {
        this.activity = activity;
    }

    public interface SplashAdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onAdSkip();

        void onError(MMAdError error);

        void onAdDismissed();
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, final SplashAdInteractionListener l) {
        TextView ad = new TextView(activity);
        ad.setText("Ad");
        ad.setBackgroundColor(0xFF3F51B5);
        ad.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                l.onAdClicked();
            }
        });
        config.getSplashContainer().addView(ad, new ViewGroup.LayoutParams(-1, -1));
        l.onAdShow();
        // Dismissed after 3 s even after a click, and onAdSkip and onError never come, unlike the
        // real splash.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                l.onAdDismissed();
            }
        }, 3000);
    }
}
