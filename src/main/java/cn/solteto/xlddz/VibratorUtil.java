/*
 * Small static helpers that get system services through the Cocos2dx activity context. They
 * vibrate for a set time or in a pattern, and they put text on the clipboard.
 */
package cn.solteto.xlddz;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Vibrator;

import org.cocos2dx.lib.Cocos2dxActivity;

public class VibratorUtil {
	public static void Vibrate(int milliseconds) {
		Vibrator vib = (Vibrator) Cocos2dxActivity.getContext()
				.getSystemService(Context.VIBRATOR_SERVICE);
		vib.vibrate(milliseconds);
	}

	public static void Vibrate(long[] pattern, boolean isRepeat) {
		Vibrator vib = (Vibrator) Cocos2dxActivity.getContext()
				.getSystemService(Context.VIBRATOR_SERVICE);

		// A repeat index of 1 restarts the pattern from its second element after each pass; -1
		// plays it once.
		vib.vibrate(pattern, isRepeat ? 1 : -1);
	}

	public static void setCopyQQText(String content){
		// Versions above Honeycomb use the ClipData clipboard. Older ones fall back to the legacy
		// text clipboard.
		if(Build.VERSION.SDK_INT>Build.VERSION_CODES.HONEYCOMB){
			ClipboardManager cmb = (ClipboardManager) Cocos2dxActivity.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("Label", content);
			cmb.setPrimaryClip(clip);
		}else{
			android.text.ClipboardManager cmb = (android.text.ClipboardManager) Cocos2dxActivity.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(content);
		}
	}
}
