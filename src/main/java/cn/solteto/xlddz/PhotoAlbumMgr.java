/*
 * Keeps one lazily created shared instance that holds the chosen album kind (HEAD by default) and
 * sends bitmap saving, the Lua callback and image-name lookups to the helper class for that kind.
 * It also reports the target image size for that kind. Every method branches on the stored kind,
 * so setType must be called before the others.
 */
package cn.solteto.xlddz;

import android.graphics.Bitmap;

public class PhotoAlbumMgr {
	private static PhotoAlbumMgr g_instance = null;

	private enum_Type m_type = enum_Type.HEAD;

	public static PhotoAlbumMgr getInstance() {
		if (g_instance == null) {
			g_instance = new PhotoAlbumMgr();
		}

		return g_instance;
	}

	/**
	 * A null argument is ignored, so the previously chosen kind stays in effect.
	 */
	public void setType(enum_Type type) {
		if (type == null)
			return;

		m_type = type;
	}

	public boolean saveMyBitmap(Bitmap photo, String imgName) {
		if (this.m_type == enum_Type.HEAD) {
			return HeadPhotoAlbumTools.saveMyBitmap(photo, imgName);
		} else if (this.m_type == enum_Type.COMPLAINT) {
			return ComplaintPhotoAlbumTools.saveMyBitmap(photo, imgName);
		} else {
			return false;
		}
	}

	public boolean callLuaFun(String imgName) {
		if (this.m_type == enum_Type.HEAD) {
			return HeadPhotoAlbumTools.callLuaFun(imgName);
		} else if (this.m_type == enum_Type.COMPLAINT) {
			return ComplaintPhotoAlbumTools.callLuaFun(imgName);
		} else {
			return false;
		}
	}

	public String getImgName() {
		if (this.m_type == enum_Type.HEAD) {
			return HeadPhotoAlbumTools.getImgName();
		} else if (this.m_type == enum_Type.COMPLAINT) {
			return ComplaintPhotoAlbumTools.getImgName();
		} else {
			return null;
		}
	}

	/**
	 * HEAD images are 100x100 and COMPLAINT images are 480x320, as the matching getImgHeight cases
	 * show.
	 */
	public int getImgWidth() {
		if (this.m_type == enum_Type.HEAD) {
			return 100;
		} else if (this.m_type == enum_Type.COMPLAINT) {
			return 480;
		} else {
			return PhotoAlbumMgr.DEFAULT_IMG_WIDTH;
		}
	}

	public int getImgHeight() {
		if (this.m_type == enum_Type.HEAD) {
			return 100;
		} else if (this.m_type == enum_Type.COMPLAINT) {
			return 320;
		} else {
			return PhotoAlbumMgr.DEFAULT_IMG_HEIGHT;
		}
	}

	public enum enum_Type {
		HEAD, COMPLAINT
	};

	private static int DEFAULT_IMG_WIDTH = 10;
	private static int DEFAULT_IMG_HEIGHT = 10;
}
