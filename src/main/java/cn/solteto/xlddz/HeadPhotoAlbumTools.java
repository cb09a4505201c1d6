package cn.solteto.xlddz;

import android.graphics.Bitmap;

/**
 * The head photo flow: Lua picks an image that is saved under the name it gives.
 */
public class HeadPhotoAlbumTools {
    private static final PhotoAlbumTools TOOLS = new PhotoAlbumTools(PhotoAlbumMgr.enum_Type.HEAD);

    /**
     * Called from Lua: opens the image picker; luaFunId is told the saved image's name.
     */
    public static void openPhotoAlbum(String imgName, int luaFunId) {
        TOOLS.openAlbum(imgName, luaFunId);
    }

    public static boolean saveMyBitmap(Bitmap photo, String imgName) {
        return TOOLS.saveMyBitmap(photo, imgName);
    }

    public static boolean callLuaFun(String imgName) {
        return TOOLS.callLuaFun(imgName);
    }

    public static String getImgName() {
        return TOOLS.mImgName;
    }
}
