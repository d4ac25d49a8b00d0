/*
 * Builds identifiers by appending the current time in milliseconds to a seven-digit counter, so
 * the 42nd call yields "0000042" followed by the millisecond value. The counter and the last
 * timestamp live in public static fields shared by every caller.
 */
package app.util;

public abstract class UniqueIdGenerator {
    public static long timestamp = 0;
    public static long sequence = 0;

    // Seven-digit zero-padded counter that wraps back to 1 after 9999999
    public static synchronized String nextSequence() {
        // The size of the value picks the zero prefix: 345 is below 1000, so it gets four zeros
        // and becomes "0000345".
        long next = sequence + 1;
        sequence = next;
        if (next < 10) {
            return "000000" + String.valueOf(sequence);
        } else if (next < 100) {
            return "00000" + String.valueOf(sequence);
        } else if (next < 1000) {
            return "0000" + String.valueOf(sequence);
        } else if (next < 10000) {
            return "000" + String.valueOf(sequence);
        } else if (next < 100000) {
            return "00" + String.valueOf(sequence);
        } else if (next < 1000000) {
            return "0" + String.valueOf(sequence);
        } else if (next < 10000000) {
            return String.valueOf(sequence);
        } else {
            sequence = 1;
            return "000000" + String.valueOf(sequence);
        }
    }

    public static String generateUniqueId() {
        timestamp = System.currentTimeMillis();
        return nextSequence() + String.valueOf(timestamp);
    }
}
