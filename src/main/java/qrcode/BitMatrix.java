/*
 * Grid of byte cells stored row by row, whose accessors take x as column and y as row, so get(x,
 * y) reads bits[y][x]. Cells normally hold 0 or 1, but setValue accepts any int and toString
 * prints values other than 0 and 1 as blanks.
 */
package qrcode;

import java.util.Arrays;

public final class BitMatrix {
    public final byte[][] bits;
    public final int width;
    public final int height;

    public BitMatrix(int w, int h) {
        // Rows come first, so bits.length is the height and every row holds width cells.
        this.bits = new byte[h][w];
        this.width = w;
        this.height = h;
    }

    /**
     * Sets every cell in every row to value.
     */
    public void fill(byte value) {
        byte[][] array = this.bits;
        int i = 0;
        int length = array.length;
        while (i < length) {
            Arrays.fill(array[i], value);
            ++i;
        }
    }

    public byte get(int x, int y) {
        return this.bits[y][x];
    }

    /**
     * Returns the live array, so writes through it change this matrix.
     */
    public byte[][] getArray() {
        return this.bits;
    }

    public int getHeight() {
        return this.height;
    }

    public int getWidth() {
        return this.width;
    }

    /**
     * The cast keeps only the low eight bits, so 256 is stored as 0.
     */
    public void setValue(int x, int y, int bit) {
        this.bits[y][x] = (byte)bit;
    }

    public void setBit(int x, int y, boolean bit) {
        this.bits[y][x] = (byte)(bit ? 1 : 0);
    }

    @Override
    public String toString() {
        // Each cell prints as two characters, and a newline ends every row.
        StringBuilder result = new StringBuilder(this.width * 2 * this.height + 2);
        int y = 0;
        while (y < this.height) {
            int x = 0;
            while (x < this.width) {
                switch (this.bits[y][x]) {
                    case 0: {
                        result.append(" 0");
                        break;
                    }
                    case 1: {
                        result.append(" 1");
                        break;
                    }
                    default: {
                        result.append("  ");
                    }
                }
                ++x;
            }
            result.append('\n');
            ++y;
        }
        return result.toString();
    }
}
