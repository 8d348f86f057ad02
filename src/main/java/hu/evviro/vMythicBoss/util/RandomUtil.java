/*
 * Percent roll: roll(25) is true for 25 of 100 values, 0–24.
 */
package hu.evviro.vMythicBoss.util;

import java.util.concurrent.ThreadLocalRandom;

public class RandomUtil {

    public static boolean roll(int chance) {
        return ThreadLocalRandom.current().nextInt(100) < chance;
    }
}
