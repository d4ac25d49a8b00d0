/*
 * Names the two orders for queued tasks: first in first out, or last in first out.
 */
package imageloader;

public enum TaskOrder {
    FIFO,
    LIFO;
}
