// Stand-in for the Cocos2d-x engine's activity: a plain Activity; no engine runs here.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
    private static Cocos2dxActivity sInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sInstance = this;
    }

    public static Context getContext() {
        return sInstance;
    }

    // There is no GL thread: runs on the UI thread.
    public void runOnGLThread(Runnable r) {
        runOnUiThread(r);
    }
}
