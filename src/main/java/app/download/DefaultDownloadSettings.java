/*
 * Fixed, stateless DownloadSettings: every getter returns a constant and every setter discards its
 * argument, so a later getter never reflects what was set.
 */
package app.download;

import org.json.JSONObject;

public class DefaultDownloadSettings implements DownloadSettings {
    @Override
    public Object getCallback() {
        return null;
    }

    @Override
    public Object getExtraValue() {
        return null;
    }

    @Override
    public JSONObject getOptions() {
        return null;
    }

    @Override
    public boolean isCancelable() {
        return false;
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    /**
     * Only enabled, retry-enabled, safe and Wi-Fi-only report true. Every other flag is false,
     * every int is 0 and every object is null.
     */
    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isMultiThread() {
        return false;
    }

    @Override
    public boolean isNotify() {
        return false;
    }

    @Override
    public boolean isRetryEnabled() {
        return true;
    }

    @Override
    public boolean isSafe() {
        return true;
    }

    @Override
    public boolean isSilent() {
        return false;
    }

    @Override
    public boolean isWifiOnly() {
        return true;
    }

    @Override
    public int getMaxRetry() {
        return 0;
    }

    @Override
    public int getMaxSize() {
        return 0;
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public int getRetry() {
        return 0;
    }

    /**
     * Empty body, so isEnabled keeps returning true after any call here.
     */
    @Override
    public void setEnabled(boolean enabled) {

    }

    @Override
    public void setPriority(int priority) {

    }

    @Override
    public void setRetry(int retry) {

    }

    @Override
    public void setRetryEnabled(boolean retryEnabled) {

    }
}
