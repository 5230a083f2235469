/*
 * Picks a random int between min and max for positive bounds, returning 0 when either bound is not
 * positive or min exceeds max.
 */
package android.support.shadow.utils;

import java.util.Random;

public class RandomUtils {
    static Random random = new Random();

    public static int randomInRange(int min, int max) {
        if (min<=0 || max<=0 || min>max) {
            return 0;
        }
        // nextInt(max) gives 0 to max-1, which is taken modulo the range size and shifted by min.
        // For min 3 and max 5, the values 0 to 4 map to 3, 4, 5, 3, 4.
        return random.nextInt(max)%(max-min+1) + min;
    }
}
