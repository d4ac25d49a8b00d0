// Stand-in for the AdScope (AMPS) ad SDK's init settings.
package xyz.adscope.amps.init;

import xyz.adscope.amps.config.AMPSPrivacyConfig;

public class AMPSInitConfig {
    public final String appId;
    public final String appName;
    public final AMPSPrivacyConfig privacyConfig;

    AMPSInitConfig(Builder builder) {
        appId = builder.appId;
        appName = builder.appName;
        privacyConfig = builder.privacyConfig;
    }

    public static class Builder {
        private String appId;
        private String appName;
        private AMPSPrivacyConfig privacyConfig;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setAMPSPrivacyConfig(AMPSPrivacyConfig privacyConfig) {
            this.privacyConfig = privacyConfig;
            return this;
        }

        public AMPSInitConfig build() {
            return new AMPSInitConfig(this);
        }
    }
}
