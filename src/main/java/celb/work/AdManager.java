/*
 * Loads ads.properties once, when the singleton is first built, into settings and into a map of
 * positions keyed by the text after "position.". Each position value is a comma-separated type,
 * int and boolean that become one AdPositon. Unit ids are looked up per ADType under
 * "unit.<type>". showPosAds checks the position, loads a reward video for its type's unit id,
 * shows it as soon as it loads, and on reward posts the Lua callback to the GL thread so the
 * script runs on the engine's thread.
 */
package celb.work;

import celb.utils.MLog;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * The ad positions, unit ids and real-name flag of ads.properties, and the showing of a position's ad.
 */
public class AdManager {
    private static final String TAG = "AdManager";
    private static AdManager sInstance;

    private final Properties settings = new Properties();
    private final Map<String, AdPositon> positions = new HashMap<String, AdPositon>();

    /**
     * Synchronized so concurrent first calls build only one instance; the first caller also pays
     * for reading the file.
     */
    public static synchronized AdManager instance() {
        if (sInstance == null) {
            sInstance = new AdManager();
        }
        return sInstance;
    }

    private AdManager() {
        try {
            InputStream in = AdManager.class.getResourceAsStream("ads.properties");
            settings.load(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (String key : settings.stringPropertyNames()) {
            if (key.startsWith("position.")) {
                // A value such as "RewardVideo, 0, true" splits into three fields that are trimmed
                // one by one. Fewer fields, an unknown type name or a non-number second field
                // throws out of the constructor, so sInstance stays null and the next instance()
                // call tries again.
                String[] value = settings.getProperty(key).split(",");
                // The key "position.videogetcoin" is stored under the name "videogetcoin".
                positions.put(key.substring("position.".length()), new AdPositon(ADType.valueOf(value[0].trim()),
                        Integer.parseInt(value[1].trim()), Boolean.parseBoolean(value[2].trim())));
            }
        }
    }

    public AdPositon get(String name) {
        return positions.get(name);
    }

    public String getAdUnitIdByAdType(ADType type) {
        // The enum constant's name forms the key, e.g. "unit.RewardVideo"; a missing key gives ""
        // rather than null.
        return settings.getProperty("unit." + type, "");
    }

    public boolean getRealName() {
        // A missing key yields null, which parseBoolean reads as false.
        return Boolean.parseBoolean(settings.getProperty("realName"));
    }

    public boolean isVideoReady(String name) {
        AdPositon positon = get(name);
        // True only for a known position that is a reward video and has its show flag set;
        // showPosAds applies the same three checks.
        return positon != null && positon.getAdType() == ADType.RewardVideo && positon.canShow();
    }

    /**
     * Shows the position's reward video; once it rewards, the Lua function whose id param holds gets
     * the position's name.
     */
    public void showPosAds(final String name, final String param) {
        AdPositon positon = get(name);
        if (positon == null || !positon.canShow() || positon.getAdType() != ADType.RewardVideo) {
            MLog.info(TAG, "showPosAds: no video to show at position " + name);
            return;
        }
        final Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
        new MMAdRewardVideo(activity, getAdUnitIdByAdType(positon.getAdType())).load(new MMAdConfig(),
                new MMAdRewardVideo.RewardVideoAdListener() {
                    public void onRewardVideoAdLoaded(MMRewardVideoAd ad) {
                        ad.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                            public void onAdReward(MMRewardVideoAd ad) {
                                activity.runOnGLThread(new Runnable() {
                                    public void run() {
                                        // The Lua function id arrives as text and is parsed only
                                        // here, when the reward fires; the position's name is the
                                        // string passed to Lua.
                                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(Integer.parseInt(param), name);
                                    }
                                });
                            }
                        });
                        // The ad is shown straight from the load callback, so nothing is cached
                        // between calls and each call loads anew.
                        ad.showAd(activity);
                    }

                    public void onRewardVideoAdLoadError(MMAdError error) {
                        MLog.error(TAG, "showPosAds " + name + " load error " + error.errorCode + ", msg:" + error.errorMessage);
                    }
                });
    }
}
