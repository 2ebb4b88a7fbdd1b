/*
 * Picks one colour at random from a fixed table of RGB values and returns it twice, once fully
 * opaque and once with a partial alpha.
 */
package com.bralavio.fullparent.View;

import java.util.Random;

public class RandomColors {


        // Material Design 颜色
        private static final int[] COLORS = new int[]{
                0xE51C23,
                0xE91E63,
                0x9C27B0,
                0x673AB7,
                0x3F51B5,
                0x5677FC,
                0x03A9F4,
                0x00BCD4,
                0x009688,
                0x259B24,
                0x8BC34A,
                0x607D8B,
                0xFFC107,
                0xFF9800,
                0xFF5722,
                0x795548,
                0x9E9E9E
        };

        // Define our instance of Random
        private static Random RANDOM = new Random();

        /**
         * @return 返回两种颜色，一种为正常颜色，一种为透明色
         */
        public static int[] pickRandomColors() {
            int color = RANDOM.nextInt(COLORS.length);
            // Subtraction wraps the 24-bit RGB into the top byte: 0xE51C23 - 0x1000000 is
            // 0xFFE51C23 (alpha 0xFF) and 0xE51C23 - 0x78000000 is 0x88E51C23 (alpha 0x88).
            return new int[]{
                    COLORS[color] - 0x1000000,
                    COLORS[color] - 0x78000000
            };
        }
}
