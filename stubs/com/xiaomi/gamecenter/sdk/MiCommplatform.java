// Stand-in for the Xiaomi game center: local login only; no payment can be made.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.provider.Settings;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.UUID;

public class MiCommplatform {
    public static final int LOGIN_NOT_AGREED = -1;
    public static final int PAY_UNPAID = -1;
    private static final MiCommplatform INSTANCE = new MiCommplatform();
    private boolean agreed;

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    /**
     * Sets only the flag that miLogin checks; the activity is ignored.
     */
    public void onUserAgreed(Activity activity) {
        agreed = true;
    }

    // Answers at once: 0 and a device-based account, or LOGIN_NOT_AGREED.
    public void miLogin(Activity activity, OnLoginProcessListener l) {
        if (!agreed) {
            l.finishLoginProcess(LOGIN_NOT_AGREED, null);
            return;
        }
        String uid = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        l.finishLoginProcess(0, new MiAccountInfo(uid != null ? uid : "local", UUID.randomUUID().toString()));
    }

    public void miUniPay(Activity activity, MiBuyInfo info, OnPayProcessListener l) {
        Log.i("MiCommplatform", "miUniPay " + info.getCpOrderId() + " " + info.getAmount() + " " + info.getCpUserInfo());
        // Every order ends unpaid at once, with no payment screen such as the real game center
        // shows.
        l.finishPayProcess(PAY_UNPAID);
    }
}
