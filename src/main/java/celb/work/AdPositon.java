package celb.work;

/**
 * One ad position of the settings.
 */
public class AdPositon {
    private final ADType adType;
    private final int is_native;
    private final boolean show;

    public AdPositon(ADType adType, int is_native, boolean show) {
        this.adType = adType;
        this.is_native = is_native;
        this.show = show;
    }

    public ADType getAdType() {
        return adType;
    }

    /**
     * The percent chance that the native splash leaves its skip view without a skip handler.
     */
    public int getIs_native() {
        return is_native;
    }

    public boolean canShow() {
        return show;
    }
}
