// Stand-in for the Xiaomi reward video loader: no network; a placeholder at once.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdRewardVideo {
    private final String unitId;

    public MMAdRewardVideo(Context context, String unitId) {
        this.unitId = unitId;
    }

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoaded(MMRewardVideoAd ad);

        void onRewardVideoAdLoadError(MMAdError error);
    }

    public void load(MMAdConfig config, RewardVideoAdListener l) {
        l.onRewardVideoAdLoaded(new MMRewardVideoAd(unitId));
    }
}
