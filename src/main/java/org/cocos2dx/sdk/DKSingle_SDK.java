/*
 * Connects a Cocos2d-x Lua game to the MiCommplatform SDK for login, payment, logout and a quit
 * prompt. Lua passes callback ids that are kept in static fields. Login results go back through
 * LoginCallbackLua, and payment results go back through the pay listener; both queue a Lua call on
 * the GL thread with a "|code#...#|msg#...#|" string. setContext must run before any method that
 * uses context, and DKsingle_initApp must run before DKsingle_logout, which dereferences
 * sInstance.
 */
package org.cocos2dx.sdk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class DKSingle_SDK implements OnLoginProcessListener{
    /**
     * Message code shared by sHandler, where it opens the quit dialog, and by mHandler, where it
     * parses a JSON reply.
     */
    protected static final int SHOW_MESSAGE = 0;

    static final int HANDLER_MSG_CALLJAVA = 1000;

    /**
     * These hold the most recent login result.
     */
    public static int mCode = 0;
    public static String mMsg = "";

    public static DKSingle_SDK sInstance;
    private String session;
    private static boolean isTouchLogin = false;
    // Asks the user to confirm before quitting the game
    private static Handler sHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only SHOW_MESSAGE builds a dialog; other codes fall through to the default handling.
            if (msg.what == SHOW_MESSAGE) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Cocos2dxActivity.getContext());
                builder.setMessage("\u786e\u5b9a\u8981\u9000\u51fa\u5417?");
                builder.setTitle("\u63d0\u793a");
                // The dialog can only close through its two buttons, and each button clears
                // m_quickMessageBoolean so DKsingle_exit can show the dialog again.
                builder.setCancelable(false);
                builder.setPositiveButton("\u786e\u8ba4", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        m_quickMessageBoolean = false;
                        // Ends the whole process right after the dialog is dismissed, so no Lua
                        // callback runs.
                        System.exit(0);
                    }
                });
                builder.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        m_quickMessageBoolean = false;
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
            super.handleMessage(msg);
        }
    };
    private static Cocos2dxActivity context;
    private static final String TAG = "DKSingle_SDK";
    /**
     * Stays true from the moment DKsingle_exit queues the dialog until a button is pressed.
     */
    public static Boolean m_quickMessageBoolean = false;
    public static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_MESSAGE:
                    String error = "" + msg.what;
                    String mess = (String) msg.obj;

                    JSONObject json = null;
                    try {
                        json = new JSONObject(mess);
                        // The errcode field from the JSON replaces the initial value, and only "0"
                        // reaches the logging branch.
                        error = json.optString("errcode");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if ("0".equals(error)) {
                        json.optString("result");
                        String serverOrderId = "";
                        System.out.println("MzPayListener__" + "serverOrderId_" + serverOrderId);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Callback ids stay 0 until Lua registers them, or until tencentLogin or DKsingle_doBilling
     * store them.
     */
    private static int mLuaLoginPanelCallBackFuncId = 0;
    private static int mLuaFunLoginId = 0;
    private static int mLuaFunctionId = 0;
    /**
     * Starts true and is set false by the no-argument billing call, by PropsId 0, or by pay method
     * 4 or 3; nothing in this class sets it back to true.
     */
    public static boolean checkXLPay = true;
    /**
     * These fields keep the last billing request so that DKsingle_doBilling() can replay it.
     */
    private static String mPrice;
    private static String mOrderId;
    private static String mDescripiton;
    private static String mChargeCode;
    private static String mChargeID;
    private static String mPropsId;
    private static String mpaymethod;
    private static String mMDOData;

    /**
     * Bound to the main looper, so the login callback below is queued from the main thread
     * whatever thread posted the message.
     */
    static final Handler handler=new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == HANDLER_MSG_CALLJAVA) {
                LoginCallbackLua(DKSingle_SDK.getContext(),1,"successs1");
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Posts HANDLER_MSG_CALLJAVA to the main-looper handler, which then reports login code 1 to
     * Lua.
     */
    public static void onJniCallGameOver(int nMsgType)
    {
        Message msg=new Message();
        msg.what=HANDLER_MSG_CALLJAVA;
        msg.obj=nMsgType;
        handler.sendMessage(msg);
    }

    private static Boolean isLogin = false;
    private static MiAccountInfo accountInfo;
    @Override
    public void finishLoginProcess(int code,MiAccountInfo accInfo) {
        if(code==0){
            isLogin = true;
            accountInfo = accInfo;
            session = accInfo.getSessionId();
            LoginCallbackLua(DKSingle_SDK.getContext(),1,accInfo.getUid());
        }else if(-18006 != code){
            if (-12==code) {
                ActivityUtils.finishAllActivities();
                AppUtils.exitApp();
            }else if(-102==code && !isLogin){
                MiCommplatform.getInstance().miLogin(getContext(), this);
            }
        }
    }

    public static void setContext(Cocos2dxActivity mContext) {
         context = mContext;
    }

    public static Cocos2dxActivity getContext() {
        return context;
    }

    public static void DKsingle_initApp() {
        sInstance = new DKSingle_SDK();
    }

    /**
     * Stores funId as the login callback, then on the UI thread reports the device's unique id to
     * Lua with code 1, whatever the value of platform.
     */
    public static void tencentLogin(final String platform, int funId){
        mLuaFunLoginId = funId;
        try{
            context.runOnUiThread(new Runnable() {
                public void run() {
                    if (context != null) {
                        LoginCallbackLua(context,1,DeviceUtils.getUniqueDeviceId());
                        if("qq".equals(platform)){
                        }else if("guest".equals(platform)){
                        }
                    }
                    isTouchLogin = false;
                }
            });
        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void LoginCallbackLua(final Cocos2dxActivity activitys, final int code, final String msg) {
        // These fields are updated on the caller's thread before the Lua call is queued.
        mCode = code;
        mMsg = msg;
        try{
            // Lua callbacks are queued to the GL thread. The runnable sends its own code and msg,
            // and it targets whatever id mLuaFunLoginId holds at that moment.
            activitys.runOnGLThread(new Runnable() {
                public void run() {
                    // For example, code 1 and msg "abc" give "|code#1#|msg#abc#|".
                    String str = "|code#" + code + "#|msg#" + msg + "#|";
                    Log.i("funId test____", str + mLuaFunLoginId);
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mLuaFunLoginId, str);
                }
            });
        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Replays the stored request. A full call must have happened first, because
     * Integer.parseInt(null) throws NumberFormatException.
     */
    public static void DKsingle_doBilling() {
        checkXLPay = false;
        DKsingle_doBilling(mPrice, mOrderId, mDescripiton,mPropsId,mChargeCode, mChargeID,mpaymethod,mMDOData,mLuaFunctionId);
    }

    /**
     * Stores the request and updates checkXLPay. It then sends a MiBuyInfo whose amount is the
     * parsed price, with the order id and description, to miUniPay. For example, price "600" and
     * orderId "A1" give amount 600, and Lua receives "|code#<result>#|msg#A1#|".
     */
    public static void DKsingle_doBilling(final String price, final String orderId, final String description, final String PropsId,final String chargeCode, final String chargeID,final String paymethod,final String MDOData, final int luaFunctionId) {
        mPrice = price;
        mOrderId = orderId;
        mDescripiton = description;
        mChargeCode = chargeCode;
        mChargeID = chargeID;
        mLuaFunctionId = luaFunctionId;

        mPropsId = PropsId;
        mpaymethod = paymethod;
        mMDOData = MDOData;
        Log.d(TAG, "set PropsId : " + mPropsId);

        // PropsId and paymethod must be integer strings; otherwise NumberFormatException is thrown
        // before any payment starts.
        if(Integer.parseInt(mPropsId)==0){
            checkXLPay = false;
            Log.d(TAG, "set - checkXLPay :" + checkXLPay);
        }
        if(Integer.parseInt(mpaymethod)==4||Integer.parseInt(paymethod)==3){
            checkXLPay = false;
            Log.d(TAG, "set - for mpaymethod (for mm or alipay) is " + mpaymethod + ",  checkXLPay :" + checkXLPay);
        }
        Log.d(TAG, " checkXLPay :" + checkXLPay);
        try {
            URLEncoder.encode(mOrderId,"utf-8");
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
        MiBuyInfo buyInfo = new MiBuyInfo();
        buyInfo.setCpOrderId(mOrderId);
        buyInfo.setAmount(Integer.parseInt(mPrice));
        buyInfo.setCpUserInfo(mDescripiton);
        MiCommplatform.getInstance().miUniPay(context, buyInfo, new OnPayProcessListener() {
            @Override
            public void finishPayProcess(final int code) {
                context.runOnGLThread(new Runnable() {
                    public void run() {
                        // mOrderId and mLuaFunctionId are read when the result arrives, so a newer
                        // billing call made before then changes which order and callback are
                        // reported.
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mLuaFunctionId, "|code#" + code + "#|msg#" + mOrderId + "#|");
                    }
                });
            }
        });
    }

    /**
     * The flag keeps a second dialog from being queued while one is still open.
     */
    public void DKsingle_exit(){
        context.runOnUiThread(new Runnable() {
            public void run() {
                if (!m_quickMessageBoolean) {
                    m_quickMessageBoolean = true;
                    sHandler.sendEmptyMessage(SHOW_MESSAGE);
                }
            }
        });
    }

    /**
     * Clears the login state on the UI thread; a later -102 login result will then retry login
     * again.
     */
    public static void DKsingle_logout() {
        context.runOnUiThread(new Runnable() {
            public void run() {
                isLogin = false;
                accountInfo = null;
                sInstance.session = null;
            }
        });
    }

    /**
     * This id is used only by showLoginPanelCallBackFunc.
     */
    public static void registerLoginPanelCallBackFunc(int funId) {
        mLuaLoginPanelCallBackFuncId = funId;
    }

    /**
     * Replaces the id used by LoginCallbackLua, including runnables already queued, because they
     * read it when they run.
     */
    public static void registerLoginCallBack(int funId) {
        System.out.println("funId" + funId);
        mLuaFunLoginId = funId;
    }

    /**
     * Only prints a line; it reports nothing to Lua.
     */
    public static void hasNewOppoVersion() {
        System.out.println("hasNewOppoVersion");
    }

    public static void showLoginPanelCallBackFunc() {
        try{
            context.runOnGLThread(new Runnable() {
                public void run() {
                    // Calls the registered panel callback with an empty string on the GL thread.
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mLuaLoginPanelCallBackFuncId, "");
                }
            });
        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
