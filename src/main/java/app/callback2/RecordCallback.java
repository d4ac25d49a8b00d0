/*
 * Single callback describing a recording by file path, channel, subtype and record time.
 */
package app.callback2;

public interface RecordCallback {
    void onRecordInfo(String filePath, int ch, int recordSubType, int recordTime);
}
