// Stand-in for a Xiaomi reward video: no video plays; showing rewards at once.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.util.Log;

public class MMRewardVideoAd {
    private final String unitId;
    private RewardVideoAdInteractionListener listener;

    MMRewardVideoAd(String unitId) {
        this.unitId = unitId;
    }

    /**
     * Unlike the SDK's listener, no show, click, close or error callbacks.
     */
    public interface RewardVideoAdInteractionListener {
        void onAdReward(MMRewardVideoAd ad);
    }

    public void setInteractionListener(RewardVideoAdInteractionListener l) {
        listener = l;
    }

    public void showAd(Activity activity) {
        Log.i("MMRewardVideoAd", "showAd " + unitId);
        listener.onAdReward(this);
    }
}
