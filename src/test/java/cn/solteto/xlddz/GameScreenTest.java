/*
 * Robolectric tests that start AppActivity before each case and drive the static bridges Lua
 * calls: login, billing, the back key, ads, analytics, device helpers and the photo pickers.
 * Results are read from log output. Calls to Lua are expected as log lines under the
 * Cocos2dxLuaJavaBridge tag, and analytics under the Umeng tag. The main looper is drained first
 * so posted work has already run. expectExit installs a security manager that turns System.exit
 * into an exception the test can catch.
 */
package cn.solteto.xlddz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import com.blankj.utilcode.util.DeviceUtils;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.security.Permission;
import java.util.List;

import org.cocos2dx.sdk.DKSingle_SDK;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The bridges that the Lua scripts call, on the running game screen.
 */
@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
    private AppActivity game;

    @Before
    public void startGameScreen() {
        game = Robolectric.setupActivity(AppActivity.class);
    }

    private static List<ShadowLog.LogItem> logs(String tag) {
        // Runs pending main-looper tasks first so work posted by the bridges has logged before the
        // log is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowLog.getLogsForTag(tag);
    }

    /** The last call that reached Lua, as "id value". */
    private static String lastLua() {
        List<ShadowLog.LogItem> calls = logs("Cocos2dxLuaJavaBridge");
        // Drops the fixed "callLuaFunctionWithString " prefix, leaving e.g. "7 videogetcoin".
        // Returns null when nothing reached Lua since the last ShadowLog.clear.
        return calls.isEmpty() ? null : calls.get(calls.size() - 1).msg.substring("callLuaFunctionWithString ".length());
    }

    private static void expectExit(Runnable action) {
        SecurityManager manager = System.getSecurityManager();
        // checkPermission is overridden to allow everything, so only exit is blocked; the restore
        // in finally needs that permission too.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission perm) {
            }

            public void checkExit(int status) {
                throw new SecurityException("exit");
            }
        });
        try {
            action.run();
            // Reached only when the action returned without trying to exit.
            fail("must exit");
        } catch (SecurityException e) {
            assertEquals("exit", e.getMessage());
        } finally {
            // Restored even when the assertion fails, so later tests can exit normally.
            System.setSecurityManager(manager);
        }
    }

    @Test
    public void loginBridgeReportsToLua() {
        DKSingle_SDK.registerLoginCallBack(5);
        DKSingle_SDK.tencentLogin("guest", 5);
        // A guest login answers code 1 with the device's unique id as msg, in the
        // "|code#..#|msg#..#|" form that every login reply uses.
        assertEquals("5 |code#1#|msg#" + DeviceUtils.getUniqueDeviceId() + "#|", lastLua());
        DKSingle_SDK.onJniCallGameOver(3);
        assertEquals("5 |code#1#|msg#successs1#|", lastLua());
        DKSingle_SDK.registerLoginPanelCallBackFunc(6);
        DKSingle_SDK.showLoginPanelCallBackFunc();
        assertEquals("6 ", lastLua());

        // -102 signs in again only while nobody is signed in; logout forgets the account.
        MiCommplatform.getInstance().onUserAgreed(game);
        DKSingle_SDK.sInstance.finishLoginProcess(0, new MiAccountInfo("uid1", "s1"));
        assertEquals("5 |code#1#|msg#uid1#|", lastLua());
        // With uid1 still signed in, -102 sends nothing new, so the last call to Lua still carries
        // uid1.
        DKSingle_SDK.sInstance.finishLoginProcess(-102, null);
        assertEquals("5 |code#1#|msg#uid1#|", lastLua());
        DKSingle_SDK.DKsingle_logout();
        // Logout's work is posted, so the looper is drained before -102 is tried again.
        shadowOf(Looper.getMainLooper()).idle();
        DKSingle_SDK.sInstance.finishLoginProcess(-102, null);
        // After logout, -102 signs in again under some other id; only the prefix and the change of
        // id are checked.
        assertFalse(lastLua().equals("5 |code#1#|msg#uid1#|"));
        assertTrue(lastLua().startsWith("5 |code#1#|msg#"));

        // Result -12 must end the process.
        expectExit(new Runnable() {
            public void run() {
                DKSingle_SDK.sInstance.finishLoginProcess(-12, null);
            }
        });
    }

    @Test
    public void billingAnswersUnpaid() {
        DKSingle_SDK.DKsingle_doBilling("6", "order1", "coins", "0", "c", "id", "1", "", 9);
        // Each bill reports code -1 to its own function id, with the order id as msg.
        assertEquals("9 |code#-1#|msg#order1#|", lastLua());
        DKSingle_SDK.DKsingle_doBilling("12", "order2", "gems", "2", "c", "id", "4", "", 10);
        assertEquals("10 |code#-1#|msg#order2#|", lastLua());
        // Once the log is cleared, the no-argument call must report the last order to the last
        // function again.
        ShadowLog.clear();
        DKSingle_SDK.DKsingle_doBilling();
        assertEquals("10 |code#-1#|msg#order2#|", lastLua());
    }

    @Test
    public void backAsksToQuitOnce() {
        game.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
        // The first back press opens a quit dialog.
        assertTrue(quit.isShowing());
        // After the shadow's dialog record is reset, a second press while the first dialog is open
        // must show no new dialog.
        ShadowAlertDialog.reset();
        game.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The negative button closes the dialog and must leave m_quickMessageBoolean false.
        quit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(quit.isShowing());
        assertFalse(DKSingle_SDK.m_quickMessageBoolean);
    }

    @Test
    public void adBridgeShowsVideoPositionsOnly() throws Exception {
        assertTrue(UmengBridge.isVideoReady());
        // The JSON names the position in paramString1 and the Lua function id in paramString2; the
        // reward arrives as "7 videogetcoin".
        UmengBridge.showPosAds("{\"paramString1\":\"videogetcoin\",\"paramString2\":\"7\"}");
        assertEquals("7 videogetcoin", lastLua());
        ShadowLog.clear();
        UmengBridge.showVideo("videogetcoin", "", 8);
        assertEquals("8 videogetcoin", lastLua());
        ShadowLog.clear();
        // Neither an unknown position nor the splashgame position may reach Lua; the cleared log
        // makes lastLua null.
        UmengBridge.showPosAds("{\"paramString1\":\"nosuchpos\",\"paramString2\":\"7\"}");
        UmengBridge.showVideo("splashgame", "", 7);
        assertNull(lastLua());
    }

    @Test
    public void analyticsReachUmeng() throws Exception {
        UmengBridge.onEvent("{\"event_id\":\"win\",\"score\":3}");
        UmengBridge.onProfileSignIn("{\"Provider\":\"mi\",\"ID\":\"u1\"}");
        UmengBridge.onProfileSignOff("{}");
        UmengBridge.setPlayerLevel("{\"level\":4}");
        UmengBridge.buy("{\"item\":\"card\",\"number\":2,\"price\":5}");
        UmengBridge.use("{\"item\":\"card\",\"number\":1,\"price\":5}");
        UmengBridge.bonus("{\"item\":\"coin\",\"num\":3,\"price\":1,\"trigger\":2}");
        UmengBridge.pay("{\"money\":6,\"price\":60,\"source\":1}");
        StringBuilder got = new StringBuilder();
        // Collects every Umeng line in the order the calls were made, one per line.
        for (ShadowLog.LogItem item : logs("Umeng")) {
            got.append(item.msg).append('\n');
        }
        // Prices and money come back as doubles (5.0) and counts as ints; event fields other than
        // event_id are shown as a map.
        assertEquals("onEvent win {score=3}\nonProfileSignIn mi u1\nonProfileSignOff\nsetPlayerLevel 4\n"
                + "buy card 2 5.0\nuse card 1 5.0\nbonus coin 3 1.0 2\npay 6.0 60.0 1\n", got.toString());
    }

    @Test
    public void vibrationClipboardAndOperator() {
        VibratorUtil.Vibrate(100);
        Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
        // The vibrator must receive the full requested duration.
        assertEquals(100, shadowOf(vibrator).getMilliseconds());
        VibratorUtil.setCopyQQText("12345");
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("12345", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        TelephonyManager telephony = (TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE);
        // Operator "46001" with a ready SIM gives 1; with the SIM absent the same code gives 4.
        shadowOf(telephony).setSimOperator("46001");
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        assertEquals(1, Utils.getOpertor(game));
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        assertEquals(4, Utils.getOpertor(game));
    }

    /** Picks a 300 x 200 image for the flow that HeadPhotoAlbumTools or ComplaintPhotoAlbumTools opened. */
    private Bitmap pick(int resultCode) throws Exception {
        // The earlier save is deleted so that a cancelled pick returns null instead of an old
        // file.
        File saved = new File(game.getFilesDir(), "photo.png");
        saved.delete();
        // Takes the picker intent the tool started; this fails if no activity was started for a
        // result.
        Intent picker = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        File source = new File(game.getCacheDir(), "picked.png");
        FileOutputStream out = new FileOutputStream(source);
        // A 300 x 200 source makes the rescaling to each flow's size visible.
        Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // Feeds the result to AppActivity.onActivityResult with the source file's Uri, the way a
        // real picker would answer.
        shadowOf(game).receiveResult(picker, resultCode, new Intent().setData(Uri.fromFile(source)));
        shadowOf(Looper.getMainLooper()).idle();
        return saved.exists() ? BitmapFactory.decodeFile(saved.getPath()) : null;
    }

    @Test
    public void photoFlowsSaveScaledImageAndTellLua() throws Exception {
        HeadPhotoAlbumTools.openPhotoAlbum("photo.png", 11);
        Bitmap head = pick(Activity.RESULT_OK);
        // The head flow scales to 100 x 100 whatever the source's aspect; the size comes from the
        // type set by openPhotoAlbum.
        assertEquals(100, head.getWidth());
        assertEquals(100, head.getHeight());
        assertEquals("11 photo.png", lastLua());

        ComplaintPhotoAlbumTools.openPhotoAlbum("photo.png", 12);
        Bitmap complaint = pick(Activity.RESULT_OK);
        // The complaint flow of the same source scales to 480 x 320.
        assertEquals(480, complaint.getWidth());
        assertEquals(320, complaint.getHeight());
        assertEquals("12 photo.png", lastLua());

        ShadowLog.clear();
        HeadPhotoAlbumTools.openPhotoAlbum("photo.png", 13);
        // A cancelled pick saves nothing and calls no Lua function.
        assertNull(pick(Activity.RESULT_CANCELED));
        assertNull(lastLua());
    }
}
