/*
 * Per-download options: priority, retry limits, a size cap, and Wi-Fi-only, silent and
 * notification flags. Setters cover only priority, retry count and the enabled and retry-enabled
 * flags. DefaultDownloadSettings answers with fixed values.
 */
package app.download;

import org.json.JSONObject;

public interface DownloadSettings {

    void setRetry(int retry);

    void setEnabled(boolean enabled);

    void setRetryEnabled(boolean retryEnabled);

    int getPriority();


    void setPriority(int priority);

    boolean isDebug();

    int getMaxSize();

    JSONObject getOptions();

    Object getCallback();

    boolean isMultiThread();

    boolean isCancelable();

    boolean isNotify();

    boolean isWifiOnly();

    boolean isEnabled();

    boolean isSilent();

    boolean isSafe();

    int getRetry();

    int getMaxRetry();

    boolean isRetryEnabled();

    Object getExtraValue();
}
