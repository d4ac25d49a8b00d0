/*
 * Immutable holder of item ids, their batch key and an immediate flag; the list is stored as
 * passed.
 */
package app.scheduler;

import java.util.List;

public final class ReportBatch {
    public final List<Integer> items;
    public final String key;
    public final boolean immediate;

    public ReportBatch(List<Integer> items, String key, boolean immediate) {
        this.items = items;
        this.key = key;
        this.immediate = immediate;
    }
}
