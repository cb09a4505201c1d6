package cn.solteto.xlddz;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.sdk.DKSingle_SDK;

/**
 * The game screen: the engine runs the Lua scripts, which call the bridges set up here.
 */
public class AppActivity extends Cocos2dxActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DKSingle_SDK.setContext(this);
        UmengBridge.init(this);
        DKSingle_SDK.DKsingle_initApp();
    }

    @Override
    public void onBackPressed() {
        DKSingle_SDK.sInstance.DKsingle_exit();
    }

    /**
     * A picked image is scaled to the photo type's size, saved under its name, and Lua is told.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PhotoAlbumTools.PICK_IMAGE || resultCode != RESULT_OK || data == null) {
            return;
        }
        PhotoAlbumMgr mgr = PhotoAlbumMgr.getInstance();
        try {
            InputStream in = getContentResolver().openInputStream(data.getData());
            Bitmap picked = BitmapFactory.decodeStream(in);
            in.close();
            Bitmap photo = Bitmap.createScaledBitmap(picked, mgr.getImgWidth(), mgr.getImgHeight(), true);
            if (mgr.saveMyBitmap(photo, mgr.getImgName())) {
                mgr.callLuaFun(mgr.getImgName());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
