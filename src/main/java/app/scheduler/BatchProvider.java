/*
 * Supplies the stored items to report for a batch key, or null.
 */
package app.scheduler;

public interface BatchProvider {
    ReportBatch fetchBatch(String batchKey);
}
