/*
 * Drives the launch under Robolectric on virtual main-looper time. idle advances the clock, and
 * nextStarted reads each activity start a screen has recorded. Robolectric only records starts and
 * never launches them, so each later screen is built from the intent that was read. Each test
 * begins on a cleared disk cache, splashAfterLogo walks through LogoActivity's 3 s wait, and keys
 * put in the cache before that call steer which path the splash takes.
 */
package com.evmevex.buin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import celb.work.AdManager;

import cn.solteto.xlddz.AppActivity;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.blankj.utilcode.util.Utils;
import com.ffxiaomi.sdk.R;

import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;
import java.util.Properties;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start as Android runs it: LogoActivity, ZiceSplashActivity's consent, permissions and
 * sign-in, the splash ads, and AppActivity at the end.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Before
    public void freshInstall() {
        // utilcode keeps the Application of the test before in a static field.
        Utils.init(RuntimeEnvironment.getApplication());
        // Clearing makes every test a first run: isKeyFirstRun2 is then absent and the consent
        // dialog shows, unless a test puts the key back first.
        CacheDiskUtils.getInstance().clear();
    }

    /**
     * Moves the main looper's clock forward and runs the tasks due by then; idle(0) runs only
     * tasks already due, such as posts from a click.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Removes the oldest unread start and checks its class; if nothing was started the intent is
     * null and this throws NullPointerException.
     */
    private static Intent nextStarted(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Starts ZiceSplashActivity as LogoActivity does after its 3 s, and waits for the consent check. */
    private static ZiceSplashActivity splashAfterLogo() {
        Activity logo = Robolectric.setupActivity(LogoActivity.class);
        idle(2900);
        assertNull(shadowOf(logo).getNextStartedActivity());
        idle(100);
        Intent intent = nextStarted(logo, ZiceSplashActivity.class);
        assertTrue(logo.isFinishing());
        ZiceSplashActivity splash = Robolectric.buildActivity(ZiceSplashActivity.class, intent).setup().get();
        idle(300);
        return splash;
    }

    @Test
    public void launchReachesGameScreenThroughNativeSplash() {
        ZiceSplashActivity splash = splashAfterLogo();
        AlertDialog privacy = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(privacy.isShowing());
        privacy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals("12", CacheDiskUtils.getInstance().getString("isKeyFirstRun2"));

        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // Consent leads to one request, code 1024, for three permissions; Robolectric shows no
        // system prompt, so the test answers it by hand.
        assertEquals(1024, request.requestCode);
        assertEquals(3, request.requestedPermissions.length);
        // Starts queued so far are dropped, so the first start read below is one made after the
        // answer.
        shadowOf(splash).clearNextStartedActivities();
        // A denial goes on all the same: sign-in, Umeng with the manifest's channel, the ad SDK.
        splash.onRequestPermissionsResult(1024, request.requestedPermissions, new int[] { -1, -1, -1 });
        // The UMConfigure stub logs "init <appkey> <channel>" under Umeng, so a first entry ending
        // in the channel shows init ran with that value.
        assertTrue(ShadowLog.getLogsForTag("Umeng").get(0).msg.endsWith("placeholder_channel_0"));
        Intent intent = nextStarted(splash, GameNativeSplashAdActivity.class);

        GameNativeSplashAdActivity nativeSplash = Robolectric.buildActivity(GameNativeSplashAdActivity.class, intent).setup().get();
        TextView title = nativeSplash.findViewById(R.id.mosAds_NSplashTitle);
        assertTrue(title.getText().toString().contains("placeholder_native_splash_id"));
        assertEquals("2.2.3", ((TextView) nativeSplash.findViewById(R.id.mosads_appversion)).getText().toString());
        idle(500);
        assertEquals("跳过 3s", ((TextView) nativeSplash.findViewById(R.id.mosads_skip_view)).getText().toString());
        // Nothing has started 5 s after setup, and the start must be there by 6.5 s, which pins
        // the native splash's exit between the two.
        idle(4500);
        assertNull(shadowOf(nativeSplash).getNextStartedActivity());
        idle(1500);
        nextStarted(nativeSplash, AppActivity.class);

        // The 9 s fallback of the splash screen opens the game screen too.
        idle(3000);
        // The splash has now idled 300 + 500 + 4500 + 1500 + 3000 = 9800 ms since setup, which is
        // past its 9 s.
        nextStarted(splash, AppActivity.class);
    }

    @Test
    public void backBeforeThreeSecondsOpensNothing() {
        ActivityController<LogoActivity> logo = Robolectric.buildActivity(LogoActivity.class).setup();
        // Back and a full teardown inside the 3 s must drop LogoActivity's pending start, so
        // nothing is queued once the time has passed.
        logo.get().onBackPressed();
        logo.pause().stop().destroy();
        idle(3000);
        assertNull(shadowOf(logo.get()).getNextStartedActivity());
    }

    @Test
    public void realNameOffGoesToGameScreen() throws Exception {
        CacheDiskUtils.getInstance().put("isKeyFirstRun2", "12");
        CacheDiskUtils.getInstance().put("ZiceSplashActivityKey1ext", "1");
        Field field = AdManager.class.getDeclaredField("settings");
        field.setAccessible(true);
        // The private settings Properties of AdManager.instance() are read by reflection so that
        // realName can be switched off for this run.
        Properties settings = (Properties) field.get(AdManager.instance());
        settings.setProperty("realName", "false");
        try {
            nextStarted(splashAfterLogo(), AppActivity.class);
        } finally {
            settings.setProperty("realName", "true");
        }
    }

    @Test
    public void skipAndAdClickLeaveNativeSplash() {
        // Built with no intent; each of the two clicks, on the skip view and then on the CTA view,
        // must start AppActivity, one start read per click.
        GameNativeSplashAdActivity nativeSplash = Robolectric.setupActivity(GameNativeSplashAdActivity.class);
        nativeSplash.findViewById(R.id.mosads_skip_view).performClick();
        nextStarted(nativeSplash, AppActivity.class);
        nativeSplash.findViewById(R.id.mosads_view_ad_cta).performClick();
        nextStarted(nativeSplash, AppActivity.class);
    }

    @Test
    public void privacyCancelExits() {
        splashAfterLogo();
        SecurityManager manager = System.getSecurityManager();
        // System.exit would end the test JVM; this manager turns it into a SecurityException
        // carrying the status, and its empty checkPermission lets everything else through.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission perm) {
            }

            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            idle(0);
            fail("cancel must exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(manager);
        }
        // Cancel must store no consent, so the key cleared in freshInstall is still absent.
        assertNull(CacheDiskUtils.getInstance().getString("isKeyFirstRun2"));
    }

    @Test
    @Config(qualifiers = "land")
    public void timingKeyShowsFullScreenSplashThenGameScreen() {
        CacheDiskUtils.getInstance().put("isKeyFirstRun2", "12");
        CacheDiskUtils.getInstance().put("ZiceSplashActivityKey1ext", "1");
        CacheDiskUtils.getInstance().put("timerSplash223", "1");
        ZiceSplashActivity splash = splashAfterLogo();
        // With timerSplash223 set as well, no dialog and no permission request appear; the splash
        // shows the MMAdSplash stub in its container.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(splash).getLastRequestedPermission());
        assertEquals(1, ((android.view.ViewGroup) splash.findViewById(com.landeno.qmddz.mi.R.id.splash_ad_container)).getChildCount());
        assertNull(shadowOf(splash).getNextStartedActivity());
        // The 300 ms idled in splashAfterLogo plus 3000 ms pass the stub's 3 s dismiss timer, so
        // AppActivity has started by now.
        idle(3000);
        nextStarted(splash, AppActivity.class);
    }
}
