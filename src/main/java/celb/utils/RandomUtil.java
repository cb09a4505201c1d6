package celb.utils;

import java.util.Random;

public class RandomUtil {
    private static final Random RANDOM = new Random();

    /**
     * True with a chance of percent in a hundred: 0 never hits, 100 always does.
     */
    public static boolean isHit(int percent) {
        return RANDOM.nextInt(100) < percent;
    }

    public static boolean isHit() {
        return isHit(50);
    }
}
