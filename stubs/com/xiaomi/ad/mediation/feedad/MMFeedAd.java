// Stand-in for a Xiaomi feed ad: a local placeholder naming its unit.
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;

import java.util.Collections;
import java.util.List;

public class MMFeedAd {
    private final String unitId;
    private final MMAdImage image;

    MMFeedAd(String unitId, MMAdImage image) {
        this.unitId = unitId;
        this.image = image;
    }

    public interface FeedAdInteractionListener {
        void onAdShown(MMFeedAd ad);

        void onAdClicked(MMFeedAd ad);

        void onAdError(MMFeedAd ad, MMAdError error);
    }

    public String getTitle() {
        return "Placeholder ad " + unitId;
    }

    public String getDescription() {
        return "Stand-in ad for unit " + unitId;
    }

    /**
     * Always null in this stub, whereas the real ad gives its logo bitmap.
     */
    public Bitmap getAdLogo() {
        return null;
    }

    public String getCTAText() {
        return "Open";
    }

    /**
     * Fixed at 1 in this stub, whereas the real value varies with each ad's layout.
     */
    public int getPatternType() {
        return 1;
    }

    public List<MMAdImage> getImageList() {
        return Collections.singletonList(image);
    }

    public MMAdImage getIcon() {
        return image;
    }

    // Clicks report onAdClicked; onAdShown comes at once.
    public void registerView(Context context, ViewGroup adContainer, View customView, List<View> clickViews,
            List<View> ctaViews, FrameLayout.LayoutParams adLogoParams, final FeedAdInteractionListener listener,
            Object videoListener) {
        View.OnClickListener click = new View.OnClickListener() {
            public void onClick(View v) {
                listener.onAdClicked(MMFeedAd.this);
            }
        };
        for (View v : clickViews) {
            v.setOnClickListener(click);
        }
        for (View v : ctaViews) {
            v.setOnClickListener(click);
        }
        listener.onAdShown(this);
    }
}
