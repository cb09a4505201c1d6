package celb.work;

/**
 * The kinds of ad that positions and unit ids take.
 */
public enum ADType {
    NativeSplash, Splash, RewardVideo
}
