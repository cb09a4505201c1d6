// Stand-in for Umeng analytics: logs what it is given; no server.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        Log.i("Umeng", "onEvent " + eventId + " " + map);
    }

    public static void onProfileSignIn(String provider, String puid) {
        Log.i("Umeng", "onProfileSignIn " + provider + " " + puid);
    }

    public static void onProfileSignOff() {
        Log.i("Umeng", "onProfileSignOff");
    }
}
