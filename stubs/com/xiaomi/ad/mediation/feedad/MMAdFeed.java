// Stand-in for the Xiaomi feed ad loader: no network; one local placeholder ad.
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;

import java.util.ArrayList;
import java.util.List;

public class MMAdFeed {
    private final Context context;
    private final String unitId;

    public MMAdFeed(Context context, String unitId) {
        this.context = context;
        this.unitId = unitId;
    }

    public interface FeedAdListener {
        void onFeedAdLoaded(List<MMFeedAd> list);

        void onFeedAdLoadError(MMAdError error);
    }

    /**
     * Answers before load returns and ignores config; the real loader fetches ads and can report
     * onFeedAdLoadError.
     */
    public void load(MMAdConfig config, FeedAdListener l) {
        String url = "android.resource://" + context.getPackageName() + "/" + context.getApplicationInfo().icon;
        List<MMFeedAd> list = new ArrayList<MMFeedAd>();
        list.add(new MMFeedAd(unitId, new MMAdImage(url)));
        l.onFeedAdLoaded(list);
    }
}
