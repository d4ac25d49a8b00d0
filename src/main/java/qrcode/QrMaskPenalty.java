/*
 * Scores a grid of 0 and 1 modules against mask penalty rules and tells which cells each of eight
 * mask patterns flips. Every scoring method reads the matrix's backing array directly and only
 * sums counts. totalPenalty adds just the horizontal and vertical run scores; block, finder and
 * dark-ratio scores come from their own calls.
 */
package qrcode;

public abstract class QrMaskPenalty {
    public static int totalPenalty(BitMatrix matrix) {
        return QrMaskPenalty.runPenalty(matrix, true) + QrMaskPenalty.runPenalty(matrix, false);
    }

    // Every run of five or more equal modules scores its length minus two.
    public static int runPenalty(BitMatrix matrix, boolean isHorizontal) {
        byte value;
        // When horizontal, i walks rows and j the cells of a row; otherwise i walks columns and j
        // walks down them.
        int maxI = isHorizontal ? matrix.getHeight() : matrix.getWidth();
        int maxJ = isHorizontal ? matrix.getWidth() : matrix.getHeight();
        byte[][] array = matrix.getArray();
        int i = 0;
        int penalty = 0;
        while (i < maxI) {
            int runLength = 0;
            // -1 never equals a 0 or 1 cell, so the first cell of a line always starts a new run.
            byte lastValue = -1;
            int j = 0;
            while (j < maxJ) {
                value = isHorizontal ? array[i][j] : array[j][i];
                if (value == lastValue) {
                    ++runLength;
                } else {
                    // A run is scored when it breaks, e.g. 1,1,1,1,1,1,0 scores 6 - 5 + 3 = 4 at
                    // the 0.
                    if (runLength >= 5) {
                        penalty += runLength - 5 + 3;
                    }
                    runLength = 1;
                    lastValue = value;
                }
                ++j;
            }
            // A run reaching the end of the line has no breaking cell, so it is scored here.
            if (runLength >= 5) {
                penalty += runLength - 5 + 3;
            }
            ++i;
        }
        return penalty;
    }

    // Three points for every 2x2 block of equal modules.
    public static int blockPenalty(BitMatrix matrix) {
        byte[][] array = matrix.getArray();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int penalty = 0;
        int y = 0;
        // Windows overlap, so a 3x3 area of one value holds four 2x2 blocks and scores 12.
        while (y < height - 1) {
            byte[] arrY = array[y];
            int x = 0;
            while (x < width - 1) {
                byte value = arrY[x];
                if (value == arrY[x + 1] && value == array[y + 1][x] && value == array[y + 1][x + 1]) {
                    ++penalty;
                }
                ++x;
            }
            ++y;
        }
        return 3 * penalty;
    }

    // 40 points for every 1:1:3:1:1 pattern with four light modules on one side.
    public static int finderPenalty(BitMatrix matrix) {
        byte[][] array = matrix.getArray();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int penalty = 0;
        int y = 0;
        while (y < height) {
            int x = 0;
            while (x < width) {
                byte[] arrY = array[y];
                // Tests the row pattern 1,0,1,1,1,0,1 starting at x, then whether the four cells
                // before it or the four after hold no 1.
                if (x + 6 < width && arrY[x] == 1 && arrY[x + 1] == 0 && arrY[x + 2] == 1 && arrY[x + 3] == 1 && arrY[x + 4] == 1 && arrY[x + 5] == 0 && arrY[x + 6] == 1 && (QrMaskPenalty.isLightRange(arrY, x - 4, x) || QrMaskPenalty.isLightRange(arrY, x + 7, x + 11))) {
                    ++penalty;
                }
                // The same test runs down column x from row y, so one start cell can score twice.
                if (y + 6 < height && array[y][x] == 1 && array[y + 1][x] == 0 && array[y + 2][x] == 1 && array[y + 3][x] == 1 && array[y + 4][x] == 1 && array[y + 5][x] == 0 && array[y + 6][x] == 1 && (QrMaskPenalty.isLightColumnRange(array, x, y - 4, y) || QrMaskPenalty.isLightColumnRange(array, x, y + 7, y + 11))) {
                    ++penalty;
                }
                ++x;
            }
            ++y;
        }
        return penalty * 40;
    }

    // 10 points for every full 5% by which the dark ratio deviates from 50%.
    public static int darkRatioPenalty(BitMatrix matrix) {
        byte[][] array = matrix.getArray();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int count = 0;
        int i = 0;
        while (i < height) {
            byte[] arrI = array[i];
            int j = 0;
            while (j < width) {
                if (arrI[j] == 1) {
                    ++count;
                }
                ++j;
            }
            ++i;
        }
        int total = matrix.getHeight() * matrix.getWidth();
        // Example: 100 cells with 60 dark gives |120 - 100| = 20, then 20 * 10 / 100 = 2, times 10
        // = 20 points; integer division drops any partial step.
        return Math.abs(2 * count - total) * 10 / total * 10;
    }

    /**
     * x is the column and y the row; each pattern tests a fixed formula, e.g. pattern 1 flips
     * every cell in even rows and pattern 2 every third column from 0.
     */
    public static boolean shouldFlip(int maskPattern, int x, int y) {
        switch (maskPattern) {
            case 0: {
                return (y + x) % 2 == 0;
            }
            case 1: {
                return y % 2 == 0;
            }
            case 2: {
                return x % 3 == 0;
            }
            case 3: {
                return (y + x) % 3 == 0;
            }
            case 4: {
                return (y / 2 + x / 3) % 2 == 0;
            }
            case 5: {
                // True only when the product mod 3 and its low bit are both 0.
                return y * x % 3 + (y * x & 1) == 0;
            }
            case 6: {
                return ((y * x % 3 + (y * x & 1)) & 1) == 0;
            }
            case 7: {
                return ((y * x % 3 + (y + x & 1)) & 1) == 0;
            }
        }
        // Any pattern outside 0 to 7 ends here.
        throw new IllegalArgumentException("Invalid mask pattern: " + maskPattern);
    }

    /**
     * Checks the half-open range from..to, clipped to the row; only a 1 counts as dark, and an
     * empty range such as from = -4, to = 0 returns true, so a pattern at a row start always
     * passes.
     */
    public static boolean isLightRange(byte[] array, int from, int to) {
        int i = Math.max(from, 0);
        int end = Math.min(to, array.length);
        while (i < end) {
            if (array[i] == 1) {
                return false;
            }
            ++i;
        }
        return true;
    }

    /**
     * Same as isLightRange, but walks down one column, clipped to the row count.
     */
    public static boolean isLightColumnRange(byte[][] matrix, int column, int from, int to) {
        int i = Math.max(from, 0);
        int end = Math.min(to, matrix.length);
        while (i < end) {
            if (matrix[i][column] == 1) {
                return false;
            }
            ++i;
        }
        return true;
    }
}
