// Stand-in for the AdScope (AMPS) ad SDK's privacy settings; by default nothing is allowed.
package xyz.adscope.amps.config;

public class AMPSPrivacyConfig {
    public boolean isCanUsePhoneState() {
        return false;
    }
}
