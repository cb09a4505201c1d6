package cn.solteto.xlddz;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * What the head and complaint tools share: one flow's image name and Lua function, the picker,
 * the saving and the call to Lua.
 */
class PhotoAlbumTools {
    static final int PICK_IMAGE = 1001;

    private final PhotoAlbumMgr.enum_Type mType;
    String mImgName;
    private int mLuaFunId;

    PhotoAlbumTools(PhotoAlbumMgr.enum_Type type) {
        mType = type;
    }

    void openAlbum(String imgName, int luaFunId) {
        mImgName = imgName;
        mLuaFunId = luaFunId;
        PhotoAlbumMgr.getInstance().setType(mType);
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        ((Activity) Cocos2dxActivity.getContext()).startActivityForResult(intent, PICK_IMAGE);
    }

    /**
     * Writes the bitmap as a PNG under imgName in the game's writable folder.
     */
    boolean saveMyBitmap(Bitmap photo, String imgName) {
        File file = new File(Cocos2dxActivity.getContext().getFilesDir(), imgName);
        try {
            FileOutputStream out = new FileOutputStream(file);
            boolean saved = photo.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            return saved;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    boolean callLuaFun(final String imgName) {
        if (mLuaFunId <= 0) {
            return false;
        }
        final int funId = mLuaFunId;
        ((Cocos2dxActivity) Cocos2dxActivity.getContext()).runOnGLThread(new Runnable() {
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(funId, imgName);
            }
        });
        return true;
    }
}
