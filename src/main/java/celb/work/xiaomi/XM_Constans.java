package celb.work.xiaomi;

/**
 * Built-in Xiaomi ids. These are placeholders, not real ids: the ad stand-in takes any id.
 */
public class XM_Constans {
    public static final String APP_ID = "placeholder_app_id";
    public static final String SPLASH_POSITION_ID = "placeholder_splash_id";
    public static final String NATIVE_POSSPLASH_ID = "placeholder_native_splash_id";
    public static final String NATIVE_POSSPLASH_ID2 = "placeholder_native_splash_id2";
}
