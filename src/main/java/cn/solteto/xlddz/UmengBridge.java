/*
 * Static entry points that each take a JSON string, read named fields and pass them to AdManager
 * or to the Umeng MobclickAgent or UMGameAgent calls. Fields are read with opt* methods, so a
 * missing key gives an empty string, 0 or NaN instead of an error. A string that is not valid JSON
 * throws JSONException to the caller. onEvent uses the context stored by init, so init must run
 * first.
 */
package cn.solteto.xlddz;

import android.content.Context;
import android.util.Log;

import celb.utils.MLog;
import celb.work.AdManager;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UmengBridge {
    public static void init(Context context) {
        mContext = context;
    }

	
	/**
	 * The position name comes from "paramString1" and its extra argument from "paramString2".
	 */
	public static void showPosAds(String param) throws JSONException {
		JSONObject jsonObject = new JSONObject(param);

		String posName = jsonObject.optString("paramString1");
		String p = jsonObject.optString("paramString2");
		
		MLog.info("sda", "u2jgame--showPosAds posName:" + posName + ", param:" + p);
		
		AdManager.instance().showPosAds(posName, p);
    }
	
    public static boolean isVideoReady() {
    	 MLog.info("isVideoReady ", "--");
    	 
    	 // Readiness is checked only for the fixed position "videogetcoin", whatever position
    	 // showVideo is later given.
    	 boolean ret = AdManager.instance().isVideoReady("videogetcoin");
    	 
    	 MLog.info("isVideoReady ", "ret: " + ret);
    	 return ret;
    }

    public static void showVideo(String posName, String param, int luaId ) {
    	
    	MLog.info("sda", "u2jgame--showVideo posName:"+ posName + ", param:" + param + ", luaId:" + luaId);
    	// The Lua id, turned into a string, takes the place of the ad argument; param is only
    	// logged.
    	AdManager.instance().showPosAds(posName, String.valueOf(luaId));
    	
    }
	
	/**
	 * The "event_id" key becomes the event id and every other key is copied into the attribute map
	 * as a string. For example, {"event_id":"win","level":3} gives id "win" and map {level:"3"}.
	 * If there is no "event_id" key, the id stays "".
	 */
	public static void onEvent(String param) throws JSONException {
		JSONObject jsonObject = new JSONObject(param);
		
		Iterator<String> iterator = jsonObject.keys();
		String event_id = "";
		
		Map<String, String> data = new HashMap<String, String>();
		while (iterator.hasNext()) {
			String key = iterator.next();
			Object jsonValue = jsonObject.get(key);
			
			if (key.equals("event_id")) {
				Log.d("Debug", "================= trackCustomEvent event_id ======================:" + jsonValue);
				event_id = String.valueOf(jsonValue);
				continue;
			}
			
			String value = String.valueOf(jsonValue);
			Log.d("Debug", "================= trackCustomEvent value ======================:" + value);
			data.put(key, value);
		}
		MobclickAgent.onEvent(mContext, event_id, data);
	}

	public static void onProfileSignIn(String param) throws JSONException {
		JSONObject jsonObject = new JSONObject(param);
		String provider = jsonObject.optString("Provider");
		String puid = jsonObject.optString("ID");
		MobclickAgent.onProfileSignIn(provider, puid);
	}

	public static void onProfileSignOff(String param) throws JSONException {
		JSONObject jsonObject = new JSONObject(param);
		MobclickAgent.onProfileSignOff();
	}
	
	public static void setPlayerLevel(String param) throws JSONException {
		JSONObject jsonObject = new JSONObject(param);
		// An absent "level" gives 0.
		int level = jsonObject.optInt("level");
		UMGameAgent.setPlayerLevel(level);
	}
	
	public static void buy(String param) throws JSONException {
		JSONObject jsonObject = new JSONObject(param);
		String item = jsonObject.optString("item");
		int amount = jsonObject.optInt("number");
		double price = jsonObject.optDouble("price");
		UMGameAgent.buy(item, amount, price);
	}
	
	public static void use(String param) throws JSONException {
		JSONObject jsonObject = new JSONObject(param);
		String item = jsonObject.optString("item");
		int amount = jsonObject.optInt("number");
		double price = jsonObject.optDouble("price");
		UMGameAgent.use(item, amount, price);
	}

	public static void bonus(String param) throws JSONException {
		JSONObject jsonObject = new JSONObject(param);
		String item = jsonObject.optString("item");
		// Unlike buy and use, the amount is read from "num", and "trigger" supplies the bonus
		// type.
		int amount = jsonObject.optInt("num");
		double price = jsonObject.optDouble("price");
		int bonusType = jsonObject.optInt("trigger");
		UMGameAgent.bonus(item, amount, price, bonusType);
	}
	
	public static void pay(String param) throws JSONException {
		JSONObject jsonObject = new JSONObject(param);
		// "money" is the real cash amount and "price" is the virtual coin amount.
		double cash = jsonObject.optDouble("money");
		double virtualCoin = jsonObject.optDouble("price");
		int source = jsonObject.optInt("source");
		UMGameAgent.pay(cash, virtualCoin, source);
	}

    
    private static Context mContext;
}
